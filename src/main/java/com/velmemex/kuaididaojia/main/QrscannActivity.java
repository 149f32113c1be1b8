/*
 * Runs a parcel scanning screen that performs one of several operations chosen by the "action"
 * intent extra: stock in, stock out, move, return or review. Bill numbers arrive from the embedded
 * camera fragment through analyzeCallback, from BarcodeAPI messages through mHandler, or from
 * scanner broadcasts through MyBroadcastReceiver. All three paths end in queryRecvPhone, stoReview
 * or showPopupWindow. The popup collects details and calls one HttpMethods operation, whose
 * subscriber appends a row to mDatas through ScannAdapter. The isPopShow flag holds back camera
 * and BarcodeAPI scans while a popup is open, and the shelf and serial counters are read from
 * SharedPreferences in initData and written back in onDestroy.
 */
package com.velmemex.kuaididaojia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.dev.BarcodeAPI;
import com.android.dev.Broadcast;
import com.android.dev.ListnerBiz;
import com.orhanobut.logger.Logger;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;
import com.velmemex.kuaididaojia.data.entity.ExpressInfo;
import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.Adapter.ScannAdapter;
import com.velmemex.kuaididaojia.utils.ToastUtil;
import com.velmemex.kuaididaojia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 快件扫描
 */
public class QrscannActivity extends AppCompatActivity {

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until that call, so initData and
     * initView must run after it.
     */
    @BindView(R.id.img_toolbar_menu)
    ImageView img_menu;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_title;
    @BindView(R.id.tv_qrscann_receiver)
    TextView tv_receiver;
    @BindView(R.id.tv_qrscann_tab)
    TextView tv_tab;
    @BindView(R.id.tv_qrscann_shelf)
    TextView tv_shelf;
    @BindView(R.id.rv_qrscann_result)
    RecyclerView rv_result;
    @BindView(R.id.btn_qescann_send)
    Button btn_send;

    /**
     * Place field of the most recent result popup, kept so a scanned "code" label can write the
     * shelf label into it; null until showPopupWindow first runs, hence the null checks in the
     * scan paths.
     */
    private EditText edi_place;
    private ScannAdapter mAdapter;

    /**
     * Operation taken from the "action" intent extra; compared with the SysConstant.ACTION_*
     * values throughout to pick the title, the popup fields and the server call.
     */
    private String action;
    private String reciver;//隶属场地
    /**
     * Text of the sublevel extra before its first "(", passed to stoIn alongside the receiver
     * phone.
     */
    private String phone;
    /**
     * Shelf and serial parts of the next place code in natural-sequence mode; restored in
     * initData, advanced after each stock-in confirm and saved in onDestroy.
     */
    private String shelfNum;
    private String serialNum;
    /**
     * Shelf label from the last scanned "code" label; used as the place in full-frame mode and
     * shown in tv_shelf.
     */
    private String shelfBillON = "";

    private UserInfo userInfo;
    private CaptureFragment captureFragment;
    private SharedPreferences sp;
    private boolean autoPhone;
    private int codeModel;//二维码模式 0-单号，1-自然序列号，2-满框排序，3-座号
    private List<ExpressInfo> mDatas = new ArrayList<>();
    /**
     * Receiver phone returned by queryRecvPhone, possibly masked with "*"; empty when the lookup
     * failed or was never made.
     */
    private String selPhone = "";
    /**
     * True while either popup is showing; the camera callback and mHandler drop scans while it is
     * set, and each popup's dismiss listener clears it.
     */
    private boolean isPopShow = false;
    private BarcodeAPI barcodeAPI;
    /**
     * Read from settings; when true a hardware scanner replaces the camera, so captureFragment is
     * never created.
     */
    private boolean handDevice;
    private Broadcast mBroadcast;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Remaining SMS count last reported by queryMsgSurplus.
     */
    private int count_SMS = 1;
    private Vibrator mvibrator;

