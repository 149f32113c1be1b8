/*
 * Connects MessageActivity's annotated fields and handler methods to its views: the constructor
 * finds each required view by id, casts it to the field's type, and attaches listeners that
 * forward to onTextChanged, onCheckChanged, onViewClicked and onTempClicked. It also loads the
 * mDatas string array. ButterKnife.bind(this) in MessageActivity.onCreate creates it after
 * setContentView. Each view that gets a listener is kept in a field so unbind can detach exactly
 * those listeners. unbind may run only once.
 */
package com.velmemex.kuaididaojia.main;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private MessageActivity target;

  /**
   * These fields keep the views that have listeners attached, so unbind can detach them.
   */
  private View view2131755203;

  private TextWatcher view2131755203TextWatcher;

  private View view2131755206;

  private View view2131755207;

  private View view2131755208;

  private View view2131755199;

  private View view2131755347;

  private View view2131755195;

  private View view2131755196;

  private View view2131755197;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Searches the whole window's decor view, so every id must already be in the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type. The quoted text only appears in
    // that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title'", TextView.class);
    target.tv_surplus = Utils.findRequiredViewAsType(source, R.id.tv_msg_surplus, "field 'tv_surplus'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_msg_price, "field 'tv_price'", TextView.class);
    target.rv_count = Utils.findRequiredViewAsType(source, R.id.rv_msg_count, "field 'rv_count'", RecyclerView.class);
    // Found and cast in two steps because the same view also needs a listener.
    view = Utils.findRequiredView(source, R.id.edt_msg_count, "field 'edt_count' and method 'onTextChanged'");
    target.edt_count = Utils.castView(view, R.id.edt_msg_count, "field 'edt_count'", EditText.class);
    view2131755203 = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback. The watcher is
    // kept so unbind can remove this exact instance.
    view2131755203TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view2131755203TextWatcher);
    target.tv_sum = Utils.findRequiredViewAsType(source, R.id.tv_msg_sum, "field 'tv_sum'", TextView.class);
    target.rgp_payment = Utils.findRequiredViewAsType(source, R.id.rgp_msg_payment, "field 'rgp_payment'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rbtn_msg_wxpay, "field 'rbtn_wxpay' and method 'onCheckChanged'");
    target.rbtn_wxpay = Utils.castView(view, R.id.rbtn_msg_wxpay, "field 'rbtn_wxpay'", RadioButton.class);
    view2131755206 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_msg_zfbpay, "field 'rbtn_zfbpay' and method 'onCheckChanged'");
    target.rbtn_zfbpay = Utils.castView(view, R.id.rbtn_msg_zfbpay, "field 'rbtn_zfbpay'", RadioButton.class);
    view2131755207 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_msg_commit, "field 'btn_commit' and method 'onViewClicked'");
    target.btn_commit = Utils.castView(view, R.id.btn_msg_commit, "field 'btn_commit'", Button.class);
    view2131755208 = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable post runs, so a
    // quick double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_input = Utils.findRequiredViewAsType(source, R.id.ll_msg_input, "field 'll_input'", LinearLayout.class);
    // Bound only for its click handler; there is no field for this view.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClicked'");
    view2131755347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_msg_refresh, "method 'onViewClicked'");
    view2131755199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All three template buttons share onTempClicked, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.btn_temp_stoin, "method 'onTempClicked'");
    view2131755195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTempClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_temp_move, "method 'onTempClicked'");
    view2131755196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTempClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_temp_back, "method 'onTempClicked'");
    view2131755197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTempClicked(p0);
      }
    });

    Context context = source.getContext();
    // Resolved through the source view's context, so it is filled even though it is not a view.
    target.mDatas = context.getResources().getStringArray(R.array.message_buy);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // Calling unbind a second time ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_surplus = null;
    target.tv_price = null;
    target.rv_count = null;
    target.edt_count = null;
    target.tv_sum = null;
    target.rgp_payment = null;
    target.rbtn_wxpay = null;
    target.rbtn_zfbpay = null;
    target.btn_commit = null;
    target.ll_input = null;

    ((TextView) view2131755203).removeTextChangedListener(view2131755203TextWatcher);
    view2131755203TextWatcher = null;
    view2131755203 = null;
    ((CompoundButton) view2131755206).setOnCheckedChangeListener(null);
    view2131755206 = null;
    ((CompoundButton) view2131755207).setOnCheckedChangeListener(null);
    view2131755207 = null;
    view2131755208.setOnClickListener(null);
    view2131755208 = null;
    view2131755347.setOnClickListener(null);
    view2131755347 = null;
    view2131755199.setOnClickListener(null);
    view2131755199 = null;
    view2131755195.setOnClickListener(null);
    view2131755195 = null;
    view2131755196.setOnClickListener(null);
    view2131755196 = null;
    view2131755197.setOnClickListener(null);
    view2131755197 = null;
  }
}
