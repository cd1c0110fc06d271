package com.jay.yixianggou.fragment;

import android.support.v4.app.Fragment;

/**
 * ================================================
 * 功能：会员页（已由开店页 OpenShopFragment 取代，MainActivity 只保留字段）
 * ================================================
 */
public class MemberFragment extends Fragment {
}
