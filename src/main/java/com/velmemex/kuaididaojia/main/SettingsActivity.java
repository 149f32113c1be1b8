/*
 * Lets the user change three stored options: reading the phone number automatically, a barcode
 * mode picked from a spinner, and a handheld-device switch. initData reads each option from the
 * settings SharedPreferences, using defaults of true, 0 and false when nothing is stored. initUI
 * shows these values and attaches listeners. Each change is written back at once with commit, so
 * nothing needs saving when the screen closes. Both switches share onCheckedChanged, which tells
 * them apart by view id.
 */
package com.velmemex.kuaididaojia.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;

public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.tv_toolbar_title)
    TextView tv_title;
    @BindView(R.id.sw_settings_phone)
    Switch sw_phone;
    @BindView(R.id.spn_settings_code)
    Spinner spn_code;
    @BindView(R.id.sw_settings_device)
    Switch sw_device;
    private SharedPreferences sp;
    private boolean autoPhone;
    private int codeModel;
    private boolean handDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        initData();
        initUI();
    }

    private void initData() {
        sp = getSharedPreferences(SysConstant.SP_NAME_SETTINGS, MODE_PRIVATE);
        //获得保存的配置
        autoPhone = sp.getBoolean(SysConstant.AUTO_PHONE, true);
        // codeModel is used as the spinner index, so a stored value must be within the spinner's
        // entries.
        codeModel = sp.getInt(SysConstant.CODE_MODEL, 0);
        handDevice = sp.getBoolean(SysConstant.HAND_DEVICE, false);
    }

    private void initUI() {
        tv_title.setText("设置");
        //初始化自动读取手机号开关
        sw_phone.setChecked(autoPhone);
        sw_phone.setOnCheckedChangeListener(this);
        //初始化条码模式选择
        spn_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is stored directly as the barcode mode value.
                sp.edit().putInt(SysConstant.CODE_MODEL, position).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached before this call, so the selection callback can fire for the
        // restored index. In that case it only writes the same value back.
        spn_code.setSelection(codeModel, true);
        //初始化扫描设备
        sw_device.setChecked(handDevice);
        sw_device.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //开关改变将内容保存在SharedPreferences(读取手机号，手持设备)
        switch (buttonView.getId()) {
            // A switch whose id matches neither case writes nothing.
            case R.id.sw_settings_phone:
                sp.edit().putBoolean(SysConstant.AUTO_PHONE, isChecked).commit();
                break;
            case R.id.sw_settings_device:
                sp.edit().putBoolean(SysConstant.HAND_DEVICE, isChecked).commit();
                break;
        }
    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }
}
