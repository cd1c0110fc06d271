/*
 * Holds one string, the poster address, which PosterListPresenter parses with Gson.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：我的海报地址
 * ================================================
 */
public class PosterListBean {

    private String data;

    public String getData() {
        return data;
    }
}
