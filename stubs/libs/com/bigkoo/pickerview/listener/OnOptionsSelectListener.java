// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * ================================================
 * 功能：条件选择器点了确定：三级各自选中的位置
 * ================================================
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
