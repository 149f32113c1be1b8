/*
 * Binds MineFragment: it assigns the required name TextView to tv_name and attaches one debouncing
 * click listener to each of the seven entry views, all of which call onViewClicked with the
 * clicked view. Each clickable view is kept in its own field so that unbind can detach its
 * listener. unbind clears tv_name and the seven listeners and fields, and throws if run a second
 * time.
 */
package com.velmemex.kuaididaojia.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null target is how a repeated unbind is detected.
   */
  private MineFragment target;

  private View tvFmmineCourierView;
  private View tvFmmineStatisticsView;
  private View tvFmmineMessageView;
  private View tvFmmineLocationView;
  private View tvFmmineSettingsView;
  private View tvFmmineVersionView;
  private View tvFmmineChangeView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView, so the fragment never receives a
    // wrongly typed tv_name.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_fmmine_name, "field 'tv_name'", TextView.class);
    // The message names only the method, because this view is clicked but not stored in a fragment
    // field.
    view = Utils.findRequiredView(source, R.id.tv_fmmine_courier, "method 'onViewClicked'");
    tvFmmineCourierView = view;
    // The anonymous listener captures target, so while it is attached the view keeps the fragment
    // reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmmine_statistics, "method 'onViewClicked'");
    tvFmmineStatisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmmine_message, "method 'onViewClicked'");
    tvFmmineMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmmine_location, "method 'onViewClicked'");
    tvFmmineLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmmine_settings, "method 'onViewClicked'");
    tvFmmineSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmmine_version, "method 'onViewClicked'");
    tvFmmineVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmmine_change, "method 'onViewClicked'");
    tvFmmineChangeView = view;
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
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared before the listeners; after this, calling methods on tv_name in the
    // fragment throws NullPointerException.
    target.tv_name = null;

    tvFmmineCourierView.setOnClickListener(null);
    tvFmmineCourierView = null;
    tvFmmineStatisticsView.setOnClickListener(null);
    tvFmmineStatisticsView = null;
    tvFmmineMessageView.setOnClickListener(null);
    tvFmmineMessageView = null;
    tvFmmineLocationView.setOnClickListener(null);
    tvFmmineLocationView = null;
    tvFmmineSettingsView.setOnClickListener(null);
    tvFmmineSettingsView = null;
    tvFmmineVersionView.setOnClickListener(null);
    tvFmmineVersionView = null;
    // Each listener is removed before its field is dropped, since the field is the only handle
    // used to reach the view here.
    tvFmmineChangeView.setOnClickListener(null);
    tvFmmineChangeView = null;
  }
}
