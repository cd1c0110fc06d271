/*
 * Tracks every live activity that extends this class in a static list. Each one is added in
 * onCreate and removed in onDestroy, so finishAllActivity can close them all at once.
 */
package com.jay.yixianggou.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 功能：界面基类，记录打开的界面，便于退出登录时全部关闭
 * ================================================
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shared by all subclasses. It holds strong references until onDestroy or finishAllActivity
     * removes them.
     */
    private static List<Activity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    public void ShowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭所有界面
     */
    public static void finishAllActivity() {
        // Looping over a copy keeps the loop valid if the list changes while activities finish.
        // Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing the list drops the references at once, so the later onDestroy calls have
        // nothing left to remove.
        activities.clear();
    }
}
