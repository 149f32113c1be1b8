/*
 * Lets the signed-in user buy SMS credits: it shows the remaining balance and unit price, takes a
 * quantity from a preset grid or a typed number, and keeps the total up to date. With a non-zero
 * count and WeChat selected, commit places an order through HttpMethods and shows a confirmation
 * popup whose pay button hands off to the WeChat or Alipay SDK. Alipay results come back through
 * mHandler and WeChat results through a "WXPay_end" broadcast, and both lead to queryPayResult,
 * which refreshes the balance on success. The fields count, payment and orderId carry state
 * between these steps, and the receiver registered in onCreate is removed in onDestroy.
 */
package com.velmemex.kuaididaojia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.OrderInfo;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.Adapter.MessageAdapter;
import com.velmemex.kuaididaojia.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.Map;

import rx.Subscriber;

/**
 * 短信购买界面
 */

public class MessageActivity extends AppCompatActivity {
    @BindView(R.id.tv_toolbar_title)
    TextView tv_title;
    @BindView(R.id.tv_msg_surplus)
    TextView tv_surplus;
    @BindView(R.id.tv_msg_price)
    TextView tv_price;
    @BindView(R.id.rv_msg_count)
    RecyclerView rv_count;
    @BindView(R.id.edt_msg_count)
    EditText edt_count;
    @BindView(R.id.tv_msg_sum)
    TextView tv_sum;
    @BindView(R.id.rgp_msg_payment)
    RadioGroup rgp_payment;
    @BindView(R.id.rbtn_msg_wxpay)
    RadioButton rbtn_wxpay;
    @BindView(R.id.rbtn_msg_zfbpay)
    RadioButton rbtn_zfbpay;
    @BindView(R.id.btn_msg_commit)
    Button btn_commit;
    @BindView(R.id.ll_msg_input)
    LinearLayout ll_input;

    /**
     * Preset quantities from a resource array. Every entry except the last must parse as an int;
     * the last grid cell stands for "custom" and reveals the input row.
     */
    @BindArray(R.array.message_buy)
    String[] mDatas;
    private MessageAdapter mAdapter;

    private UserInfo userInfo;
    /**
     * Per-message price, read once from UserInfo in initData and multiplied by count in
     * calculateSum.
     */
    private double price;
    /**
     * Currently chosen quantity; 0 means nothing chosen and blocks commit.
     */
    int count = 0;

    /**
     * The value of Message.what used to post the Alipay result to mHandler.
     */
    private static final int MESSAGE_PAY = 0;

    private static final int PAYMENT_WXPAY = 101;
    private static final int PAYMENT_ZFBPAY = 102;
    /**
     * Starts as WeChat and changes only when a radio button becomes checked.
     */
    private int payment = PAYMENT_WXPAY;

