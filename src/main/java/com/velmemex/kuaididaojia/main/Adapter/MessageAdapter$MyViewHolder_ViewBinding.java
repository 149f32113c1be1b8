/*
 * Fills the tv_count field of MessageAdapter.MyViewHolder from the row view when the holder is
 * built, and clears that field again on unbind.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class MessageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.MyViewHolder target;

  @UiThread
  public MessageAdapter$MyViewHolder_ViewBinding(MessageAdapter.MyViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the view has no child with this id or if that child is not a TextView.
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_itemmsg_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.MyViewHolder target = this.target;
    // Unbinding works only once: target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_count = null;
  }
}
