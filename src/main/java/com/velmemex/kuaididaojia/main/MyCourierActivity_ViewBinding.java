/*
 * Binds the views and the string array that MyCourierActivity declares with ButterKnife
 * annotations, and routes clicks on the toolbar, add panel and add dialog to its onViewClicked.
 * The constructor finds each view by id under a root view, casts it, stores it in the activity
 * field, and keeps a reference to each clickable view. unbind clears those fields and removes the
 * listeners it set. A second call throws because target is already null.
 */
package com.velmemex.kuaididaojia.main;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class MyCourierActivity_ViewBinding implements Unbinder {
  private MyCourierActivity target;

  private View imgToolbarMenuView;
  private View viewAddView;
  private View imgToolbarBackView;
  private View btnPopcourierSureView;
  private View btnPopcourierCancleView;

  @UiThread
  public MyCourierActivity_ViewBinding(MyCourierActivity target) {
    // When only the activity is given, lookups start from its window decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourierActivity_ViewBinding(final MyCourierActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // change fails here rather than later.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_menu, "field 'img_menu' and method 'onViewClicked'");
    target.img_menu = Utils.castView(view, R.id.img_toolbar_menu, "field 'img_menu'", ImageView.class);
    imgToolbarMenuView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a rapid double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_null = Utils.findRequiredViewAsType(source, R.id.tv_mycourier_null, "field 'tv_null'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_mycourier_list, "field 'rv_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_addView, "field 'view_add' and method 'onViewClicked'");
    target.view_add = view;
    viewAddView = view;
    // The add panel is also a click target. onViewClicked has no branch for view_addView, so a tap
    // on it does nothing beyond being handled here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edi_popcourier_phone, "field 'edt_phone'", EditText.class);
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edi_popcourier_name, "field 'edt_name'", EditText.class);
    target.spn_company = Utils.findRequiredViewAsType(source, R.id.spn_popcourier_company, "field 'spn_company'", Spinner.class);
    target.edt_courierPost = Utils.findRequiredViewAsType(source, R.id.edi_popcourier_courierPost, "field 'edt_courierPost'", EditText.class);
    // The back button and the two dialog buttons are bound only for clicks, not to fields. Their
    // views are kept only so unbind can clear the listeners.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClicked'");
    imgToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_popcourier_sure, "method 'onViewClicked'");
    btnPopcourierSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_popcourier_cancle, "method 'onViewClicked'");
    btnPopcourierCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    Context context = source.getContext();
    // The company_list array is read from resources through the root view's context.
    target.companys = context.getResources().getStringArray(R.array.company_list);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourierActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above.
    this.target = null;

    target.tv_title = null;
    target.img_menu = null;
    target.tv_null = null;
    target.rv_list = null;
    target.view_add = null;
    target.edt_phone = null;
    target.edt_name = null;
    target.spn_company = null;
    target.edt_courierPost = null;

    // Removing the listeners means these views no longer call back into the activity.
    imgToolbarMenuView.setOnClickListener(null);
    imgToolbarMenuView = null;
    viewAddView.setOnClickListener(null);
    viewAddView = null;
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
    btnPopcourierSureView.setOnClickListener(null);
    btnPopcourierSureView = null;
    btnPopcourierCancleView.setOnClickListener(null);
    btnPopcourierCancleView = null;
  }
}
