/*
 * Collects the app's server settings and shared keys as static constants. SERVE_IP is read from
 * the server.url system property, with a built-in default. Three endpoint paths already carry a
 * query string, and each request string appends an "&action=" parameter to one of them. Most
 * request strings carry no host. The three upload and version URLs prepend SERVE_IP. The remaining
 * constants are names for preferences, broadcasts, data-flow actions and levels.
 */
package com.velmemex.kuaididaojia.data;

/**
 * The request strings built only from literals are compile-time constants, so Java copies them
 * into the classes that use them. After editing one, recompile those classes as well. Values built
 * on SERVE_IP are instead set when this class initializes.
 */
public class SysConstant {
    /**
     * 服务器地址
     */
    public static final String SERVE_IP=System.getProperty("server.url", "http://kd.example:83");

    /**
     * 请求接口
     */
    public static final String SERVE_PAY_PARAM ="/pay/kdAPP_Pay.ashx?WebServerUser=system&WebServerPassWord=system";
    /**
     * This is the template endpoint. Only the three SMS-template and pending-SMS requests below
     * are built on it.
     */
    public static final String SERVE_NEW_PARAM ="/WebService/Template.ashx?WebServerUser=system&WebServerPassWord=system";
    /**
     * This is the general endpoint. Every request string not built on SERVE_PAY_PARAM or
     * SERVE_NEW_PARAM is built on it, including the three absolute URLs.
     */
    public static final String SERVE_PARAM ="/WebService/W.ashx?WebServerUser=system&WebServerPassWord=system";

    /**
     * 支付相关
     */
    public static final String HTTP_PAY_ALIORDER= SERVE_PAY_PARAM+"&action=alipay";
    /**
     * Each pay request differs only in its action value. For example, this one yields
     * "/pay/kdAPP_Pay.ashx?...&action=wxPay".
     */
    public static final String HTTP_PAY_WXORDER= SERVE_PAY_PARAM+"&action=wxPay";
    /**
     * Uses the same pay endpoint, with the CancelOrder action.
     */
    public static final String HTTP_PAY_CANCLE=SERVE_PAY_PARAM+"&action=CancelOrder";
    /**
     * Uses the same pay endpoint; the action queries an order's status.
     */
    public static final String HTTP_PAY_RESULT=SERVE_PAY_PARAM+"&action=SelOrderStatus";


    /**
     * 工具相关
     */
    //获取最新版本信息
    public static final String HTTP_OBTAIN_VERSIONINFO = SERVE_PARAM+"&action=Getzhuoli_SelAppEdition";
    //获取快递公司列表
    public static final String HTTP_OBTAIN_COMPANY = SERVE_PARAM+"&action=Getzhuoli_CourierCompany";
    //设置站点位置
    public static final String HTTP_SET_SITELOCATION= SERVE_PARAM+"&action=UpdTxGroupPoint";
    //获取用户账号表
    public static final String HTTP_OBTAIN_COURIERLIST=SERVE_PARAM+"&action=Getzhuoli_UserSubset";
    //获取用户短信模版
    public static final String HTTP_GET_SMSTEMPLATE=SERVE_NEW_PARAM+"&action=Getzhuoli_SMSTemplate";
    //获取待发送短信
    public static final String HTTP_OBTAIN_UNSENDLIST=SERVE_NEW_PARAM+"&action=Getzhuoli_LogisticSMSNo";
    //设置短信模版
    public static final String HTTP_SET_SMSTEMPLATE =SERVE_NEW_PARAM+"&action=Getzhuoli_EditSMSTemplate";
    //批量发送短信
    public static final String HTTP_BATCH_SENDSMS =SERVE_PARAM+"&action=Getzhuoli_SendLogisticSMS";
    //获取运单列表
    public static final String HTTP_OBTAIN_EXPRESSLIST=SERVE_PARAM+"&action=Getzhuoli_LogisticList";
    //搜索运单
    public static final String HTTP_SEARCH_EXPRESS=SERVE_PARAM+"&action=Getzhuoli_SelLogistic";
    //统计包裹
    public static final String HTTP_STATISTICS_EXPRESS=SERVE_PARAM+"&action=Getzhuoli_Groupdetailed";
    //查询短信次数
    public static final String HTTP_QUERY_SMS=SERVE_PARAM+"&action=SelSMS";
    //批量重新发送短信
    public static final String HTTP_RESEND_SMS=SERVE_PARAM+"&action=Getzhuoli_AgainSMSLogBind";
    //获取授权手机号
    public static final String HTTP_QUERY_RECVPHONE=SERVE_PARAM+"&action=Getzhuoli_SelYJBillNO";
    //寄件录入
    public static final String HTTP_SEND_INPUT=SERVE_PARAM+"&action=Getzhuoli_UpdCourierOrder";
    //查询寄件记录
    public static final String HTTP_SEND_LIST=SERVE_PARAM+"&action=Getzhuoli_SelCourierOrder";


