package com.jay.yixianggou;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.jay.yixianggou.activity.LoginActivity;
import com.jay.yixianggou.activity.MainActivity;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.utils.OkHttpUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Accounts for the tests: registered on the stub server the way the app signs its requests, logged in
 * through the real login screen.
 */
public final class Accounts {
    public static final String ROOT_PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 100000000L);
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Accounts() {
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        return String.format("137%08d", NEXT.incrementAndGet() % 100000000L);
    }

    /** Registers a new account invited by the given phone, through the signed OkHttp path. */
    public static String register(String inviter) {
        String phone = newPhone();
        Map<String, String> sms = new HashMap<>();
        sms.put("phone", phone);
        assertEquals(200, signed(AppConstants.sendsms, sms).optInt("code"));
        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        form.put("password", PASSWORD);
        form.put("sendCode", TestSupport.smsCode(phone));
        form.put("referrerPhone", inviter);
        JSONObject reply = signed(AppConstants.register, form);
        assertEquals(reply.toString(), 200, reply.optInt("code"));
        return phone;
    }

    /** Logs in through LoginActivity, which keeps the token and profile in preferences; returns the phone. */
    public static String login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        TestSupport.click(login, R.id.btn_login);
        Intent next = TestSupport.waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return phone;
    }

    /** A new account, invited by the root account, logged in. */
    public static String newLoggedIn() {
        TestSupport.startServer();
        return login(register(ROOT_PHONE), PASSWORD);
    }

    /** A new account whose real-name verification has passed (the review stand-in answers at once). */
    public static String newVerified() {
        String phone = newLoggedIn();
        System.setProperty("stubserver.reviewMillis", "0");
        submitRealName("张三", "11010519491231002X");
        return phone;
    }

    /** The logged-in user's real-name form with both ID photos, as the verification screen sends it. */
    public static void submitRealName(String name, String idcard) {
        Map<String, Object> form = new HashMap<>();
        form.put("customerName", name);
        form.put("idcard", idcard);
        form.put("debitCard", "6222021234567890128");
        form.put("debitPhone", newPhone());
        form.put("debitBank", "工商银行");
        form.put("cardHead", picture());
        form.put("cardEmblem", picture());
        assertEquals(200, post(AppConstants.upReal, form).optInt("code"));
    }

    /** A small picture file, as the picture picker would return it. */
    public static File picture() {
        try {
            File f = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(f)) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            return f;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A multipart request with the logged-in user's token, as the xUtils presenters send them. */
    public static JSONObject post(String endpoint, Map<String, Object> fields) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        body.addFormDataPart("Authorization", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "token"));
        body.addFormDataPart("customerId", "" + PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "id"));
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() instanceof File) {
                File f = (File) e.getValue();
                body.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
            } else {
                body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return call(endpoint, body.build());
    }

    private static JSONObject signed(String endpoint, Map<String, String> params) {
        OkHttpUtils http = OkHttpUtils.getOkHttpUtilsInstance();
        return call(endpoint, http.setParams(http.getRequestData(params)));
    }

    private static JSONObject call(String endpoint, RequestBody body) {
        Request request = new Request.Builder().url(AppConstants.testUrl + endpoint).post(body).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
