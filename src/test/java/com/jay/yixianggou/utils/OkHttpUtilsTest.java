package com.jay.yixianggou.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jay.yixianggou.api.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed request data of the OkHttp path (login, register, SMS, reset).
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    @Test
    public void requestDataCarriesTheParamsAndASignatureOverTheirValuesInKeyOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13912345678");
        params.put("Token", "abc123");
        params.put("sendCode", "");
        Map<String, String> data = OkHttpUtils.getOkHttpUtilsInstance().getRequestData(params);

        assertEquals(AppConstants.platform, data.get("k"));
        assertEquals("13912345678", data.get("phone"));
        assertEquals("", data.get("sendCode"));
        long t = Long.parseLong(data.get("t"));
        assertTrue(Math.abs(System.currentTimeMillis() - t) < 60000);
        // keys ordered ignoring case: phone, sendCode, Token; values only
        String signed = AppConstants.platform + data.get("t") + AppConstants.md5password + "13912345678" + "" + "abc123";
        assertEquals(Md5Util.encodeString(signed), data.get("m"));
        assertEquals(32, data.get("m").length());
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.encodeString("abc"));
        assertEquals(Md5Util.encodeString("易享购"), Md5Util.encodeString(new String("易享购")));
    }
}
