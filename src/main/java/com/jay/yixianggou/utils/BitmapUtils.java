package com.jay.yixianggou.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ================================================
 * 功能：网络图片下载、保存到相册（在子线程调用）
 * ================================================
 */
public class BitmapUtils {

    /**
     * 同步下载并解码图片，失败返回 null
     */
    public static Bitmap returnBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            LogHelper.trace("returnBitmap " + url + ": " + e);
            return null;
        }
    }

    /**
     * 保存到 Pictures/yixianggou 并通知媒体库扫描，成功返回 true
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        if (context == null || bmp == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yixianggou");
        File file = new File(dir, "poster_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            LogHelper.trace("saveImageToGallery: " + e);
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
