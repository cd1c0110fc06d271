/*
 * Collects a feedback text and one picked picture, then sends them to the server through
 * UploadFeedbackPresenter and reacts to its result callbacks. Tapping the add-picture image opens
 * PictureSelector. onActivityResult shows the chosen image and keeps it as file. Submitting needs
 * both a non-empty text and that file; it then shows a loading dialog and passes text, stored user
 * id and file to the presenter with this activity as callback. The success callback dismisses the
 * dialog and closes the screen, and the error callback only dismisses it, so the input stays for
 * another try.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.impl.UploadFeedbackCallBack;
import com.jay.yixianggou.presenter.UploadFeedbackPresenter;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.StringUtils;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements UploadFeedbackCallBack,CustomAdapt,View.OnClickListener {
    public static final int CAMERA_CODE = 22;//调用相机

    private UploadFeedbackPresenter presenter;
    private ImageView ivBack;
    private EditText etFeedback;
    private ImageView ivAddPic;
    private Button btnTrue;
    /**
     * Null until a picture comes back from the selector, and replaced on every new pick;
     * submission is refused while it is null.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Views are looked up with findViewById in initView, so they must be fetched after
        // setContentView and before any click can reach onClick.
        initView();

        ButterKnife.bind(this);
        presenter = new UploadFeedbackPresenter();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        etFeedback = findViewById(R.id.et_feedback);
        ivAddPic = findViewById(R.id.iv_add_pic);
        btnTrue = findViewById(R.id.btn_true);
        //点击事件
        ivBack.setOnClickListener(this);
        ivAddPic.setOnClickListener(this);
        btnTrue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_pic:
                // Request code 21 is the value onActivityResult checks, so both must change
                // together.
                PictureSelector.create(this, 21)
                        .selectPicture(false, 1080, 1920, 1, 1);
                break;
            case R.id.btn_true:
                String feedback = etFeedback.getText().toString().trim();
                // User id is read from the preferences key "id" and sent as is.
                int id = PreferencesUtils.getInt(MyApp.context, "id");
                // An empty text and a missing picture give the same toast, so the user is not told
                // which one is missing.
                if (StringUtils.isEmpty(feedback)) {
                    CustomToast.showToast(FeedbackActivity.this, "请完善信息后提交");
                } else if (file == null) {
                    CustomToast.showToast(FeedbackActivity.this,"请完善信息后提交");
                } else {
                    // The dialog stays up until one of the two upload callbacks dismisses it.
                    LoadingDialogUtils.showProgress(FeedbackActivity.this, "正在加载中，请稍等");
                    presenter.getData(feedback,id,file,this);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not resultCode.
        if (requestCode == 21 && data != null) {
            //选择器返回的图片地址

            String picturePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
            Glide.with(this).load(picturePath).into(ivAddPic);
            file = new File(picturePath);
        }
    }


    @Override
    public void uploadFeedbackSuccess(Object object) {
        // The presenter is expected to hand over a JSONObject; any other type would throw
        // ClassCastException here.
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传反馈"+jsonObject.optString("message"));
        CustomToast.showToast(FeedbackActivity.this, "提交反馈成功！");
        LoadingDialogUtils.dismiss();
        finish();
    }

    @Override
    public void uploadFeedbackError(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传反馈失败："+jsonObject.optString("message"));
        CustomToast.showToast(FeedbackActivity.this, "提交反馈失败！");
        LoadingDialogUtils.dismiss();
    }


    @Override
    public boolean isBaseOnWidth() {
        // False makes AutoSize scale this screen by height, against the 732 dp design size
        // returned below.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        // Density is adapted on every getResources call, so sizes read later still use the 732 dp
        // height scale.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

}
