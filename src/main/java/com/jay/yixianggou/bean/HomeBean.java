/*
 * Carries the home page payload: real-name and poster states as ints, a banner list and a goods
 * list. Each goods entry holds an int id, a title, a price string and three image or page
 * addresses.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：首页数据：轮播图、商品、实名与海报状态
 * ================================================
 */
public class HomeBean {

    /**
     * With no setter or initializer, both int states read 0 when left unset.
     */
    private int realState;
    private int posterState;
    private List<BannerListBean> bannerList;
    private List<GoodsListBean> goodsList;

    public int getRealState() {
        return realState;
    }

    public int getPosterState() {
        return posterState;
    }

    /**
     * Returns the list as held, so it is null if it was never filled; check for null before
     * iterating.
     */
    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public static class BannerListBean {

        private String bannerUrl;

        public String getBannerUrl() {
            return bannerUrl;
        }
    }

    public static class GoodsListBean {

        private int id;
        private String title;
        /**
         * The price is kept as text, so it must be parsed before any arithmetic.
         */
        private String price;
        private String indexUrl;
        private String coverUrl;
        private String detailUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getIndexUrl() {
            return indexUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
