/*
 * Collects a recipient, phone, area and street, sends them through AddAddressPresenter, and reacts
 * when the presenter calls back. On success, the "result" flag read in onCreate decides whether
 * the entered values go back to the caller before the page closes. Errors arrive as a JSONObject
 * whose "message" is shown in a toast, and the form stays open so the user can try again.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.impl.OnBaseAddressCallback;
import com.jay.yixianggou.presenter.AddAddressPresenter;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * ================================================
 * 功能：新增收货地址；"result" 为 true 时以结果码 1 把 "address"、"user"、"phone" 交回商品详情
 * ================================================
 */
public class AddAddressActivity extends BaseActivity implements CustomAdapt, OnBaseAddressCallback {

    @BindView(R.id.et_user)
    EditText mEtUser;
    @BindView(R.id.et_phone_code)
    EditText mEtPhoneCode;
    @BindView(R.id.et_area)
    EditText mEtArea;
    @BindView(R.id.et_place)
    EditText mEtPlace;
    /**
     * Trimmed form values are captured when the user submits. getAddressSuccess reads them later
     * to build the result, so they are set before the request starts.
     */
    private String mArea, mUserName, mPlace, mPhone;
    private AddAddressPresenter mPresenter;
    /**
     * Read once from the launching intent and false when the extra is absent.
     */
    private boolean result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        mPresenter = new AddAddressPresenter();
        result = getIntent().getBooleanExtra("result", false);
    }

    @OnClick({R.id.iv_back, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_true:
                mArea = mEtArea.getText().toString().trim();
                mUserName = mEtUser.getText().toString().trim();
                mPhone = mEtPhoneCode.getText().toString().trim();
                mPlace = mEtPlace.getText().toString().trim();
                // All four fields are required. Input made only of spaces counts as empty because
                // each value is trimmed first.
                if (mUserName.isEmpty() || mPhone.isEmpty() || mArea.isEmpty() || mPlace.isEmpty()) {
                    ToastUtils.makeToastShort("请填写完整的收货信息");
                    return;
                }
                // 新地址没有收货人 id，传 0
                mPresenter.getData(mArea, mUserName, mPhone, mPlace,
                        PreferencesUtils.getInt(MyApp.context, "id"), 0, this);
                break;
        }
    }

    @Override
    public void getAddressSuccess(Object object) {
        if (result) {
            Intent intent = new Intent();
            intent.putExtra("phone", mPhone);
            intent.putExtra("user", mUserName);
            // The returned address is the area and street joined with no separator. For example,
            // area "A区" and place "B路1号" give "A区B路1号".
            intent.putExtra("address", mArea + mPlace);
            // Uses result code 1, not RESULT_OK (-1), so the caller has to test for 1.
            setResult(1, intent);
        }
        finish();
    }

    @Override
    public void getAddressError(Object object) {
        // The presenter's error object is cast straight to JSONObject. optString keeps a missing
        // "message" from throwing.
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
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
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732f, false);
        return super.getResources();
    }
}
