/*
 * Links the four view fields of MyCourierAdapter.MyViewHolder to views found by id in the row when
 * the holder is built, and sets them to null again on unbind.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class MyCourierAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyCourierAdapter.MyViewHolder target;

  @UiThread
  public MyCourierAdapter$MyViewHolder_ViewBinding(MyCourierAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or the view has the wrong type, so the
    // row layout must contain all four views.
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_courier_num, "field 'tv_num'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_courier_phone, "field 'tv_phone'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_courier_company, "field 'tv_company'", TextView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_corier_delete, "field 'img_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourierAdapter.MyViewHolder target = this.target;
    // Unbinding works only once: target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_num = null;
    target.tv_phone = null;
    target.tv_company = null;
    target.img_delete = null;
  }
}
