/*
 * Holds a member's level and real-name state as two ints, which GetLevelPresenter fills from a
 * successful reply using Gson.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：会员等级与实名状态
 * ================================================
 */
public class GetLevelBean {

    private int level;
    private int realState;

    public int getLevel() {
        return level;
    }

    public int getRealState() {
        return realState;
    }
}
