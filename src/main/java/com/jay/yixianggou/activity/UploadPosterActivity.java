/*
 * Lets the user pick a poster picture, show it in the poster image view, and upload it under the
 * user id stored in preferences. On Android 6.0 and above, tapping the poster checks storage and
 * camera permissions and asks for them if any is missing. When all are granted it opens the
 * picture selector with request code 21. onActivityResult keeps the chosen file in filePath. The
 * confirm button sends that file to the presenter, which reports through uploadPosterSuccess or
 * uploadPosterError. Both callbacks show the server message and dismiss the loading dialog, and
 * the screen stays open either way. Density is adapted against a 732 dp height.
 */
package com.jay.yixianggou.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.impl.UploadPosterCallBack;
import com.jay.yixianggou.presenter.UpPosterPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PermissionsChecker;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class UploadPosterActivity extends BaseActivity implements UploadPosterCallBack, CustomAdapt {
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share_poster)
    ImageView ivSharePoster;
    @BindView(R.id.btn_true)
    Button btnTrue;
    private UpPosterPresenter presenter;
    private File filePath;
    /**
     * Null until a picture has been picked.
     */
    private PermissionsChecker mPermissionsChecker;

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_poster);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        presenter = new UpPosterPresenter();
    }

    @OnClick({R.id.iv_back, R.id.iv_share_poster, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share_poster:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 缺少权限时, 申请权限
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        // The selector does not open after this request; the user taps the poster
                        // again once permissions are granted.
                        this.requestPermissions(PERMISSIONS, 1000);
                    } else {
                        // Request code 21 has to match the check in onActivityResult.
                        PictureSelector.create(this, 21)
                                .selectPicture(false, 200, 200, 1, 1);
                    }
                } else {
                    PictureSelector.create(this, 21)
                            .selectPicture(false, 200, 200, 1, 1);
                }
                break;
            case R.id.btn_true:
                LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
                // Logs the path about to be sent, which is null if nothing has been picked yet.
                LogHelper.trace("上传后：" + filePath);
                int id = PreferencesUtils.getInt(this, "id");
                // Sends the stored user id and the current file; the reply comes back through the
                // UploadPosterCallBack methods below.
                presenter.getData(id, filePath, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 21 that carry data are handled.
        if (requestCode == 21) {
            if (data != null) {
                String picturePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
                LogHelper.trace("上传：" + picturePath);
                Glide.with(this)
                        .load(picturePath)
                        .into(ivSharePoster);

                // Replaces any earlier pick, so the last picture chosen is the one uploaded.
                filePath = new File(picturePath);
                // The decoded bitmap is not kept; the preview above comes from Glide.
                BitmapFactory.decodeFile(picturePath);
                LogHelper.trace("上传文件1:" + filePath.getAbsolutePath());
                LogHelper.trace("上传文件2:" + filePath);
            }
        }
    }

    @Override
    public void uploadPosterSuccess(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传海报" + jsonObject.optString("message"));
        // The server message is appended to the success toast.
        ToastUtils.makeToastShort("上传海报成功" + jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void uploadPosterError(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传海报失败：" + jsonObject.optString("message"));
        ToastUtils.makeToastShort("上传海报失败原因：" + jsonObject.optString("message"));
        // The dialog is dismissed and the screen stays open, so the user can pick again or retry.
        LoadingDialogUtils.dismiss();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        // Design height in dp, because isBaseOnWidth returns false.
        return 732;
    }

    @Override
    public Resources getResources() {
        // Converts to the 732 dp height basis before each return of the resources.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }
}
