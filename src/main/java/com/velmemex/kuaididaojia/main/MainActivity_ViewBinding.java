/*
 * Binds MainActivity's SMS floating button: the constructor finds it as a required view, assigns
 * it to target.fbtnMainSms and routes its clicks to onViewClicked through a debouncing listener.
 * unbind clears the field and the listener and can run only once.
 */
package com.velmemex.kuaididaojia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View fbtnMainSmsView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the button must be part of the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fbtn_main_sms, "field 'fbtnMainSms' and method 'onViewClicked'");
    target.fbtnMainSms = Utils.castView(view, R.id.fbtn_main_sms, "field 'fbtnMainSms'", FloatingActionButton.class);
    fbtnMainSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fbtnMainSms = null;

    // Detaching the listener drops the captured target reference held by the view.
    fbtnMainSmsView.setOnClickListener(null);
    fbtnMainSmsView = null;
  }
}
