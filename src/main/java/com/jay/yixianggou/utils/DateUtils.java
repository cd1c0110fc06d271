/*
 * Shows a bottom popup with year, month and day wheels and writes the chosen date into a TextView.
 * The wheels and the chosen year, month and day live in static fields, so showbrithdayPopwidow
 * must assign the wheels before initTime() fills them with today's date, and the overloaded
 * initTime methods later reuse those same fields. Turning the year or month wheel recomputes the
 * month's length and refills the day wheel, clamping the chosen day when the new month is shorter.
 * Confirming joins the three values with dashes.
 */
package com.jay.yixianggou.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.jay.yixianggou.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 获取时间
 */

public class DateUtils {
    /**
     * Set by each showbrithdayPopwidow call; the listener and the initTime overloads act on
     * whatever wheels the latest popup assigned.
     */
    private static NumberPickerView mPickerViewY, mPickerViewM, mPickerViewD;
    /**
     * The month is held 1-based (1 to 12), matching the month wheel.
     */
    private static int ppwyear, ppwmouth, ppwday;// 选中的生日日期

    public static void showbrithdayPopwidow(Activity activity, TextView view) {

        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.popupwindow_brithday, null);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setContentView(contentView);
        //设置动画效果
        popWindow.setAnimationStyle(R.style.AnimBottom);
        mPickerViewY = contentView.findViewById(R.id.picker_year);
        mPickerViewM = contentView.findViewById(R.id.picker_month);
        mPickerViewD = contentView.findViewById(R.id.picker_day);
        final  Button btntrue = contentView.findViewById(R.id.btn_true);
        final Button btncancel = contentView.findViewById(R.id.btn_cancel);
        final RelativeLayout rlbackground = contentView.findViewById(R.id.rl_background);
        final RelativeLayout rl = contentView.findViewById(R.id.rl);
        final LinearLayout lltimerpicker = contentView.findViewById(R.id.time_picker);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // Must follow the findViewById calls above, since it pushes ranges and values into the
        // wheels they assign.
        initTime();
        rlbackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // A clickable view consumes the tap, so taps on these panels do nothing instead of
        // reaching a view behind them.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lltimerpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        // 滚轮的值改变监听
        NumberPickerView.OnValueChangeListener nplistener = new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                switch (picker.getId()) {
                    case R.id.picker_year:
                        ppwyear = newVal;
                        // The year alone can change the length of February, so the day wheel is
                        // refilled for the kept month.
                        initTime(ppwyear);
                        break;
                    case R.id.picker_month:
                        ppwmouth = newVal;
                        DateUtils.initTime(DateUtils.ppwyear, DateUtils.ppwmouth);
                        break;
                    case R.id.picker_day:
                        ppwday = newVal;
                        break;
                }

            }
        };
        // 设置滚轮监听器
        mPickerViewY.setOnValueChangedListener(nplistener);
        mPickerViewM.setOnValueChangedListener(nplistener);
        mPickerViewD.setOnValueChangedListener(nplistener);

        btntrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are not zero-padded: month 3 and day 5 appear as "-3-5", not "-03-05".
                view.setText(DateUtils.ppwyear + "-"
                        + DateUtils.ppwmouth + "-" + DateUtils.ppwday);
                popWindow.dismiss();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // 半透明背景
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popWindow.setBackgroundDrawable(dw);
        // 在底部显示popWindow
        popWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 初始化时间
     */
    private static void initTime(int year, int mouth) {// 刷新DataPicker

        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                .getInstance();
        // Passing the 1-based month as Calendar's 0-based month lands on the first day of the next
        // month, and stepping back one day gives the last day of this one. For month 2 of a leap
        // year such as 2024 that is 1 March minus a day, so daysInMonth is 29.
        calendar.set(year, mouth, 1);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        int daysInMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Keeps the chosen day valid when the month gets shorter; for example, day 31 becomes 30
        // on switching to April.
        if (ppwday > daysInMonth) {
            ppwday = daysInMonth;
        }
        setData(mPickerViewD, 1, daysInMonth, ppwday);
    }

    private static void initTime(int year) {// 刷新DataPicker
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                .getInstance();
        calendar.set(year, ppwmouth, 1);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        int daysInMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (ppwday > daysInMonth) {
            ppwday = daysInMonth;
        }
        setData(mPickerViewD, 1, daysInMonth, ppwday);
    }

    private static void initTime() {// 初始化时间
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                .getInstance();
        ppwyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the 1-based wheel.
        ppwmouth = calendar.get(Calendar.MONTH) + 1;
        ppwday = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(ppwyear, ppwmouth, 1);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        int daysInMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // No clamp is needed here because today's day always fits its own month. The year wheel
        // spans 1917 to 2116.
        setData(mPickerViewY, 1917, 2116, ppwyear);
        setData(mPickerViewM, 1, 12, ppwmouth);
        setData(mPickerViewD, 1, daysInMonth, ppwday);
    }

    //给滚轮设置数据
    private static void setData(NumberPickerView picker, int minValue, int maxValue, int value) {
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);

    }
}
