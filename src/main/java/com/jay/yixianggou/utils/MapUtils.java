package com.jay.yixianggou.utils;

import java.util.Map;

/**
 * ================================================
 * 功能：Map 判断
 * ================================================
 */
public class MapUtils {

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }
}