    /**
     * Set when the popup opens; cancleOrder and queryPayResult both act on this most recent order.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // initData runs first because initView displays price.
        initData();
        initView();
    }

    private void initData() {
        // 注册微信支付结束的广播，收到后查询支付结果
        registerBoradcastReceiver();
        // The price shown and the buyer's phone used in every request both come from this
        // UserInfo.
        userInfo = App.getInstance().getUserInfo();
        price = userInfo.getSMSPrice();
    }
    private void initView() {
        tv_title.setText("短信使用");
        tv_price.setText("(" + price + "元/条)");
        initRecycleView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume updates the balance after the user returns from a payment app or
        // the template screen.
        queryMsgSurplus();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        unregisterReceiver(mBroadcastReceiver);
    }

    private void initRecycleView() {
        // Preset quantities are laid out three per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        rv_count.setLayoutManager(gridLayoutManager);
        mAdapter = new MessageAdapter(this, mDatas);
        rv_count.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking the last cell reuses any text already typed, so typing "50" earlier
                // gives count 50 and a total of 50 × price. Empty text counts as 0.
                // Integer.parseInt throws NumberFormatException for text that is not an int.
                if (position == mDatas.length - 1) {
                    ll_input.setVisibility(View.VISIBLE);
                    String str = edt_count.getText().toString();
                    count = Integer.parseInt("".equals(str) ? "0" : str);
                    tv_sum.setText((calculateSum(count)) + "");
                } else {
                    ll_input.setVisibility(View.GONE);
                    // A preset cell hides the input row and takes its quantity straight from
                    // mDatas.
                    count = Integer.parseInt(mDatas[position]);
                    tv_sum.setText((calculateSum(count)) + "");
                }
            }
        });
    }

    @OnTextChanged(value = R.id.edt_msg_count, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        String str = edt_count.getText().toString();
        count = Integer.parseInt("".equals(str) ? "0" : str);
        tv_sum.setText((calculateSum(count)) + "");
    }

    @OnCheckedChanged({R.id.rbtn_msg_wxpay,R.id.rbtn_msg_zfbpay})
    public void onCheckChanged(CompoundButton view, boolean ischecked) {
        switch (view.getId()) {
            case R.id.rbtn_msg_wxpay:
                if (ischecked) payment = PAYMENT_WXPAY;
                break;
            case R.id.rbtn_msg_zfbpay:
                if (ischecked) payment = PAYMENT_ZFBPAY;
                break;
        }
    }

    @OnClick({ R.id.img_msg_refresh, R.id.btn_msg_commit, R.id.img_toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_msg_refresh:
                queryMsgSurplus();
                break;
            case R.id.btn_msg_commit:
                if (count == 0) {
                    ToastUtil.showToast("请输入购买数量");
                } else {
                    switch (payment) {
                        case PAYMENT_WXPAY:
                            applyPayOrder();
                            break;

                        case PAYMENT_ZFBPAY:
                            break;
                    }
                }
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }

    @OnClick({R.id.btn_temp_stoin, R.id.btn_temp_move, R.id.btn_temp_back})
    public void onTempClicked(View view) {
        Intent intent = new Intent(this, ActivitySMSTemplate.class);
        int type = 1;
        switch (view.getId()) {
            case R.id.btn_temp_stoin:
                type = 1;
                break;
            case R.id.btn_temp_move:
                type = 2;
                break;
            case R.id.btn_temp_back:
                type = 3;
                break;
        }
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Places the order for the current count with the endpoint matching payment. A status of 1
     * opens the popup; any other status or an error only changes the commit button text to a retry
     * prompt.
     */
    public void applyPayOrder() {
        double payAmount = calculateSum(count);
        Subscriber<OrderInfo> subscriber = new Subscriber<OrderInfo>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                btn_commit.setText("下单失败，点击重试！");
            }
            @Override
            public void onNext(OrderInfo orderInfo) {
                if (orderInfo.getStatus() == 1) {
                    showPayPopup(orderInfo);
                    // Resets the button text in case an earlier attempt left the retry prompt.
                    btn_commit.setText("立即购买");
                } else {
                    btn_commit.setText("下单失败，点击重试！");
                }
            }
        };
        switch (payment) {
            case PAYMENT_WXPAY:
                HttpMethods.getInstance().orderWXPay(subscriber,userInfo.getPhone(),"短信购买",count,payAmount);
                break;

            case PAYMENT_ZFBPAY:
                HttpMethods.getInstance().orderAliPay(subscriber,userInfo.getPhone(),"短信购买",count,payAmount);
                break;
        }

    }

    /**
     * Shows a full-screen, focusable popup summarising the order. Tapping the background view or
     * the cancel button cancels the order on the server and dismisses the popup. Pay starts the
     * SDK for the selected method and then dismisses it.
     */
    public void showPayPopup(final OrderInfo orderInfo) {
        LayoutInflater inflater = getLayoutInflater();

        View contentView = inflater.inflate(R.layout.pop_msg_buy, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        mPopWindow.setFocusable(true);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_popmsg_title);
        tv_title.setText(payment == PAYMENT_WXPAY ? "微信支付" : "支付宝支付");

        final TextView tv_payid = (TextView) contentView.findViewById(R.id.tv_popmsg_payid);
        // Stored on the activity so the later cancel and result queries refer to this order.
        orderId = orderInfo.getOrderId();
        tv_payid.setText(orderId);

        TextView tv_count = (TextView) contentView.findViewById(R.id.tv_popmsg_count);
        tv_count.setText("短信购买：" + count + "条");

        TextView tv_sum = (TextView) contentView.findViewById(R.id.tv_popmsg_sum);
        // The amount is computed again from count, so it matches what applyPayOrder sent only
        // while count is unchanged.
        tv_sum.setText("支付金额：" + calculateSum(count) + "元");

        contentView.findViewById(R.id.v_popmsg_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleOrder();
                mPopWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_popmsg_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleOrder();
                mPopWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_popmsg_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (payment) {
                    case PAYMENT_WXPAY:
                        sendWXPayReq(orderInfo.getPrepay(),orderInfo.getNonce(),orderInfo.getTimespan(),orderInfo.getSign());
                        break;
                    case PAYMENT_ZFBPAY:
                        sendZFBPayReq(orderInfo.getParms());
                        break;
                }
                mPopWindow.dismiss();
            }
        });
        // A newly inflated copy of the activity layout is used only as the anchor for centering
        // the popup.
        View rootview = inflater.inflate(R.layout.activity_message, null);
        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    /**
     * Asks the server to cancel orderId. A response of "1" shows a toast; other responses and
     * errors are ignored.
     */
    public void cancleOrder() {
        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String response) {
                if ("1".equals(response)) {
                    ToastUtil.showToast("取消支付");
                }
            }
        };
        HttpMethods.getInstance().cancleOrder(subscriber, orderId);
    }
    /**
     * Fetches the remaining SMS count for the user's phone and shows it, or a failure text on
     * error.
     */
    public void queryMsgSurplus() {
        Subscriber<Integer> subscriber = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                tv_surplus.setText("获取失败-.-！");
            }

            @Override
            public void onNext(Integer response) {
                tv_surplus.setText(response + "");
            }
        };
        HttpMethods.getInstance().querySMS(subscriber, userInfo.getPhone());
    }
    /**
     * Returns count × price, rounded half-up to 2 decimals. Example: 3 × 0.125 = 0.375 gives 0.38.
     * The product is taken in decimal from the price as written, so 1 × 0.045 gives 0.05.
     */
    private double calculateSum(int count) {
        BigDecimal sum = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count));
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //调取微信SDK
    private void sendWXPayReq(String prepayid,String noncestr,String timespan,String sign) {
        // The app is registered before sendReq. prepayId, nonce, timestamp and sign all come from
        // the server's OrderInfo, so nothing is signed on the device.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");

        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = "YOUR_WX_PARTNER_ID";
        request.prepayId = prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = noncestr;
        request.timeStamp = timespan;
        request.sign = sign;
        wxapi.sendReq(request);
    }

    //调取支付宝SDK
    private void sendZFBPayReq(final String orderStr) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // is posted to mHandler to get back to the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MessageActivity.this);
                Map<String, String> result = alipay.payV2(orderStr, true);
                Message msg = new Message();
                msg.what = MESSAGE_PAY;
                // The result map is attached but not read; the handler asks the server for the
                // outcome instead.
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created without a Looper during activity construction, so it handles messages on the main
     * thread, where touching views is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_PAY:
                    queryPayResult();
                    break;
            }
        }
    };

    /**
     * Asks the server for orderId's payment status. 1 or 2 counts as success and shows a toast and
     * a balance refresh; other values and errors are silent.
     */
    private void queryPayResult() {
        Subscriber<Integer> subscriber = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(Integer integer) {
                switch (integer){
                    case 1:
                    case 2:
                        ToastUtil.showToast("购买成功");
                        queryMsgSurplus();
                        break;
                }
            }
        };
        HttpMethods.getInstance().queryPayResult(subscriber,orderId);

    }

    // 注册微信支付结束的广播
    public void registerBoradcastReceiver(){
        // The action string must match the one broadcast when WeChat payment ends. It is
        // registered in onCreate and paired with the unregister in onDestroy.
        IntentFilter filter=new IntentFilter();
        filter.addAction("WXPay_end");
        registerReceiver(mBroadcastReceiver,filter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("WXPay_end")) {
                //微信支付结束后查询支付结果
                queryPayResult();
            }
        }
    };
}
