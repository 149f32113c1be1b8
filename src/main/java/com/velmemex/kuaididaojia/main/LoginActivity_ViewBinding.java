/*
 * Connects LoginActivity to its layout. It looks up each annotated view, casts it and stores it in
 * the activity's fields. It also routes edit, check and click events to onTextChanged,
 * onCheckedChanged and onViewClick, and loads the two field icons. unbind reverses this: it clears
 * the view fields and detaches every listener, and it can run only once.
 */
package com.velmemex.kuaididaojia.main;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is also how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * These references are kept only so that unbind can remove the listeners it added.
   */
  private View phoneView;
  private TextWatcher phoneTextWatcher;
  private View passwordView;
  private TextWatcher passwordTextWatcher;
  private View rememberView;
  private View autoView;
  private View loginView;
  private View forgetView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root to search, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the layout lacks the id, so a missing
    // view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.edi_login_phone, "field 'edi_phone' and method 'onTextChanged'");
    target.edi_phone = Utils.castView(view, R.id.edi_login_phone, "field 'edi_phone'", EditText.class);
    phoneView = view;
    // Only afterTextChanged forwards to the activity, matching its AFTER_TEXT_CHANGED callback;
    // the other two methods do nothing.
    phoneTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.edi_login_password, "field 'edi_password' and method 'onTextChanged'");
    target.edi_password = Utils.castView(view, R.id.edi_login_password, "field 'edi_password'", EditText.class);
    passwordView = view;
    passwordTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.cbox_login_remember, "field 'cbox_remember' and method 'onCheckedChanged'");
    target.cbox_remember = Utils.castView(view, R.id.cbox_login_remember, "field 'cbox_remember'", CheckBox.class);
    rememberView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The listener receives a CompoundButton, and castParam narrows it to CheckBox for the
        // activity's method signature.
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0, CheckBox.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbox_login_auto, "field 'cbox_auto' and method 'onCheckedChanged'");
    target.cbox_auto = Utils.castView(view, R.id.cbox_login_auto, "field 'cbox_auto'", CheckBox.class);
    autoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0, CheckBox.class), p1);
      }
    });
    // The error text has no listener, so no view reference is kept for unbinding.
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tv_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login_login, "field 'btn_login' and method 'onViewClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login_login, "field 'btn_login'", Button.class);
    loginView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables, so a double
    // tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The forgot-password view has no activity field and is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_login_forget, "method 'onViewClick'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    // The icons come from the layout's context through ContextCompat, which works across platform
    // versions.
    Context context = source.getContext();
    target.icon_account = ContextCompat.getDrawable(context, R.drawable.icon_login_phone);
    target.icon_password = ContextCompat.getDrawable(context, R.drawable.icon_login_password);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the activity stops holding the bound views.
    target.edi_phone = null;
    target.edi_password = null;
    target.cbox_remember = null;
    target.cbox_auto = null;
    target.tv_error = null;
    target.btn_login = null;

    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    ((CompoundButton) rememberView).setOnCheckedChangeListener(null);
    rememberView = null;
    ((CompoundButton) autoView).setOnCheckedChangeListener(null);
    autoView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
