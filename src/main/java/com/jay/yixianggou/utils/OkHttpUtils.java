/*
 * Wraps one shared OkHttpClient for network calls. postAsync checks connectivity and builds a
 * signed form body through getRequestData, Md5str and setParams. It posts that body to
 * AppConstants.testUrl plus the given path and hands the result or error to the callback on the
 * main thread through mHandler. uploadFile and DownLoadFile reuse the same client, which keeps
 * cookies per host in memory, so later requests to a host send back the cookies its last response
 * set.
 */
package com.jay.yixianggou.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils mInstance; //线程安全单例模式
    /**
     * Bound to the main looper, so runnables posted from OkHttp's background threads run on the UI
     * thread.
     */
    private Handler mHandler; // 主线程、子线程之间的消息转发
    private OkHttpClient mOkHttpClient;
    /**
     * 单例模式使用Synchronized关键字；
     * 使用静态方法调用，可以不用new
     * 避免静态同步造成等待开销，使用标志位
     */
    private static final byte[] LOCKER = new byte[0];
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*; charset=utf-8");

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each building a client.
     */
    public static OkHttpUtils getOkHttpUtilsInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * 设置参数
     */
    private OkHttpUtils() {
        // 管理
        mHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder ClientBuilder = new OkHttpClient.Builder();
        ClientBuilder.readTimeout(30, TimeUnit.SECONDS);//设置读取超时时间
        ClientBuilder.connectTimeout(10, TimeUnit.SECONDS);//设置连接超时时间
        ClientBuilder.writeTimeout(60, TimeUnit.SECONDS);//设置写的超时时间

        // 为同步请求共享cookie
        ClientBuilder.cookieJar(new CookieJar() { //缓存 cookie
            //用来保存cookie
            private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

            // Each save replaces the host's whole list rather than merging, so cookies from an
            // earlier response to that host are dropped once a later one sets any. Keying by host
            // means all paths and ports of a host share one list.
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                //保存cookie
                cookieStore.put(url.host(), cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                //加载cookie
                List<Cookie> cookies = cookieStore.get(url.host());
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        });

        mOkHttpClient = ClientBuilder.build(); //. 通过 Builder 模式设计 ，实例化 OkHttpClient 对象传入的参数信息。

    }


    /**
     * 异步post请求，结果在主线程回调
     */
    public void postAsync(String url, Map<String, String> params, OnResultCallback callback, Context context, OnNetWorkInfo onNetWorkInfo) {
        // With no connection no request is made: the listener gets false and a toast is shown on
        // the main thread, and the result callback is never called.
        if (!NetUtils.isConnected(context)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onNetWorkInfo.setOnNetWorkInfo(false);
                    Toast.makeText(context, "网络未连接,请检查网络设置!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            // The caller's map is left as is; a new map holding the t, k and m signature fields
            // plus the params is built and then encoded as a form body.
            Map<String, String> requestData = getRequestData(params);
            RequestBody requestBody = setParams(requestData);
            String realurl = AppConstants.testUrl + url;
            LogHelper.trace("Url:" + realurl);
            Request request = new Request.Builder().url(realurl)
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Accept", "application/json")
                    .post(requestBody)
                    .build();
            //发起请求
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    String estr = e.toString();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.setOnErroCallback(estr);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body is read here on OkHttp's thread, since string() blocks on I/O,
                        // and only the text is posted to the main thread.
                        String result = response.body().string();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.setOnSuccessCallback(result);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any non-2xx status reaches the error callback with the call's
                                // toString(), not the status code or the body.
                                callback.setOnErroCallback(call.toString());
                            }
                        });
                    }
                }
            });
        }
    }

    public void uploadFile(URI uri, OnResultCallback callback) {
        File file = new File(uri);
        Request request = new Request.Builder().url("url").post(RequestBody.create(MEDIA_TYPE_IMAGE, file)).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String estr = e.toString();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.setOnErroCallback(estr);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike postAsync, these callbacks run directly on OkHttp's background thread, so
                // callers must switch to the main thread before touching views.
                if (response.isSuccessful()) {
                    callback.setOnSuccessCallback(response.body().string());
                } else {
                    callback.setOnErroCallback(call.toString());
                }
            }
        });
    }

    //文件流
    public InputStream DownLoadFile(String path) {
        LogHelper.trace("地址" + path);
        // null unless this download succeeds
        InputStream bytes = null;
        Request request = new Request.Builder().url(path).build();
        Call call = mOkHttpClient.newCall(request);
        try {
            // execute() blocks the calling thread until the response arrives, so this must not run
            // on the main thread, where Android throws NetworkOnMainThreadException.
            Response response = call.execute();
            if (response.isSuccessful()) {
                // The returned stream is still tied to the open response; the caller must read it
                // and close it to release the connection.
                bytes = response.body().byteStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * setParams是将Map转换成RequestBody
     */
    public RequestBody setParams(Map<String, ?> params) {
        FormBody.Builder formbody = new FormBody.Builder();
        String value;
        if (!MapUtils.isEmpty(params)) {
            //遍历param的所有元素
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Each value is cast to a String, so every value must be a String or null. Values
                // that StringUtils.isEmpty flags are sent as empty strings.
                if (StringUtils.isEmpty((CharSequence) entry.getValue())) {
                    value = "";
                } else {
                    value = (String) entry.getValue();
                }
                formbody.add(entry.getKey(), value); //将所有的参数加进集合
            }
        }
        return formbody.build();
    }
    /**
     * 动态生成需要传递的参数
     */
    public Map<String, String> getRequestData(Map<String, String> params) {
        String value;
        Map<String, String> map = new HashMap<String, String>();
        // t is the current time from TimeUtils, k is the platform code and m is the signature over
        // both. They are added before the params, so a param named t, k or m overwrites them.
        long time = TimeUtils.getCurrentTimeInLong();
        map.put("t", String.valueOf(time));
        map.put("k", AppConstants.platform);
        String md5str = Md5str(String.valueOf(time), params);// 拿到加密后的字符串
        map.put("m", md5str);
        if (!MapUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (StringUtils.isEmpty(entry.getValue())) {
                    value = "";
                } else {
                    value = entry.getValue();
                }
                map.put(entry.getKey(), value);
            }
        }
        return map;
    }
    /**
     * 参数的md5加密
     */
    public String Md5str(String time, Map<String, String> params) {

        List<String> keylist = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        // The signed text is the platform, then the time, then AppConstants.md5password, then each
        // param value in key order; the keys themselves are left out. For params {b=2, A=1} the
        // keys sort as A, b, giving platform + time + md5password + "1" + "2".
        sb.append(AppConstants.platform).append(time).append(AppConstants.md5password);
        if (!MapUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                keylist.add(entry.getKey());
            }
            // Sorting makes the signature independent of HashMap iteration order; case is ignored,
            // so "A" sorts before "b".
            Collections.sort(keylist, new Comparator<String>() { //对参数进行排序
                @Override
                public int compare(String s, String t1) {
                    return s.compareToIgnoreCase(t1);
                }
            });
            for (int i = 0; i < keylist.size(); i++) {
                // StringBuffer appends a null value as the text "null".
                sb.append(params.get(keylist.get(i)));
            }
        }

        // The result of Md5Util.encodeString becomes the m field.
        return Md5Util.encodeString(sb.toString());  // 加密参数
    }
}
