/*
 * Binds SettingsActivity's views: it finds the title, two switches and the spinner in the root
 * view and assigns them to the activity's fields. It also sends back-arrow clicks, with the
 * clicked view, to onViewClicked. unbind nulls those fields, detaches the click listener, and
 * throws if called twice.
 */
package com.velmemex.kuaididaojia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View imgToolbarBackView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of another type makes the lookup throw at bind time, rather than
    // leaving a null or wrongly typed field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title'", TextView.class);
    target.sw_phone = Utils.findRequiredViewAsType(source, R.id.sw_settings_phone, "field 'sw_phone'", Switch.class);
    target.spn_code = Utils.findRequiredViewAsType(source, R.id.spn_settings_code, "field 'spn_code'", Spinner.class);
    target.sw_device = Utils.findRequiredViewAsType(source, R.id.sw_settings_device, "field 'sw_device'", Switch.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClicked'");
    imgToolbarBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on back does not run
    // onViewClicked twice.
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
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.sw_phone = null;
    target.spn_code = null;
    target.sw_device = null;

    // Only the back arrow had a listener, so only it is detached; the four bound views just lose
    // their field references.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
  }
}
