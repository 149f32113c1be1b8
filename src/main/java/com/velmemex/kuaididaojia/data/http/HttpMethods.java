/*
 * Wraps the Retrofit-generated HttpService in one lazily created instance and gives callers one
 * method per server operation. Each method takes values from an entity or from its arguments and
 * gets an Observable from the service. It then passes that Observable with the caller's Subscriber
 * to toSubscribe, which starts the request on an IO thread and delivers onNext/onError on the
 * Android main thread. The Retrofit and service objects are built once in the private constructor
 * and shared by every call. uploadImg first builds multipart parts. downloadImg uses its own chain
 * that decodes the response body into a Bitmap before it reaches the subscriber.
 */
package com.velmemex.kuaididaojia.data.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.data.entity.Company;
import com.velmemex.kuaididaojia.data.entity.ExpressInfo;
import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.entity.OrderInfo;
import com.velmemex.kuaididaojia.data.entity.SMSTemplate;
import com.velmemex.kuaididaojia.data.entity.SendInfo;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.entity.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpMethods {
    /**
     * Seconds, used only as the connect timeout; read and write timeouts stay at OkHttp's
     * defaults, so a slow response is not limited by this value.
     */
    private static final int TIMEOUT = 5;
    private final Retrofit retrofit;
    private final HttpService httpService;

    /**
     * The base URL comes from the "server.url" system property, with a built-in fallback. Every
     * HttpService path begins with "/", so Retrofit resolves it against the host root, and any
     * path segment in the base URL is ignored.
     */
    private HttpMethods() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create()) // 使用GSONhttp数据解析
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("server.url", "http://courier-service.example:83"))
                .build();
        //通过retrofit获取HttpService接口的实例
        httpService = retrofit.create(HttpService.class);
    }

    /**
     * @return 单例httpmethods对象
     */
    public static HttpMethods getInstance() {
        // The holder class is initialized only on the first read of INSTANCE. The constructor
        // therefore runs once, on the first getInstance call, and the JVM's class-initialization
        // lock gives concurrent first callers the same object.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();     //静态内部类进行单例初始化
    }

    /**
     * Subscribing here sends the request immediately on Schedulers.io(). Because of observeOn, the
     * Subscriber's callbacks run on the main thread, so they must not block. Nothing is returned;
     * a caller cancels through the Subscriber's own unsubscribe.
     */
    private void toSubscribe(Subscriber s, Observable o) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * The UserInfo getters map onto the registration query: the company ID is sent as
     * CourierCompanyId, and the picture string as hid_pic. The verification code comes separately,
     * from applyCaptcha's flow.
     */
    public void userRegister(Subscriber<HttpResult> subscriber, UserInfo info, String code) {
        String phone = info.getPhone();
        String pwd = info.getPassWord();
        String name = info.getName();
        int type = info.getC_Type();
        String imgData = info.getHid_pic();
        String companyId = info.getCompanyID();
        String post = info.getCourierPost();
        Observable o = httpService.userRegister(phone, pwd, name, type, imgData, companyId, post, code);
        toSubscribe(subscriber, o);
    }

    public void userLogin(Subscriber<UserInfo> subscriber, String phone, String pwd) {
        Observable o = httpService.userLogin(phone, pwd);
        toSubscribe(subscriber, o);
    }

    /**
     * Unlike userRegister, this sends the company name rather than its ID and carries no post or
     * code.
     */
    public void userModify(Subscriber<String> subscriber, UserInfo info) {
        String phone = info.getPhone();
        String pwd = info.getPassWord();
        String name = info.getName();
        int type = info.getC_Type();
        String imgData = info.getHid_pic();
        String companyName = info.getCompanyName();
        Observable o = httpService.userModify(phone, pwd, name, type, imgData, companyName);
        toSubscribe(subscriber, o);
    }

    public void applyCaptcha(Subscriber<HttpResult> subscriber, String phone) {
        Observable o = httpService.applyCaptcha(phone);
        toSubscribe(subscriber, o);
    }

    public void resetPassword(Subscriber<HttpResult> subscriber, String phone, String pwd, String captcha) {
        Observable o = httpService.resetPassword(phone, pwd, captcha);
        toSubscribe(subscriber, o);
    }

    public void querySMS(Subscriber<Integer> subscriber, String phone) {
        Observable o = httpService.querySMS(phone);
        toSubscribe(subscriber, o);
    }

    public void obtainVersionInfo(Subscriber<VersionInfo> subscriber) {
        Observable o = httpService.obtainVersionInfo();
        toSubscribe(subscriber, o);
    }

    public void stoIn(Subscriber<HttpResult> subscriber, String billNO, String pPhone, String phone, String recvPhoneNO, String place, String imgUrl, String cType) {
        Observable o = httpService.stoIn(billNO, pPhone, phone, recvPhoneNO, place, imgUrl, cType);
        toSubscribe(subscriber, o);
    }

    public void movePlace(Subscriber<HttpResult> subscriber, String billNo, String phone, String place) {
        Observable o = httpService.movePlace(billNo, phone, place);
        toSubscribe(subscriber, o);
    }

    public void stoOut(Subscriber<HttpResult> subscriber, String billNo, String phone, String verCode) {
        Observable o = httpService.stoOut(billNo, phone, verCode);
        toSubscribe(subscriber, o);
    }

    public void stoGoBack(Subscriber<HttpResult> subscriber, String billNo, String phone, String url) {
        Observable o = httpService.stoGoBack(billNo, phone, url);
        toSubscribe(subscriber, o);
    }

    public void stoReview(Subscriber<ExpressInfo> subscriber, String billNO, String phone) {
        Observable o = httpService.stoReview(billNO, phone);
        toSubscribe(subscriber, o);
    }

    public void queryRecvPhone(Subscriber<HttpResult> subscriber, String billNO) {
        Observable o = httpService.queryRecvPhone(billNO);
        toSubscribe(subscriber, o);
    }

    /**
     * type 0 sends an empty State value; any other type is sent as its decimal text, for example 3
     * becomes "3". Retrofit still writes an empty string as "State=", whereas a null would drop
     * the parameter.
     */
    public void obtainExpressList(Subscriber<List<ExpressInfo>> subscriber, String phone, String date, int type) {
        String state = "";
        if (type == 0) {
            state = "";
        } else {
            state = "" + type;
        }
        Observable o = httpService.obtainExpressList(phone, date, state);
        toSubscribe(subscriber, o);
    }

    /**
     * The Phone query takes the associated user's number from info, and the phone argument becomes
     * P_Phone. Password and picture are sent empty, C_Type is fixed at 1, and Code is a fixed
     * literal.
     */
    public void userConnectNew(Subscriber<String> subscriber, String phone, UserInfo info) {
        String p_phone = info.getPhone();
        String name = info.getName();
        String companyID = info.getCompanyID();
        String courierPost = info.getCourierPost();
        // Logs both numbers at error level so they show up under the default log filter.
        Logger.e("Phone:" + p_phone + ",P_Phone:" + phone);
        Observable o = httpService.userConnectNew(p_phone, phone, "", name, 1, "", companyID, courierPost, "******");
        toSubscribe(subscriber, o);
    }

    public void userDisconnect(Subscriber<String> subscriber, String p_phone, String c_phone) {
        Observable o = httpService.userDisconnect(p_phone, c_phone);
        toSubscribe(subscriber, o);
    }

    public void obtainCourierList(Subscriber<List<UserInfo>> subscriber, String phone) {
        Observable o = httpService.obtainCourierList(phone);
        toSubscribe(subscriber, o);
    }

    /**
     * x is sent as PointX and y as PointY; each double is written into the query as its Java
     * toString text.
     */
    public void setSiteLocation(Subscriber<String> subscriber, String phone, double x, double y) {
        Observable o = httpService.setSiteLication(phone, x, y);
        toSubscribe(subscriber, o);
    }

    public void resendSMS(Subscriber<HttpResult> subscriber, String phone, String billNo) {
        Observable o = httpService.resendSMS(phone, billNo);
        toSubscribe(subscriber, o);
    }

    public void obtainCompany(Subscriber<List<Company>> subscriber) {
        Observable o = httpService.obtainCompany();
        toSubscribe(subscriber, o);
    }

    public void searchExpress(Subscriber<List<ExpressInfo>> subscriber, String phone, String key, int state) {
        Observable o = httpService.searchExpress(phone, key, state);
        toSubscribe(subscriber, o);
    }

    public void statisticsExpress(Subscriber<Integer> subscriber, String phone, String date, String companyID) {
        Observable o = httpService.statisticsExpress(phone, date, companyID);
        toSubscribe(subscriber, o);
    }

    public void obtainSendList(Subscriber<List<SendInfo>> subscriber, String phone, int state) {
        Observable o = httpService.obtainSendList(phone, state);
        toSubscribe(subscriber, o);
    }

    public void sendInput(Subscriber<HttpResult> subscriber, String phone, SendInfo info) {
        // Retrofit binds these arguments by position, so the getter order must match the parameter
        // order of HttpService.sendInput exactly.
        Observable o = httpService.sendInput(phone, info.getOrderId(), info.getBillNO(), info.getCompanyId(), info.getjName(), info.getjPhone(), info.getjPoiname(), info.getjPoiaddress(), info.getsName(), info.getsPhone(), info.getsPoiname(), info.getsPoiaddress(), info.getOrderDescr(), info.getWeight(), info.getPrice());
        toSubscribe(subscriber, o);
    }

    /**
     * Takes the same arguments as orderAliPay; only the action on the pay endpoint differs.
     */
    public void orderWXPay(Subscriber<OrderInfo> subscriber, String phone, String name, int shipNum, double payAmount) {
        Observable o = httpService.orderWXPay(phone, name, shipNum, payAmount);
        toSubscribe(subscriber, o);
    }

    public void orderAliPay(Subscriber<OrderInfo> subscriber, String phone, String name, int shipNum, double payAmount) {
        Observable o = httpService.orderAliPay(phone, name, shipNum, payAmount);
        toSubscribe(subscriber, o);
    }

    public void cancleOrder(Subscriber<String> subscriber, String orderId) {
        Observable o = httpService.cancleOrder(orderId);
        toSubscribe(subscriber, o);
    }

    public void queryPayResult(Subscriber<Integer> subscriber, String orderId) {
        Observable o = httpService.queryPayResult(orderId);
        toSubscribe(subscriber, o);
    }

    public void getSMSTemplate(Subscriber<SMSTemplate> subscriber, String phone, int type) {
        Observable o = httpService.getSMSTemplate(phone, type);
        toSubscribe(subscriber, o);
    }

    public void setSMSTemplate(Subscriber<HttpResult> subscriber, String phone, int type, String content, String templateId, String id) {
        Observable o = httpService.setSMSTemplate(phone, type, content, templateId, id);
        toSubscribe(subscriber, o);
    }

    public void batchSendSMS(Subscriber<HttpResult> subscriber, String p_phone) {
        Observable o = httpService.batchSendSMS(p_phone);
        toSubscribe(subscriber, o);
    }

    public void obtainUnsendList(Subscriber<List<ExpressInfo>> subscriber, String phone, int page) {
        Observable o = httpService.obtainUnsendList(phone, page);
        toSubscribe(subscriber, o);
    }

    /**
     * The MultipartBody builder is used only to produce the three fixed form parts, which carry
     * the action because uploadImg's path has no query. With an empty path list, only those three
     * parts are sent.
     */
    public void uploadImg(Subscriber<String> subscriber, List<String> pathlist) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("WebServerUser", "system")
                .addFormDataPart("WebServerPassWord", "YOUR_WEB_SERVER_PASSWORD")
                .addFormDataPart("action", "Getzhuoli_UploadImage");
        HashMap<String, RequestBody> imgmap = new HashMap<>();
        for (int i = 0; i < pathlist.size(); i++) {
            File file = new File(pathlist.get(i));
            // The file's bytes are read when the request body is written, not here. A missing or
            // unreadable path therefore fails during the call and arrives at the subscriber's
            // onError.
            RequestBody imgrquestbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Keys become part names. The index keeps them distinct when two paths share a file
            // name: "imgfile0a.jpg" and "imgfile1a.jpg". HashMap order decides the part order, not
            // list order.
            imgmap.put("imgfile" + i + file.getName(), imgrquestbody);
        }
        Observable o = httpService.uploadImg(builder.build().parts(), imgmap);
        toSubscribe(subscriber, o);

    }
    public void downloadImg(Subscriber<Bitmap> subscriber, String path) {
        Observable o = httpService.downloadImg(path);
        o.subscribeOn(Schedulers.newThread())
                .map(new Func1<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap call(ResponseBody responseBody) {
                        Bitmap bitmap = null;
                        try {
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inJustDecodeBounds = false;
                            // bytes() reads the whole body into memory and closes it. If
                            // decodeByteArray cannot decode the data, it returns null, and that
                            // null is emitted to onNext.
                            byte[] data = responseBody.bytes();
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // propagate wraps the checked IOException in a RuntimeException; map
                            // catches it and routes it to the subscriber's onError.
                            throw Exceptions.propagate(e);
                        }
                        return bitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
