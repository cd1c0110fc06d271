package com.jay.yixianggou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jay.yixianggou.R;

/**
 * Links the activity's fields to the views in its layout and routes the back button's click to
 * onViewClicked.
 */
public class CashCardActivity_ViewBinding implements Unbinder {
  private CashCardActivity target;

  private View ivBackView;

  @UiThread
  public CashCardActivity_ViewBinding(CashCardActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashCardActivity_ViewBinding(final CashCardActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent from the layout, findRequiredView throws an exception naming the field
    // instead of leaving it null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // finishes the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mIvBankLogo = Utils.findRequiredViewAsType(source, R.id.iv_bank_logo, "field 'mIvBankLogo'", ImageView.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
    target.mTvBankNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_bank_number2, "field 'mTvBankNumber2'", TextView.class);
    target.mFl2 = Utils.findRequiredViewAsType(source, R.id.fl2, "field 'mFl2'", FrameLayout.class);
    target.mIvBankBackground2 = Utils.findRequiredViewAsType(source, R.id.iv_bank_background2, "field 'mIvBankBackground2'", ImageView.class);
    target.mTvBankNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_bank_number1, "field 'mTvBankNumber1'", TextView.class);
    target.mIvOpen2 = Utils.findRequiredViewAsType(source, R.id.iv_open2, "field 'mIvOpen2'", ImageView.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTv1'", TextView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mTv2'", TextView.class);
    target.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mTv3'", TextView.class);
    target.mRl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'mRl1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind throws instead of touching fields that are
    // already null.
    CashCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvBankLogo = null;
    target.mTvBankName = null;
    target.mTvBankNumber2 = null;
    target.mFl2 = null;
    target.mIvBankBackground2 = null;
    target.mTvBankNumber1 = null;
    target.mIvOpen2 = null;
    target.mRl = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mRl1 = null;

    // The listener is detached so the view no longer holds the activity through the anonymous
    // class.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
