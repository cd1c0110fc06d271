package com.jay.yixianggou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jay.yixianggou.R;

/**
 * Binds AddCreditCardActivity's views and routes five click targets to onViewClicked; unbind
 * releases them.
 */
public class AddCreditCardActivity_ViewBinding implements Unbinder {
  private AddCreditCardActivity target;

  private View ivBackView;
  private View llBillDateView;
  private View etRepayDateView;
  private View btnTrueView;
  private View mTvAddView;

  @UiThread
  public AddCreditCardActivity_ViewBinding(AddCreditCardActivity target) {
    // The decor view holds the content only after setContentView, so binding must come after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCreditCardActivity_ViewBinding(final AddCreditCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names both the field and the
    // handler method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a second click in quick succession, so a double tap on
    // confirm fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also casts and throws if the layout view has a different type.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llCreditCardNumber = Utils.findRequiredViewAsType(source, R.id.ll_credit_card_number, "field 'llCreditCardNumber'", LinearLayout.class);
    target.etOpenedBank = Utils.findRequiredViewAsType(source, R.id.et_opened_bank, "field 'etOpenedBank'", EditText.class);
    target.llOpenedBank = Utils.findRequiredViewAsType(source, R.id.ll_opened_bank, "field 'llOpenedBank'", LinearLayout.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.llPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_phone_number, "field 'llPhoneNumber'", LinearLayout.class);
    target.etDeffectiveDate = Utils.findRequiredViewAsType(source, R.id.et_deffective_date, "field 'etDeffectiveDate'", EditText.class);
    target.llEffectiveDate = Utils.findRequiredViewAsType(source, R.id.ll_effective_date, "field 'llEffectiveDate'", LinearLayout.class);
    target.etCvn2 = Utils.findRequiredViewAsType(source, R.id.et_cvn2, "field 'etCvn2'", EditText.class);
    target.llCvn2 = Utils.findRequiredViewAsType(source, R.id.ll_cvn2, "field 'llCvn2'", LinearLayout.class);
    target.etBillDate = Utils.findRequiredViewAsType(source, R.id.et_bill_date, "field 'etBillDate'", EditText.class);
    // The bill-date row is both a bound field and a click source, so its listener is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_bill_date, "field 'llBillDate' and method 'onViewClicked'");
    target.llBillDate = Utils.castView(view, R.id.ll_bill_date, "field 'llBillDate'", LinearLayout.class);
    llBillDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The repay-date EditText also gets a click listener alongside its field binding.
    view = Utils.findRequiredView(source, R.id.et_repay_date, "field 'etRepayDate' and method 'onViewClicked'");
    target.etRepayDate = Utils.castView(view, R.id.et_repay_date, "field 'etRepayDate'", EditText.class);
    etRepayDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRepayDate = Utils.findRequiredViewAsType(source, R.id.ll_repay_date, "field 'llRepayDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_true, "field 'btnTrue' and method 'onViewClicked'");
    target.btnTrue = Utils.castView(view, R.id.btn_true, "field 'btnTrue'", Button.class);
    btnTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCreditCardNumber = Utils.findRequiredViewAsType(source, R.id.et_credit_card_number, "field 'etCreditCardNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onViewClicked'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    mTvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is cleared first.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddCreditCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlTitle = null;
    target.llCreditCardNumber = null;
    target.etOpenedBank = null;
    target.llOpenedBank = null;
    target.etPhoneNumber = null;
    target.llPhoneNumber = null;
    target.etDeffectiveDate = null;
    target.llEffectiveDate = null;
    target.etCvn2 = null;
    target.llCvn2 = null;
    target.etBillDate = null;
    target.llBillDate = null;
    target.etRepayDate = null;
    target.llRepayDate = null;
    target.btnTrue = null;
    target.etCreditCardNumber = null;
    target.mTvAdd = null;

    // Removing listeners drops the anonymous handlers that hold the activity, so views kept
    // elsewhere do not retain it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llBillDateView.setOnClickListener(null);
    llBillDateView = null;
    etRepayDateView.setOnClickListener(null);
    etRepayDateView = null;
    btnTrueView.setOnClickListener(null);
    btnTrueView = null;
    mTvAddView.setOnClickListener(null);
    mTvAddView = null;
  }
}
