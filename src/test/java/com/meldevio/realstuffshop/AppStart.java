/*
 * Starts the app from the launcher activity that its manifest declares and steps through up to
 * five further screens that it starts. The run happens at a fixed 360x640 dp xhdpi configuration
 * with native graphics, so views are laid out and drawn for real. The open method builds each
 * activity and then lets it settle by pumping the main looper. The print method writes the visible
 * view tree depth-first. The root of the last window, the dialog's if one is showing, is then
 * drawn to a PNG.
 */
package com.meldevio.realstuffshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevio.realstuffshop.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here (README: "Start the app"): runs it in Robolectric from the launcher activity
 * that the manifest names, with the shop server stand-in up, follows the screens it opens, prints
 * what the user sees (an open dialog included) as a view tree and writes target/app-start.png.
 * Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so requests made while screens are created reach
        // the server.
        Backend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first launcher match is used, and its class name is set explicitly because open
        // reads the intent's component.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        Activity activity = open(launch);
        // At most five hops, so screens that keep starting one another cannot loop forever. The
        // loop also stops on an implicit intent, because without a component open cannot load a
        // class.
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = open(next);
        }
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder tree = new StringBuilder("== " + activity.getClass().getName() + "\n");
        print(root, 0, tree);
        // When a dialog is showing, its decor view replaces root, so the PNG shows the dialog
        // rather than the activity beneath it.
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
            tree.append("== dialog ").append(dialog.getClass().getName()).append('\n');
            print(root, 0, tree);
        }
        System.out.println(tree);
        // createBitmap rejects a zero dimension, so an unlaid-out 0x0 root still yields a 1x1
        // image instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. FileOutputStream throws if the
        // target directory does not exist.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Ten rounds of 500 ms looper time and 100 ms real sleep give 5 s of simulated time and
        // about 1 s of wall time. Work finished on other threads can post its results to the main
        // looper in between.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        return activity;
    }

    private static void print(View view, int depth, StringBuilder out) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids created at runtime have no resource entry. The lookup then throws
            // Resources.NotFoundException, a RuntimeException, and the raw number is printed
            // instead.
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Sizes are in pixels and read 0x0 for a view that was never laid out.
        out.append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
