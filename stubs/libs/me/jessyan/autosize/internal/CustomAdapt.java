// Stand-in for AndroidAutoSize: only the members this app calls.
package me.jessyan.autosize.internal;

/**
 * ================================================
 * 功能：界面自定义适配参数：按宽或按高，设计图尺寸（dp）
 * ================================================
 */
public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
