/*
 * Collects the inputs for a repayment plan request and sends them through PerfectRepayPresenter,
 * with this activity as the callback. The user types an amount, picks one or more dates in a
 * bottom popup calendar, picks a province and city from a two-level picker built from the assets
 * file area.json, and chooses one or two runs per day with a radio group. The Next button checks
 * the amount, dates and city, shows a loading dialog and sends the request, and both callbacks
 * dismiss that dialog. On success the returned plan and the typed amount go to
 * RepaymentPlanListActivity. Screen density is adapted through AutoSize against a height of 732
 * dp.
 */
package com.jay.yixianggou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.PerfectRepaymentBean;
import com.jay.yixianggou.bean.ResponseBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.PerfectRepayPresenter;
import com.jay.yixianggou.utils.ASUtils;
import com.jay.yixianggou.utils.GetJsonDataUtil;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.StringUtils;
import com.jay.yixianggou.utils.TimeUtil;
import com.jay.yixianggou.utils.ToastUtils;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerfectRepaymentActivity extends BaseActivity implements
        CustomAdapt, OnBaseCallback, RadioGroup.OnCheckedChangeListener {


    /**
     * Trimmed text of etMoney, read when Next is pressed and passed again as "allmoney" on
     * success.
     */
    private String amount;
    /**
     * User id read from preferences under the key "id" when Next is pressed.
     */
    private int id;
    private RadioGroup mRadioGroup;
    /**
     * Text of the last checked radio button, compared with "1次/日" and "2次/日" to choose how many
     * runs per day are requested.
     */
    private String mResult;
    /**
     * Card id from the launching intent, 0 if the extra is absent.
     */
    private int mCardId;
    private RadioButton mBtn1;
    /**
     * 省份
     */
    private List<ResponseBean> options1Items = new ArrayList<>();
    /**
     * 城市
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * 地区的ID
     */
    private ArrayList<ArrayList<String>> options2ID = new ArrayList<>();
    /**
     * 地区
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * City id chosen in the picker, read from options2ID at the same indexes as the city name;
     * Next refuses to submit while it is empty.
     */
    private String chooseID;
    private int billsNumber;
    private String etBillsNumber1;
    private String todayTime;
    private CalendarView calendarView;
    private ImageView lastMonth;
    private ImageView nextMonth;
    private TextView tvTrueDate;
    private TextView tvTitle;
    private LinearLayout ll;
    private ImageView mIvCha;

    //保存日历中选中的日期
    private List<String> list = new ArrayList<>();
    /**
     * Dates picked during the current popup session, in click order; cleared each time the date
     * row is tapped.
     */
    private List<String> dates = new ArrayList<>();
    /**
     * Confirmed, de-duplicated dates, shown in tvChooseDate and joined with commas into the
     * request.
     */
    private List<String> listTemp = new ArrayList<>();
    /**
     * Year, month and day at indexes 0, 1 and 2, used for todayTime, the calendar's first month
     * and the popup title.
     */
    private int[] currentDate = CalendarUtil.getCurrentDate();
    private PerfectRepayPresenter presenter;
    private PopupWindow popupWindow;
    private View contentView;
    private static boolean isLoaded = false;
    private int cityId1;
    /**
     * Replaced with a new list for each province in initJsonData, and each of those lists is
     * stored in options2ID.
     */
    ArrayList<String> cityIds = new ArrayList<>();
    /**
     * Passed unchanged as the type argument of every request.
     */
    private String type = "0";
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    @BindView(R.id.iv_date)
    ImageView ivDate;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.iv_pen)
    ImageView ivPen;
    @BindView(R.id.tv_choose_date)
    TextView tvChooseDate;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.iv_yuan)
    ImageView ivYuan;
    @BindView(R.id.et_bills_number)
    EditText etBillsNumber;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_subcribe_list)
    TextView tvSubcribeList;
    @BindView(R.id.fl_quick_repay)
    FrameLayout flQuickRepay;
    @BindView(R.id.btn_next)
    Button btnNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the @BindView fields can be found.
        setContentView(R.layout.activity_perfect_repayment);
        ButterKnife.bind(this);
        // Unpadded "year.month.day" text, so a current date of year Y, month 3, day 5 becomes
        // "Y.3.5"; it is the first date given to the calendar's setDisableStartEndDate.
        todayTime = currentDate[0] + "." + currentDate[1] + "." + currentDate[2];
        presenter = new PerfectRepayPresenter();
        mRadioGroup = findViewById(R.id.radioGroup);

        mCardId = getIntent().getIntExtra("cardId", 0);
        mBtn1 = findViewById(R.id.btn1);
        // The button is checked before the listener is attached, so onCheckedChanged does not fire
        // and mResult stays null until the user changes the choice; Next treats null as one run
        // per day.
        mBtn1.setChecked(true);
        mRadioGroup.setOnCheckedChangeListener(this);

    }

    /**
     * RadioButton选择状态改变监听
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Uses the button's visible text rather than its id, so the labels must match the strings
        // compared in onViewClicked.
        RadioButton radioButton = group.findViewById(checkedId);
        mResult = radioButton.getText().toString();

    }


    /**
     * 选择城市显示器
     */
    private void showPickerView() {
        // The listener runs when the user confirms; options1 and options2 index the province and
        // the city in that province.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0
                        ? options1Items.get(options1).getPickerViewText() : "";

                // The size checks return an empty name when there are no provinces or the chosen
                // province has no cities.
                String opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0
                        ? options2Items.get(options1).get(options2) : "";

                String opt3tx = options2Items.get(options1).get(options2);
                // options2ID holds ids at the same positions as options2Items, so the same two
                // indexes give the id of the displayed city.
                chooseID = options2ID.get(options1).get(options2);

                // The label is the province name followed directly by the city name, with no
                // separator.
                String tx = opt1tx + opt2tx;
                tvLocation.setText(tx);

            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Only two levels are shown; options3Items is not passed to the picker.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    @OnClick({R.id.btn_next, R.id.iv_back,  R.id.ll_location, R.id.tv_choose_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                amount = etMoney.getText().toString().trim();
                id = PreferencesUtils.getInt(MyApp.context, "id");
                // Dropping the first and last characters of the list's text removes the
                // surrounding brackets before logging.
                LogHelper.trace("日期：" + dates.toString().substring(1, dates.toString().length() - 1));
                // The list text "[A, B]" loses its brackets and spaces to become "A,B"; an empty
                // list gives an empty string, which isCanUse is used to check.
                String LastDate = listTemp.toString().substring(1, listTemp.toString().length() - 1).replaceAll(" ", "");
                if (!ASUtils.isCanUse(amount)) {
                    ShowToast("计划还款金额不能为空");
                    break;
                }

                if (!ASUtils.isCanUse(LastDate)) {
                    ShowToast("日期不能为空");
                    break;
                }
                if (StringUtils.isEmpty(chooseID)) {
                    ShowToast("请选择城市");
                    break;
                }
                // The loading dialog stays up until getDataSuccess or getDataError dismisses it.
                LoadingDialogUtils.showProgress(PerfectRepaymentActivity.this, "正在加载,请稍后~");
                if (mResult == null) {
                    presenter.getData(amount, chooseID, LastDate, id, 1, mCardId, type, this);
                } else if (mResult.equals("1次/日")) {
                    presenter.getData(amount, chooseID, LastDate, id, 1, mCardId, type, this);
                } else if (mResult.equals("2次/日")) {
                    presenter.getData(amount, chooseID, LastDate, id, 2, mCardId, type, this);
                }
                break;


            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_location:
                // The city tables are rebuilt from area.json each time the location row is tapped,
                // before the picker reads them.
                initJsonData();
                showPickerView();
                break;

            case R.id.tv_choose_date:
                // The popup's picks start empty each time it opens; the saved dates are replaced
                // only when the new choice is confirmed.
                dates.clear();
                // Hides the keyboard opened by the amount or bill fields before the popup appears.
                closeKeybord();

                chooseDatePopupWindow(view);
                break;
        }
    }

    //关闭键盘事件
    private void closeKeybord() {
        // getSystemService may return null, hence the check before hiding the keyboard.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 用于选择日期的PopupWindow
     *
     * @param view
     */
    private void chooseDatePopupWindow(View view) {
        // A new view and popup are built on each open, so the calendar does not keep the previous
        // session's picks.
        contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choose_date, null);

        //参数依次是：弹出view,宽,高,是否可获取焦点
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        popupWindow.setContentView(contentView);

        popupWindow.setAnimationStyle(R.style.AnimBottom);

        popupWindow.setFocusable(true);
        // With outside touches off and a full-screen popup, it closes only through the close icon
        // or the confirm button.
        popupWindow.setOutsideTouchable(false);


        lastMonth =  contentView.findViewById(R.id.iv_lastMonth);
        nextMonth =  contentView.findViewById(R.id.iv_nextMonth);
        calendarView =  contentView.findViewById(R.id.calendarView);
        tvTrueDate =  contentView.findViewById(R.id.tv_true_date);
        tvTitle =  contentView.findViewById(R.id.tv_time);
        ll =  contentView.findViewById(R.id.ll);
        mIvCha =  contentView.findViewById(R.id.iv_cha);

        //关闭事件
        mIvCha.setOnClickListener(v -> popupWindow.dismiss());

        //该处添加ll的单击事件，拦截内容区域的点击
        ll.setOnClickListener(v -> {
        });

        //默认加载内容
        calendarView.setStartEndDate("2019.11", "2030.03")
                .setDisableStartEndDate(todayTime, "2030.12.30")
                .setMultiDate(list)
                .setInitDate(currentDate[0] + "." + currentDate[1])
                .init();

        //设置显示当前年月
        tvTitle.setText(currentDate[0] + "年" + currentDate[1] + "月");

        //日历中日期多选点击事件
        calendarView.setOnMultiChooseListener((view1, date, isClick) -> {
            // Builds "year-month-day" from the library's solar date and converts it with TimeUtil
            // so the same day always gives the same string.
            String d = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
            String time = TimeUtil.getTime(d);
            if (isClick) {
                dates.add(time);
            } else {
                // On deselection the first equal entry is removed, which keeps dates matching the
                // days still selected.
                dates.remove(time);
            }

            Log.e("date:", dates.toString());
        });

        //左右滚动更改月份事件
        calendarView.setOnPagerChangeListener(date -> tvTitle.setText(date[0] + "年" + date[1] + "月"));

        //上个月点击事件
        lastMonth.setOnClickListener(v -> calendarView.lastMonth());

        //下个月点击事件
        nextMonth.setOnClickListener(v -> calendarView.nextMonth());

        //日历外确认按钮点击事件
        tvTrueDate.setOnClickListener(v -> {
            // Replaces listTemp with the popup picks, skipping duplicates and keeping click order.
            listTemp.clear();
            // Keeps the first occurrence of each date, so picks A, B, A give [A, B].
            for (int i = 0; i < dates.size(); i++) {
                if (listTemp.contains(dates.get(i))) {
                } else {
                    listTemp.add(dates.get(i));
                }
            }
            // The label shows the list with brackets, such as "[A, B]", while Next sends it
            // without them.
            tvChooseDate.setText(listTemp.toString());
            Log.e("date:", listTemp.toString());
            popupWindow.dismiss();
        });

        LayoutInflater.from(this).inflate(R.layout.activity_perfect_repayment, null);

        //从底部弹出
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    //解析数据 并将省市区数据保存到相应集合
    private void initJsonData() {//解析数据
        // Reads the province and city JSON from the assets folder.
        String JsonData = new GetJsonDataUtil().getJson(this, "area.json");//获取assets目录下的json文件数据
        ArrayList<ResponseBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For each province, city names go to options2Items and city ids to options2ID at matching
        // positions.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份

            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            cityIds = new ArrayList<>();//该省的城市ID列表

            // Each city gets an empty area list, so there is no third level of data.
            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市

                    String cityName = jsonBean.get(i).getCity().get(c).getCity();
                    int cityId = jsonBean.get(i).getCity().get(c).getId();
                    cityList.add(cityName);//添加城市
                    // Ids are stored as strings so they can be sent as chooseID directly.
                    cityIds.add(cityId+"");
                    ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                    province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            options2ID.add(cityIds);
        }

    }

    /**
     * Parses a JSON array by turning each element back into text and mapping it to ResponseBean
     * with Gson.
     */
    public ArrayList<ResponseBean> parseData(String result) {//Gson 解析
        ArrayList<ResponseBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ResponseBean entity = gson.fromJson(data.optJSONObject(i).toString(), ResponseBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            // A failure at any point is only printed, so the list returned holds the entries
            // parsed before it, and is empty if the text is not a JSON array.
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isBaseOnWidth() {
        // False means AutoSize adapts against the screen height rather than the width.
        return false;
    }

    @Override
    public float getSizeInDp() {
        // Design height in dp that AutoSize scales against, the same 732 used in getResources.
        return 732;
    }

    @Override
    public Resources getResources() {
        // Applies the height-based density again each time resources are fetched, so layouts and
        // dimensions use the adapted scale.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    @Override
    public void getDataSuccess(Object object) {

        // The presenter is expected to pass a PerfectRepaymentBean on success; another type would
        // throw ClassCastException here.
        PerfectRepaymentBean perfectRepaymentBean = (PerfectRepaymentBean) object;
        LoadingDialogUtils.dismiss();

        Intent intent = new Intent(this, RepaymentPlanListActivity.class);
        intent.putExtra("perfectRepaymentBean", perfectRepaymentBean);
        intent.putExtra("allmoney", amount);
        // The marker "perfect" tells the plan list screen which flow opened it.
        intent.putExtra("type", "perfect");
        startActivity(intent);
    }

    @Override
    public void getDataError(Object object) {
        // The error payload is cast to JSONObject, and optString gives an empty string when
        // "message" is absent.
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
    }


}
