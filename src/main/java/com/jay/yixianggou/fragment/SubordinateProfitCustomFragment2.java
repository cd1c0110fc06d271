/*
 * Shows a paged list of profit rows for a date range the user picks in a calendar popup. lazyLoad
 * reads the user id from preferences and builds the list, with pull-to-refresh and load-more on
 * scroll, in initData. It then opens the popup, where tapped days collect in dates; confirming
 * sends the earliest and latest day as the range for page 1. Refresh, load-more and confirm all
 * call the presenter with the same id, range, dateState and pageSize, and the presenter answers
 * through getDataSuccess or getDataError on this fragment. pageNo is shared by all of them: page 1
 * replaces the list, later pages append, and a failed later page steps it back.
 */
package com.jay.yixianggou.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

public class SubordinateProfitCustomFragment2 extends LazyLoadFragment implements OnBaseCallback,
        SwipeRefreshLayout.OnRefreshListener {
    private View mView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder> mAdapter;
    private SubordinateProfitPresenter mPresenter;
    private SubordinateProfitBean mBean;
    /**
     * Rows asked for per request; the same value is sent by confirm, refresh and load-more.
     */
    private int pageSize = 20;
    /**
     * Page number starting at 1. Confirm and refresh reset it to 1, and load-more raises it by
     * one.
     */
    private int pageNo = 1;
    private String dateState = "3";   // 3 自定义
    /**
     * Holds the rows of page 1, copied in by getDataSuccess and handed to the adapter with
     * setNewData.
     */
    private List<SubordinateProfitBean.SubordinateProfitsBean> subordinateProfits = new ArrayList<>();
    /**
     * User id read from preferences under "id" in lazyLoad, and sent with every request.
     */
    private int mId;
    private PopupWindow popupWindow;
    private View contentView;

    private ImageView lastMonth;
    private ImageView nextMonth;
    private CalendarView calendarView;
    private TextView tvTrueDate;
    private TextView tvTitle;
    private LinearLayout ll;
    /**
     * Year, month and day from CalendarUtil, used to open the calendar on the current month and to
     * set its title.
     */
    private int[] currentDate = CalendarUtil.getCurrentDate();
    private String todayTime;
    /**
     * Passed to setMultiDate as the days shown as already picked. It is still empty when the
     * calendar is built, so nothing starts selected.
     */
    private List<String> list = new ArrayList<>(); //设置默认选
    /**
     * Holds dates in calendar order, as zero-padded "yyyy-MM-dd" strings such as "2020-01-05".
     * Requests use the first and last entries, the earliest and latest dates, as start and end.
     */
    private List<String> dates = new ArrayList<>();
    private ImageView mIvCha;
    private Button mBtnTrue;

    @Override
    protected int setContentView() {
        return R.layout.fragment_subordinate_profit2;
    }

    @Override
    protected void lazyLoad() {
        // mId and mPresenter must be set before the popup opens, because its confirm button sends
        // the request with them. initData must set mAdapter before any reply arrives.
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        mPresenter = new SubordinateProfitPresenter();
        // Built without padding, for example year 2020, month 1, day 5 gives "2020.1.5".
        todayTime = currentDate[0] + "." + currentDate[1] + "." + currentDate[2];
        initData();
        // The popup opens at once, so no data loads until the user confirms a range.
        chooseDatePopupWindow();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.trace("onStart");
    }

    //弹出日期选择窗口
    private void chooseDatePopupWindow() {
        contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.popupwindow_choose_date2, null);
        // Full-screen popup that takes focus, so touches reach the popup rather than the list
        // beneath it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        //日历视图
        lastMonth = contentView.findViewById(R.id.iv_lastMonth);
        nextMonth = contentView.findViewById(R.id.iv_nextMonth);
        calendarView = contentView.findViewById(R.id.calendarView);
        tvTrueDate = contentView.findViewById(R.id.tv_true_date);
        tvTitle = contentView.findViewById(R.id.tv_time);
        ll = contentView.findViewById(R.id.ll);
        mIvCha = contentView.findViewById(R.id.iv_cha);

        mIvCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为了不让点击事件传递,被父布局消化掉,设置一个空的监听
            }
        });
        // Allows several days to be picked, only from 2019.11 through 2030.03, and opens on the
        // current month.
        calendarView.setStartEndDate("2019.11", "2030.03")
                .setMultiDate(list)
                .setInitDate(currentDate[0] + "." + currentDate[1])
                .init();

        // Title in year-month form; onPagerChanged keeps it in step as the user pages between
        // months.
        tvTitle.setText(currentDate[0] + "年" + currentDate[1] + "月");
        calendarView.setOnMultiChooseListener(new OnMultiChooseListener() {
            @Override
            public void onMultiChoose(View view, DateBean date, boolean chooseResult) {
                // Builds the same string on select and deselect, so remove() can find the entry by
                // equality; padded, so sorting keeps the list in calendar order.
                String d = TimeUtils.getTime(date.getSolar()[0] + "-" + (date.getSolar()[1]) + "-" + date.getSolar()[2]);
                if (chooseResult){
                    dates.add(d);
                    Collections.sort(dates);
                } else {
                    // Removal matches by equals on the rebuilt string. Deselecting a day that is
                    // not in the list changes nothing.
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
            public void onClick(View v) {
                // Saved even when empty, for example "[2020-01-03, 2020-01-05]" or "[]".
                PreferencesUtils.putString(MyApp.context, "dates", dates.toString());
                // With no days picked, a toast asks the user to set a time first, no request is
                // sent, and the popup still closes below.
                if (dates.size() == 0) {
                    CustomToast.showToast(getActivity(), "请先自定义时间");
                } else {
                    LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
                    // A new range starts again at page 1, so getDataSuccess replaces the list.
                    pageNo = 1;
                    // The list is sorted, so index 0 is the earliest day and the last index is the
                    // latest. For example, [2020-01-03, 2020-01-05, 2020-01-09] sends a range from
                    // 2020-01-03 to 2020-01-09; days in between only mark the span. Both ends pass
                    // through TimeUtils.getTime before sending.
                    mPresenter.getData(mId, TimeUtils.getTime(dates.get(0)), TimeUtils.getTime(dates.get(dates.size() - 1)), dateState, pageNo, pageSize, SubordinateProfitCustomFragment2.this);
                }
                // Closes the popup in both branches; the loading dialog is closed later by
                // whichever callback runs.
                popupWindow.dismiss();
            }
        });

        //半透明背景
        ColorDrawable dw = new ColorDrawable(0x70000000);

        //导入背景到弹框
        popupWindow.setBackgroundDrawable(dw);

        //设置popupWindow位置
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void initData() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite); //这是progressView的背景颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor); //这是progressView上不同的颜色，setColorSchemeResources(colorResIds)可传入四种色值交替进行
        //这是progressView的起始位置和结束位置
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        //监听刷新数据操作
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The same manager is given to the RecyclerView and to the scroll listener, which reads
        // positions from it to tell when the end is reached.
        FastScrollManger fastScrollManger = new FastScrollManger(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);
        //上拉加载更多
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                // Incremented before the date check; the page and the dialog are taken back when no
                // request goes out.
                pageNo++;
                LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");

                // Without a range there is nothing to page through, so the toast replaces the
                // request.
                if (dates.size() == 0) {
                    CustomToast.showToast(getActivity(), "请先自定义时间");
                    LoadingDialogUtils.dismiss();
                    if (pageNo > 1) {
                        pageNo--;
                    }
                } else {
                    LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
                    // Same range as the first load, with the raised page number. For example,
                    // after page 1 has loaded, this asks for page 2.
                    mPresenter.getData(mId, TimeUtils.getTime(dates.get(0)), TimeUtils.getTime(dates.get(dates.size() - 1)), dateState, pageNo, pageSize, SubordinateProfitCustomFragment2.this);
                }
            }
        });
        // Binds each row's customer name and three numbers; concatenating with "" turns each
        // number into its text.
        mAdapter = new BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder>(R.layout.item_recyclerview_subordinate_profit) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SubordinateProfitBean.SubordinateProfitsBean item) {
                helper.setText(R.id.tv_customer_name, item.getCustomerName());
                helper.setText(R.id.tv_share_profit, "" + item.getShareProfit());
                helper.setText(R.id.tv_member_profit, "" + item.getMemberProfit());
                helper.setText(R.id.tv_register_number, "" + item.getRegisterNumber());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onRefresh() {
        // Reset before the date check, so even with no days picked the next load-more asks for
        // page 2.
        pageNo = 1;

        // Refresh only reloads page 1 of the range already confirmed; it never opens the picker.
        if (dates.size() == 0) {
            CustomToast.showToast(getActivity(), "请先自定义时间");
        } else {
            LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
            mPresenter.getData(mId, TimeUtils.getTime(dates.get(0)), TimeUtils.getTime(dates.get(dates.size() - 1)), dateState, pageNo, pageSize, SubordinateProfitCustomFragment2.this);
        }

        mAdapter.notifyDataSetChanged();
        // The spinner is hidden as soon as the request goes out; the loading dialog shows progress
        // until a callback closes it.
        mSwipeRefreshLayout.setRefreshing(false);//隐藏刷新圆圈
    }

    @Override
    public void getDataSuccess(Object object) {
        // Called by the presenter. Page 1 replaces the list and later pages append to it, so
        // pageNo must still hold the page that was requested.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The presenter is expected to pass a SubordinateProfitBean here; any other type would
        // fail this cast.
        mBean = (SubordinateProfitBean) object;

        if (pageNo == 1) {
            subordinateProfits.clear();
            // Copied into the fragment's own list, which is then handed to the adapter as its
            // data.
            for (int i = 0; i < mBean.getSubordinateProfits().size(); i++) {
                subordinateProfits.add(mBean.getSubordinateProfits().get(i));
            }
            mAdapter.setNewData(subordinateProfits);
        } else {
            // An empty later page appends nothing, and the next load-more asks for it again.
            if (mBean.getSubordinateProfits().size() == 0) {
                if (pageNo > 1) {
                    pageNo--;
                }
                LoadingDialogUtils.dismiss();
                return;
            }
            // Appends only the new page's rows after those already shown.
            mAdapter.addData(mBean.getSubordinateProfits());
        }
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A failed load-more is asked for again on the next scroll.
        if (pageNo > 1) {
            pageNo--;
        }
        // The error object is cast to JSONObject; optString gives an empty string when "message"
        // is missing.
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
        // Closes the dialog opened by confirm, refresh or load-more.
        LoadingDialogUtils.dismiss();
    }
}
