package com.velmemex.kuaididaojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import retrofit2.HttpException;
import rx.Subscriber;

/** The API client against the server stand-in: login, and the calls that no screen makes. */
@RunWith(RobolectricTestRunner.class)
public class HttpMethodsTest {
    private HttpMethods http;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        http = HttpMethods.getInstance();
    }

    /** Makes one call; answers what reached onNext, or the Throwable that reached onError. */
    private static <T> Object call(Consumer<Subscriber<T>> request) throws Exception {
        final Object[] answer = {null, false};
        request.accept(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                answer[0] = e;
                answer[1] = true;
            }

            @Override
            public void onNext(T t) {
                answer[0] = t;
                answer[1] = true;
            }
        });
        TestSupport.idleUntil(() -> (Boolean) answer[1]);
        return answer[0];
    }

    private UserInfo login(String phone, String password) throws Exception {
        Object answer = call((Subscriber<UserInfo> s) -> http.userLogin(s, phone, password));
        if (answer instanceof Throwable) throw new AssertionError((Throwable) answer);
        return (UserInfo) answer;
    }

    @Test
    public void stationLogsInAndWrongPasswordReachesOnError() throws Exception {
        UserInfo info = login("13800000002", "123456");
        assertEquals("西湖驿站", info.getName());
        assertEquals(120.155, info.getPointX(), 1e-9);

        Object wrong = call((Subscriber<UserInfo> s) -> http.userLogin(s, "13800000002", "654321"));
        assertTrue(String.valueOf(wrong), wrong instanceof HttpException);
        assertEquals(400, ((HttpException) wrong).code());
    }

    @Test
    public void registerNeedsTheSmsCode() throws Exception {
        UserInfo info = new UserInfo("13700000009", "abc123", "北门驿站", 0, "", "", "", "");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            assertTrue(((HttpResult) call((Subscriber<HttpResult> s) -> http.applyCaptcha(s, "13700000009"))).getSuccess());
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("SMS code for 13700000009: (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(log.toString("UTF-8"), code.find());

        HttpResult ok = (HttpResult) call((Subscriber<HttpResult> s) -> http.userRegister(s, info, code.group(1)));
        assertTrue(ok.getMsg(), ok.getSuccess());
        assertEquals("北门驿站", login("13700000009", "abc123").getName());
    }

    @Test
    public void modifyChangesTheAccount() throws Exception {
        UserInfo info = login("13800000002", "123456");
        info.setPhone("13800000002");
        info.setName("西湖新驿站");
        assertEquals("1", call((Subscriber<String> s) -> http.userModify(s, info)));
        assertEquals("西湖新驿站", login("13800000002", "123456").getName());
    }

    @Test
    public void uploadedImageDownloadsAsBitmap() throws Exception {
        File png = File.createTempFile("parcel", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        Object path = call((Subscriber<String> s) -> http.uploadImg(s, Collections.singletonList(png.getPath())));
        assertTrue(String.valueOf(path), path instanceof String && ((String) path).startsWith("/upload/"));

        Object bitmap = call((Subscriber<Bitmap> s) -> http.downloadImg(s, (String) path));
        assertTrue(String.valueOf(bitmap), bitmap instanceof Bitmap);
        assertEquals(3, ((Bitmap) bitmap).getWidth());
        assertEquals(2, ((Bitmap) bitmap).getHeight());
    }
}
