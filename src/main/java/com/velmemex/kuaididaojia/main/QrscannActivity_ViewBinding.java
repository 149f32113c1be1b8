/*
 * Binds QrscannActivity's title, menu icon, three text views, result list and send button to views
 * found under a root view. It sends clicks on the menu icon, send button and back button to the
 * activity's onViewClicked. The clickable views are kept so unbind can remove their listeners
 * after nulling the activity fields. unbind may run once; a second call throws.
 */
package com.velmemex.kuaididaojia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class QrscannActivity_ViewBinding implements Unbinder {
  private QrscannActivity target;

  private View imgToolbarMenuView;
  private View btnQescannSendView;
  private View imgToolbarBackView;

  @UiThread
  public QrscannActivity_ViewBinding(QrscannActivity target) {
    // The activity form searches from the window decor view, so the content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrscannActivity_ViewBinding(final QrscannActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails with an exception during binding, not at first use.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_menu, "field 'img_menu' and method 'onViewClicked'");
    target.img_menu = Utils.castView(view, R.id.img_toolbar_menu, "field 'img_menu'", ImageView.class);
    imgToolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_receiver = Utils.findRequiredViewAsType(source, R.id.tv_qrscann_receiver, "field 'tv_receiver'", TextView.class);
    target.tv_shelf = Utils.findRequiredViewAsType(source, R.id.tv_qrscann_shelf, "field 'tv_shelf'", TextView.class);
    target.tv_tab = Utils.findRequiredViewAsType(source, R.id.tv_qrscann_tab, "field 'tv_tab'", TextView.class);
    target.rv_result = Utils.findRequiredViewAsType(source, R.id.rv_qrscann_result, "field 'rv_result'", RecyclerView.class);
    // The send button is both a field and a click target, so it is found once, cast, and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_qescann_send, "field 'btn_send' and method 'onViewClicked'");
    target.btn_send = Utils.castView(view, R.id.btn_qescann_send, "field 'btn_send'", Button.class);
    btnQescannSendView = view;
    // Debounced, so a rapid double tap on send reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field. Only its listener and the stored view exist.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClicked'");
    imgToolbarBackView = view;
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
    QrscannActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail at the check above.
    this.target = null;

    target.tv_title = null;
    target.img_menu = null;
    target.tv_receiver = null;
    target.tv_shelf = null;
    target.tv_tab = null;
    target.rv_result = null;
    target.btn_send = null;

    imgToolbarMenuView.setOnClickListener(null);
    imgToolbarMenuView = null;
    btnQescannSendView.setOnClickListener(null);
    btnQescannSendView = null;
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
  }
}
