/*
 * Feeds the app what the system sends it under Robolectric and checks what each input starts or
 * stores. The inputs are push notification broadcasts while the app is running and on a cold
 * start, the report service bind and its heartbeats, a deep link with a back link, and the
 * first-run permission answers. setUp starts the backend and keeps its ShopServer, so tests can
 * count heartbeats and read the last report. It also empties the private static ACTIVITIES list of
 * MyActivityManager. Started activities are read from the application's shadow, which hands them
 * out newest first.
 */
package com.meldevio.realstuffshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melnovex.utils.MyActivityManager;
import com.meldevio.realstuffshop.push.JPushCustomService;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.page.ActivitiseDetailActivity;
import com.meldevio.realstuffshop.ui.page.ArticleDetailActivity;
import com.meldevio.realstuffshop.ui.page.AuthorHomeActivity;
import com.meldevio.realstuffshop.ui.page.BannerActivity;
import com.meldevio.realstuffshop.ui.page.LaunchActivity;
import com.meldevio.realstuffshop.ui.page.MainActivity;
import com.meldevio.realstuffshop.ui.page.SplashActivity;
import com.meldevio.realstuffshop.ui.service.ReportService;
import com.meldevio.realstuffshop.utils.SharePreferUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

/** What the system sends the app (push broadcasts, the bind, a link, permission answers). */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    /**
     * Tests read heartbeats() and lastReport() from the server to see what the app sent.
     */
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // activities of earlier tests in this sandbox are never destroyed: the app starts cold here
        java.lang.reflect.Field alive = MyActivityManager.class.getDeclaredField("ACTIVITIES");
        // ACTIVITIES is private and static, hence setAccessible and get(null) with no instance.
        alive.setAccessible(true);
        ((List<?>) alive.get(null)).clear();
    }

    @Test
    public void pushOpenedWhileRunningOpensItsScreenOverMain() {
        // Creating MainActivity first sets up the running case. In the cold-start test the list
        // stays empty, and the push starts LaunchActivity instead.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears what Main's own setup started, so the queue holds only what the broadcasts start.
        shadowOf(app).clearNextStartedActivities();
        // Each row holds the JSON extra, the expected screen, the extra key and the expected
        // value. For example {"articleID":101} must start ArticleDetailActivity with ARTICLE_ID
        // 101.
        Object[][] cases = {{"{\"articleID\":101}", ArticleDetailActivity.class, "ARTICLE_ID", 101},
                {"{\"authorID\":2}", AuthorHomeActivity.class, "ID", 2},
                {"{\"activityID\":203}", ActivitiseDetailActivity.class, "activity_id", 203},
                {"{\"pushURL\":\"https://www.shop.example/a\"}", BannerActivity.class, "URL", "https://www.shop.example/a"}};
        for (Object[] c : cases) {
            app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", (String) c[0]));
            shadowOf(Looper.getMainLooper()).idle();
            Intent screen = shadowOf(app).getNextStartedActivity(); // the latest first
            assertEquals(((Class<?>) c[1]).getName(), screen.getComponent().getClassName());
            // Compared with equals on the boxed value, so 101 must arrive as an int extra, not as
            // a String or a long.
            assertEquals(c[3], screen.getExtras().get((String) c[2]));
            // Main is popped second, so it was started before the detail screen and lies beneath
            // it.
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // without extra data, or with none of the four keys, only Main comes up
        Intent[] plain = {new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7),
                push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"other\":1}")};
        for (Intent notification : plain) {
            app.sendBroadcast(notification);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Nothing remains after Main, so the push caused exactly one start.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // the other actions only log
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"articleID\":101}"));
        shadowOf(Looper.getMainLooper()).idle();
        // A received, not opened, notification starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // the new-API receiver routes a notification action's click the same way
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION", "{\"authorID\":3}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Here only the ID extra, 3, is checked on the detail intent, followed by Main beneath it.
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("ID", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the service JPush looks up in the app
        assertEquals(JPushCustomService.class.getName(), app.getPackageManager().resolveService(new Intent(
                "cn.jpush.android.intent.SERVICE").setPackage(app.getPackageName()), 0).serviceInfo.name);
    }

    @Test
    public void pushOpenedOnColdStartReachesItsScreenThroughConsentAndSplash() {
        // After setUp no activity is alive, so the push starts LaunchActivity rather than the
        // detail screen.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"activityID\":203}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // Confirms the dialog that LaunchActivity shows, and the flow continues from there.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity splash = LaunchFlowTest.next(launcher, SplashActivity.class);
        // Four seconds of main-looper time let the splash finish before Main is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity main = LaunchFlowTest.next(splash, MainActivity.class);
        // Main starts the push's target, and activity_id 203 has survived the launch and the
        // splash.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitiseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(203, detail.getIntExtra("activity_id", 0));
    }

    @Test
    public void heartbeatRunsWhileMainIsBound() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Main's setup started ReportService, but Robolectric only records the start, so the test
        // creates and binds the service itself.
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(ReportService.class.getName(), bound.getComponent().getClassName());
        ServiceController<ReportService> service = Robolectric.buildService(ReportService.class, bound).create().bind();
        // The first beat arrives without advancing the looper. Each further beat needs one
        // INTERVAL of main-looper time, as the next line gives.
        Wait.until("the first heartbeat", () -> server.heartbeats() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReportService.INTERVAL));
        Wait.until("the second heartbeat", () -> server.heartbeats() == 2);

        controller.pause().stop().destroy();
        // Destroying Main must unbind its mConnection, which Robolectric lists among the unbound
        // connections.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(main.mConnection));
        service.unbind();
        // Three intervals after unbinding would produce three more beats if the timer were still
        // scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * ReportService.INTERVAL));
        Thread.sleep(500); // time for a beat that should not have gone out
        assertEquals(2, server.heartbeats());
    }

    @Test
    public void deepLinkShowsBackPillAndFirstBackReturnsToTheLink() {
        // Both query values are URI-encoded, so the back URL's own ? and = stay inside the
        // back_url parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("realstuffshop://main?back_url="
                + Uri.encode("https://www.shop.example/list?p=2") + "&btn_name=" + Uri.encode("返回浏览器")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_placeholder).getVisibility());
        assertEquals("返回浏览器", ((TextView) main.findViewById(R.id.tv_back_browser)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        // The first back must start an ACTION_VIEW intent for the back_url.
        pressBack(main);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, back.getAction());
        assertEquals("https://www.shop.example/list?p=2", back.getDataString());
        pressBack(main);
        Intent second = shadowOf(app).getNextStartedActivity();
        // A second back may start nothing or a non-view intent, but it must not open the link
        // again.
        assertTrue(second == null || !Intent.ACTION_VIEW.equals(second.getAction()));
    }

    @Test
    public void firstRunPermissionsAreAskedOnceAndGrantsStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Four permissions are requested on first run.
        assertEquals(4, asked.requestedPermissions.length);
        int[] answers = new int[4];
        for (int i = 0; i < 4; i++) {
            // Every permission except WRITE_EXTERNAL_STORAGE is granted. The shadow application
            // gets the same grants, so permission checks agree with the answers.
            boolean grant = !asked.requestedPermissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            answers[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
            }
        }
        // Called directly, because Robolectric does not deliver permission results on its own.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        shadowOf(Looper.getMainLooper()).idle();
        // Each answer is stored as a boolean under the permission's short name.
        assertTrue(SharePreferUtil.getBoolean("READ_PHONE_STATE"));
        assertTrue(SharePreferUtil.getBoolean("ACCESS_COARSE_LOCATION"));
        assertTrue(SharePreferUtil.getBoolean("READ_EXTERNAL_STORAGE"));
        assertFalse(SharePreferUtil.getBoolean("WRITE_EXTERNAL_STORAGE"));

        // the granted phone state now goes with each request (the device stand-in's IMEI is empty)
        Robolectric.buildService(ReportService.class).create().bind();
        Wait.until("a heartbeat", () -> server.heartbeats() > 0);
        // The key is present even though its value is empty, and it is spelled "iemi" as the
        // server receives it.
        assertTrue(server.lastReport().containsKey("iemi"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is asked again, even though WRITE_EXTERNAL_STORAGE was denied.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    /**
     * The push payload travels as a JSON string in the library's EXTRA extra.
     */
    private static Intent push(String action, String extra) {
        return new Intent(action).putExtra("cn.jpush.android.EXTRA", extra);
    }

    /**
     * Back is sent as a key-down and key-up pair, then the looper is idled so whatever the back
     * handling posts has run.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
