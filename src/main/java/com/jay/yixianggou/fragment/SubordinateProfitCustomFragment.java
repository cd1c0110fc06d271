/*
 * Lists profit rows for subordinates over a date range the user picks on a calendar popup.
 * onCreateView binds the views, reads the stored user id and posts a handler message that opens
 * the popup. Picked days are collected, sorted, in dates. The popup's confirm button saves them to
 * preferences and requests page 1 for the range from the first to the last entry. Pull-to-refresh
 * requests page 1 again, and scrolling to the end requests the next page; all of these share
 * pageNo, dates and mId. getDataSuccess replaces the rows on page 1 and appends them otherwise,
 * while getDataError steps pageNo back after a failed later page.
 */
package com.jay.yixianggou.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.SubordinateProfitBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.SubordinateProfitPresenter;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.TimeUtil;
import com.jay.yixianggou.utils.TimeUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.jay.yixianggou.view.EndlessRecyclerOnScrollListener;
import com.jay.yixianggou.view.FastScrollManger;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnMultiChooseListener;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SubordinateProfitCustomFragment extends Fragment implements OnBaseCallback, SwipeRefreshLayout.OnRefreshListener {

    private Unbinder mUnbinder;
    private View mView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows asked for per request. pageNo counts pages from 1: a new range or a refresh resets it
     * to 1, load-more raises it, and a failed later page lowers it again.
     */
    private int pageSize = 20;
    private int pageNo = 1;
    /**
     * Sent unchanged with every request, and nothing in this class changes it.
     */
    private String dateState = "3";

    private BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder> mAdapter;
    private SubordinateProfitBean mBean;
    private SubordinateProfitPresenter mPresenter;
    /**
     * Backing list for page 1: it is cleared and refilled from each first-page reply, while later
     * pages go straight to the adapter through addData.
     */
    private List<SubordinateProfitBean.SubordinateProfitsBean> subordinateProfits = new ArrayList<>();

    private TextView tvTitle;
    private ImageView lastMonth;
    private ImageView nextMonth;
    private CalendarView calendarView;
    private LinearLayout ll;

    /**
     * Read as year, month and day by index, as the title text built from it shows.
     */
    private int[] currentDate = CalendarUtil.getCurrentDate();
    private List<String> list = new ArrayList<>();

    private String todayTime;

    private int mId;

    private ImageView mIvCha;
    private Button mBtnTrue;

    /**
     * Holds "yyyy-MM-dd" strings in calendar order. Request ranges use the first and last entries,
     * the earliest and the latest picked day.
     */
    private List<String> dates = new ArrayList<>();
    private TextView tvTrueDate;

    private PopupWindow popupWindow;

    private View contentView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The fragment manager attaches the view to container itself, which is why attachToRoot is
        // false.
        mView = inflater.inflate(R.layout.fragment_subordinate_profit2, container, false);
        mUnbinder = ButterKnife.bind(this, mView);

        // initListener looks up the button through mView, so it must run after mView is assigned.
        initListener();

        mId = PreferencesUtils.getInt(MyApp.context, "id");
        mPresenter = new SubordinateProfitPresenter();

        todayTime = currentDate[0] + "." + currentDate[1] + "." + currentDate[2];
        // The worker thread only posts the message. The Handler was created without a Looper
        // argument, so handleMessage, and therefore the popup, runs on the thread that constructed
        // the fragment, 16 ms later and after onCreateView has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(0, 16);
            }
        }).start();

        initData();




        return mView;
    }

    private void initListener() {

        mBtnTrue = mView.findViewById(R.id.btn_true);

        //自定义日期确定
        mBtnTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.trace("onStart");



    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.trace("onResume");


    }

    /**
     * Message 0 opens the date picker, and any other message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    chooseDatePopupWindow();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each call builds a new popup and content view and overwrites the popupWindow and contentView
     * fields, which the cancel and confirm handlers then dismiss.
     */
    private void chooseDatePopupWindow() {

        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choose_date2, null);
        //设置popWindow的View
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);

        //设置PopupWindow的进入和出退动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        // 设置PopupWindow可获取焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow不响应外部点击事件
        popupWindow.setOutsideTouchable(false);

        lastMonth = contentView.findViewById(R.id.iv_lastMonth);
        nextMonth = contentView.findViewById(R.id.iv_nextMonth);
        calendarView = contentView.findViewById(R.id.calendarView);
        tvTrueDate = contentView.findViewById(R.id.tv_true_date);
        tvTitle = contentView.findViewById(R.id.tv_time);
        ll = contentView.findViewById(R.id.ll);
        mIvCha = contentView.findViewById(R.id.iv_cha);

        //取消选择日期
        mIvCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The empty handler makes the panel clickable, so taps on it are consumed there.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The setters configure the months the calendar can show and the month it opens on, and
        // init() is called last so it starts from that setup.
        calendarView.setStartEndDate("2019.11", "2030.03")
                .setMultiDate(list)
                .setInitDate(currentDate[0] + "." + currentDate[1])
                .init();

        // Starts as the current year and month; the pager listener below keeps it in step as the
        // user swipes.
        tvTitle.setText(currentDate[0] + "年" + currentDate[1] + "月");

        calendarView.setOnMultiChooseListener(new OnMultiChooseListener() {
            @Override
            public void onMultiChoose(View view, DateBean date, boolean isClick) {
                // Select and deselect build the same zero-padded string, which lets remove find the
                // entry added earlier and keeps the sorted list in calendar order.
                String d = TimeUtils.getTime(date.getSolar()[0] + "-"
                        + date.getSolar()[1] + "-"
                        + date.getSolar()[2]);
                if (isClick){
                    dates.add(d);
                    Collections.sort(dates);
                }else {
                    // remove(Object) drops only the first equal entry, so a day that was added
                    // twice would still be listed once after being cleared.
                    dates.remove(d);
                }
            }
        });

        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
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
            public void onClick(View view) {

                // Saved in List.toString form, e.g. "[a, b]" for two picks, and saved even when
                // nothing is picked, in which case it is "[]".
                PreferencesUtils.putString(MyApp.context, "dates", dates.toString());

                // A new range starts again at page 1. Without a picked date no request goes out. A
                // single date is sent as both start and end.
                pageNo = 1;
                if (dates.size() == 0) {
                    CustomToast.showToast(getActivity(), "请先自定义时间");
                } else if (dates.size() == 1){

                    LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");

                    mPresenter.getData(mId, TimeUtils.getTime(dates.get(0)), TimeUtils.getTime(dates.get(0)), dateState, pageNo, pageSize, SubordinateProfitCustomFragment.this);

                }else {
                    LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");

                    mPresenter.getData(mId, TimeUtils.getTime(dates.get(0)), TimeUtils.getTime(dates.get(dates.size()-1)), dateState, pageNo, pageSize, SubordinateProfitCustomFragment.this);

                }

                // The popup closes in every branch, including the one where no date was picked and
                // no request went out.
                popupWindow.dismiss();

            }
        });

        ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);


    }

    private void initData() {

        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // With scale on, the spinner grows while it moves from -20 px to 100 px below the top.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        FastScrollManger fastScrollManger = new FastScrollManger(getActivity(), OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request goes out; getDataError steps it
                // back if that page fails.
                pageNo ++;

                LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");

                // As with the confirm button, a single picked day is sent as both the start and
                // the end of the range.
                if (dates.size() == 1){
                    LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");

                    mPresenter.getData(mId, TimeUtils.getTime(dates.get(0)), TimeUtils.getTime(dates.get(0)), dateState, pageNo, pageSize, SubordinateProfitCustomFragment.this);

                }else {
                    LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");

                    mPresenter.getData(mId, TimeUtils.getTime(dates.get(0)), TimeUtil.getTime(dates.get(dates.size()-1)), dateState, pageNo, pageSize, SubordinateProfitCustomFragment.this);

                }
            }
        });

        mAdapter = new BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder>(R.layout.item_recyclerview_subordinate_profit) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SubordinateProfitBean.SubordinateProfitsBean item) {
                helper.setText(R.id.tv_customer_name, item.getCustomerName());
                // Concatenating with an empty string turns each value into its text form, so
                // setText receives a string whatever the numeric type of the field.
                helper.setText(R.id.tv_share_profit, "" + item.getShareProfit());
                helper.setText(R.id.tv_member_profit, "" + item.getMemberProfit());
                helper.setText(R.id.tv_register_number, "" + item.getRegisterNumber());
            }
        };

        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onRefresh() {
        // A refresh always starts again at page 1, and it uses the same three branches as the
        // confirm button.
        pageNo = 1;

        if (dates.size() == 0) {
            CustomToast.showToast(getActivity(), "请先自定义时间");
        } else if (dates.size() == 1){
            LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");

            mPresenter.getData(mId, TimeUtils.getTime(dates.get(0)), TimeUtils.getTime(dates.get(0)), dateState, pageNo, pageSize, SubordinateProfitCustomFragment.this);

        }else {
            LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");

            mPresenter.getData(mId, TimeUtils.getTime(dates.get(0)), TimeUtils.getTime(dates.get(dates.size()-1)), dateState, pageNo, pageSize, SubordinateProfitCustomFragment.this);

        }
        // The spinner is stopped at once; the reply, when it arrives, replaces the rows through
        // getDataSuccess.
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataSuccess(Object object) {
        // A reply that arrives after onDestroy has unbound the views is dropped.
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mBean = (SubordinateProfitBean) object;
        // Page 1 replaces all rows, and later pages are appended: with 20 rows per page, a first
        // reply shows 20 rows and a second shows 40. An empty later page leaves the list as it is
        // and only closes the loading dialog.
        if (pageNo == 1) {
            subordinateProfits.clear();
            for (int i=0; i < mBean.getSubordinateProfits().size(); i++) {
                subordinateProfits.add(mBean.getSubordinateProfits().get(i));
            }
            mAdapter.setNewData(subordinateProfits);
        } else {
            if (mBean.getSubordinateProfits().size() == 0) {
                LoadingDialogUtils.dismiss();
                return;
            }else {
                mAdapter.addData(mBean.getSubordinateProfits());
            }
        }
        LoadingDialogUtils.dismiss();

    }

    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A failed load-more is asked for again on the next scroll.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
        LoadingDialogUtils.dismiss();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields, which makes the mSwipeRefreshLayout null checks in
        // both callbacks drop replies that arrive after this point.
        mUnbinder.unbind();

    }
}