    /**
     * initData must run before initView, because initView reads action and handDevice, which
     * initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscann);
        ButterKnife.bind(this);//必须先ButterKnife.bind(this);再init
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        // Registers for both the scan-result action and the broadcast action configured in
        // initBroadcastReciever; paired with onPause, so broadcast scans are only handled while
        // the screen is in the foreground.
        super.onResume();
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SysConstant.SCANN_RESULT);
        filter.addAction("com.velmemex.kuaidian");//PDT-90F
        registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Must match the registration in onResume; a new receiver instance is created on every
        // resume.
        unregisterReceiver(myBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the counters as "<date>/<shelf>*<serial>", e.g. "0620/01*0005" when Utils.getDate
        // returns "0620", so initData can continue the sequence on the same day; commit writes
        // synchronously.
        String strNum = Utils.getDate() + "/" + shelfNum + "*" + serialNum;
        sp.edit().putString(SysConstant.SERIALNUM, strNum).commit();
        // Detaches mHandler and closes the barcode API, which only initData's third device branch
        // opens.
        if (barcodeAPI != null) {
            barcodeAPI.m_handler = null;
            barcodeAPI.close();
        }
    }

    /**
     * Loads user, settings and launch extras, and sets up the hardware scanner by Build.MODEL when
     * handDevice is set; queryMsgSurplus starts here and answers asynchronously.
     */
    private void initData() {
        userInfo = App.getInstance().getUserInfo();
        sp = getSharedPreferences(SysConstant.SP_NAME_SETTINGS, MODE_PRIVATE);
        queryMsgSurplus();
        autoPhone = sp.getBoolean(SysConstant.AUTO_PHONE, true);
        codeModel = sp.getInt(SysConstant.CODE_MODEL, 0);

        //手持设备
        handDevice = sp.getBoolean(SysConstant.HAND_DEVICE, false);
        // Each recognised model gets its own setup: a settings broadcast that routes results to
        // this activity's broadcast action, a vendor Broadcast helper, or a BarcodeAPI bound to
        // mHandler. Every branch turns sound off, vibration on and continuous scanning off. Any
        // other model opens SettingsActivity after 500 ms and finishes this screen.
        if (handDevice) {
            String model = Build.MODEL;
            ToastUtil.showToast(model);
            if (("PDT-90F").equals(model)) {
                initBroadcastReciever();
                //设置 震动
                ListnerBiz.setSound(getApplicationContext(), false);
                ListnerBiz.setVibrate(getApplicationContext(), true);
                ListnerBiz.setContinue(getApplicationContext(), false);
            } else if (("K7").equals(model)) {
                mBroadcast = Broadcast.getInstance(this);
                Intent intent = new Intent("com.android.service_settings");
                intent.putExtra("pda_sn", "string");
                sendBroadcast(intent);
                mBroadcast.TurnOnOffScanMessageTone(false);//声音
                mBroadcast.TurnOnOffScanMessageVibrator(true);//震动
                mBroadcast.sendContinueConfig(false);//关闭连续扫描
            } else if (("C40").equals(model) || ("C50").equals(model)) {
                //C40、C50
                barcodeAPI = BarcodeAPI.getInstance();
                // Single-scan mode with a read timeout of 5; each scan is started from onKeyDown.
                barcodeAPI.open();//打开API接口
                barcodeAPI.setEncoding("utf-8");
                barcodeAPI.m_handler = mHandler;//绑定句柄
                barcodeAPI.setLights(false);//关闭扫描状态灯
                barcodeAPI.setScanMode(false);//单次扫描
                barcodeAPI.setReadTime(5);//设置扫描超时
            } else {
                ToastUtil.showToast("非本应用支持手持设备，请谨慎设置！");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(QrscannActivity.this, SettingsActivity.class));
                        finish();
                    }
                }, 500);
            }
        }
        mvibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //获取Intent传过来的数据
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        reciver = intent.getStringExtra("sublevel");
        // phone is the part before the first "(", e.g. a sublevel of "A(B)" gives "A"; an empty
        // sublevel leaves phone null.
        if (!reciver.equals("")) {
            int index = reciver.indexOf("(");
            phone = reciver.substring(0, index);
        }
        //快件入库最大编号
        String str = sp.getString(SysConstant.SERIALNUM, "0620/01*0001");
        // The counters are reused only when the date part equals Utils.getDate; on a new day they
        // restart at shelf "01", serial "0001". For "0620/01*0005" on a matching date, shelfNum
        // becomes "01" and serialNum "0005".
        String strDate = str.substring(0, str.indexOf("/"));
        if (strDate.equals(Utils.getDate())) {
            shelfNum = str.substring(str.indexOf("/") + 1, str.indexOf("*"));
            serialNum = str.substring(str.indexOf("*") + 1, str.length());
        } else {
            shelfNum = "01";
            serialNum = "0001";
        }
    }

    private void initView() {
        initToolbar(); //初始化Toolbar
        initRecyclerView();//初始化RecyclerView
        // Stock in makes the send button visible; the button triggers batchSendSMS.
        if (action.equals(SysConstant.ACTION_STOIN)) {//快件入库的发送按钮
            btn_send.setVisibility(View.VISIBLE);
        }
        View v_qescann = findViewById(R.id.v_qescann);

        // Camera mode embeds the capture fragment; in hardware mode the v_qescann view is resized
        // instead, to a 40 dp strip showing the shelf label for stock in and to zero height for
        // the other actions.
        if (!handDevice) {
            initScannUI();
        } else {//非手机扫描设备
            tv_receiver.setTextColor(Color.parseColor("#686868"));
            ViewGroup.LayoutParams params = v_qescann.getLayoutParams();
            if (action.equals(SysConstant.ACTION_STOIN)) {
                params.height = dip2px(40);
                tv_shelf.setText(shelfBillON);
            } else {
                params.height = dip2px(0);
            }
            v_qescann.setLayoutParams(params);
        }
    }

    /**
     * Titles are fixed per action; an action matching no case leaves the title empty. The menu
     * icon set here opens manual entry through onViewClicked.
     */
    private void initToolbar() {
        String title = "";
        switch (action) {
            case SysConstant.ACTION_STOIN://快件入库
                title = "快件入库";
                tv_receiver.setVisibility(View.VISIBLE);
                tv_receiver.setText("快件来源：" + reciver);
                break;
            case SysConstant.ACTION_STOOUT://快件出库
                title = "快件出库";
                tv_tab.setText("出库时间");
                break;
            case SysConstant.ACTION_MOVEPLACE://快件移库
                title = "快件移库";
                break;
            case SysConstant.ACTION_STOGOBACK://快件退回
                title = "快件退回";
                tv_tab.setText("结果");
                break;
            case SysConstant.ACTION_STOREVIEW://快件复核
                title = "快件复核";
                break;
        }
        tv_title.setText(title);
        img_menu.setVisibility(View.VISIBLE);
        img_menu.setImageResource(R.mipmap.icon_qrscann_hand);
    }

    private void initRecyclerView() {
        // mDatas is shared with ScannAdapter; the subscribers add rows through mAdapter.addData
        // rather than through the list directly.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rv_result.setLayoutManager(linearLayoutManager);
        mAdapter = new ScannAdapter(this, mDatas);
        rv_result.addItemDecoration(decor);
        rv_result.setAdapter(mAdapter);
    }


    private void initScannUI() {
        //初始化 CaptureFragment
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // Decoded text from the fragment goes to analyzeCallback; the fragment replaces whatever
        // fl_qr_container held.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // 替换我们的扫描控件
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_qr_container, captureFragment).commit();
    }

    /**
     * The menu opens the bill-number entry popup for stock in and review, and the result popup
     * with an empty bill number for the other actions.
     */
    @OnClick({R.id.btn_qescann_send, R.id.img_toolbar_menu, R.id.img_toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_qescann_send:
                batchSendSMS();
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_toolbar_menu:
                if (action.equals(SysConstant.ACTION_STOIN) || action.equals(SysConstant.ACTION_STOREVIEW)) {
                    showBillNOPopup();
                } else {
                    showPopupWindow("");
                }
                break;
        }
    }

    /**
     * Manual bill entry. For stock in the number goes to queryRecvPhone when autoPhone is on,
     * otherwise straight to showPopupWindow; for review it goes to stoReview. Empty input only
     * shows a toast and keeps the popup open.
     */
    public void showBillNOPopup() {
        isPopShow = true;
        View contentView = getLayoutInflater().inflate(R.layout.pop_qrscann_billnum, null);
        // Full-screen focusable popup with a translucent dark backdrop; focusable is needed for
        // its EditText to take input.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        mPopWindow.setFocusable(true);
        contentView.setOnClickListener(null);
        final EditText edi_billNO = contentView.findViewById(R.id.edi_popscann_billNO);
        contentView.findViewById(R.id.img_popscann_query).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String edtBillNO = edi_billNO.getText().toString();
                if (edtBillNO.equals("")) {
                    Toast.makeText(QrscannActivity.this, "请输入单号！", Toast.LENGTH_SHORT).show();
                } else if (action.equals(SysConstant.ACTION_STOIN)) {
                    if (autoPhone) {
                        queryRecvPhone(edtBillNO);
                    } else {
                        showPopupWindow(edtBillNO);
                    }
                    mPopWindow.dismiss();
                } else if (action.equals(SysConstant.ACTION_STOREVIEW)) {
                    stoReview(edtBillNO);
                    HideKeyboard(edi_billNO);
                    mPopWindow.dismiss();
                }
            }
        });
        View rootview = getLayoutInflater().inflate(R.layout.activity_qrscann, null);
        mPopWindow.showAtLocation(rootview, Gravity.TOP, 0, 0);
        //popWindow消失监听方法
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopShow = false;
                if (!handDevice) {
                    captureFragment.restartCamera();
                }
            }
        });
    }

    /**
     * Result popup for one bill number: shows fields per action, prefills phone and place, and on
     * confirm validates and runs the matching server call. An empty billNO leaves the bill field
     * editable; a scanned one is locked.
     */
    public void showPopupWindow(final String billNO) {
        isPopShow = true;
        View contentView = getLayoutInflater().inflate(R.layout.pop_qrscann_result, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        mPopWindow.setFocusable(true);
        contentView.setOnClickListener(null);
        //view获取
        View ll_type = contentView.findViewById(R.id.ll_popscann_type);
        View ll_phone = contentView.findViewById(R.id.ll_popscann_phone);
        View ll_place = contentView.findViewById(R.id.ll_popscann_place);
        final TextView edi_billNO = contentView.findViewById(R.id.edi_popscann_billNO);
        edi_billNO.setText(billNO);
        if (billNO.equals("")) {
            edi_billNO.setFocusable(true);
        } else {
            edi_billNO.setFocusable(false);
        }
        final RadioGroup rgp_popscann = contentView.findViewById(R.id.rgp_popscann);
        final EditText edt_phoneStart = contentView.findViewById(R.id.edt_popscann_phonestart);
        final EditText edi_phone = contentView.findViewById(R.id.edi_popscann_phone);
        final EditText edt_phoneEnd = contentView.findViewById(R.id.edt_popscann_phoneend);
        edi_place = contentView.findViewById(R.id.edi_popscann_place);
        // A masked phone such as "123****5678" is split into fixed parts "123" and "5678" around
        // an editable middle limited to 4 characters; getRecvPhone joins them back. The mask needs
        // at least 11 characters for these substrings.
        if (selPhone.contains("*")) {
            edt_phoneStart.setVisibility(View.VISIBLE);
            edt_phoneEnd.setVisibility(View.VISIBLE);
            edt_phoneStart.setText(selPhone.substring(0, 3));
            edt_phoneEnd.setText(selPhone.substring(7, 11));
            edi_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else {
            edi_phone.setText(selPhone);
        }

        String code;
        switch (action) {
            case SysConstant.ACTION_STOIN://入库
                ll_type.setVisibility(View.VISIBLE);
                ll_phone.setVisibility(View.VISIBLE);
                ll_place.setVisibility(View.VISIBLE);
                // Place prefill by codeModel: mode 1 gives shelf plus serial, e.g. "01"+"0005" =
                // "010005"; mode 2 gives the last scanned shelf label; mode 3 gives "00" plus the
                // last four characters of selPhone, e.g. "005678", or just "00" when selPhone has
                // fewer than four.
                switch (codeModel) {
                    case 0: //单号模式  此时edi_place默认没数据，保持可编辑
                        break;
                    case 1://自然序列
                        edi_place.setText(shelfNum + serialNum);
                        break;
                    case 2://满框模式
                        edi_place.setText(shelfBillON);
                        break;
                    case 3://座号
                        code = "";
                        int length = selPhone.length();
                        if (length >= 4) {
                            code = selPhone.substring(length - 4, length);
                        }
                        edi_place.setText("00" + code);
                        break;
                }
                break;
            case SysConstant.ACTION_STOOUT://出库
                break;
            case SysConstant.ACTION_MOVEPLACE://移库
                ll_place.setVisibility(View.VISIBLE);
                break;
            case SysConstant.ACTION_STOGOBACK://退回
                break;
        }
        //btn点击事件
        contentView.findViewById(R.id.btn_popscann_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HideKeyboard(edi_billNO);
                mPopWindow.dismiss();
            }
        });
        // Confirm handler; an empty bill number only shows a toast and keeps the popup open.
        contentView.findViewById(R.id.btn_popscann_sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String billNO = edi_billNO.getText().toString();
                if (!billNO.equals("")) {
                    String goodDesc;
                    ExpressInfo modelInto;
                    String recvPhoneNO;
                    switch (action) {
                        case SysConstant.ACTION_STOIN://入库
                            tv_tab.setText("存货位");
                            modelInto = new ExpressInfo(billNO);
                            // Logistics type "1" for the normal button and "2" for the special
                            // one; with neither checked none is set here.
                            switch (rgp_popscann.getCheckedRadioButtonId()) {
                                case R.id.rbtn_normal:
                                    modelInto.setLogisType("1");
                                    break;
                                case R.id.rbtn_special:
                                    modelInto.setLogisType("2");
                                    break;
                            }
                            recvPhoneNO = getRecvPhone();
                            goodDesc = edi_place.getText().toString();
                            // Stock in needs a number accepted by Utils.isMobileNO or
                            // Utils.isPhoneNO and a place code of exactly 6 characters; on failure
                            // the popup stays open for correction.
                            if (!Utils.isMobileNO(recvPhoneNO) && !Utils.isPhoneNO(recvPhoneNO)) {
                                Toast.makeText(QrscannActivity.this, "'请正确填写收件人号码!", Toast.LENGTH_SHORT).show();
                            } else if (goodDesc.length() != 6) {
                                ToastUtil.showToast("取货码长度不足6位！");
                            } else {
                                modelInto.setRecvPhoneNO(recvPhoneNO);
                                modelInto.setGoodDesc(goodDesc);
                                stoIn(modelInto);
                                // The counters advance as soon as the request is sent, whatever
                                // its result: place "010007" sets shelfNum "01" and passes "0007"
                                // to Utils.getNewSerialNum for the next serial.
                                shelfNum = goodDesc.substring(0, 2);
                                serialNum = Utils.getNewSerialNum(goodDesc.substring(2, 6));
                                HideKeyboard(edi_billNO);
                                mPopWindow.dismiss();
                            }
                            break;
                        case SysConstant.ACTION_STOOUT://出库
                            // Stock out is sent with an empty verification code.
                            stoOut(billNO, "");
                            HideKeyboard(edi_billNO);
                            mPopWindow.dismiss();
                            break;
                        case SysConstant.ACTION_MOVEPLACE://移库
                            tv_tab.setText("存货位");
                            movePlace(billNO, edi_place.getText().toString());
                            HideKeyboard(edi_billNO);
                            mPopWindow.dismiss();
                            break;
                        case SysConstant.ACTION_STOGOBACK://退回
                            modelInto = new ExpressInfo(billNO);
                            stoGoBack(modelInto);
                            HideKeyboard(edi_billNO);
                            mPopWindow.dismiss();
                            break;
                    }
                } else {
                    Toast.makeText(QrscannActivity.this, "请填写快递单号!", Toast.LENGTH_SHORT).show();
                }
            }

            // Without a mask the middle field holds the whole number and is returned unchanged.
            @NonNull
            private String getRecvPhone() {
                String recvPhoneNO;
                String phone = edi_phone.getText().toString();
                if (selPhone.contains("*")) {
                    String phoneStart = edt_phoneStart.getText().toString();
                    String phoneEnd = edt_phoneEnd.getText().toString();
                    recvPhoneNO = phoneStart + phone + phoneEnd;
                } else {
                    recvPhoneNO = phone;
                }
                return recvPhoneNO;
            }
        });

        View rootview = getLayoutInflater().inflate(R.layout.activity_qrscann, null);
        mPopWindow.showAtLocation(rootview, Gravity.TOP, 0, 0);
        //popWindow消失监听方法
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopShow = false;
                if (!handDevice) {
                    captureFragment.restartCamera();
                }
            }
        });
    }

    //快件复核接口
    public void stoReview(final String billNO) {
        // Each returned ExpressInfo is tagged with operation result "0" and appended; on error
        // only a toast appears and no row is added.
        Subscriber<ExpressInfo> subscriber = new Subscriber<ExpressInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("请求失败");
                Logger.e("请求失败：" + e.getMessage());
            }

            @Override
            public void onNext(ExpressInfo expressInfo) {
                expressInfo.setOperatResult("0");
                mAdapter.addData(expressInfo);
            }
        };
        HttpMethods.getInstance()
                .stoReview(subscriber, billNO, userInfo.getPhone());
    }

    //快件退回 接口
    public void stoGoBack(final ExpressInfo expressInfo) {
        // Every outcome adds a row: "1" on success, the server message on failure, "请求失败" on
        // error. A "1" result shows "已退回" as the goods description; any other status is copied
        // there as well.
        Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                add2List("请求失败");
                Logger.e("退回失败：" + e.getMessage());
            }

            @Override
            public void onNext(HttpResult response) {
                if (response.getSuccess()) {
                    add2List("1");//成功
                } else {
                    add2List(response.getMsg());
                }
            }

            private void add2List(String operatStatus) {
                expressInfo.setOperatResult(operatStatus);
                expressInfo.setGoodDesc(operatStatus.equals("1") ? "已退回" : operatStatus);
                mAdapter.addData(expressInfo);
            }
        };
        HttpMethods.getInstance()
                .stoGoBack(subscriber, expressInfo.getBillNO(), userInfo.getPhone(), "");
    }


    //快件移库 接口
    public void movePlace(final String billNO, final String place) {
        // Only a successful move adds a row, with the new place as its description; a failure
        // toasts the server message.
        Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("请求失败");
                Logger.e("移库失败:" + e.getMessage());
            }

            @Override
            public void onNext(HttpResult response) {
                Logger.e("移库结果：" + response.toString());
                if (response.getSuccess()) {
                    ExpressInfo model = new ExpressInfo(billNO);
                    model.setGoodDesc(place);
                    mAdapter.addData(model);
                    ToastUtil.showToast("移库成功");
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        };
        HttpMethods.getInstance()
                .movePlace(subscriber, billNO, userInfo.getPhone(), place);
    }


    //快件出库 接口
    public void stoOut(final String billNO, String verCode) {
        // A successful stock out adds a row whose description is the current time from
        // Utils.systemTime2dateStr, filling the "出库时间" column set in initToolbar.
        Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("请求失败");
                Logger.e("出库失败" + e.getMessage());
            }

            @Override
            public void onNext(HttpResult response) {
                Logger.e("出库结果：" + response.toString());
                if (response.getSuccess()) {
                    ExpressInfo model = new ExpressInfo(billNO);
                    model.setGoodDesc(Utils.systemTime2dateStr());
                    mAdapter.addData(model);
                    ToastUtil.showToast("出库成功！");
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        };
        HttpMethods.getInstance()
                .stoOut(subscriber, billNO, userInfo.getPhone(), verCode);
    }


    //快件入库 接口
    public void stoIn(final ExpressInfo expressInfo) {
        // Every outcome appends the ExpressInfo built in the popup, with operation result "1", the
        // server message or "请求失败"; the goods description keeps the place code.
        Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                add2List("请求失败");
                Logger.e("入库失败：" + e.getMessage());
            }

            @Override
            public void onNext(HttpResult response) {
                Logger.e("入库结果：" + response.toString());
                if (response.getSuccess()) {
                    add2List("1");//成功
                } else {
                    add2List(response.getMsg());
                }
            }

            private void add2List(String operatStatus) {
                expressInfo.setOperatResult(operatStatus);
                mAdapter.addData(expressInfo);
            }
        };
        // Sends the sublevel-derived phone with the receiver phone, place code and logistics type
        // taken from the popup.
        HttpMethods.getInstance()
                .stoIn(subscriber, expressInfo.getBillNO(), userInfo.getPhone(), phone, expressInfo.getRecvPhoneNO(),
                        expressInfo.getGoodDesc(), "", expressInfo.getLogisType());
    }

    //收件人号码 查询
    public void queryRecvPhone(final String billNO) {
        // Success and failure both end in showPopupWindow for the same bill number, so the popup
        // opens either way; selPhone holds the server message on success and is cleared otherwise.
        Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                selPhone = "";
                showPopupWindow(billNO);
            }

            @Override
            public void onNext(HttpResult response) {
                if (response.getSuccess()) {
                    selPhone = response.getMsg();
                } else {
                    selPhone = "";
                }
                showPopupWindow(billNO);
            }
        };
        HttpMethods.getInstance()
                .queryRecvPhone(subscriber, billNO);
    }

    //查询短信剩余条数
    public void queryMsgSurplus() {
        // A count below 100, such as 99, shows the purchase dialog; 100 and above only update
        // count_SMS.
        Subscriber<Integer> subscriber = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取短信条数失败:" + e.getMessage());
            }

            @Override
            public void onNext(Integer response) {
                count_SMS = response;
                if (response < 100) {
                    showSMSFewDialog(response);
                }
            }
        };
        HttpMethods.getInstance().querySMS(subscriber, userInfo.getPhone());
    }

    /**
     * The positive button opens MessageActivity; the negative button just closes the dialog.
     */
    private void showSMSFewDialog(int response) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("您的短信可使用条数为：" + response + "条，为了您的业务正常开展，建议您尽快购买短信使用数量!")
                .setPositiveButton("立即购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(QrscannActivity.this, MessageActivity.class));
                    }
                })
                .setNegativeButton("暂不购买", null)
                .create().show();
    }

    //批量短信接口
    public void batchSendSMS() {
        // The button stays disabled until onNext or onError re-enables it, so a second send cannot
        // start while one is pending.
        btn_send.setEnabled(false);
        Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("**onError");
                ToastUtil.showToast("发送异常");
                btn_send.setEnabled(true);
            }

            @Override
            public void onNext(HttpResult httpResult) {
                ToastUtil.showToast(httpResult.getMsg());
                btn_send.setEnabled(true);
            }
        };
        HttpMethods.getInstance()
                .batchSendSMS(subscriber, userInfo.getPhone());
    }


    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Text starting with "code" is a shelf label: in stock in with codeModel 2 the part
            // after the first five characters, e.g. "code:A12" to "A12", becomes shelfBillON and
            // fills tv_shelf and any open place field.
            if (!isPopShow) { //弹出框消失后才继续扫描
                if (result.startsWith("code")) {
                    if (action.equals(SysConstant.ACTION_STOIN) && codeModel == 2) {//入库，满框模式
                        shelfBillON = result.substring(5);
                        tv_shelf.setText(shelfBillON);
                        if (edi_place != null) {
                            edi_place.setText(shelfBillON);
                        }
                    }
                    // Labels and text rejected by Utils.is7NumOrLetter pause the calling thread
                    // one second and then restart the camera, since no popup will restart it.
                    try {//休眠1s
                        Thread.sleep(1000);
                        //重启扫描
                        captureFragment.restartCamera();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (!Utils.is7NumOrLetter(result)) {
                    try {//休眠1s
                        Thread.sleep(1000);
                        //重启扫描
                        captureFragment.restartCamera();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Accepted bill numbers go to the phone lookup, review or popup; the popup's
                    // dismiss listener restarts the camera afterwards.
                    if (autoPhone && action.equals(SysConstant.ACTION_STOIN)) {
                        queryRecvPhone(result);
                    } else if (action.equals(SysConstant.ACTION_STOREVIEW)) {
                        stoReview(result);
                        // Review opens no popup, so the camera is restarted at once.
                        captureFragment.restartCamera();
                    } else {
                        showPopupWindow(result);
                    }
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
        }
    };

    //=========================================扫描头=========================================
    //====================================C40/C50 begin====================================

    private Handler mHandler = new Handler() {
        // Handles BarcodeAPI messages; what 10 carries the decoded string in obj. There is no
        // is7NumOrLetter check on this path, and a "code" label ends handling at the break.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://扫描结果
                    if (!isPopShow) {
                        // Vibrates 100 ms per scan accepted while no popup is open.
                        mvibrator.vibrate(100);
                        String result = (String) msg.obj;
                        if (result.startsWith("code")) {
                            if (action.equals(SysConstant.ACTION_STOIN) && codeModel == 2) {//入库，满框模式
                                shelfBillON = result.substring(5);
                                tv_shelf.setText(shelfBillON);
                                if (edi_place != null) {
                                    edi_place.setText(shelfBillON);
                                }
                            }
                            break;
                        }
                        if (autoPhone && action.equals(SysConstant.ACTION_STOIN)) {
                            queryRecvPhone(result);
                        } else if (action.equals(SysConstant.ACTION_STOREVIEW)) {
                            stoReview(result);
                        } else {
                            showPopupWindow(result);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 单击触发键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The listed keys start one scan per press, as repeats are skipped. With barcodeAPI
        // present the key is consumed by returning true; otherwise normal handling applies, so
        // volume keys still work without the scanner.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_MUTE:
            case 165:
                //单击触发扫描键
                if (event.getRepeatCount() == 0 && barcodeAPI != null) {
                    //触发扫描
                    barcodeAPI.scan();
                }
                return barcodeAPI != null || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    //====================================C40/C50 end======================================
    //====================================广播扫描设备 begin====================================

    class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Text is read only when handDevice is set, from "data" for SCANN_RESULT and from
         * "scannerdata" for the configured broadcast action; empty text returns at once. isPopShow
         * is not checked on this path.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = "";

            switch (intent.getAction()) {
                case SysConstant.SCANN_RESULT:
                    if (handDevice) {
                        result = intent.getStringExtra("data");
                    }
                    break;
                case "com.velmemex.kuaidian"://PDT-90F设备
                    if (handDevice) {
                        result = intent.getStringExtra("scannerdata");
                    }
                    break;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // Here "code" labels must also pass Utils.is7NumOrLetter to be handled; text failing
            // it is dropped with no feedback.
            if (Utils.is7NumOrLetter(result)) {
                if (result.startsWith("code")) {
                    if (action.equals(SysConstant.ACTION_STOIN) && codeModel == 2) {//入库，满框模式
                        shelfBillON = result.substring(5);
                        tv_shelf.setText(shelfBillON);
                        if (edi_place != null) {
                            edi_place.setText(shelfBillON);
                        }
                    }
                } else {
                    if (autoPhone && action.equals(SysConstant.ACTION_STOIN)) {
                        queryRecvPhone(result);
                    } else if (action.equals(SysConstant.ACTION_STOREVIEW)) {
                        stoReview(result);
                    } else {
                        showPopupWindow(result);
                    }
                }
            }
        }
    }

    /**
     * Tells the scanner service to deliver results as a broadcast with the action registered in
     * onResume, with no end character appended.
     */
    private void initBroadcastReciever() {
        Intent intent = new Intent("com.android.scanner.service_settings");
        intent.putExtra("barcode_send_mode", "BROADCAST");
        intent.putExtra("action_barcode_broadcast", "com.velmemex.kuaidian");
        intent.putExtra("endchar", "NONE");
        sendBroadcast(intent);
    }

    //====================================广播扫描设备  end=====================================
    //=========================================扫描头=========================================

    //设置屏幕背景透明效果
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel: 40 dp at density 2.0 gives 80 + 0.5 = 80.5, truncated to
        // 80; 0 dp gives 0.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /*
     * 隐藏键盘
     */
    public void HideKeyboard(View v) {
        // Hides the soft keyboard for the window holding v; callers pass the popup's bill field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
