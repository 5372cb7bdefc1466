/*
 * Checks the Feedback, Subscribe and About screens under Robolectric, against the ShopServer
 * returned by Backend.start(). submit() fills an email field, taps btn_submit and drains the main
 * looper. pick() answers FeedbackActivity's image picker with a PNG written to the cache
 * directory. The tests check validation toasts, what the server recorded (feedback with its
 * uploaded snapshots, and subscriptions), that each screen finishes after success, and that About
 * opens the privacy policy.
 */
package com.meldevio.realstuffshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.DemoUser;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.page.AboutActivity;
import com.meldevio.realstuffshop.ui.page.FeedbackActivity;
import com.meldevio.realstuffshop.ui.page.PrivacyPolicyActivity;
import com.meldevio.realstuffshop.ui.page.SubscribeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The screens of Mine's rows: feedback, subscribe and about, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineRowsTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private static void submit(Activity screen, int emailId, String email) {
        ((EditText) screen.findViewById(emailId)).setText(email);
        screen.findViewById(R.id.btn_submit).performClick();
        // Drains the looper so that the validation toast, or the start of the request, is in place
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an image slot and answers the picker with a small picture. */
    private static void pick(FeedbackActivity feedback, int slot, String name) throws Exception {
        // The tap starts the picker for a result; it is idled so that the request is recorded
        // before it is answered.
        feedback.findViewById(slot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40 by 30 PNG that the result points to.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(feedback);
        // Takes the recorded picker request; receiveResult needs that same Intent to send the
        // result back to the request that asked for it.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(file.getPath()))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackWithTwoImagesUploadsThemAndSendsTheirPaths() throws Exception {
        DemoUser.login();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Only the first image slot shows at first; each picked image reveals the next slot.
        assertEquals(View.GONE, feedback.findViewById(R.id.sdv2).getVisibility());
        pick(feedback, R.id.sdv1, "shot1.png");
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.sdv2).getVisibility());
        assertEquals(View.GONE, feedback.findViewById(R.id.sdv3).getVisibility());
        pick(feedback, R.id.sdv2, "shot2.png");
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.sdv3).getVisibility());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("列表页加载很快");
        // "me@example" has no dot after the @ and is rejected before anything is sent.
        submit(feedback, R.id.et_email, "me@example");
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        submit(feedback, R.id.et_email, "me@example.com");
        Wait.until("feedback on the stand-in", () -> server.feedback().size() == 1);
        Map<String, Object> sent = server.feedback().get(0);
        assertEquals("列表页加载很快", sent.get("content"));
        assertEquals("me@example.com", sent.get("email"));
        // Both images must have been uploaded, and the feedback carries their server paths under
        // "snapshots".
        List<?> paths = (List<?>) sent.get("snapshots");
        assertEquals(2, paths.size());
        for (Object path : paths) {
            assertNotNull(server.uploaded((String) path));
        }
        // The screen finishes only after the server has answered.
        Wait.until("closed", feedback::isFinishing);
        assertEquals("反馈已收到，谢谢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribeChecksTheAddressThenSubscribes() {
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        // A malformed address is rejected, and the screen stays open.
        submit(subscribe, R.id.et_email, "not-an-address");
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertFalse(subscribe.isFinishing());
        submit(subscribe, R.id.et_email, "reader@example.com");
        Wait.until("closed", subscribe::isFinishing);
        // The valid address is the only subscription the server recorded.
        assertEquals(List.of("reader@example.com"), server.subscriptions());
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionYearAndOpensPrivacyPolicy() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The end year comes from Year.now(), so the expected text tracks the current year.
        assertEquals("Copyright 2015-" + Year.now(), ((TextView) about.findViewById(R.id.tv_copyright)).getText().toString());
        about.findViewById(R.id.tv_privacy_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(about).getNextStartedActivity();
        // getIntentClass gives the screen class the Intent targets.
        assertEquals(PrivacyPolicyActivity.class, shadowOf(next).getIntentClass());
    }
}
