/*
 * Starts the in-process stub server, finds the manifest's launcher activity through the package
 * manager and builds it with Robolectric at the screen size and density set in @Config. It then
 * prints every visible text of the window and draws the decor view into
 * target/screenshots/launcher.png. Native graphics mode is what lets the Bitmap drawing below
 * produce real pixels.
 */
package com.jay.yixianggou;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host: `mvn -B -q test -Dtest=StartApp` starts the stub server, opens the
 * manifest's launcher activity, prints the texts it shows and saves target/screenshots/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // This must come first, so that AppConstants.testUrl points at the local server before the
        // launcher activity sends its first request.
        TestSupport.startServer();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertNotNull("the manifest names a launcher activity", launch);
        // The class comes from the intent's component name; asSubclass throws if the launcher
        // class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Idling runs the work that setup posted, such as layout and any replies, so the decor
        // view has its size and texts before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Started " + cls.getName() + ", showing:");
        System.out.println(TestSupport.allText(decor));

        // The bitmap takes the decor view's laid-out size under the configured qualifiers; a width
        // or height of zero would make createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        // The result of mkdirs is ignored because the folder may already exist; if it still cannot
        // be made, the FileOutputStream below fails.
        dir.mkdirs();
        File png = new File(dir, "launcher.png");
        // Each run overwrites launcher.png, and the stream is closed even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
