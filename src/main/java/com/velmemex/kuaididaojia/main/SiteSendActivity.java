/*
 * Shows a courier send form for one SendInfo passed in the launching Intent, lets the user fill or
 * scan its fields, and writes it to the server. onCreate binds the views and sets up Saripaar
 * validation. It then calls initData, which loads the order and user and starts an asynchronous
 * company fetch. initView then fills the form from the order, while initSpinner runs later, once
 * the fetch succeeds or fails. The commit button runs validation; on success, sendCommit copies
 * every field back into the same sendInfo object and sendInput posts it.
 */
package com.velmemex.kuaididaojia.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.orhanobut.logger.Logger;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.Company;
import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.entity.SendInfo;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.utils.AddressPickTask;
import com.velmemex.kuaididaojia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SiteSendActivity extends AppCompatActivity {

    /**
     * REQUEST_SCANNER is passed to startActivityForResult, but the two address codes never reach
     * onActivityResult; initPicker only uses them to choose which address view receives the picked
     * text.
     */
    private static final int REQUEST_RECV_ADDRESS = 0;
    private static final int REQUEST_SCANNER = 100;
    private static final int REQUEST_SEND_ADDRESS = 1;
    /**
     * Bundled company names, used to fill the spinner only when the company fetch fails.
     */
    @BindArray(R.array.company_list)
    String[] companys;
    @BindView(R.id.img_scanner)
    ImageView img_scanner;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_title;
    @BindView(R.id.spn_company)
    Spinner spn_company;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.edt_description)
    EditText edt_description;
    @NotEmpty(message = "请填写物品重量")
    @BindView(R.id.edt_weight)
    EditText edt_weight;
    @NotEmpty(message = "请填写运费")
    @BindView(R.id.edt_cost)
    TextView edt_cost;
    @NotEmpty(message = "请填写快递单号")
    @BindView(R.id.edt_billNO)
    EditText edt_billNO;
    @NotEmpty(message = "请填写收件人姓名")
    @BindView(R.id.edt_recvname)
    EditText edt_recvname;
    @NotEmpty(message = "请填写收件人号码")
    @BindView(R.id.edt_recvphone)
    EditText edt_recvphone;
    @NotEmpty(message = "请选择收件人城市")
    @BindView(R.id.tv_recvaddress)
    TextView tv_recvaddress;
    @NotEmpty(message = "请填写收件人详细地址")
    @BindView(R.id.edt_recvdetailadr)
    EditText edt_recvdetailadr;
    @NotEmpty(message = "请填写寄件人姓名")
    @BindView(R.id.edt_sendname)
    EditText edt_sendname;
    @NotEmpty(message = "请填写寄件人号码")
    @BindView(R.id.edt_sendphone)
    EditText edt_sendphone;
    @NotEmpty(message = "请选择寄件人城市")
    @BindView(R.id.tv_sendaddress)
    TextView tv_sendaddress;
    @NotEmpty(message = "请填写寄件人详细地址")
    @BindView(R.id.edt_senddetailadr)
    EditText edt_senddetailadr;
    /**
     * The order being edited, taken from the Intent. sendCommit overwrites its fields in place and
     * sends this same object. An order state of -1 marks a new order.
     */
    private SendInfo sendInfo;
    private UserInfo userInfo;
    /**
     * Server companies, matched by index with companyArray (the spinner labels). It stays empty
     * when the fetch fails, and sendCommit relies on that to choose the fallback id rule.
     */
    private List<Company> companyList = new ArrayList<>();
    private List<String> companyArray = new ArrayList<>();
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_send);
        ButterKnife.bind(this);
        // The Validator reads this activity's annotated view fields, so it must be created after
        // ButterKnife.bind has filled them.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                sendCommit();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // EditText is a TextView, so every annotated field here gets an inline error; the
                // toast branch covers views of any other type.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(SiteSendActivity.this);
                    // Show the error on the field itself, or as a toast otherwise
                    if (view instanceof TextView) {
                        ((TextView) view).setError(message);
                    } else {
                        ToastUtil.showToast(message);
                    }
                }
            }
        });
        // initData must run first, because initView reads sendInfo, which initData sets.
        initData();
        initView();
    }


    private void initData() {
        sendInfo = (SendInfo) getIntent().getSerializableExtra("sendInfo");
        userInfo = App.getInstance().getUserInfo();
        // Returns at once; the spinner is filled later from the subscriber's callbacks.
        obtainCompany();
    }

    private void initView() {
        tv_title.setText("寄件");
        // State -1 leaves the form blank. State 1 shows the stored weight and price only as hints,
        // so the user must type them again to pass validation. Any other state shows them as text
        // and hides the scanner and commit button, removing the ways to scan or submit.
        if (sendInfo.getOrderState() != -1) {
            edt_billNO.setText(sendInfo.getBillNO());
            edt_description.setText(sendInfo.getOrderDescr());
            edt_recvname.setText(sendInfo.getsName());
            edt_recvphone.setText(sendInfo.getsPhone());
            tv_recvaddress.setText(sendInfo.getsPoiname());
            edt_recvdetailadr.setText(sendInfo.getsPoiaddress());
            edt_sendname.setText(sendInfo.getjName());
            edt_sendphone.setText(sendInfo.getjPhone());
            tv_sendaddress.setText(sendInfo.getjPoiname());
            edt_senddetailadr.setText(sendInfo.getjPoiaddress());
            if (sendInfo.getOrderState() == 1) {
                edt_weight.setHint(sendInfo.getWeight());
                edt_cost.setHint(sendInfo.getPrice());
            } else {
                img_scanner.setVisibility(View.GONE);
                btn_commit.setVisibility(View.GONE);
                edt_weight.setText(sendInfo.getWeight());
                edt_cost.setText(sendInfo.getPrice());
            }
        }
    }

    private void initSpinner() {
        // The adapter wraps companyArray itself, so the list must already hold its final labels
        // when this runs.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SiteSendActivity.this, android.R.layout.simple_spinner_item, companyArray);
        spn_company.setAdapter(adapter);
        String companyId;
        // New orders look for id "0", and existing ones for their saved id. With the fallback
        // list, companyList is empty, so the loop never runs and the spinner stays at position 0.
        if (sendInfo.getOrderState() == -1) {
            companyId = "0";
        } else {
            companyId = sendInfo.getCompanyId();
        }
        for (int i = 0; i < companyList.size(); i++) {
            if (companyId.equals(companyList.get(i).getId())) {
                spn_company.setSelection(i, true);
            }
        }
    }

    /**
     * Each of the five bound views calls here, and the view id picks the action. Commit only
     * starts validation; sending happens in the validator's success callback.
     */
    @OnClick({R.id.img_scanner, R.id.img_toolbar_back, R.id.tv_recvaddress, R.id.tv_sendaddress, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_scanner:
                startActivityForResult(new Intent(SiteSendActivity.this, CaptureActivity.class), REQUEST_SCANNER);
                break;
            case R.id.tv_recvaddress:
                initPicker(REQUEST_RECV_ADDRESS);
                break;
            case R.id.tv_sendaddress:
                initPicker(REQUEST_SEND_ADDRESS);
                break;
            case R.id.btn_commit:
                validator.validate();
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The picked address never goes through onActivityResult; the callback captures the request
     * code to decide which address view receives the text.
     */
    private void initPicker(final int request) {
        AddressPickTask task = new AddressPickTask(SiteSendActivity.this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtil.showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Joins the area names with no separator, so province "A", city "B" and no county
                // give "AB".
                String address = province.getAreaName() + city.getAreaName();
                if (county != null) {
                    address += county.getAreaName();
                }
                if (request == REQUEST_RECV_ADDRESS) {
                    tv_recvaddress.setText(address);
                } else if (request == REQUEST_SEND_ADDRESS) {
                    tv_sendaddress.setText(address);
                }
            }
        });
        // Default selection shown when the picker opens
        task.execute("福建", "福州", "鼓楼");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is handled; a cancelled scan leaves the bill number unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SCANNER:
                    // The scanner returns its decoded text under the "result_string" extra.
                    String result = data.getStringExtra("result_string");
                    edt_billNO.setText(result);
                    break;
                default:
                    break;
            }
        }
    }

    public void sendCommit() {
        String billNO = edt_billNO.getText().toString();
        sendInfo.setBillNO(billNO);

        // With the bundled list, the id is the spinner position plus one, so position 2 gives "3".
        // With the server list, it is the id of the Company at that same position, which works
        // because companyArray is built from companyList in order.
        int spnSelect = spn_company.getSelectedItemPosition();
        String companyId;
        if (companyList.size() == 0) {
            companyId = "" + (spnSelect + 1);
        } else {
            companyId = companyList.get(spnSelect).getId();
        }
        sendInfo.setCompanyId(companyId);

        String descriptioon = edt_description.getText().toString();
        sendInfo.setOrderDescr(descriptioon);

        String recvName = edt_recvname.getText().toString();
        String recvPhone = edt_recvphone.getText().toString();
        String recvAddress = tv_recvaddress.getText().toString();
        String recvDetailAdr = edt_recvdetailadr.getText().toString();
        sendInfo.setsName(recvName);
        sendInfo.setsPhone(recvPhone);
        sendInfo.setsPoiname(recvAddress);
        sendInfo.setsPoiaddress(recvDetailAdr);

        String sendName = edt_sendname.getText().toString();
        String sendPhone = edt_sendphone.getText().toString();
        String sendAddress = tv_sendaddress.getText().toString();
        String sendDetailAdr = edt_senddetailadr.getText().toString();
        sendInfo.setjName(sendName);
        sendInfo.setjPhone(sendPhone);
        sendInfo.setjPoiname(sendAddress);
        sendInfo.setjPoiaddress(sendDetailAdr);

        // Weight and cost are sent as typed strings with no number check; validation only ensures
        // they are not empty.
        String weight = edt_weight.getText().toString();
        sendInfo.setWeight(weight);
        String cost = edt_cost.getText().toString();
        sendInfo.setPrice(cost);

        sendInput();
    }

    public void sendInput() {
        // The result only produces a toast, and the activity stays open. Network errors are only
        // logged, so the user sees nothing when the request itself fails.
        Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("写入失败：" + e.getMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult.getSuccess()) {
                    ToastUtil.showToast("写入成功");
                } else {
                    ToastUtil.showToast("写入失败");
                }
            }
        };
        // Posts the order under the logged-in user's phone number, read in initData.
        HttpMethods.getInstance().sendInput(subscriber, userInfo.getPhone(), sendInfo);
    }

    public void obtainCompany() {
        Subscriber<List<Company>> subscriber = new Subscriber<List<Company>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Fall back to the bundled company list
                for (int i = 0; i < companys.length; i++) {
                    companyArray.add(companys[i]);
                }
                // Runs with companyList still empty, so the spinner shows the bundled names and no
                // saved company is preselected.
                initSpinner();
            }

            @Override
            public void onNext(List<Company> companys) {
                // companyList is appended to without clearing, while companyArray is cleared and
                // rebuilt from it, so the two lists still line up by index.
                companyList.addAll(companys);
                companyArray.clear();
                for (int i = 0; i < companyList.size(); i++) {
                    companyArray.add(companyList.get(i).getCourierCompany());
                }
                initSpinner();
            }
        };
        HttpMethods.getInstance().obtainCompany(subscriber);
    }
}
