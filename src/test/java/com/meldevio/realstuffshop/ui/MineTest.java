/*
 * Drives the Mine tab of MainActivity under Robolectric against a ShopServer obtained from
 * Backend.start before each test, checking what the header, counters and rows show and which
 * screen each click starts. The static helpers openMine and click are shared with MyListsTest:
 * openMine marks the permission dialog as already shown, builds Main, selects tab index 3 and
 * drains the main looper, while click performs a click, drains the looper and reads the next
 * started activity from the host's shadow. The tests cover gating while logged out, counters while
 * logged in, the background image going through pick, crop, upload and save, the ad timeout fields
 * written to preferences, and night mode lasting across a logout and a new Main.
 */
package com.meldevio.realstuffshop.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.DemoUser;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.page.AboutActivity;
import com.meldevio.realstuffshop.ui.page.BannerActivity;
import com.meldevio.realstuffshop.ui.page.FeedbackActivity;
import com.meldevio.realstuffshop.ui.page.LoginActivity;
import com.meldevio.realstuffshop.ui.page.MainActivity;
import com.meldevio.realstuffshop.ui.page.MyActivitiseActivity;
import com.meldevio.realstuffshop.ui.page.MyCollectedActivity;
import com.meldevio.realstuffshop.ui.page.MyFollowedActivity;
import com.meldevio.realstuffshop.ui.page.MyNiceActivity;
import com.meldevio.realstuffshop.ui.page.MyProfileActivity;
import com.meldevio.realstuffshop.ui.page.SubscribeActivity;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.SharePreferUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The Mine tab (4th tab of Main) and its night switch, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    /**
     * Kept so the background test can read the demo user's record and the uploaded bytes back from
     * the server.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        // Called before each test; the returned ShopServer is the one later assertions query.
        server = Backend.start();
    }

    /** Opens Main as the app does and switches to the Mine tab. */
    static MainActivity openMine() {
        // Not the first run: the permission requests (answered once per install) are behind us.
        SharePreferUtil.putBoolean("has_show_permission_dialog", true);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Idling runs the work posted by the tab switch, so the Mine views are attached before
        // callers look them up by id.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and returns the screen it opened (null if none). */
    static Class<?> click(Activity host, int id) {
        // The lookup is on the host activity, so the id must already be in its view tree, which
        // for Mine rows means after openMine.
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each call sees only what this
        // click started; a click that started nothing gives null.
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    /**
     * Assumes the id names a TextView; an id that is not present makes findViewById return null
     * and the call throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutHeaderAndGatedRowsLeadToLoginOthersOpen() {
        // No login in this test, so the header shows the logged-out label and the follow counter
        // shows its bare label with no number.
        MainActivity main = openMine();
        assertEquals("登录 / 注册", text(main, R.id.tv_nick_name));
        assertEquals("关注", text(main, R.id.tv_follow));
        // Each of these seven views must start LoginActivity rather than its own screen while no
        // user is logged in.
        for (int id : new int[]{R.id.tv_nick_name, R.id.sdv_avatar, R.id.tv_follow, R.id.tv_collect,
                R.id.tv_nice, R.id.tv_activity, R.id.cdv_feedback}) {
            assertEquals(LoginActivity.class, click(main, id));
        }
        // Subscribe and About open directly without a login.
        assertEquals(SubscribeActivity.class, click(main, R.id.cdv_subscribe));
        assertEquals(AboutActivity.class, click(main, R.id.cdv_about));
        // The submit row is clicked by hand rather than through click, because its intent's extras
        // are checked too: type must be 1 and the URL extra must match.
        main.findViewById(R.id.cdv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent submit = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerActivity.class, shadowOf(submit).getIntentClass());
        assertEquals(1, submit.getIntExtra("type", 0));
        assertEquals("https://www.shop-site.example/hezuotougao/", submit.getStringExtra("URL"));
    }

    @Test
    public void loggedInShowsNicknameAndCountersFromMineAndOpensLists() {
        // DemoUser.hold gives the logged-in user items of each kind before Main opens, so the
        // counters read 2 followed, 3 collected, 1 liked and 1 activity.
        DemoUser.login();
        DemoUser.hold(MobileLogic.FOLLOW, 1, 2);
        DemoUser.hold(MobileLogic.COLLECT, 101, 102, 103);
        DemoUser.hold(MobileLogic.LIKE, 104);
        DemoUser.hold(MobileLogic.REGISTER_ACTIVITY, 201);
        MainActivity main = openMine();
        // The counters fill in after a load; once the follow counter shows its label plus 2, the
        // other labels are asserted directly and so are expected by then.
        Wait.until("counters", () -> text(main, R.id.tv_follow).equals("关注2"));
        assertEquals("演示用户", text(main, R.id.tv_nick_name));
        assertEquals("收藏3", text(main, R.id.tv_collect));
        assertEquals("点赞1", text(main, R.id.tv_nice));
        assertEquals("活动1", text(main, R.id.tv_activity));
        // With a login the same rows open their own lists, feedback opens its screen, and the
        // nickname opens the profile instead of login.
        assertEquals(MyFollowedActivity.class, click(main, R.id.tv_follow));
        assertEquals(MyCollectedActivity.class, click(main, R.id.tv_collect));
        assertEquals(MyNiceActivity.class, click(main, R.id.tv_nice));
        assertEquals(MyActivitiseActivity.class, click(main, R.id.tv_activity));
        assertEquals(FeedbackActivity.class, click(main, R.id.cdv_feedback));
        assertEquals(MyProfileActivity.class, click(main, R.id.tv_nick_name));
    }

    @Test
    public void backgroundImagePickedCroppedUploadedAndSaved() throws Exception {
        DemoUser.login();
        MainActivity main = openMine();
        // Clicking the background shows a dialog; pressing its positive button makes Main start
        // the image picker for a result.
        main.findViewById(R.id.sdv_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picker returns a wide photo; the crop screen (uCrop stand-in) cuts and scales it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A solid blue 1200 by 600 PNG is written to the cache dir so the crop step has a real
        // image file to read.
        Bitmap bitmap = Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(main);
        // The first started-for-result intent is the picker; its result carries the chosen paths
        // under select_result, and Main answers by starting the crop screen.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class, shadowOf(crop).getIntentClass());
        // The crop activity is only created; its result code and intent are read right after and
        // fed back to Main as the crop screen's result.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Upload and save happen asynchronously: first the server's user record gets a non-empty
        // backgroundImg, then that same path must reach the BG_IMG preference.
        Wait.until("the new background on the stand-in", () -> !server.user(DemoUser.PHONE).backgroundImg.isEmpty());
        String path = server.user(DemoUser.PHONE).backgroundImg;
        Wait.until("saved", () -> path.equals(SharePreferUtil.getString("BG_IMG")));
        // The cropped file comes from the output URI that Main put into the crop intent, and its
        // bytes must equal exactly what the server stored under the saved path.
        File cropped = new File(crop.<Uri>getParcelableExtra(UCrop.EXTRA_OUTPUT_URI).getPath());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.uploaded(path));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adTimeoutsSavedWhereSplashReadsThem() {
        MainActivity main = openMine();
        // Before anything is saved, the AB field shows 1500.
        assertEquals("1500", text(main, R.id.ab_time_out_et));
        // The four fields get 1000 to 1003 in order, so each key can be matched to its field by
        // value: AB 1000, GDT 1001, TT 1002, total 1003.
        int[] ids = {R.id.ab_time_out_et, R.id.gdt_time_out_et, R.id.tt_time_out_et, R.id.time_out_et};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) main.findViewById(ids[i])).setText(String.valueOf(1000 + i));
        }
        // The preferences are read right after the click with no looper idle, so the save must
        // happen within the click itself.
        main.findViewById(R.id.time_out_btn).performClick();
        assertEquals(1000, SharePreferUtil.getInt("ABTIMEOUT"));
        assertEquals(1001, SharePreferUtil.getInt("GDTTIMEOUT"));
        assertEquals(1002, SharePreferUtil.getInt("TTTIMEOUT"));
        assertEquals(1003, SharePreferUtil.getInt("TOTALTIMEOUT"));
        // an emptied field saves nothing
        ((EditText) main.findViewById(R.id.ab_time_out_et)).setText("");
        main.findViewById(R.id.time_out_btn).performClick();
        assertEquals(1000, SharePreferUtil.getInt("ABTIMEOUT"));
    }

    @Test
    public void nightModeSwitchesThemeRepaintsAndSurvivesLogoutAndRestart() {
        DemoUser.login();
        MainActivity main = openMine();
        Switch night = main.findViewById(R.id.switch_night);
        // performClick toggles the switch; the idle lets the theme change and repaint run before
        // anything is checked.
        night.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is read through RememberSharePreferUtil, and the clockBackground theme
        // attribute must now resolve to the night card colour.
        assertTrue(RememberSharePreferUtil.getBoolean("NIGHT_MODE", false));
        assertEquals(R.color.nightCardBg, RefreshUIHelper.getResourceId(R.attr.clockBackground, main));
        int nightCard = ContextCompat.getColor(main, R.color.nightCardBg);
        // The tab layout is repainted to the same night card colour that ll_bg is checked for
        // next.
        assertEquals(nightCard, ((ColorDrawable) main.findViewById(R.id.tab_layout).getBackground()).getColor());
        // the cards show the repainted night background through them
        assertEquals(nightCard, ((ColorDrawable) main.findViewById(R.id.ll_bg).getBackground()).getColor());
        CardView card = main.findViewById(R.id.cdv_night);
        // An alpha of 0 on the night card is how the see-through card is checked.
        assertEquals(0, Color.alpha(card.getCardBackgroundColor().getDefaultColor()));

        // Posting logOffSuccess on the shared GlobalEvent view model acts as a logout; after the
        // idle the header returns to its logged-out label.
        GlobalEvent.getInstance().getGlobalViewModel().logOffSuccess.postValue(new Object());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录 / 注册", text(main, R.id.tv_nick_name));
        // A new Main opened after logout must start with the switch checked and the night theme
        // applied, so night mode does not depend on login.
        MainActivity again = openMine();
        assertTrue(((Switch) again.findViewById(R.id.switch_night)).isChecked());
        assertEquals(R.color.nightCardBg, RefreshUIHelper.getResourceId(R.attr.clockBackground, again));
    }
}
