/*
 * Runs the quick repayment form, where the user enters an amount, picks a rate of 1 or 2 times a
 * day and picks repayment days in a calendar popup. The popup collects picks into dates, and only
 * its confirm button copies them, without duplicates, into listTemp. The next button reads
 * listTemp, the amount, the chosen rate, the stored user id and the card id from the launching
 * intent, and passes them to PerfectRepayPresenter. The presenter answers through getDataSuccess,
 * which opens the plan list, or getDataError, which shows the server's message. Both answers close
 * the loading dialog opened before the request.
 */
package com.jay.yixianggou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.PerfectRepaymentBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.PerfectRepayPresenter;
import com.jay.yixianggou.utils.ASUtils;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.TimeUtil;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnMultiChooseListener;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class QuickRepaymentActivity extends BaseActivity implements CustomAdapt, RadioGroup.OnCheckedChangeListener, OnBaseCallback {

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_quick_pay)
    FrameLayout flQuickPay;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    private LinearLayout ll;
    @BindView(R.id.iv_yuan)
    ImageView ivYuan;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_subcribe_list)
    TextView tvSubcribeList;
    @BindView(R.id.iv_pen)
    ImageView ivPen;
    @BindView(R.id.iv_date)
    ImageView ivDate;
    @BindView(R.id.btn1)
    RadioButton mBtn1;
    @BindView(R.id.btn2)
    RadioButton mBtn2;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private String mResult;
    private List<String> list = new ArrayList<>();
    /**
     * Days picked while the popup is open, in tap order and already converted by TimeUtil.getTime;
     * it is cleared each time the popup opens.
     */
    private List<String> dates = new ArrayList<>();

    /**
     * Days committed by the popup's confirm button, without duplicates; this is what the next
     * button sends.
     */
    private List<String> listTemp = new ArrayList<>();
    private ImageView lastMonth, nextMonth;
    private CalendarView calendarView;
    private TextView tvTrueDate, tvTitle;
    private String todayTime;
    /**
     * Never changed in this class, so every request sends "1" here.
     */
    private String type = "1";
    private String mLastDate;
    /**
     * Holds year, month and day in that order, read once when the activity is built; it feeds
     * todayTime, the calendar's first page and the popup title.
     */
    private int[] currentDate = CalendarUtil.getCurrentDate();
    @BindView(R.id.ll_layout)
    LinearLayout mLlLayout;

    private int id;
    private String amount;
    private int mCardId;
    private PerfectRepayPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_repayment);
        ButterKnife.bind(this);
        mPresenter = new PerfectRepayPresenter();
        // Joins the ints with dots and no zero padding, giving year.month.day; the calendar uses
        // it as the start of its disable range.
        todayTime = currentDate[0] + "." + currentDate[1] + "." + currentDate[2];
        // Falls back to 0 when the launching intent carries no card id.
        mCardId = getIntent().getIntExtra("cardId", 0);
        initView();
    }

    private void initView() {
        mRadioGroup = findViewById(R.id.radioGroup);
        mRadioButton1 = findViewById(R.id.btn1);
        // The first button is checked before the listener is registered, so no callback fires and
        // mResult stays null until the user changes the choice.
        mRadioButton1.setChecked(true);
        mRadioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        // Keeps the button's label; onViewClicked compares this text to pick the count sent to the
        // presenter.
        mResult = radioButton.getText().toString();
        LogHelper.trace("mResult" + mResult);
    }

    @OnClick({R.id.btn_next, R.id.iv_back, R.id.tv_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                amount = etMoney.getText().toString().trim();
                // Reads the user id saved under "id" in preferences, not a field of this screen.
                id = PreferencesUtils.getInt(MyApp.context, "id");
                LogHelper.trace("日期：" + dates.toString().substring(1, dates.toString().length() - 1));
                // Strips the list brackets and all spaces to make a comma list: ["a", "b"] prints
                // as "[a, b]" and becomes "a,b", and an empty list prints "[]" and becomes "",
                // which fails the date check below.
                mLastDate = listTemp.toString().substring(1, listTemp.toString().length() - 1).replaceAll(" ", "");

                if (!(ASUtils.isCanUse(etMoney.getText().toString().trim()))) {
                    ShowToast("计划还款金额不能为空");
                } else if (!(ASUtils.isCanUse(mLastDate))) {
                    ShowToast("日期不能为空");
                } else {
                    // Both presenter callbacks dismiss this dialog.
                    LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
                    // Null means the user kept the default first button, so it is sent as 1 time a
                    // day, the same as "1次/日".
                    if (mResult == null) {
                        mPresenter.getData(amount, "", mLastDate, id, 1, mCardId, type, this);
                    } else if (mResult.equals("1次/日")) {
                        mPresenter.getData(amount, "", mLastDate, id, 1, mCardId, type, this);
                    } else if (mResult.equals("2次/日")) {
                        mPresenter.getData(amount, "", mLastDate, id, 2, mCardId, type, this);
                    }
                }
                break;
            case R.id.iv_back:
                // Opens the card list screen rather than calling finish.
                startActivity(new Intent(QuickRepaymentActivity.this, CreditCardListActivity.class));
                break;
            case R.id.tv_date:
                // The picks are cleared before the picker opens, so each opening starts a new
                // selection; the committed dates are replaced only when it is confirmed.
                dates.clear();
                closeKeybord();
                chooseDatePopupWindow(view);
                break;
        }
    }

    /**
     * Hides the soft keyboard, which the amount field may have opened, before the calendar popup
     * is shown.
     */
    private void closeKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Builds a full screen focusable calendar popup each time it is called; picks go into dates,
     * and only the confirm text copies them into listTemp and the date field.
     */
    private void chooseDatePopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choose_date, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        lastMonth = contentView.findViewById(R.id.iv_lastMonth);
        nextMonth = contentView.findViewById(R.id.iv_nextMonth);
        calendarView = contentView.findViewById(R.id.calendarView);
        tvTrueDate = contentView.findViewById(R.id.tv_true_date);
        tvTitle = contentView.findViewById(R.id.tv_time);
        ImageView IvCha = contentView.findViewById(R.id.iv_cha);
        IvCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the cross keeps listTemp and the shown dates as they were, so the
                // picks made in this popup are not sent.
                popupWindow.dismiss();
            }
        });
        ll = contentView.findViewById(R.id.ll);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the outer layout closes the same way as the cross, without committing
                // the picks.
                popupWindow.dismiss();
            }
        });
        // Sets the calendar's page range and disable range, with today as the disable start, and
        // opens on the current month; init applies the chained settings.
        calendarView.setStartEndDate("2019.11", "2030.03").setDisableStartEndDate(todayTime, "2030.12.30").setMultiDate(list).setInitDate(currentDate[0] + "." + currentDate[1]).init();
        tvTitle.setText(currentDate[0] + "年" + currentDate[1] + "月");///当前年月
        calendarView.setOnMultiChooseListener(new OnMultiChooseListener() {
            @Override
            public void onMultiChoose(View view, DateBean date, boolean isSelect) {
                // Builds year-month-day from the solar fields for TimeUtil.getTime; add and remove
                // must get the same converted string so a deselect removes the entry added by the
                // select.
                String d = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
                String time = TimeUtil.getTime(d);
                if (isSelect) {
                    dates.add(time);
                } else {
                    // remove drops only the first equal entry, which matches since each select
                    // adds one.
                    dates.remove(time);
                }
                Log.e("date:", dates.toString());
            }
        });
        //月份切换回调
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // Keeps the title in step with pages changed by swiping or by the arrow buttons.
                tvTitle.setText(date[0] + "年" + date[1] + "月");
            }
        });
        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.lastMonth();
            }
        });
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.nextMonth();
            }
        });
        tvTrueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces listTemp with the picks, skipping duplicates and keeping the order of
                // selection.
                listTemp.clear();
                for (int i = 0; i < dates.size(); i++) {
                    if (listTemp.contains(dates.get(i))) {
                    } else {
                        listTemp.add(dates.get(i));
                    }
                }
                // Shows the list form with brackets, for example "[a, b]", while the next button
                // sends the bracket free form.
                mTvDate.setText(listTemp.toString());
                popupWindow.dismiss();
            }
        });
        LayoutInflater.from(this).inflate(R.layout.activity_perfect_repayment, null);
        // The popup fills the screen, so the anchor only supplies a window token and
        // Gravity.BOTTOM decides where it enters.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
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
        // Reapplies the height based density on every call, with the same 732 and false as the
        // CustomAdapt methods, so resources read later get the scaled density.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    @Override
    public void getDataSuccess(Object object) {
        // The presenter hands back a PerfectRepaymentBean here; a different type would throw a
        // ClassCastException before the dialog is dismissed.
        PerfectRepaymentBean perfectRepaymentBean = (PerfectRepaymentBean) object;
        LoadingDialogUtils.dismiss();
        Intent intent = new Intent(QuickRepaymentActivity.this, RepaymentPlanListActivity.class);
        intent.putExtra("perfectRepaymentBean", perfectRepaymentBean);
        // Sends the amount as typed, under "allmoney", with the plan bean.
        intent.putExtra("allmoney", amount);
        startActivity(intent);
    }

    @Override
    public void getDataError(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        // Shows the server's "message"; optString gives an empty string when the key is absent.
        CustomToast.showToast(QuickRepaymentActivity.this, jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
    }
}
