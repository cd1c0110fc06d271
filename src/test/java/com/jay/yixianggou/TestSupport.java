package com.jay.yixianggou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jay.yixianggou.activity.MainActivity;
import com.jay.yixianggou.api.AppConstants;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the tests: the stub server in-process, waiting on the main looper, reading what a screen shows.
 */
public final class TestSupport {
    private TestSupport() {
    }

    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts the stub server in-process on a free port, points AppConstants.testUrl at it and keeps its
     * log lines, where the SMS gateway stand-in prints the codes it sends.
     */
    public static synchronized void startServer() {
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
        AppConstants.testUrl = "http://127.0.0.1:" + StubServer.start(0) + "/";
        // ButterKnife's click debounce is static: a test that failed mid-click must not leave it off.
        // Glide's loads answer on the main looper, which Robolectric empties between tests: a load cut off
        // there would hold every later load of the same picture, so each test gets a fresh Glide.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps with the server out of reach (a closed port), as when the network fails. */
    public static void offline(Runnable steps) {
        String url = AppConstants.testUrl;
        AppConstants.testUrl = "http://127.0.0.1:1/";
        try {
            steps.run();
        } finally {
            AppConstants.testUrl = url;
        }
    }

    /** MainActivity as an installed app runs it: the package is signed, and MainActivity reads the signature. */
    public static ActivityController<MainActivity> openMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The last SMS code the stub server sent to this phone. */
    public static String smsCode(String phone) {
        String prefix = "stubserver SMS to " + phone + " ";
        synchronized (LOG) {
            for (int i = LOG.size() - 1; i >= 0; i--) {
                String line = LOG.get(i);
                if (line.startsWith(prefix)) {
                    return line.substring(line.length() - 6);
                }
            }
        }
        throw new AssertionError("no SMS to " + phone);
    }

    private static final class Tee extends PrintStream {
        Tee(PrintStream out) {
            super(out, true);
        }

        @Override
        public void println(String x) {
            LOG.add(x);
            super.println(x);
        }
    }

    /** Idles the main looper until the condition holds (network replies arrive on it); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view and lets ButterKnife's debounce and posted work run. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, plain or custom (CustomToast's view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        return toast.getView() == null ? null : allText(toast.getView()).trim();
    }

    /** Waits until the latest toast says exactly this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(latestToast()));
    }

    /** Waits until the activity starts another one, and returns its intent. */
    public static Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text a screen's TextView shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text in a view tree, joined by newlines. */
    public static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
