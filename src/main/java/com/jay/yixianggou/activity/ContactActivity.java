/*
 * Lets the user attach a WeChat QR-code picture and a WeChat number, then submit both for upload.
 * Tapping the QR image opens a picture picker under request code 21. onActivityResult shows the
 * picked image and keeps it in wxFile. The confirm button opens a loading dialog and passes the
 * stored user id, the trimmed number and wxFile to UploadWXPicPresenter. Its success or error
 * callback toasts the outcome and closes that dialog.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jay.yixianggou.R;
import com.jay.yixianggou.impl.UploadWXPicCallBack;
import com.jay.yixianggou.presenter.UploadWXPicPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class ContactActivity extends AppCompatActivity implements UploadWXPicCallBack, CustomAdapt {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_erweima)
    ImageView ivErweima;
    @BindView(R.id.ll_weixinhao)
    LinearLayout llWeixinhao;
    @BindView(R.id.btn_true)
    Button btnTrue;
    @BindView(R.id.et_wechatNum)
    EditText etWechatNum;
    /**
     * Created once in onCreate; the activity itself is passed as the callback on every request.
     */
    private UploadWXPicPresenter presenter;
    private String weChatNum;
    /**
     * Stays null until a picture is picked; each new pick replaces it, so confirm sends the latest
     * choice.
     */
    private File wxFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        presenter = new UploadWXPicPresenter();
    }

    @OnClick({R.id.btn_true, R.id.iv_back, R.id.iv_erweima})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Request code 21 here must match the check in onActivityResult, or the picked image
            // is ignored.
            case R.id.iv_erweima:
                //微信二维码
                PictureSelector.create(this, 21).selectPicture(false, 200, 200, 1, 1);
                break;
            case R.id.btn_true:
                LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
                // The user id is read from preferences under the key "id" on every tap rather than
                // cached.
                int id = PreferencesUtils.getInt(this, "id");
                weChatNum = etWechatNum.getText().toString().trim();
                presenter.getData(id, weChatNum, wxFile, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null result intent are checked; resultCode is not
        // consulted.
        if (requestCode == 21 && data != null) {
            String picturePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
            LogHelper.trace("上传：" + picturePath);
            Glide.with(ContactActivity.this).load(picturePath).into(ivErweima);
            wxFile = new File(picturePath);
        }
    }

    @Override
    public void upLoadWXPicSuccess(Object object) {
        // The presenter's result is cast to JSONObject; optString does not throw when "message" is
        // absent.
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传微信图片" + jsonObject.optString("message"));
        ToastUtils.makeToastShort("上传微信图片成功！");
        // Closes the dialog opened by the confirm tap; the error callback below does the same.
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void upLoadWXPicError(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传微信图片" + jsonObject.optString("message"));
        ToastUtils.makeToastShort("上传微信图片失败！");
        LoadingDialogUtils.dismiss();
    }

    /**
     * Together with getSizeInDp, AndroidAutoSize scales layouts so that the screen height counts
     * as 732 dp, rather than basing the scale on width.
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
        // Reapplies the height-based 732 dp density on every resources lookup, so a density reset
        // by the system is overridden again. For example, a 1464-pixel-high screen gives 2 pixels
        // per dp.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732f, false);
        return super.getResources();
    }
}
