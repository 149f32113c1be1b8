/*
 * Resets a password through an SMS captcha. The account field is prefilled from saved login
 * preferences. Tapping the get-code text checks the phone number, starts a 90-second countdown and
 * requests a captcha, calling the countdown's onFinish when the request fails or is refused. The
 * commit button runs local checks in a fixed order and only then sends the phone, new password and
 * captcha, closing the screen on success. Each problem is shown in tv_result.
 */
package com.velmemex.kuaididaojia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;
import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.utils.CountDownTimerUtils;
import com.velmemex.kuaididaojia.utils.ToastUtil;
import com.velmemex.kuaididaojia.utils.Utils;

import rx.Subscriber;

public class ForgetActivity extends AppCompatActivity {


    @BindView(R.id.edt_forget_account)
    EditText edt_account;
    @BindView(R.id.edt_forget_confirm)
    EditText edt_confirm;
    @BindView(R.id.edt_forget_password)
    EditText edt_password;
    @BindView(R.id.edt_forget_auth)
    EditText edt_auth;
    @BindView(R.id.tv_forget_getauth)
    TextView tv_getauth;
    @BindView(R.id.btn_forget_commit)
    Button btn_commit;
    @BindView(R.id.tv_forget_result)
    TextView tv_result;

    private CountDownTimerUtils countDownTimer;
    /**
     * Login preferences, read only for the saved account.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        initDate();
        initView();
    }

    private void initDate() {
        sp = getSharedPreferences(SysConstant.SP_NAME_LOGIN, Context.MODE_PRIVATE);
    }

    private void initView() {
        edt_account.setText(sp.getString(SysConstant.ACCOUNT,""));
        // 90 000 ms in total with a tick every 1000 ms; it is created here so onDestroy can cancel
        // it.
        countDownTimer = new CountDownTimerUtils(tv_getauth, 1000 * 90, 1000);
    }

    @Override
    protected void onDestroy() {
        // countDownTimer is non-null here because initView always runs in onCreate.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.img_forget_back, R.id.tv_forget_getauth, R.id.btn_forget_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_forget_back:
                finish();
                break;
            case R.id.tv_forget_getauth:
                getAuth();
                break;
            case R.id.btn_forget_commit:
                // Clearing first means an old message doesn't stay up while an attempt that passes
                // every check waits on the network.
                tv_result.setText("");
                modifyPassword();
                break;
        }
    }

    public void getAuth() {
        // The countdown starts once the number is checked, so a wrong number leaves the button free.
        String phone = edt_account.getText().toString();
        if (!Utils.isMobileNO(phone)) {
            tv_result.setText("请输入正确的电话号码！");
        } else {
            countDownTimer.start();
            Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    tv_result.setText("获取验证码失败，请重新获取！");
                    // onFinish is invoked directly on failure rather than waiting for the 90
                    // seconds to run out.
                    countDownTimer.onFinish();
                }

                @Override
                public void onNext(HttpResult response) {
                    if (response.getSuccess()) {
                        ToastUtil.showToast("验证码已发送！");
                    } else {
                        // A reply without success shows the server's message instead of a fixed
                        // text.
                        tv_result.setText(response.getMsg());
                        countDownTimer.onFinish();
                    }
                }
            };
            HttpMethods.getInstance().applyCaptcha(subscriber, phone);
        }
    }

    public void modifyPassword() {
        String phone = edt_account.getText().toString();
        String password = edt_password.getText().toString();
        String confirm = edt_confirm.getText().toString();
        String captcha = edt_auth.getText().toString();
        // Only the first failing check is shown: with an empty account and mismatched passwords,
        // the user sees just "请输入账号！". Passwords are compared as typed, so "abc" and "abc " count
        // as different.
        if ("".equals(phone)) {
            tv_result.setText("请输入账号！");
        } else if (!Utils.isMobileNO(phone)) {
            tv_result.setText("请输入正确的电话号码！");
        } else if ("".equals(password) || "".equals(confirm)) {
            tv_result.setText("请输入新密码！");
        } else if (!password.equals(confirm)) {
            tv_result.setText("您两次输入的密码不一致，请重新输入！");
        } else if ("".equals(captcha)) {
            tv_result.setText("请输入验证码！");
        } else {
            Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    tv_result.setText("重置密码失败！");
                }

                @Override
                public void onNext(HttpResult response) {
                    if (response.getSuccess()) {
                        ToastUtil.showToast("重置密码成功！");
                        // The screen closes only when the server reports success; otherwise the
                        // fields stay filled for another try.
                        finish();
                    } else {
                        tv_result.setText(response.getMsg());
                    }
                }
            };
            HttpMethods.getInstance().resetPassword(subscriber, phone, password, captcha);
        }
    }
}
