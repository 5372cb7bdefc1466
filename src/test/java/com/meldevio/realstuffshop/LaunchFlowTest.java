/*
 * Drives the app's start-up under Robolectric against the ShopServer that Backend.start() resets
 * before each test. The consent tests build LaunchActivity, click buttons on its dialogs and read
 * the next dialog from ShadowDialog after each click. The click helper idles the main looper so
 * the click handlers' posted work has run before the next assertion. Activities the app starts are
 * followed with next, which builds each target from the intent the previous activity queued, so
 * the target gets the extras the app passed. Accepting writes has_choose_privacy_policy through
 * RememberSharePreferUtil, and the stored-consent test sets the same key beforehand.
 */
package com.meldevio.realstuffshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.dialog.PrivacyPolicyDialog;
import com.meldevio.realstuffshop.ui.dialog.PrivacyPolicyDoubleCheckDialog;
import com.meldevio.realstuffshop.ui.page.LaunchActivity;
import com.meldevio.realstuffshop.ui.page.MainActivity;
import com.meldevio.realstuffshop.ui.page.SplashActivity;
import com.meldevio.realstuffshop.ui.page.fragment.ActivityFragment;
import com.meldevio.realstuffshop.ui.page.fragment.ColumnsFragment;
import com.meldevio.realstuffshop.ui.page.fragment.HomeFragment;
import com.meldevio.realstuffshop.ui.page.fragment.MineFragment;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

/** Consent, splash and Main's tabs: the start from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * Runs before every test, so each one starts from the server's seed data and with ButterKnife
     * clicks enabled again.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void firstLaunchAcceptLeadsThroughSplashToHomeArticles() {
        // setup() runs create, start and resume, and the consent dialog is already the latest
        // dialog once it returns.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyPolicyDialog && consent.isShowing());
        click(consent, R.id.btn_sure);
        // Accepting finishes LaunchActivity and stores the flag; the false default means a missing
        // key fails the check.
        assertTrue(launch.isFinishing());
        assertTrue(RememberSharePreferUtil.getBoolean("has_choose_privacy_policy", false));

        Activity splash = next(launch, SplashActivity.class);
        // The splash starts Main from a delayed message. Nothing is started after 3500 ms of
        // looper time, but Main is started by 4100 ms, so the delay lies between those two values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Main's home feed arrives over the network, so Wait.until keeps idling the looper until
        // the row is drawn.
        Activity main = next(splash, MainActivity.class);
        // the Home tab's first row: the stand-in's newest article
        Wait.until("the home feed", () -> findText(main.getWindow().getDecorView(), "从零搭建一个 Android 列表页"));
    }

    @Test
    public void decliningTwiceExitsAndAcceptingReturnsToConsent() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The first decline shows the double-check dialog instead of leaving.
        click(ShadowDialog.getLatestDialog(), R.id.btn_no);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof PrivacyPolicyDoubleCheckDialog && check.isShowing());
        // Confirming in the double-check dialog goes back to the consent dialog.
        click(check, R.id.btn_sure);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyPolicyDialog && again.isShowing());
        click(again, R.id.btn_no);
        Dialog last = ShadowDialog.getLatestDialog();
        // The second decline opens a new double-check dialog, not the one shown before.
        assertNotSame(check, last);

        // System.exit(0) is caught by a SecurityManager (allowed on Java 17) before it ends the JVM.
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything, including the later call that puts the old manager
        // back; only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exception carries the exit status out through performClick into this test.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(last, R.id.btn_no);
            // Reached only if the click returned without calling System.exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is restored in finally, whatever happened. The exception also
            // cut short click's own idle, so the looper is idled here.
            System.setSecurityManager(old);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(last.isShowing());
        // Declining never stores consent.
        assertFalse(RememberSharePreferUtil.getBoolean("has_choose_privacy_policy", false));
    }

    @Test
    public void storedConsentGoesStraightToSplashWithTheLaunchBundle() {
        // With consent already stored, no dialog is shown and LaunchActivity goes straight on.
        RememberSharePreferUtil.putBoolean("has_choose_privacy_policy", true);
        Bundle target = new Bundle();
        // The launchBundle extra must reach SplashActivity with its contents intact.
        target.putInt("type", 1);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent().putExtra("launchBundle", target)).setup().get();
        // Null means no dialog was shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(launch.isFinishing());
        Intent splash = shadowOf(launch).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(1, splash.getBundleExtra("launchBundle").getInt("type"));
    }

    @Test
    public void mainTabsEachOpenTheirPage() {
        // Built directly, without going through launch and splash.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        Class<?>[] pages = {HomeFragment.class, ColumnsFragment.class, ActivityFragment.class, MineFragment.class};
        // The tabs are visited from last to first, so Home is hidden before its tab is clicked
        // again.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only the fragments hosted in the content container are checked.
                if (f.getId() == R.id.content) {
                    // Exactly the fragment that belongs to tab i is visible. The class name serves
                    // as the failure message.
                    assertEquals(f.getClass().getSimpleName(), f.getClass() == pages[i], f.isVisible());
                }
            }
        }
        // After all four visits, the container holds exactly four fragments, one per tab, all
        // still attached.
        assertEquals(4, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content).count());
    }

    private static void click(Dialog dialog, int id) {
        // Idling afterwards lets dialog dismissals and activity starts posted by the click take
        // effect.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that `from` started last, checking its class. */
    static Activity next(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first search. isShown is false when the view or any ancestor is hidden, so text on a
     * hidden page never matches. contentEquals also accepts styled CharSequence text.
     */
    static boolean findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
