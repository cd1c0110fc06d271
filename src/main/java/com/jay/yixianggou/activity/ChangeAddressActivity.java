/*
 * Lets the user edit a saved consignee address and submit it. onCreate binds the views and reads
 * the launch flag, then initView fills the four fields from stored preferences. The confirm button
 * reads the trimmed fields into members and hands them to AddAddressPresenter with this activity
 * as the OnBaseAddressCallback. Because the success callback builds its result from those members,
 * the submit path must run before it. The size overrides and getResources keep AutoSize scaling on
 * a 732dp height basis.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.impl.OnBaseAddressCallback;
import com.jay.yixianggou.presenter.AddAddressPresenter;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class ChangeAddressActivity extends BaseActivity implements CustomAdapt, OnBaseAddressCallback {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_user)
    EditText mEtUser;
    @BindView(R.id.et_phone_code)
    EditText mEtPhoneCode;
    @BindView(R.id.et_area)
    EditText mEtArea;
    @BindView(R.id.et_place)
    EditText mEtPlace;
    @BindView(R.id.btn_true)
    Button mBtnTrue;
    private int mId;
    private String mArea,mUserName,mPlace,mPhone,mConsigneeName;
    private String mConsigneePhone;
    private String mConsigneeStreet;
    private String mConsigneeArea;
    private int mConsigneeId;
    private AddAddressPresenter mPresenter;
    /**
     * Set once in onCreate from the "isresult" extra, defaulting to false; it decides whether a
     * successful save returns data to the caller.
     */
    private boolean isresult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        ButterKnife.bind(this);
        mPresenter = new AddAddressPresenter();
        isresult = getIntent().getBooleanExtra("isresult",false);

        initView();
    }

    private void initView() {


        // Both ids fall back to 0 when the preference key is missing, and that 0 is still sent
        // with the request.
        mId = PreferencesUtils.getInt(MyApp.context,"id",0);
        mConsigneeId = PreferencesUtils.getInt(MyApp.context,"mConsigneeId",0);
       mConsigneeName = PreferencesUtils.getString(MyApp.context, "mConsigneeName");
        LogHelper.trace(" mConsigneeName:"+mConsigneeName);
        mConsigneeArea = PreferencesUtils.getString(MyApp.context, "mConsigneeArea");
        LogHelper.trace(" mConsigneeArea:"+mConsigneeArea);
        mConsigneeStreet = PreferencesUtils.getString(MyApp.context, "mConsigneeStreet");
        LogHelper.trace(" mConsigneeStreet:"+mConsigneeStreet);
         mConsigneePhone = PreferencesUtils.getString(MyApp.context, "mConsigneePhone");
        LogHelper.trace(" mConsigneePhone:"+mConsigneePhone);

       // Pre-fills the form so an unchanged field is resubmitted with its stored value.
       mEtUser.setText(mConsigneeName);
        mEtArea.setText(mConsigneeArea);
        mEtPlace.setText(mConsigneeStreet);
        mEtPhoneCode.setText(mConsigneePhone);
    }

    @OnClick({R.id.iv_back,R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_true:
                // Values are kept in fields rather than locals because getAddressSuccess later
                // reads mPhone, mUserName, mArea and mPlace.
                mArea = mEtArea.getText().toString().trim();
                mUserName = mEtUser.getText().toString().trim();
                mPhone = mEtPhoneCode.getText().toString().trim();
                mPlace = mEtPlace.getText().toString().trim();


                // No emptiness check is made here; empty strings go to the presenter as they are.
                mPresenter.getData(mArea, mUserName, mPhone, mPlace, mId, mConsigneeId, this);
                break;

        }
    }

    @Override
    public boolean isBaseOnWidth() {
        // False means scaling uses the screen height, matching the false passed in getResources.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }
    @Override
    public Resources getResources() {
        // Applies the density conversion on every resources lookup so the 732dp design size stays
        // in force.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732f, false);
        return super.getResources();
    }
    @Override
    public void getAddressSuccess(Object object) {
        // When isresult is false, a successful save leaves the screen open and does nothing more.
        if (isresult){

            Intent intent = new Intent();
            intent.putExtra("phone",mPhone);
            intent.putExtra("user",mUserName);
            // Area and place are joined with no separator, so "AreaX" and "12 Road" become
            // "AreaX12 Road".
            intent.putExtra("address",mArea+mPlace);
            // Result code 1 is what the caller gets together with these extras.
            setResult(1,intent);
            finish();
        }

    }

    @Override
    public void getAddressError(Object object) {

        // The error payload must be a JSONObject or this cast throws; a missing "message" key
        // gives an empty toast.
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
    }
}
