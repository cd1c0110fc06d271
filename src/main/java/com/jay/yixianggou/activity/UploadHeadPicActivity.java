/*
 * Lets the user pick a head picture, preview it in a circular image, and upload it under the user
 * id stored in preferences. On Android 6.0 and above, tapping the image first checks storage and
 * camera permissions and asks for them if any is missing. When all are granted it opens the
 * picture selector instead. The chosen path comes back in onActivityResult and is kept in
 * filePath. The upload button passes that file to the presenter, which reports through
 * uploadHeadSuccess, which closes the screen, or uploadHeadError, which leaves it open.
 */
package com.jay.yixianggou.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.impl.OnUploadHeadCallback;
import com.jay.yixianggou.presenter.UploadHeadPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PermissionsChecker;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.jay.yixianggou.view.CircleImageView;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import org.json.JSONObject;

public class UploadHeadPicActivity extends AppCompatActivity implements OnUploadHeadCallback {
    /**
     * This request code starts the picture selector, and onActivityResult uses the same code to
     * pick out its result.
     */
    public static final int CAMERA_CODE_Head = 353;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.civ)
    CircleImageView mCiv;
    @BindView(R.id.btn_upload_pic)
    Button mBtnUploadPic;
    private UploadHeadPresenter mPresenter;
    /**
     * Null until onActivityResult stores a picked picture.
     */
    private File filePath;
    private PermissionsChecker mPermissionsChecker;

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_head_pic);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.bg_white));
        mPresenter = new UploadHeadPresenter();
    }

    @OnClick({R.id.iv_back, R.id.btn_upload_pic, R.id.civ})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_upload_pic:
                LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
                int id = PreferencesUtils.getInt(this, "id");
                // Whatever filePath holds when the button is tapped is sent along with the stored
                // id.
                mPresenter.getData(id, filePath, this);
                break;
            case R.id.civ:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 缺少权限时, 申请权限
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        // After asking for permissions, the selector is not opened; this class has
                        // no permission-result handler, so the user taps the image again.
                        this.requestPermissions(PERMISSIONS, 1000);
                    } else {
                        PictureSelector.create(this, CAMERA_CODE_Head)
                                .selectPicture(false, 65, 65, 1, 1);
                    }
                } else {
                    PictureSelector.create(this, CAMERA_CODE_Head)
                            .selectPicture(false, 65, 65, 1, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this request code that carry data are used; a pick that returns no data
        // leaves filePath unchanged.
        if (requestCode == CAMERA_CODE_Head) {
            if (data != null) {
                String picturePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
                // The decoded bitmap is thrown away; Glide loads the preview from the path itself.
                BitmapFactory.decodeFile(picturePath);
                Glide.with(this)
                        .load(picturePath)
                        .into(mCiv);
                filePath = new File(picturePath);
            }
        }
    }

    @Override
    public void uploadHeadSuccess(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传海报" + jsonObject.optString("message"));
        ToastUtils.makeToastShort("上传成功！");
        LoadingDialogUtils.dismiss();
        // The screen closes only on success.
        finish();
    }

    @Override
    public void uploadHeadError(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传海报失败：" + jsonObject.optString("message"));
        ToastUtils.makeToastShort("上传失败！");
        LoadingDialogUtils.dismiss();
    }

}
