/*
 * Connects SiteSendActivity's annotated fields and click handler to the inflated layout, and
 * detaches them again. The constructor looks up each view by id, fails at once if a view is
 * missing or has the wrong type, and stores it in the activity's field. The five clickable views
 * also get a listener that forwards to onViewClicked. unbind nulls every view field and clears
 * every listener, and may be called only once.
 */
package com.velmemex.kuaididaojia.main;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class SiteSendActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a second call.
   */
  private SiteSendActivity target;

  /**
   * Clickable views are kept in these fields only so unbind can remove their listeners. One of
   * them belongs to the back button, which has no field in the activity, so this is its only
   * reference.
   */
  private View view2131755241;

  private View view2131755248;

  private View view2131755253;

  private View view2131755260;

  private View view2131755347;

  @UiThread
  public SiteSendActivity_ViewBinding(SiteSendActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before
    // binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SiteSendActivity_ViewBinding(final SiteSendActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title'", TextView.class);
    target.edt_billNO = Utils.findRequiredViewAsType(source, R.id.edt_billNO, "field 'edt_billNO'", EditText.class);
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_scanner, "field 'img_scanner' and method 'onViewClicked'");
    target.img_scanner = Utils.castView(view, R.id.img_scanner, "field 'img_scanner'", ImageView.class);
    view2131755241 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap on commit starts validation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.spn_company = Utils.findRequiredViewAsType(source, R.id.spn_company, "field 'spn_company'", Spinner.class);
    target.edt_description = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edt_description'", EditText.class);
    target.edt_recvname = Utils.findRequiredViewAsType(source, R.id.edt_recvname, "field 'edt_recvname'", EditText.class);
    target.edt_recvphone = Utils.findRequiredViewAsType(source, R.id.edt_recvphone, "field 'edt_recvphone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_recvaddress, "field 'tv_recvaddress' and method 'onViewClicked'");
    target.tv_recvaddress = Utils.castView(view, R.id.tv_recvaddress, "field 'tv_recvaddress'", TextView.class);
    view2131755248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edt_recvdetailadr = Utils.findRequiredViewAsType(source, R.id.edt_recvdetailadr, "field 'edt_recvdetailadr'", EditText.class);
    target.edt_sendname = Utils.findRequiredViewAsType(source, R.id.edt_sendname, "field 'edt_sendname'", EditText.class);
    target.edt_sendphone = Utils.findRequiredViewAsType(source, R.id.edt_sendphone, "field 'edt_sendphone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sendaddress, "field 'tv_sendaddress' and method 'onViewClicked'");
    target.tv_sendaddress = Utils.castView(view, R.id.tv_sendaddress, "field 'tv_sendaddress'", TextView.class);
    view2131755253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edt_senddetailadr = Utils.findRequiredViewAsType(source, R.id.edt_senddetailadr, "field 'edt_senddetailadr'", EditText.class);
    target.edt_weight = Utils.findRequiredViewAsType(source, R.id.edt_weight, "field 'edt_weight'", EditText.class);
    target.edt_cost = Utils.findRequiredViewAsType(source, R.id.edt_cost, "field 'edt_cost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onViewClicked'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    view2131755260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is looked up only to attach its listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClicked'");
    view2131755347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    Context context = source.getContext();
    // Loaded at bind time, before onCreate starts the company fetch, so the fallback names are
    // ready whenever that fetch fails.
    target.companys = context.getResources().getStringArray(R.array.company_list);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteSendActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released, so the activity must not touch them after
    // this.
    target.tv_title = null;
    target.edt_billNO = null;
    target.img_scanner = null;
    target.spn_company = null;
    target.edt_description = null;
    target.edt_recvname = null;
    target.edt_recvphone = null;
    target.tv_recvaddress = null;
    target.edt_recvdetailadr = null;
    target.edt_sendname = null;
    target.edt_sendphone = null;
    target.tv_sendaddress = null;
    target.edt_senddetailadr = null;
    target.edt_weight = null;
    target.edt_cost = null;
    target.btn_commit = null;

    // Removing the listeners stops the views from holding the listener objects, each of which
    // references the activity.
    view2131755241.setOnClickListener(null);
    view2131755241 = null;
    view2131755248.setOnClickListener(null);
    view2131755248 = null;
    view2131755253.setOnClickListener(null);
    view2131755253 = null;
    view2131755260.setOnClickListener(null);
    view2131755260 = null;
    view2131755347.setOnClickListener(null);
    view2131755347 = null;
  }
}
