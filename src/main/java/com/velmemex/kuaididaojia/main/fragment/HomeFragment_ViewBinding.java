/*
 * Wires seven HomeFragment menu views (putaway, movement, refund, output, review, real and site)
 * to a single onViewClicked(View) handler, which tells them apart by the view it receives. Each
 * view is looked up as required in the fragment's root, kept in a field, and given its own
 * debouncing listener. unbind detaches and drops all seven and throws if the binding was already
 * cleared. No views are assigned to fragment fields.
 */
package com.velmemex.kuaididaojia.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These views are kept here only so that unbind can remove their listeners; the fragment itself
   * holds no references to them.
   */
  private View tvFmhomePutawayView;
  private View tvFmhomeMovementView;
  private View tvFmhomeRefundView;
  private View tvFmhomeOutputView;
  private View tvFmhomeReviewView;
  private View tvFmhomeRealView;
  private View tvFmhomeSiteView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent from the root, naming the method in its message, so
    // removing one of these ids from the layout breaks binding.
    view = Utils.findRequiredView(source, R.id.tv_fmhome_putaway, "method 'onViewClicked'");
    tvFmhomePutawayView = view;
    // The handler for every view receives p0, the clicked view, so onViewClicked has to switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmhome_movement, "method 'onViewClicked'");
    tvFmhomeMovementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmhome_refund, "method 'onViewClicked'");
    tvFmhomeRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmhome_output, "method 'onViewClicked'");
    tvFmhomeOutputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmhome_review, "method 'onViewClicked'");
    tvFmhomeReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmhome_real, "method 'onViewClicked'");
    tvFmhomeRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fmhome_site, "method 'onViewClicked'");
    tvFmhomeSiteView = view;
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call throw.
    this.target = null;

    // Each anonymous listener captures target, so nulling the listeners stops the views from
    // keeping the fragment reachable.
    tvFmhomePutawayView.setOnClickListener(null);
    tvFmhomePutawayView = null;
    tvFmhomeMovementView.setOnClickListener(null);
    tvFmhomeMovementView = null;
    tvFmhomeRefundView.setOnClickListener(null);
    tvFmhomeRefundView = null;
    tvFmhomeOutputView.setOnClickListener(null);
    tvFmhomeOutputView = null;
    tvFmhomeReviewView.setOnClickListener(null);
    tvFmhomeReviewView = null;
    tvFmhomeRealView.setOnClickListener(null);
    tvFmhomeRealView = null;
    tvFmhomeSiteView.setOnClickListener(null);
    tvFmhomeSiteView = null;
  }
}
