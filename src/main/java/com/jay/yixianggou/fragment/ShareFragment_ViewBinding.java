package com.jay.yixianggou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jay.yixianggou.R;

/**
 * ButterKnife binding for ShareFragment. The constructor throws if a required view is missing or
 * has the wrong type.
 */
public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  private View view2131296438;

  @UiThread
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    target.mIvSharePoster = Utils.findRequiredViewAsType(source, R.id.iv_share_poster, "field 'mIvSharePoster'", ImageView.class);
    target.mIvUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'mIvUpload'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_button_share, "field 'ivButtonShare' and method 'onViewClicked'");
    target.ivButtonShare = Utils.castView(view, R.id.iv_button_share, "field 'ivButtonShare'", ImageView.class);
    // The clicked view is kept so unbind can remove its listener.
    view2131296438 = view;
    // The debouncing listener ignores a second click until the first has been handled, so a double
    // tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.mIvSharePoster = null;
    target.mIvUpload = null;
    target.ivButtonShare = null;

    view2131296438.setOnClickListener(null);
    view2131296438 = null;
  }
}
