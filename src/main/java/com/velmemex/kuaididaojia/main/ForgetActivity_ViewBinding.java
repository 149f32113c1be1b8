/*
 * Links ForgetActivity's fields and click handler to its layout. The constructor finds each view
 * by id and fills the activity's fields. It gives the back icon, the get-code text and the commit
 * button click listeners that all forward to onViewClicked. unbind clears those fields and
 * listeners and throws if it is called twice.
 */
package com.velmemex.kuaididaojia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  private View tvGetauthView;
  private View btnCommitView;
  private View imgBackView;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // Looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or of another type, so the layout must contain all
    // seven bound views.
    target.edt_account = Utils.findRequiredViewAsType(source, R.id.edt_forget_account, "field 'edt_account'", EditText.class);
    target.edt_confirm = Utils.findRequiredViewAsType(source, R.id.edt_forget_confirm, "field 'edt_confirm'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_forget_password, "field 'edt_password'", EditText.class);
    target.edt_auth = Utils.findRequiredViewAsType(source, R.id.edt_forget_auth, "field 'edt_auth'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_getauth, "field 'tv_getauth' and method 'onViewClicked'");
    target.tv_getauth = Utils.castView(view, R.id.tv_forget_getauth, "field 'tv_getauth'", TextView.class);
    tvGetauthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_commit, "field 'btn_commit' and method 'onViewClicked'");
    target.btn_commit = Utils.castView(view, R.id.btn_forget_commit, "field 'btn_commit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_forget_result, "field 'tv_result'", TextView.class);
    // The back icon is looked up only to attach a listener and is never stored in the activity.
    view = Utils.findRequiredView(source, R.id.img_forget_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.edt_account = null;
    target.edt_confirm = null;
    target.edt_password = null;
    target.edt_auth = null;
    target.tv_getauth = null;
    target.btn_commit = null;
    target.tv_result = null;

    // Listeners are removed through the views kept here, since the activity's fields are already
    // null.
    tvGetauthView.setOnClickListener(null);
    tvGetauthView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
