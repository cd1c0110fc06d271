package com.jay.yixianggou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jay.yixianggou.R;

/**
 * Binds MyCardBagActivity's fields to views by id and sends clicks on the seven clickable views to
 * onViewClicked.
 */
public class MyCardBagActivity_ViewBinding implements Unbinder {
  private MyCardBagActivity target;

  private View ivBackView;
  private View tvWithdrawView;
  private View llBill1View;
  private View llBill2View;
  private View llBill3View;
  private View llBill4View;
  private View llBill5View;

  @UiThread
  public MyCardBagActivity_ViewBinding(MyCardBagActivity target) {
    // Searches the window's whole decor view, so it needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCardBagActivity_ViewBinding(final MyCardBagActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // The view is kept so unbind can detach its listener.
    ivBackView = view;
    // The debouncing listener ignores repeat clicks until its reset runs on the main thread, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept in a field of
    // this class.
    target.mTvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'mTvAllMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'mTvWithdraw' and method 'onViewClicked'");
    target.mTvWithdraw = Utils.castView(view, R.id.tv_withdraw, "field 'mTvWithdraw'", TextView.class);
    tvWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvBill1 = Utils.findRequiredViewAsType(source, R.id.iv_bill1, "field 'mIvBill1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bill1, "field 'mLlBill1' and method 'onViewClicked'");
    target.mLlBill1 = Utils.castView(view, R.id.ll_bill1, "field 'mLlBill1'", LinearLayout.class);
    llBill1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvBill2 = Utils.findRequiredViewAsType(source, R.id.iv_bill2, "field 'mIvBill2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bill2, "field 'mLlBill2' and method 'onViewClicked'");
    target.mLlBill2 = Utils.castView(view, R.id.ll_bill2, "field 'mLlBill2'", LinearLayout.class);
    llBill2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvBill3 = Utils.findRequiredViewAsType(source, R.id.iv_bill3, "field 'mIvBill3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bill3, "field 'mLlBill3' and method 'onViewClicked'");
    target.mLlBill3 = Utils.castView(view, R.id.ll_bill3, "field 'mLlBill3'", LinearLayout.class);
    llBill3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvBill4 = Utils.findRequiredViewAsType(source, R.id.iv_bill4, "field 'mIvBill4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bill4, "field 'mLlBill4' and method 'onViewClicked'");
    target.mLlBill4 = Utils.castView(view, R.id.ll_bill4, "field 'mLlBill4'", LinearLayout.class);
    llBill4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvBill5 = Utils.findRequiredViewAsType(source, R.id.iv_bill5, "field 'mIvBill5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bill5, "field 'mLlBill5' and method 'onViewClicked'");
    target.mLlBill5 = Utils.castView(view, R.id.ll_bill5, "field 'mLlBill5'", LinearLayout.class);
    llBill5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvYesterdayEarnings = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_earnings, "field 'mTvYesterdayEarnings'", TextView.class);
    target.mTvCumulativeEarnings = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_earnings, "field 'mTvCumulativeEarnings'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCardBagActivity target = this.target;
    // Bindings can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a failure partway through still counts as unbound.
    this.target = null;

    // Nulls every bound field so the activity no longer refers to its views.
    target.mIvBack = null;
    target.mTvAllMoney = null;
    target.mTvWithdraw = null;
    target.mIvBill1 = null;
    target.mLlBill1 = null;
    target.mIvBill2 = null;
    target.mLlBill2 = null;
    target.mIvBill3 = null;
    target.mLlBill3 = null;
    target.mIvBill4 = null;
    target.mLlBill4 = null;
    target.mIvBill5 = null;
    target.mLlBill5 = null;
    target.mTvYesterdayEarnings = null;
    target.mTvCumulativeEarnings = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // handlers.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvWithdrawView.setOnClickListener(null);
    tvWithdrawView = null;
    llBill1View.setOnClickListener(null);
    llBill1View = null;
    llBill2View.setOnClickListener(null);
    llBill2View = null;
    llBill3View.setOnClickListener(null);
    llBill3View = null;
    llBill4View.setOnClickListener(null);
    llBill4View = null;
    llBill5View.setOnClickListener(null);
    llBill5View = null;
  }
}
