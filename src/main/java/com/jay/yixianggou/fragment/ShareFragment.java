/*
 * Shows a poster fetched for the stored user id and offers three actions on it. A long press saves
 * the poster to the gallery, the upload icon opens SharePosterActivity, and the share button opens
 * a full-screen popup with two WeChat targets. onCreateView binds the views, wires the listeners
 * and starts the presenter request with this fragment as the callback. getDataSuccess keeps the
 * returned bean in mBean and loads its data into the image. The long-press handler reads mBean
 * later, so saving only works once a reply has arrived.
 */
package com.jay.yixianggou.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.activity.SharePosterActivity;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.PosterListBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.PosterListPresenter;
import com.jay.yixianggou.utils.BitmapUtils;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.jay.yixianggou.utils.WeChatShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class ShareFragment extends Fragment implements CustomAdapt, OnBaseCallback {
    private Unbinder mUnbinder;
    @BindView(R.id.iv_share_poster)
    ImageView mIvSharePoster;
    /**
     * Null until getDataSuccess stores the presenter's reply, and it stays null if the request
     * fails.
     */
    private PosterListBean mBean;
    private PosterListPresenter mPresenter;
    @BindView(R.id.iv_upload)
    ImageView mIvUpload;
    @BindView(R.id.iv_button_share)
    ImageView ivButtonShare;

    private WeChatShareUtil weChatShareUtil;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_share_poster3, null);
        // Binding must come before initListener, which sets listeners on the bound image views and
        // would fail on null fields otherwise.
        mUnbinder = ButterKnife.bind(this, view);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.bg_black));

        initListener();
        mPresenter = new PosterListPresenter();
        // The request is keyed by the id kept in preferences, and its result comes back through
        // getDataSuccess or getDataError on this fragment.
        mPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), this);

        weChatShareUtil = WeChatShareUtil.getInstance(MyApp.context);

        return view;
    }

    private void initListener() {

        //长按保存海报
        mIvSharePoster.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // no poster yet: the request has not answered or failed
                if (mBean == null) {
                    return false;
                }
                // Turning the poster data into a bitmap and saving it run on a worker thread, so
                // the long press does not block the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapUtils.saveImageToGallery(getActivity(), BitmapUtils.returnBitmap(mBean.getData()));
                    }
                }).start();
                CustomToast.showToast(getActivity(), "保存图片成功");
                // Returning false leaves the long press unconsumed, so the view's other long-press
                // handling can still run.
                return false;
            }
        });

        mIvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SharePosterActivity.class));
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the ButterKnife fields, which is what the null check in getDataSuccess
        // relies on for late replies.
        mUnbinder.unbind();
    }

    /**
     * With false, AutoSize scales the layout by screen height, using getSizeInDp as the design
     * height in dp.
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
    public void getDataSuccess(Object object) {
        // the screen was closed before the poster arrived
        if (mIvSharePoster == null) {
            return;
        }
        mBean = (PosterListBean) object;
        // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when the
        // fragment is destroyed.
        Glide.with(this).load(mBean.getData()).into(mIvSharePoster);
    }

    @Override
    public void getDataError(Object object) {
        // The error payload is cast to JSONObject, and optString shows an empty string when it has
        // no "message" key.
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
    }

    @OnClick(R.id.iv_button_share)
    public void onViewClicked() {
        showSharePopupwindow();
    }

    private void showSharePopupwindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_share_shop, null);
        // 设置PopupWindow的View
        PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setContentView(contentView);

        // 设置PopupWindow进入和退出动画
        popWindow.setAnimationStyle(R.style.AnimBottom);

        // 设置PopupWindow可获取焦点
        popWindow.setFocusable(true);
        // 设置PopupWindow不响应外部点击事件
        popWindow.setOutsideTouchable(false);

        LinearLayout llpengyouquan = contentView.findViewById(R.id.ll_pengyouquan);
        LinearLayout llweixin = contentView.findViewById(R.id.ll_weixing);
        RelativeLayout rlbackground = contentView.findViewById(R.id.rl_background);
        LinearLayout ll = contentView.findViewById(R.id.ll);

        // Tapping the dimmed background is the only way this popup closes itself.
        rlbackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // The no-op handler makes the panel clickable, so taps on it are consumed there and are
        // not counted as taps on the background.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        llweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both targets send the bundled background image, decoded again on each tap,
                // rather than the fetched poster; the scene constant chooses chat or timeline.
                Bitmap sessionBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_poster_background);
                weChatShareUtil.sharePic(sessionBmp, SendMessageToWX.Req.WXSceneSession);
            }
        });

        llpengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the timeline target checks isSupportWX first; when it returns false, a
                // toast is shown and nothing is sent.
                if (weChatShareUtil.isSupportWX()) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_poster_background);
                    weChatShareUtil.sharePic(bmp, SendMessageToWX.Req.WXSceneTimeline);
                } else {
                    Toast.makeText(MyApp.context, "手机上微信版本不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
                }
            }
        });





        // The alpha byte 0x70 (112 of 255) gives a see-through black, about 44% opaque, behind the
        // panel.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
