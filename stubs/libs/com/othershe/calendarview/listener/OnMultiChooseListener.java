// Stand-in for CalendarView (com.othershe.calendarview): only the members this app calls.
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

/**
 * ================================================
 * 功能：多选模式下点了某天：flag 为 true 是选中，false 是取消
 * ================================================
 */
public interface OnMultiChooseListener {

    void onMultiChoose(View view, DateBean date, boolean flag);
}
