// Stand-in for CalendarView (com.othershe.calendarview): only the members this app calls.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnMultiChooseListener;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ================================================
 * 功能：月历（多选）：星期表头 + 当月日期格子，点一天选中/取消；上/下个月翻页。
 * 日期写法同原库："yyyy.M"、"yyyy.M.d"；不可用区间之外的日子不能点
 * ================================================
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int[] startMonth = {1900, 1};
    private int[] endMonth = {2049, 12};
    private int enableFrom = 0;
    private int enableTo = Integer.MAX_VALUE;
    private final Set<Integer> selected = new HashSet<>();
    private int year;
    private int month;
    private OnMultiChooseListener multiChooseListener;
    private OnPagerChangeListener pagerChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int[] today = CalendarUtil.getCurrentDate();
        year = today[0];
        month = today[1];
    }

    public CalendarView setStartEndDate(String startDate, String endDate) {
        startMonth = parse(startDate);
        endMonth = parse(endDate);
        return this;
    }

    public CalendarView setDisableStartEndDate(String startDate, String endDate) {
        enableFrom = key(parse(startDate));
        enableTo = key(parse(endDate));
        return this;
    }

    public CalendarView setMultiDate(List<String> dates) {
        for (String date : dates) {
            selected.add(key(parse(date)));
        }
        return this;
    }

    public CalendarView setInitDate(String date) {
        int[] d = parse(date);
        year = d[0];
        month = d[1];
        return this;
    }

    public void init() {
        showMonth();
    }

    public void setOnMultiChooseListener(OnMultiChooseListener listener) {
        multiChooseListener = listener;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void lastMonth() {
        if (year * 12 + month > startMonth[0] * 12 + startMonth[1]) {
            moveMonth(-1);
        }
    }

    public void nextMonth() {
        if (year * 12 + month < endMonth[0] * 12 + endMonth[1]) {
            moveMonth(1);
        }
    }

    /**
     * Months change only through lastMonth and nextMonth, which rebuild the grid; the library
     * pages months in a swipeable ViewPager.
     */
    private void moveMonth(int delta) {
        int m = year * 12 + month - 1 + delta;
        year = m / 12;
        month = m % 12 + 1;
        showMonth();
        if (pagerChangeListener != null) {
            pagerChangeListener.onPagerChanged(new int[]{year, month, 1});
        }
    }

    private void showMonth() {
        removeAllViews();
        LinearLayout row = newRow();
        for (String w : WEEK) {
            row.addView(cell(w, Color.GRAY));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (offset + days + 6) / 7 * 7;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = newRow();
            }
            final int day = i - offset + 1;
            if (day < 1 || day > days) {
                row.addView(cell("", Color.BLACK));
                continue;
            }
            final int y = year;
            final int m = month;
            final int k = key(new int[]{y, m, day});
            final TextView tv = cell(String.valueOf(day), k < enableFrom || k > enableTo ? Color.LTGRAY : Color.BLACK);
            paint(tv, selected.contains(k));
            if (k >= enableFrom && k <= enableTo) {
                tv.setOnClickListener(v -> {
                    boolean select = !selected.remove(k);
                    if (select) {
                        selected.add(k);
                    }
                    paint(tv, select);
                    if (multiChooseListener != null) {
                        DateBean bean = new DateBean();
                        bean.setSolar(y, m, day);
                        multiChooseListener.onMultiChoose(v, bean, select);
                    }
                });
            }
            row.addView(tv);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LayoutParams(0, (int) (40 * getResources().getDisplayMetrics().density), 1));
        return tv;
    }

    private void paint(TextView tv, boolean select) {
        // The selection color is fixed here, unlike the library, which takes its colors from view
        // attributes.
        tv.setBackgroundColor(select ? 0xFF3F8CFF : Color.TRANSPARENT);
        if (select) {
            tv.setTextColor(Color.WHITE);
        } else if (tv.isClickable()) {
            tv.setTextColor(Color.BLACK);
        }
    }

    /** "yyyy.M" 或 "yyyy.M.d" → {年, 月, 日} */
    private static int[] parse(String date) {
        String[] parts = date.split("\\.");
        int[] d = new int[3];
        for (int i = 0; i < parts.length && i < 3; i++) {
            d[i] = Integer.parseInt(parts[i].trim());
        }
        return d;
    }

    private static int key(int[] d) {
        return d[0] * 10000 + d[1] * 100 + d[2];
    }
}
