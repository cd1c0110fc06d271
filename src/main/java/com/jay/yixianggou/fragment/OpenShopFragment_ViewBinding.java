package com.jay.yixianggou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jay.yixianggou.R;

public class OpenShopFragment_ViewBinding implements Unbinder {
  private OpenShopFragment target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View view2131296316;

  private View view2131296709;

  @UiThread
  public OpenShopFragment_ViewBinding(final OpenShopFragment target, View source) {
    this.target = target;

    View view;
    // This throws if btn_true is missing. The message names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.btn_true, "field 'mBtnTrue' and method 'onViewClicked'");
    target.mBtnTrue = Utils.castView(view, R.id.btn_true, "field 'mBtnTrue'", Button.class);
    view2131296316 = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the view so the id switch in onViewClicked(View) can dispatch.
        target.onViewClicked(p0);
      }
    });
    target.mBtn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'mBtn1'", RadioButton.class);
    target.mBtn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'mBtn2'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", AppCompatCheckBox.class);
    target.mTvVipInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_vip_info1, "field 'mTvVipInfo1'", TextView.class);
    target.mTvVipInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_vip_info2, "field 'mTvVipInfo2'", TextView.class);
    target.mIvGou1 = Utils.findRequiredViewAsType(source, R.id.iv_gou1, "field 'mIvGou1'", ImageView.class);
    target.mRl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'mRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_agreements, "field 'mTvAgreements' and method 'onViewClicked'");
    target.mTvAgreements = Utils.castView(view, R.id.tv_agreements, "field 'mTvAgreements'", TextView.class);
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // tv_agreements uses the no-argument onViewClicked overload.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenShopFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTrue = null;
    target.mBtn1 = null;
    target.mBtn2 = null;
    target.mRadioGroup = null;
    target.mCheckbox = null;
    target.mTvVipInfo1 = null;
    target.mTvVipInfo2 = null;
    target.mIvGou1 = null;
    target.mRl2 = null;
    target.mTvAgreements = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // listeners.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
  }
}