    /**
     * 申请验证码
     */
    public static final String HTTP_APPLY_CAPTCHA = SERVE_PARAM+"&action=Getzhuoli_SMSCode";
    /**
     * 图片上传
     */
    public static final String IMG_URL = SERVE_IP+SERVE_PARAM+"&action=Getzhuoli_UploadImage";
    /**
     * SERVE_IP comes from System.getProperty, so this value is fixed at class initialization. Set
     * server.url before this class is first touched, or the default host is used.
     */
    public static final String SINIMG_URL = SERVE_IP+SERVE_PARAM+"&action=Getzhuoli_SinUploadImage";
    /**
     * Carries the same action as HTTP_OBTAIN_VERSIONINFO but with SERVE_IP prepended, so it is a
     * full URL rather than a path.
     */
    public static final String VERSION_INFO_URL = SERVE_IP+SERVE_PARAM+"&action=Getzhuoli_SelAppEdition";

    /**
     * 出入库相关
     */
    //入库
    public static final String HTTP_STO_IN = SERVE_PARAM+"&action=Getzhuoli_StoIn";
    //退货入库
    public static final String HTTP_STO_GOBACK = SERVE_PARAM+"&action=Getzhuoli_StoGoBack";
    //出库验证
    public static final String HTTP_STO_REVIEW = SERVE_PARAM+"&action=Getzhuoli_LogisticBillNO";
    //出库
    public static final String HTTP_STO_OUT = SERVE_PARAM+"&action=Getzhuoli_StoOut";
    //移仓
    public static final String HTTP_MOVE_PLACE = SERVE_PARAM+"&action=Getzhuoli_MovePlace";
    //删除从属关系
    public static final String HTTP_USER_DISCONNECT=SERVE_PARAM+"&action=Getzhuoli_RemoveAssociation";


    /**
     * 用户相关
     */
    //开放注册
    public static final String HTTP_USER_REGISTER = SERVE_PARAM+"&action=Getzhuoli_Registered";
    //登录
    public static final String HTTP_USER_LOGIN = SERVE_PARAM+"&action=Getzhuoli_UserLogin";
    //更新用户信息
    public static final String HTTP_USER_MODIFY = SERVE_PARAM+"&action=Getzhuoli_UpDateUser";
    //建立从属关系
    public static final String HTTP_USER_CONNECT=SERVE_PARAM+"&action=Getzhuoli_Association";
    //重置密码
    public static final String HTTP_USER_RESETPASSWORD=SERVE_PARAM+"&action=Getzhuoli_UpdPassWord";






    /**
     * 微信支付
     */
    public static final String WX_MCH_ID = "YOUR_WX_MCH_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * 支付宝
     */
    public static final String ZFB_TARGET_ID = "";
    public static final String ZFB_PID = "";
    public static final String ZFB_APP_ID = "";



    ///////////////////////////////数据流////////////////////////////////////////////////
    ///////////////////////////////数据流////////////////////////////////////////////////
    public static final String ACTION_STOIN="Getzhuoli_StoIn";
    /**
     * These are bare action names with no endpoint or query. STOGOBACK, STOOUT and MOVEPLACE match
     * the action values in HTTP_STO_GOBACK, HTTP_STO_OUT and HTTP_MOVE_PLACE.
     */
    public static final String ACTION_STOGOBACK="Getzhuoli_StoGoBack";
    public static final String ACTION_STOREVIEW="Getzhuoli_StoReview";    //出库验证
    public static final String ACTION_STOOUT="Getzhuoli_StoOut";
    /**
     * Shares its action value with HTTP_MOVE_PLACE.
     */
    public static final String ACTION_MOVEPLACE="Getzhuoli_MovePlace";



    /**
     * Plain string keys, with no endpoint attached.
     */
    public static final String CODE_MODEL = "code_model";
    public static final String HAND_DEVICE = "hand_device";


    /**
     * String names for package statistics, failure statistics and sub-user deletion. Each value is
     * distinct.
     */
    public static final String STATISTICS_PACKAGE = "Statistics_Package";
    public static final String STATISTICS_FAIL = "Statistics_Fail";
    public static final String USERSUBSET_DELETE = "UserSubset_Delete";

    /**
     * Further string names, including one for the end of a WeChat payment.
     */
    public static final String AUTO_PHONE = "get_phone";
    public static final String PAY_END = "WXPay_end";
    /**
     * 扫描结果广播地址
     */
    public static final String SCANN_RESULT = "com.android.receive_scan_action";
    /**
     * 设置的SharedPreferences名字
     */
    public static final String SP_NAME_SETTINGS = "UserSettings_KuaiDian";
    /**
     * 登录信息的SharedPreferences名字
     */
    public static final String SP_NAME_LOGIN  = "UserInfo_KuaiDian";
    /**
     * 账号键值和密码的键
     */
    public static final String ACCOUNT = "Account";
    /**
     * This is a key name, like ACCOUNT, and holds no password value itself.
     */
    public static final String PASSWORD = "Password";
    /**
     * Key for the remember-password flag.
     */
    public static final String REMEMBER_PASSWORD = "RememberPassword";

    /**
     * Key name for a serial number.
     */
    public static final String SERIALNUM = "SerialNum";

    /**
     * Key for the auto-login flag.
     */
    public static final String AUTO_LOGIN = "AutoLogin";
    /**
     * Two integer levels, 0 and 1.
     */
    public static final int TYPE_LEVEL_0 = 0;
    /**
     * Level value 1, one above TYPE_LEVEL_0.
     */
    public static final int TYPE_LEVEL_1 = 1;

}
