/*
 * Shows the login screen: it fills the phone and password fields from saved preferences, asks for
 * the camera permission, and signs in automatically when that option was saved and the screen was
 * not opened to switch accounts. onCreate must run initData before initView, because initView
 * prefills the views from the values that getLoginInfo reads. A login sends the typed phone and
 * password through HttpMethods. The result either shows an error, opens LocationActivity when the
 * station has no coordinates, or opens MainActivity. On destroy, the pending request is cancelled
 * and the checkbox choices, plus the account when login passed, are written back to preferences.
 */
package com.velmemex.kuaididaojia.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.entity.VersionInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.utils.ToastUtil;

import java.util.List;

import rx.Subscriber;

/**
 * 登陆界面
 */

public class LoginActivity extends AppCompatActivity {
    /**
     * These drawables and views are set by the binding class when ButterKnife.bind runs in
     * onCreate, and they are null before that call.
     */
    @BindDrawable(R.drawable.icon_login_phone)
    Drawable icon_account;
    @BindDrawable(R.drawable.icon_login_password)
    Drawable icon_password;
    @BindView(R.id.edi_login_phone)
    EditText edi_phone;
    @BindView(R.id.edi_login_password)
    EditText edi_password;
    @BindView(R.id.cbox_login_remember)
    CheckBox cbox_remember;
    @BindView(R.id.cbox_login_auto)
    CheckBox cbox_auto;
    @BindView(R.id.tv_login_error)
    TextView tv_error;
    @BindView(R.id.btn_login_login)
    Button btn_login;
    /**
     * These hold only the stored values used to prefill the fields; Login reads the EditTexts
     * instead, so edits made on screen win.
     */
    private String account, password;//登录账号密码
    private boolean rememberPassword, autoLogin;//记住密码，自动登录
    private SharedPreferences sp;
    /**
     * Set only in loginSucceed; saveLoginInfo writes the account to preferences only while this is
     * true.
     */
    private boolean validateSucceed = false;//登录验证通过
    private static final int REQUEST_CODE = 0;
    /**
     * Read from the "change" extra, and when true it blocks autoLogin even if auto login was
     * saved.
     */
    private boolean changeAccount = false;//是否切换了账号
    /**
     * Holds only the most recent login request, so it is the one unsubscribed in onDestroy.
     */
    private Subscriber loginSubscriber;//登录请求，界面关闭时取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Order matters: binding comes first so the views exist, data comes before the view setup
        // that reads it, and autoLogin goes last so that it logs in with the prefilled field text.
        initData();
        initView();
        requestPermission();
        autoLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 请求摄像权限
     */
    private void requestPermission() {
        // Runs at startup. A grant only logs. A denial finishes the activity unless the user chose
        // never to be asked again, in which case a settings dialog opens under request code 400.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        Logger.e("showRequestPermissionRationale");
                        AndPermission.rationaleDialog(LoginActivity.this, rationale).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        Logger.e("onSucceed");
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        Logger.e("onFailed");
                        // When the permission is permanently denied, only the system settings can
                        // grant it; onActivityResult checks code 400 on return, and Cancel closes
                        // the screen.
                        if (AndPermission.hasAlwaysDeniedPermission(LoginActivity.this, deniedPermissions)) {
                            AndPermission.defaultSettingDialog(LoginActivity.this, 400)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                        } else {
                            finish();
                        }
                    }
                }).start();
    }

    /**
     * 获取数据
     */
    private void initData() {
        sp = getSharedPreferences(SysConstant.SP_NAME_LOGIN, MODE_PRIVATE);
        // Runs asynchronously, and its errors are ignored, so App's version info stays unset when
        // the request fails.
        obtainVersionInfo();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // getBoolean yields false when the extra is missing, so a plain launch keeps auto
            // login enabled.
            changeAccount = bundle.getBoolean("change");
        }
        getLoginInfo();
    }

    private void obtainVersionInfo() {
        Subscriber subscriber = new Subscriber<VersionInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                App.getInstance().setVersionInfo(versionInfo);
            }
        };
        HttpMethods.getInstance().obtainVersionInfo(subscriber);
    }


    /**
     * 初始化界面
     */
    private void initView() {
        // For example, at density 2.0 this gives 50 pixels, so both field icons are drawn as 50×50
        // squares.
        int iconSize = dip2px(25);
        icon_account.setBounds(0, 0, iconSize, iconSize);
        icon_password.setBounds(0, 0, iconSize, iconSize);
        edi_phone.setCompoundDrawables(icon_account, null, null, null); //设置账号图标
        edi_password.setCompoundDrawables(icon_password, null, null, null); //设置密码
        edi_phone.setText(account);
        // account is never null here because getLoginInfo defaults it to "", so the cursor lands
        // at 0 for an empty account.
        edi_phone.setSelection(account.length());
        edi_password.setText(password);
        // These setChecked calls fire onCheckedChanged because the views are already bound;
        // remember is set before auto, so a saved auto-login value of true still leaves remember
        // checked.
        cbox_remember.setChecked(rememberPassword);
        cbox_auto.setChecked(autoLogin);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                break;
            // Returning from the permission settings screen: without the camera permission the
            // screen closes.
            case 400:
                if (!AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
                    finish();
                }
                break;
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.btn_login_login, R.id.tv_login_forget})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_login:      //登录
                Login();
                break;
            case R.id.tv_login_forget:      //忘记密码
                startActivity(new Intent(this, ForgetActivity.class));
                break;
        }
    }

    @OnCheckedChanged({R.id.cbox_login_remember, R.id.cbox_login_auto})
    public void onCheckedChanged(CheckBox checkBox, boolean isChecked) {
        switch (checkBox.getId()) {
            case R.id.cbox_login_remember:
                // These two rules keep auto login from being on while remember is off, since auto
                // login needs the stored password.
                if (!isChecked) cbox_auto.setChecked(false);
                break;
            case R.id.cbox_login_auto:
                if (isChecked) cbox_remember.setChecked(true);
                break;
        }
    }

    @OnTextChanged(value = {R.id.edi_login_phone, R.id.edi_login_password}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        // Fires after any edit, including the prefill in initView, clearing the last failure and
        // undoing the non-clickable state set by a login attempt.
        tv_error.setVisibility(View.INVISIBLE);
        btn_login.setClickable(true);
    }

    /**
     * 根据"自动登录"来判断是否自动登录
     */
    private void autoLogin() {
        // Called once from onCreate, so auto login is tried only when the screen is created, not
        // on each resume.
        if (autoLogin && !changeAccount) Login();
    }

    /**
     * 登录
     */
    public void Login() {
        final String account = edi_phone.getText().toString();
        String password = edi_password.getText().toString();
        // Only the password is checked here; an empty account is still sent to the server.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        Subscriber subscriber = new Subscriber<UserInfo>() {

            @Override
            public void onStart() {
                super.onStart();
                btn_login.setText("登录中...");
                btn_login.setClickable(false);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("登录失败：" + e.getMessage());
                btn_login.setText("登录");
                tv_error.setVisibility(View.VISIBLE);
                btn_login.setClickable(true);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                loginSucceed(userInfo, account);
            }
        };
        // Replaces any earlier subscriber reference without cancelling it.
        loginSubscriber = subscriber;
        HttpMethods.getInstance().userLogin(subscriber, account, password);
    }


    /**
     * Stores the user in App with the phone that was typed and a blanked password, then sends the
     * user on according to C_Type and the station coordinates.
     */
    private void loginSucceed(UserInfo userInfo, String account) {
        userInfo.setPhone(account);
        userInfo.setPassWord("");//无需存储密码
        App.getInstance().setUserInfo(userInfo);
        // A C_Type of 1 is handled like a failed login: the error shows, and the account is not
        // saved on destroy.
        validateSucceed = userInfo.getC_Type() != 1;
        if (userInfo.getC_Type() == 1) {
            btn_login.setText("登录");
            tv_error.setVisibility(View.VISIBLE);
            btn_login.setClickable(true);
        }
        else {
            // If both coordinates are exactly 0, the station location counts as unset, and the
            // user must set it before reaching MainActivity.
            if ((userInfo.getPointX() == 0) && (userInfo.getPointY() == 0)) {
                showReminderDialog();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    private void showReminderDialog() {
        // The dialog offers only two choices: open LocationActivity with isFirstSet set to true,
        // or quit the app.
        new AlertDialog.Builder(this).setTitle("提示：")
                .setMessage("您尚未设置快递站点位置，请前往设置！")
                .setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(LoginActivity.this, LocationActivity.class);
                        intent.putExtra("isFirstSet", true);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("关闭退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // finish alone would only close this screen, so System.exit ends the whole
                        // process.
                        System.exit(0);
                    }
                })
                .create().show();
    }


    /**
     * 从配置中获取数据
     */
    private void getLoginInfo() {
        // Missing keys default to empty strings and false, so a first launch shows empty fields
        // with both boxes unchecked.
        account = sp.getString(SysConstant.ACCOUNT, "");
        password = sp.getString(SysConstant.PASSWORD, "");
        rememberPassword = sp.getBoolean(SysConstant.REMEMBER_PASSWORD, false);
        autoLogin = sp.getBoolean(SysConstant.AUTO_LOGIN, false);
    }

    /**
     * 把用户信息保存到配置文件中
     */
    private void saveLoginInfo() {
        SharedPreferences.Editor editor = sp.edit();
        // The account is written only after a successful login, so a failed attempt keeps the
        // account saved before.
        if (validateSucceed) {
            editor.putString(SysConstant.ACCOUNT, edi_phone.getText().toString());
            if (cbox_remember.isChecked())
                editor.putString(SysConstant.PASSWORD, edi_password.getText().toString());
            else editor.putString(SysConstant.PASSWORD, "");
        }
        // This also clears the saved password when login did not succeed but remember was
        // unchecked.
        if (!cbox_remember.isChecked())
            editor.putString(SysConstant.PASSWORD, "");
        editor.putBoolean(SysConstant.AUTO_LOGIN, cbox_auto.isChecked());
        editor.putBoolean(SysConstant.REMEMBER_PASSWORD, cbox_remember.isChecked());
        // commit writes synchronously, so the values are on disk before onDestroy returns.
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops later callbacks from touching views of a destroyed screen;
        // saveLoginInfo still reads the checkbox and field state after super.onDestroy.
        if (loginSubscriber != null) loginSubscriber.unsubscribe();
        super.onDestroy();
        saveLoginInfo();
    }

    public void queryVersionInfo() {

    }


    /**
     * The 0.5 rounds to the nearest pixel, so at density 1.5, 25dp gives 37.5 + 0.5 = 38.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
