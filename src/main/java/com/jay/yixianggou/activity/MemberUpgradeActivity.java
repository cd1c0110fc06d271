/*
 * Shows the member upgrade screen and, once its main layout has been measured, covers it with a
 * full-screen dimmed popup whose two buttons both dismiss it. onCreate binds the views, creates
 * the Handler and starts the popup routine. The Handler then polls the layout until it has a
 * non-zero size. The back icon closes the screen, and sizes are adapted against a 732dp design
 * height.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class MemberUpgradeActivity extends BaseActivity implements CustomAdapt {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Created in onCreate on the main thread, so the popup polling runs there; it must exist
     * before showPopWindow posts to it.
     */
    private Handler mHandler;
    private int detchTime = 5; // retry interval in ms until the layout is measured
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_upgrade);
        ButterKnife.bind(this);
        mHandler = new Handler();
        showPopWindow();
    }

    /**
     * Builds and wires the popup at once but leaves showing it to the Runnable below, which keeps
     * reposting itself until R.id.main reports a width and height above zero.
     */
    private void showPopWindow() {
        View contentView = LayoutInflater.from(MemberUpgradeActivity.this).inflate(R.layout.popumwindow_onekey_shelf, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable but not outside-touchable, so a tap outside the content does not close it;
        // only the two buttons below call dismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        TextView tvKnow = contentView.findViewById(R.id.tv_true);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancle);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        // Wait until the main layout has been laid out before showing the popup
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                View view = MemberUpgradeActivity.this.findViewById(R.id.main);
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    // ARGB with alpha 0x70 (112 of 255, about 44%) over black dims what lies
                    // behind the full-size popup content.
                    ColorDrawable dw = new ColorDrawable(0x70000000);
                    popupWindow.setBackgroundDrawable(dw);
                    View rootView = LayoutInflater.from(MemberUpgradeActivity.this).inflate(R.layout.activity_member_upgrade, null);
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    // Drops any still-queued copy of this Runnable so the popup is shown once;
                    // there is no retry limit, so polling goes on every detchTime ms until the
                    // view has a size.
                    mHandler.removeCallbacks(this);
                } else {
                    mHandler.postDelayed(this, detchTime);
                }
            }
        };

        mHandler.post(r);

    }

    /**
     * With isBaseOnWidth false and getSizeInDp returning 732, the density is scaled so the screen
     * height equals 732dp.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        // Reapplied on every call, so the adjusted density is in place whenever resources are
        // read.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732f, false);
        return super.getResources();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();

    }
}
