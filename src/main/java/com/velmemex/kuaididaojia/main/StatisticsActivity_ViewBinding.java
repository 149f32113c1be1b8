/*
 * Binds StatisticsActivity's annotated fields from its view tree and resources, and clears them
 * again. The constructor finds each required view by id and stores it in the activity's field,
 * then sets click listeners on the back button and the no-date label that both call onViewClicked.
 * It also loads three color lists and two strings into the activity. unbind nulls the activity's
 * view fields and removes both click listeners, so the activity and its views can be released.
 */
package com.velmemex.kuaididaojia.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.velmemex.kuaididaojia.R;

public class StatisticsActivity_ViewBinding implements Unbinder {
  private StatisticsActivity target;

  /**
   * Kept so unbind can remove the listeners it set.
   */
  private View imgToolbarBackView;
  private View tvCalecdarNullView;

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity target) {
    // Uses the window's decor view as the root, so every bound id must be somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsActivity_ViewBinding(final StatisticsActivity target, View source) {
    this.target = target;

    View view;
    // The required-view helpers fail when an id is missing or has the wrong type, naming the field
    // in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title'", TextView.class);
    target.rv_statistics = Utils.findRequiredViewAsType(source, R.id.rv_statistics, "field 'rv_statistics'", RecyclerView.class);
    target.view_canendar = Utils.findRequiredView(source, R.id.view_calendar, "field 'view_canendar'");
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClicked'");
    imgToolbarBackView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calecdar_null, "method 'onViewClicked'");
    tvCalecdarNullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.app_theme_color = ContextCompat.getColorStateList(context, R.color.app_theme_color);
    target.gray = ContextCompat.getColorStateList(context, R.color.gray);
    target.red = ContextCompat.getColorStateList(context, R.color.red);
    target.unlimit_date = res.getString(R.string.unlimit_date);
    target.unlimit_brand = res.getString(R.string.unlimit_brand);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_statistics = null;
    target.view_canendar = null;
    target.mCalendarView = null;

    // Clearing the listeners drops their references to the activity before the views are released.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
    tvCalecdarNullView.setOnClickListener(null);
    tvCalecdarNullView = null;
  }
}
