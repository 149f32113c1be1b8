/*
 * Connects SendListActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it. It
 * routes clicks on the back image and the send button through DebouncingOnClickListener to
 * onViewClicked, and it loads the tab names from resources. unbind undoes this: it clears the
 * fields and both listeners so the views stop referring to the activity.
 */
package com.velmemex.kuaididaojia.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.velmemex.kuaididaojia.R;

public class SendListActivity_ViewBinding implements Unbinder {
  private SendListActivity target;

  private View view2131755347;

  private View view2131755231;

  @UiThread
  public SendListActivity_ViewBinding(SendListActivity target) {
    // With only the activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendListActivity_ViewBinding(final SendListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title'", TextView.class);
    target.tab_title = Utils.findRequiredViewAsType(source, R.id.tab_sendlist_title, "field 'tab_title'", TabLayout.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.searchBar_sendlist, "field 'mSearchBar'", MaterialSearchBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_sendlist, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rv_sendlist = Utils.findRequiredViewAsType(source, R.id.rv_sendlist, "field 'rv_sendlist'", RecyclerView.class);
    // The clickable views are stored in fields so unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClicked'");
    view2131755347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fbtn_sendlist_tosend, "method 'onViewClicked'");
    view2131755231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.tabName = res.getStringArray(R.array.tabname_sendList);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendListActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tab_title = null;
    target.mSearchBar = null;
    target.mSwipeRefreshLayout = null;
    target.rv_sendlist = null;

    view2131755347.setOnClickListener(null);
    view2131755347 = null;
    view2131755231.setOnClickListener(null);
    view2131755231 = null;
  }
}
