/*
 * Shows subordinate profit on four pages in a ViewPager, mirrored by a RadioGroup of tabs. TABS
 * and mFragments are parallel arrays, so index i in one must match index i in the other. Both
 * listeners translate between radio id and page position through that shared index. Swiping checks
 * the matching radio button, and checking a button moves the pager, so the two stay in step in
 * either direction.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.fragment.SubordinateProfitCustomFragment2;
import com.jay.yixianggou.fragment.SubordinateProfitSevenDayFragment2;
import com.jay.yixianggou.fragment.SubordinateProfitTodayFragment2;
import com.jay.yixianggou.fragment.SubordinateProfitTomorrowFragment2;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * ================================================
 * 功能：下级账单，今日 / 昨日（dateState "1"，类名 Tomorrow）/ 七日 / 自定义 四页
 * ================================================
 */
public class LowerBillActivity extends BaseActivity implements CustomAdapt {

    /**
     * Radio button ids in page order. Its length sets the offscreen limit and bounds the tab
     * lookup loop.
     */
    private static final int[] TABS = {R.id.rb_today, R.id.rb_tomorrow, R.id.rb_seven_day, R.id.rb_custom};

    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * getItem hands out these fixed instances by position. Adding a page means adding a fragment
     * here and its radio id in TABS at the same index.
     */
    private final Fragment[] mFragments = {new SubordinateProfitTodayFragment2(), new SubordinateProfitTomorrowFragment2(),
            new SubordinateProfitSevenDayFragment2(), new SubordinateProfitCustomFragment2()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lower_bill);
        ButterKnife.bind(this);
        // 四页都保留，页面只在第一次可见时加载（自定义页的日历弹窗也只弹一次）
        mViewPager.setOffscreenPageLimit(TABS.length - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the radio fires onCheckedChanged, which calls setCurrentItem with the
                // page already showing. ViewPager treats that as no change, so the two listeners
                // do not loop.
                mRgTab.check(TABS[position]);
            }
        });
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A linear search maps the checked id back to a position. An id not found in TABS
                // leaves the page where it is.
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        mViewPager.setCurrentItem(i);
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732f, false);
        return super.getResources();
    }
}
