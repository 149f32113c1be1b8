/*
 * Declares the server endpoints for Retrofit, one method per operation, each returning a cold
 * Observable that sends its request only when subscribed. Most requests go to one handler and pick
 * the operation through an action value fixed in the path's query string. Each @Query argument is
 * URL-encoded and appended after those fixed values. Gson turns the response body into the
 * declared return type, so the server's JSON must fit that type. The pay and SMS-template calls
 * use two other handlers, the upload sends everything as multipart form parts, and the image
 * download bypasses Gson by returning the raw body.
 */
package com.velmemex.kuaididaojia.data.http;

import com.velmemex.kuaididaojia.data.entity.Company;
import com.velmemex.kuaididaojia.data.entity.ExpressInfo;
import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.entity.OrderInfo;
import com.velmemex.kuaididaojia.data.entity.SMSTemplate;
import com.velmemex.kuaididaojia.data.entity.SendInfo;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.entity.VersionInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {
    /**
     * These POSTs have no body; every value, including the password and picture data, travels in
     * the URL query. Query names are sent exactly as written, so their letter case must match what
     * the server reads.
     */
    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_Registered")
    Observable<HttpResult> userRegister(@Query("Phone") String phone,
                                        @Query("PassWord") String passWord,
                                        @Query("Name") String name,
                                        @Query("C_Type") int c_Type,
                                        @Query("hid_pic") String hid_pic,
                                        @Query("CourierCompanyId") String courierCompanyId,
                                        @Query("CourierPost") String courierPost,
                                        @Query("Code") String code
    );

    /**
     * This uses "Password", while registration and reset use "PassWord"; each spelling is sent
     * unchanged.
     */
    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_UserLogin")
    Observable<UserInfo> userLogin(@Query("Phone") String phone, @Query("Password") String password);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_UpDateUser")
    Observable<String> userModify(@Query("Phone") String phone, @Query("PassWord") String passWrod, @Query("Name") String name, @Query("C_Type") int c_Type, @Query("hid_pic") String hid_pic, @Query("CompanyName") String companyName);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_SMSCode")
    Observable<HttpResult> applyCaptcha(@Query("Phone") String phone);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_UpdPassWord")
    Observable<HttpResult> resetPassword(@Query("Phone") String phone, @Query("PassWord") String passWord, @Query("Code") String code);

    /**
     * Integer return types need a body that Gson can read as a single number.
     */
    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=SelSMS")
    Observable<Integer> querySMS(@Query("Phone") String phone);

    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_SelAppEdition")
    Observable<VersionInfo> obtainVersionInfo();

    /**
     * HttpMethods.stoIn sends its image URL as SinImgIn and its type string as LogisType.
     */
    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_StoIn")
    Observable<HttpResult> stoIn(@Query("BillNO") String billNO, @Query("P_Phone") String p_Phone,
                                 @Query("Phone") String phone, @Query("RecvPhoneNO") String recvPhoneNO, @Query("Place") String place, @Query("SinImgIn") String sinImgIn, @Query("LogisType") String logisType);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_MovePlace")
    Observable<HttpResult> movePlace(@Query("BillNO") String billNO, @Query("Phone") String phone, @Query("Place") String place);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_StoOut")
    Observable<HttpResult> stoOut(@Query("BillNO") String billNO, @Query("Phone") String phone, @Query("VerCode") String verCode);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_StoGoBack")
    Observable<HttpResult> stoGoBack(@Query("BillNO") String billNO, @Query("Phone") String phone, @Query("SinImgOut") String sinImgOut);

    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_LogisticBillNO")
    Observable<ExpressInfo> stoReview(@Query("BillNO") String billNO, @Query("Phone") String phone);

    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_SelYJBillNO")
    Observable<HttpResult> queryRecvPhone(@Query("BillNO") String billNO);

    /**
     * State is a String here so that an empty value can be sent for "no filter", as
     * HttpMethods.obtainExpressList does for type 0.
     */
    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_LogisticList")
    Observable<List<ExpressInfo>> obtainExpressList(@Query("Phone") String phone, @Query("day") String date, @Query("State") String state);

    /**
     * Phone comes first and P_Phone second. HttpMethods.userConnectNew fills them from info and
     * from its own argument respectively, so swapping the order would swap the two numbers.
     */
    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_Association")
    Observable<String> userConnectNew(@Query("Phone") String phone,
                                      @Query("P_Phone") String p_Phone,
                                      @Query("PassWord") String passWord,
                                      @Query("Name") String name,
                                      @Query("C_Type") int c_Type,
                                      @Query("hid_pic") String hid_pic,
                                      @Query("CourierCompanyId") String companyID,
                                      @Query("CourierPost") String post,
                                      @Query("Code") String code);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_RemoveAssociation")
    Observable<String> userDisconnect(@Query("P_Phone") String p_Phone, @Query("C_Phone") String c_Phone);

    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_UserSubset")
    Observable<List<UserInfo>> obtainCourierList(@Query("Phone") String p_phone);

    /**
     * Each double goes out as its toString text, for example 121.5 becomes "PointX=121.5".
     */
    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=UpdTxGroupPoint")
    Observable<String> setSiteLication(@Query("Phone") String phone, @Query("PointX") double pointX, @Query("PointY") double pointY);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_AgainSMSLogBind")
    Observable<HttpResult> resendSMS(@Query("Phone") String phone, @Query("BillNO") String billNo);

    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_CourierCompany")
    Observable<List<Company>> obtainCompany();

    /**
     * State is an int here, so every value is sent, including 0, unlike obtainExpressList.
     */
    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_SelLogistic")
    Observable<List<ExpressInfo>> searchExpress(@Query("Phone") String phone, @Query("Seltext") String seltext, @Query("State") int state);

    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_Groupdetailed")
    Observable<Integer> statisticsExpress(@Query("Phone") String phone, @Query("SelDate") String date, @Query("CourierCompanyid") String companyID);

    @GET("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_SelCourierOrder")
    Observable<List<SendInfo>> obtainSendList(@Query("Phone") String phone, @Query("OrderState") int state);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_UpdCourierOrder")
    Observable<HttpResult> sendInput(@Query("Phone") String phone, @Query("orderId") String orderId, @Query("BillNO") String billNO, @Query("CompanyId") String companyId, @Query("jName") String jName, @Query("jPhone") String jPhone, @Query("jPoiname") String jPoiname, @Query("jPoiaddress") String jPoiaddress, @Query("sName") String sName, @Query("sPhone") String sPhone, @Query("sPoiname") String sPoiname, @Query("sPoiaddress") String sPoiaddress, @Query("orderDescr") String orderDescr, @Query("weight") String weight, @Query("price") String price);

    /**
     * wxPay and alipay take identical parameters on the pay handler. Both return an OrderInfo
     * whose ID the cancel and status calls take.
     */
    @POST("/pay/kdAPP_Pay.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=wxPay")
    Observable<OrderInfo> orderWXPay(@Query("Phone") String phone, @Query("Name") String name, @Query("ShipNum") int shipNum, @Query("PayAmount") double payAmount);

    @POST("/pay/kdAPP_Pay.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=alipay")
    Observable<OrderInfo> orderAliPay(@Query("Phone") String p_phone, @Query("Name") String p_Name, @Query("ShipNum") int shipNum, @Query("PayAmount") double payAmount);

    @POST("/pay/kdAPP_Pay.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=CancelOrder")
    Observable<String> cancleOrder(@Query("OrderId") String orderId);

    /**
     * Gson must be able to read the body as a number to emit the status Integer.
     */
    @GET("/pay/kdAPP_Pay.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=SelOrderStatus")
    Observable<Integer> queryPayResult(@Query("OrderId") String OrderId);

    /**
     * Reading a template uses lower-case "phone", while setSMSTemplate writes "Phone".
     */
    @GET("/WebService/Template.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_SMSTemplate")
    Observable<SMSTemplate> getSMSTemplate(@Query("phone") String phone, @Query("SMSType") int smsType);

    @POST("/WebService/Template.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_EditSMSTemplate")
    Observable<HttpResult> setSMSTemplate(@Query("Phone") String phone, @Query("SMSType") int smsType, @Query("TemplateContent") String content, @Query("TemplateId") String templateId, @Query("T_ID") String id);

    @POST("/WebService/W.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_SendLogisticSMS")
    Observable<HttpResult> batchSendSMS(@Query("Phone") String p_phone);

    /**
     * pageNo is passed through unchanged; which page numbering the server expects is not set here.
     */
    @GET("/WebService/Template.ashx?WebServerUser=system&WebServerPassWord=YOUR_WEB_SERVER_PASSWORD&action=Getzhuoli_LogisticSMSNo")
    Observable<List<ExpressInfo>> obtainUnsendList(@Query("phone") String phone, @Query("pageNo") int pageNo);

    @Multipart
    @POST("/WebService/W.ashx")
    Observable<String> uploadImg(@Part List<MultipartBody.Part> fields, @PartMap Map<String, RequestBody> params);

    @Streaming
    @GET
    Observable<ResponseBody> downloadImg(@Url String path);
}
