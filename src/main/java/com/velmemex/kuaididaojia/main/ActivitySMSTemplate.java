/*
 * Edits one SMS template, chosen by the "type" extra. It loads the template for the logged-in
 * user's phone and shows it with its '&'-delimited labels highlighted. The edit button switches to
 * a mode that shows the raw text and lets the label buttons insert into it. mTemplate holds the
 * last loaded or accepted text: the edit toggle copies between it and the field, and the save icon
 * uploads it. isEditing decides both what the field shows and whether the label buttons insert
 * anything. ButterKnife.bind in onCreate attaches views and click handlers, so bound fields are
 * usable only after that call.
 */
package com.velmemex.kuaididaojia.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.entity.SMSTemplate;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.utils.TextTool;
import com.velmemex.kuaididaojia.utils.ToastUtil;

import rx.Subscriber;

public class ActivitySMSTemplate extends AppCompatActivity {


    @BindView(R.id.img_toolbar_menu)
    ImageView img_menu;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_title;
    @BindColor(R.color.app_theme_color)
    int color;
    @BindView(R.id.edt_stoin)
    EditText edtStoin;
    @BindView(R.id.btn_stoin)
    TextView btnStoin;
    /**
     * Template kind from the intent; 1, 2 and 3 pick the stock-in, move and return titles, and the
     * value is also sent when fetching.
     */
    private int type;
    /**
     * True while the field holds the raw template with its '&' markers; starts false.
     */
    private boolean isEditing;
    /**
     * Null until the first fetch succeeds, which is why the click handlers check it first.
     */
    private SMSTemplate mTemplate;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smstemplate);
        // Binding must come before initData and initView, since the fetch reply and the title
        // setup both use bound views and the bound theme color.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        userInfo = App.getInstance().getUserInfo();
        // A missing extra gives 1. The fetch starts here, before initView, and its reply arrives
        // later through the subscriber.
        type = getIntent().getIntExtra("type", 1);
        getSMSTemplate(type);
    }

    private void initView() {
        String title;
        switch (type) {
            case 1:
                title = "入库短信模板";
                break;
            case 2:
                title = "移库短信模板";
                break;
            case 3:
                title = "退回短信模板";
                break;
            // Any other value gets the type-1 title, but the fetch still uses the raw value.
            default:
                title = "入库短信模板";
                break;
        }
        tv_title.setText(title);

        img_menu.setImageResource(R.mipmap.icon_modify_save);
        img_menu.setVisibility(View.VISIBLE);
        // Typing a lone '&' is dropped, so new '&' markers come in through the label buttons
        // rather than single keystrokes.
        setEditTextInhibitInputChar(edtStoin);
        edtStoin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnTextChanged(value = R.id.edt_stoin, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        edtStoin.getSelectionStart();
    }

    @OnClick({R.id.img_toolbar_back, R.id.img_toolbar_menu,R.id.btn_stoin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_stoin:
                // Entering edit mode shows the raw template with its '&' markers so labels can be
                // edited. Leaving it stores the text back into mTemplate and redraws it
                // highlighted, without markers. Nothing happens until a template has loaded.
                if (mTemplate == null) break;
                isEditing = !isEditing;
                if(isEditing)
                    edtStoin.setText(mTemplate.getTemplateContent());
                else {
                    String str = edtStoin.getText().toString();
                    mTemplate.setTemplateContent(str);
                    setEditContent(edtStoin, str);
                }
                // The button reads 完成 (done) while editing and 编辑 (edit) otherwise.
                btnStoin.setText(isEditing ? "完成" : "编辑");
                edtStoin.requestFocus();
                edtStoin.setEnabled(isEditing);
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_toolbar_menu:
                // Uploads mTemplate, which only takes in edits once "完成" is pressed. Text still
                // being edited is not sent, and nothing is sent before a template has loaded.
                if (mTemplate != null) setSMSTemplate();
                break;
        }
    }

    @OnClick({R.id.btn_label, R.id.btn_billNO, R.id.btn_address, R.id.btn_firmname, R.id.btn_code, R.id.btn_phone})
    public void onLableInsertClicked(View view) {
        // Clicks outside edit mode do nothing, because the field then shows rendered text without
        // '&' markers.
        if (isEditing) {
            String label = "";
            switch (view.getId()) {
                case R.id.btn_label:
                    label = "&$Label&";
                    break;
                case R.id.btn_billNO:
                    label = "&$BillNO&";
                    break;
                case R.id.btn_address:
                    label = "&$Address&";
                    break;
                case R.id.btn_firmname:
                    label = "&$FirmName&";
                    break;
                case R.id.btn_phone:
                    label = "&$phone&";
                    break;
                case R.id.btn_code:
                    label = "&$place&";
                    break;
            }

            // The label goes in at the cursor; with the cursor at 3 in "Your parcel", btn_billNO
            // gives "You&$BillNO&r parcel".
            int index = edtStoin.getSelectionStart();
            Editable editable = edtStoin.getText();
            editable.insert(index, label);
        }
    }

    /**
     * Renders str bold and centered without its '&' markers. Splitting on '&' puts label names at
     * odd indices, and each of those segments is followed by a setForegroundColor call with the
     * theme color. For "Parcel &$BillNO& arrived" the parts are "Parcel ", "$BillNO" and "
     * arrived", so only "$BillNO" is colored. A leading marker yields an empty part 0, which keeps
     * labels at odd indices; split drops trailing empty parts. The field text changes but
     * mTemplate does not.
     */
    public void setEditContent(EditText editText, String str) {
        TextTool.Builder builder = TextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER);
        // Segments between '&' markers (odd indices) are labels and get highlighted
        String[] split = str.split("&");
        for (int i = 0; i < split.length; i++) {
            builder.append(split[i]);
            if (i % 2 != 0) {
                builder.setForegroundColor(color);
            }
        }
        builder.into(editText);
    }

    public static void setEditTextInhibitInputChar(EditText editText){
        InputFilter inputFilter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an input chunk that is exactly "&" (styled or not) is dropped, and returning
                // null keeps the input unchanged. Inserted labels such as "&$Label&" pass because
                // they are longer than one character. setFilters replaces any filters the field
                // already had.
                if ("&".contentEquals(source.subSequence(start, end))){
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Fetches the template of the given type for the logged-in user's phone. On success it
     * replaces mTemplate and redraws the field highlighted, whatever isEditing currently is.
     */
    public void getSMSTemplate(int type) {
        Subscriber<SMSTemplate> subscriber = new Subscriber<SMSTemplate>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // mTemplate and the field keep their previous state.
                Logger.e("onError");
                ToastUtil.showToast("获取模板失败");
            }

            @Override
            public void onNext(SMSTemplate smsTemplate) {
                Logger.e(smsTemplate.getTemplateContent());
                mTemplate = smsTemplate;
                setEditContent(edtStoin, mTemplate.getTemplateContent());
            }
        };
        HttpMethods.getInstance().getSMSTemplate(subscriber, userInfo.getPhone(), type);
    }

    /**
     * Uploads mTemplate's own SMS type, content and both ids together with the user's phone; the
     * caller checks that mTemplate is non-null. An error and a reply without success show the same
     * failure toast.
     */
    public void setSMSTemplate() {
        Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("onError");
                ToastUtil.showToast("写入失败");
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult.getSuccess())
                    ToastUtil.showToast("写入成功");
                else
                    ToastUtil.showToast("写入失败");
            }
        };
        HttpMethods.getInstance().setSMSTemplate(subscriber, userInfo.getPhone(), mTemplate.getSMSType(), mTemplate.getTemplateContent(), mTemplate.getTemplateId(), mTemplate.getT_ID());
    }

}
