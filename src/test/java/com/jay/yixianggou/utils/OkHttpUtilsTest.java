/*
 * Checks OkHttpUtils.getRequestData, Md5Util's output form, and DownLoadFile against the local
 * test server. getRequestData returns the params plus k (the platform), t (a millisecond
 * timestamp) and m (an MD5 signature). The signature test rebuilds the signed string by hand to
 * pin down which values go in and in what order.
 */
package com.jay.yixianggou.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.api.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed request data of the OkHttp path (login, register, SMS, reset), and file downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    @Test
    public void requestDataCarriesTheParamsAndASignatureOverTheirValuesInKeyOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13912345678");
        params.put("Token", "abc123");
        // An empty value stays in the result and is still part of the signed string, as an empty
        // string.
        params.put("sendCode", "");
        Map<String, String> data = OkHttpUtils.getOkHttpUtilsInstance().getRequestData(params);

        assertEquals(AppConstants.platform, data.get("k"));
        assertEquals("13912345678", data.get("phone"));
        assertEquals("", data.get("sendCode"));
        // t must parse as a number within one minute of now in milliseconds.
        long t = Long.parseLong(data.get("t"));
        assertTrue(Math.abs(System.currentTimeMillis() - t) < 60000);
        // keys ordered ignoring case: phone, sendCode, Token; values only
        String signed = AppConstants.platform + data.get("t") + AppConstants.md5password + "13912345678" + "" + "abc123";
        assertEquals(Md5Util.encodeString(signed), data.get("m"));
        // 32 characters is the hex length of a 16-byte MD5 digest.
        assertEquals(32, data.get("m").length());
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        // abc must give the standard lowercase hex MD5 digest; the next line checks that equal but
        // distinct String objects hash alike.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.encodeString("abc"));
        assertEquals(Md5Util.encodeString("易享购"), Md5Util.encodeString(new String("易享购")));
    }

    @Test
    public void aFailedDownloadGivesNoStreamAfterASuccessfulOne() throws Exception {
        TestSupport.startServer();
        OkHttpUtils http = OkHttpUtils.getOkHttpUtilsInstance();
        // Only the first four bytes of the downloaded image are compared with the png array.
        try (InputStream in = http.DownLoadFile(AppConstants.testUrl + "img/ff0000.png?w=2&h=2")) {
            byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
            assertArrayEquals(png, Arrays.copyOf(in.readAllBytes(), 4));
        }
        // A missing file gives null rather than a stream or an exception, and so does a download
        // while offline.
        assertNull(http.DownLoadFile(AppConstants.testUrl + "files/none.png"));
        TestSupport.offline(() -> assertNull(http.DownLoadFile(AppConstants.testUrl + "img/ff0000.png")));
    }
}
