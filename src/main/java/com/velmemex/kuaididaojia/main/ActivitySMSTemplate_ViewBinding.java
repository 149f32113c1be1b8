/*
 * Connects ActivitySMSTemplate's annotated fields and handlers to its layout. The constructor
 * looks up each view by id and stores the needed ones in the activity's fields. It installs click
 * listeners that forward to onViewClicked or onLableInsertClicked, adds a text watcher on the edit
 * field and reads the theme color. unbind undoes this, clearing the activity's fields and
 * detaching each listener it installed, and may run only once. Each view holding a listener is
 * also kept here, so unbind can still reach it after the activity's fields are cleared.
 */
package com.velmemex.kuaididaojia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmemex.kuaididaojia.R;

public class ActivitySMSTemplate_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call sees null and throws.
   */
  private ActivitySMSTemplate target;

  private View imgToolbarMenuView;
  private View btnStoinView;
  private TextWatcher edtStoinTextWatcher;
  private View edtStoinView;
  private View imgToolbarBackView;
  private View btnLabelView;
  private View btnFirmnameView;
  private View btnBillNOView;
  private View btnAddressView;
  private View btnCodeView;
  private View btnPhoneView;

  @UiThread
  public ActivitySMSTemplate_ViewBinding(ActivitySMSTemplate target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySMSTemplate_ViewBinding(final ActivitySMSTemplate target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when an id is absent or of the wrong type, so a layout
    // change that drops one of these views fails at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title'", TextView.class);
    // The menu icon is both a field and a click source, so it goes through findRequiredView and
    // then castView rather than findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.img_toolbar_menu, "field 'img_menu' and method 'onViewClicked'");
    target.img_menu = Utils.castView(view, R.id.img_toolbar_menu, "field 'img_menu'", ImageView.class);
    imgToolbarMenuView = view;
    // Each debouncing listener ignores a click that follows too closely on a previous one, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stoin, "field 'btnStoin' and method 'onViewClicked'");
    target.btnStoin = Utils.castView(view, R.id.btn_stoin, "field 'btnStoin'", TextView.class);
    btnStoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_stoin, "field 'edtStoin' and method 'onTextChanged'");
    target.edtStoin = Utils.castView(view, R.id.edt_stoin, "field 'edtStoin'", EditText.class);
    edtStoinView = view;
    // Only beforeTextChanged forwards, matching the BEFORE_TEXT_CHANGED callback declared on
    // onTextChanged; the other two callbacks are empty.
    edtStoinTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtStoinTextWatcher);
    // The back icon has no field, only a listener.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClicked'");
    imgToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six label buttons all forward to one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_label, "method 'onLableInsertClicked'");
    btnLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLableInsertClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_firmname, "method 'onLableInsertClicked'");
    btnFirmnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLableInsertClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_billNO, "method 'onLableInsertClicked'");
    btnBillNOView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLableInsertClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address, "method 'onLableInsertClicked'");
    btnAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLableInsertClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code, "method 'onLableInsertClicked'");
    btnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLableInsertClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone, "method 'onLableInsertClicked'");
    btnPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLableInsertClicked(p0);
      }
    });
    // The color is read once here from the view's context and stored as a plain int.
    target.color = ContextCompat.getColor(source.getContext(), R.color.app_theme_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySMSTemplate target = this.target;
    // Clearing target before releasing the views makes a repeated call fail here instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.img_menu = null;
    target.btnStoin = null;
    target.edtStoin = null;

    imgToolbarMenuView.setOnClickListener(null);
    imgToolbarMenuView = null;
    btnStoinView.setOnClickListener(null);
    btnStoinView = null;
    ((TextView) edtStoinView).removeTextChangedListener(edtStoinTextWatcher);
    edtStoinTextWatcher = null;
    edtStoinView = null;
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
    btnLabelView.setOnClickListener(null);
    btnLabelView = null;
    btnFirmnameView.setOnClickListener(null);
    btnFirmnameView = null;
    btnBillNOView.setOnClickListener(null);
    btnBillNOView = null;
    btnAddressView.setOnClickListener(null);
    btnAddressView = null;
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnPhoneView.setOnClickListener(null);
    btnPhoneView = null;
  }
}
