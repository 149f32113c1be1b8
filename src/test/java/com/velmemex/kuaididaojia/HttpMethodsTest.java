/*
 * Tests HttpMethods directly against the server started by TestSupport.startServer: login with
 * right and wrong passwords, registration with an SMS code, account changes, and an image upload
 * followed by its download. TestSupport.call yields a request's result value; TestSupport.answer
 * is used where the outcome may be an error, and the tests check the type of what it returns.
 */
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
import java.io.File;
import java.util.Collections;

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
        // HttpMethods is a shared instance, so every test uses the same client against the server
        // started just above.
        http = HttpMethods.getInstance();
    }

    private UserInfo login(String phone, String password) throws Exception {
        return TestSupport.call((Subscriber<UserInfo> s) -> http.userLogin(s, phone, password));
    }

    @Test
    public void stationLogsInAndWrongPasswordReachesOnError() throws Exception {
        UserInfo info = login("13800000002", "123456");
        assertEquals("西湖驿站", info.getName());
        assertEquals(120.155, info.getPointX(), 1e-9);

        Object wrong = TestSupport.answer((Subscriber<UserInfo> s) -> http.userLogin(s, "13800000002", "654321"));
        // A wrong password reaches the subscriber's error path as an HttpException carrying status
        // 400.
        assertTrue(String.valueOf(wrong), wrong instanceof HttpException);
        assertEquals(400, ((HttpException) wrong).code());
    }

    @Test
    public void registerNeedsTheSmsCode() throws Exception {
        UserInfo info = new UserInfo("13700000009", "abc123", "北门驿站", 0, "", "", "", "");
        // smsCode returns the code sent to that phone while the callback requests it; the assert
        // inside checks that the request itself succeeded.
        String code = TestSupport.smsCode("13700000009", () -> {
            assertTrue(TestSupport.call((Subscriber<HttpResult> s) -> http.applyCaptcha(s, "13700000009")).getSuccess());
            return null;
        });

        HttpResult ok = TestSupport.call((Subscriber<HttpResult> s) -> http.userRegister(s, info, code));
        assertTrue(ok.getMsg(), ok.getSuccess());
        // Logging in with the new account's password shows that registration stored both name and
        // password.
        assertEquals("北门驿站", login("13700000009", "abc123").getName());
    }

    @Test
    public void modifyChangesTheAccount() throws Exception {
        UserInfo info = login("13800000002", "123456");
        info.setPhone("13800000002");
        info.setName("西湖新驿站");
        // userModify answers the string "1" on success; the fresh login then shows the new name
        // was saved.
        assertEquals("1", TestSupport.call((Subscriber<String> s) -> http.userModify(s, info)));
        assertEquals("西湖新驿站", login("13800000002", "123456").getName());
    }

    @Test
    public void uploadedImageDownloadsAsBitmap() throws Exception {
        File png = File.createTempFile("parcel", ".png");
        png.deleteOnExit();
        // A 3 by 2 image, so the downloaded Bitmap's size can be checked against what was
        // uploaded.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        Object path = TestSupport.answer((Subscriber<String> s) -> http.uploadImg(s, Collections.singletonList(png.getPath())));
        assertTrue(String.valueOf(path), path instanceof String && ((String) path).startsWith("/upload/"));

        Object bitmap = TestSupport.answer((Subscriber<Bitmap> s) -> http.downloadImg(s, (String) path));
        assertTrue(String.valueOf(bitmap), bitmap instanceof Bitmap);
        assertEquals(3, ((Bitmap) bitmap).getWidth());
        assertEquals(2, ((Bitmap) bitmap).getHeight());
    }
}
