/*
 * Generic query contract that takes a path, a String-to-String parameter map, an Android Context,
 * a String result listener and a boolean network-state listener.
 */
package com.jay.yixianggou.model;

import android.content.Context;

import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;

import java.util.Map;

public interface BaseModel {
     void BaseQuery(String path,
                    Map<String, String> params,
                    Context context,
                    OnResultCallback listener,
                    OnNetWorkInfo onNetWorkInfo);
}
