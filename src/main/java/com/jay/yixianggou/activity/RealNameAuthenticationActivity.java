/*
 * Collects real name details (name, ID number, debit card, reserved phone, opening bank) and two
 * ID card photos, then uploads them through UploadRealPresenter. Each photo button opens
 * PictureSelector with its own request code, and onActivityResult uses that code to store the
 * picked file in the matching field and show a preview. The confirm button checks the fields in a
 * fixed order and shows only the first failing message; the request is sent only when every check
 * passes. The upload answers through getUpLoadRealSuccess, which opens the success screen only for
 * code 200, or getUploadRealError; both close the loading dialog. Screen scaling is by height at
 * 732 dp.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.impl.UploadRealCallBack;
import com.jay.yixianggou.presenter.UploadRealPresenter;
import com.jay.yixianggou.utils.ASUtils;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.RegexUtils;
import com.jay.yixianggou.utils.StringUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class RealNameAuthenticationActivity extends BaseActivity implements UploadRealCallBack, CustomAdapt {

    /**
     * These request codes send each PictureSelector result to the right photo in onActivityResult.
     */
    public static final int NATIONAL_EMBLEM_CODE = 1;
    public static final int HEAD_PORTRAIT_CODE = 2;
    public static final int CAMERA_CODE = 22;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_idcard)
    EditText etIdcard;
    @BindView(R.id.et_debitCard)
    EditText etDebitCard;
    @BindView(R.id.et_reserve_phone)
    EditText etReservePhone;
    @BindView(R.id.national_emblem)
    ImageView nationalEmblem;
    @BindView(R.id.head_portrait)
    ImageView headPortrait;
    @BindView(R.id.ll_user_name)
    LinearLayout llUserName;
    @BindView(R.id.ll_idcard)
    LinearLayout llIdcard;
    @BindView(R.id.ll_card_number)
    LinearLayout llCardNumber;
    @BindView(R.id.ll_reserve_phone)
    LinearLayout llReservePhone;
    @BindView(R.id.btn_true)
    Button btnTrue;
    @BindView(R.id.et_open_bank)
    EditText mEtOpenBank;


    private UploadRealPresenter presenter;
    private String userName;
    private String idCard;
    private String debitCard;
    private String debitPhone;
    /**
     * Both photo files are set only in onActivityResult and stay null until a picture comes back.
     */
    private File fileNationalEmblem;
    private File fileHeadPartrait;
    private String mOpenBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        ButterKnife.bind(this);
        presenter = new UploadRealPresenter();
    }


    /**
     * The text field ids are also bound here but have no case in the switch, so tapping them does
     * nothing beyond normal editing.
     */
    @OnClick({R.id.iv_back, R.id.national_emblem, R.id.head_portrait, R.id.et_user_name, R.id.et_idcard, R.id.et_debitCard, R.id.et_reserve_phone, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.national_emblem:
                PictureSelector
                        .create(this, NATIONAL_EMBLEM_CODE)
                        .selectPicture(
                                true,        //是否裁剪 true or false
                                200,         //裁剪width 单位px
                                200,        //裁剪height 单位px
                                1,          //裁剪width比例
                                1           //裁剪height比例
                        );
                break;
            case R.id.head_portrait:
                PictureSelector
                        .create(this, HEAD_PORTRAIT_CODE)
                        .selectPicture(
                                true,        //是否裁剪 true or false
                                200,         //裁剪width 单位px
                                200,          //裁剪height 单位px
                                1,            //裁剪width比例
                                1            //裁剪height比例
                        );
                break;
            case R.id.btn_true:
                // The user id comes from preferences under "id" and is sent with the form.
                int id = PreferencesUtils.getInt(MyApp.context, "id");
                userName = etUserName.getText().toString().trim();
                idCard = etIdcard.getText().toString().trim();
                debitCard = etDebitCard.getText().toString().trim();
                debitPhone = etReservePhone.getText().toString().trim();
                mOpenBank = mEtOpenBank.getText().toString().trim();
                // Order matters: an empty ID number is reported before its format is checked, and
                // the photos are checked last. The opening bank is not checked before it is sent.
                if (!(ASUtils.isCanUse(userName))) {
                    LogHelper.trace("用户名：" + userName);
                    ShowToast("用户名不能为空");
                } else if (!(ASUtils.isCanUse(idCard))) {
                    ShowToast("身份证号不能为空");
                } else if (!(RegexUtils.isIdCard(idCard))) {
                    ShowToast("请输入正确的身份证号");
                } else if (!(ASUtils.isCanUse(debitCard))) {
                    ShowToast("储蓄卡号不能为空");
                } else if (!(RegexUtils.checkBankCard(debitCard))) {
                    ShowToast("请输入正确的储蓄卡号");
                }else if(StringUtils.isEmpty(debitPhone)){
                    ShowToast("请输入手机号");
                }else if(!RegexUtils.isMobilePhoneNumber(debitPhone)){
                    ShowToast("请输入正确的手机号");
                }
                 else if (fileNationalEmblem == null || !(ASUtils.isCanUse(fileNationalEmblem.getPath()))) {
                    ShowToast("请上传身份证国徽面照片");
                } else if (fileHeadPartrait == null || !(ASUtils.isCanUse(fileHeadPartrait.getPath()))) {
                    ShowToast("请上传身份证头像面照片");
                } else {
                    LoadingDialogUtils.showProgress(this, "正在加载中,请稍后~");
                    // The presenter takes the emblem side file, then the portrait side file, then
                    // the text fields and id in this order.
                    presenter.getData(fileNationalEmblem, fileHeadPartrait, userName, debitCard, debitPhone, id, idCard, mOpenBank, this);

                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NATIONAL_EMBLEM_CODE:
                // When no data comes back the earlier photo and preview are kept.
                if (data != null) {
                    String picturePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
                    LogHelper.trace("頭像：" + picturePath);
                    // The decoded bitmap is only the on screen preview; the File built next is
                    // what gets uploaded.
                    nationalEmblem.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                    fileNationalEmblem = new File(picturePath);
                }
                break;
            case HEAD_PORTRAIT_CODE:
                if (data != null) {
                    String picturePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
                    LogHelper.trace("囯會：" + picturePath);
                    headPortrait.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                    fileHeadPartrait = new File(picturePath);
                }
                break;
        }
    }


    @Override
    public void getUpLoadRealSuccess(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传信息成功");
        // The success callback still checks for code 200. Any other code shows the reply's "message",
        // as the error callback does.
        if (jsonObject.optInt("code") == 200) {
            startActivity(new Intent(RealNameAuthenticationActivity.this, RealNameAuthenticationSuccessActivity.class));
        } else {
            ToastUtils.makeToastShort(jsonObject.optString("message"));
            LogHelper.trace("上传信息失败:"+jsonObject.optString("message"));
        }
        // Dismissed after both branches, so the dialog closes whether the code is 200 or not.
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getUploadRealError(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        LogHelper.trace("上传信息失败"+jsonObject.optString("message"));
        // Shows the "message" field of the error object through the application context.
        CustomToast.showToast(MyApp.context, jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
    }

    /**
     * Shows a full screen popup over a translucent background whose button opens the success
     * screen.
     */
    private void uploadRealNameSuccessPopupwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_change_password_success, null);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setContentView(contentView);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        TextView tvKnow = contentView.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the success screen without dismissing the popup.
                startActivity(new Intent(RealNameAuthenticationActivity.this, RealNameAuthenticationSuccessActivity.class));
            }
        });

        // The ARGB value is black with alpha 0x70, about 44 percent opacity, dimming the screen
        // behind the popup.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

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
        // Reapplies the same height based 732 dp density on every call, so resources read later
        // get the scaled values.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }
}
