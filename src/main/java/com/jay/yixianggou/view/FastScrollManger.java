package com.jay.yixianggou.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * ================================================
 * 功能：列表的 LinearLayoutManager
 * ================================================
 */
public class FastScrollManger extends LinearLayoutManager {

    public FastScrollManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
