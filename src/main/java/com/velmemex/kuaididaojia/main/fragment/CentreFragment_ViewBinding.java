/*
 * Connects a CentreFragment to its layout: each bound field is looked up by ID in the given root
 * view and cast to its declared type, and the tab names are read from resources. Three views get
 * click listeners that forward to the fragment's onViewClicked. unbind nulls the fields, detaches
 * those listeners, and may be called only once per binding.
 */
package com.velmemex.kuaididaojia.main.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.velmemex.kuaididaojia.R;

public class CentreFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CentreFragment target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View view2131755233;

  private View view2131755312;

  private View view2131755307;

  @UiThread
  public CentreFragment_ViewBinding(final CentreFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing.
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'mSearchBar'", MaterialSearchBar.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_fmcenter_search, "field 'll_search'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fmcenter_searchmore, "field 'tv_seacher' and method 'onViewClicked'");
    target.tv_seacher = Utils.castView(view, R.id.tv_fmcenter_searchmore, "field 'tv_seacher'", TextView.class);
    view2131755233 = view;
    // ButterKnife's debouncing listener ignores a click arriving before the previous one has been
    // handled, then hands the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_search = Utils.findRequiredViewAsType(source, R.id.rv_fmcenter_search, "field 'rv_search'", RecyclerView.class);
    target.tab_title = Utils.findRequiredViewAsType(source, R.id.tab_centre_title, "field 'tab_title'", TabLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_fmcenter, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rv_detail = Utils.findRequiredViewAsType(source, R.id.rv_fmcentre_detail, "field 'rv_detail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_fmcenter_count, "field 'tv_count' and method 'onViewClicked'");
    target.tv_count = Utils.castView(view, R.id.tv_fmcenter_count, "field 'tv_count'", TextView.class);
    view2131755312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is bound only for clicks; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.cl_serach_title, "method 'onViewClicked'");
    view2131755307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    Context context = source.getContext();
    // The tab names come from a string-array resource, not a view, and unbind does not clear them.
    target.tabName = context.getResources().getStringArray(R.array.tabName_centre);
  }

  @Override
  @CallSuper
  public void unbind() {
    CentreFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchBar = null;
    target.ll_search = null;
    target.tv_seacher = null;
    target.rv_search = null;
    target.tab_title = null;
    target.mSwipeRefreshLayout = null;
    target.rv_detail = null;
    target.tv_count = null;

    // Detaching the listeners stops the views from keeping a reference to the fragment.
    view2131755233.setOnClickListener(null);
    view2131755233 = null;
    view2131755312.setOnClickListener(null);
    view2131755312 = null;
    view2131755307.setOnClickListener(null);
    view2131755307 = null;
  }
}
