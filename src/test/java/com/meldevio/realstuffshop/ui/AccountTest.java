/*
 * Exercises the account screens against ShopServer, building each activity with Robolectric and
 * driving it through its views. type sets a field's text, click performs a click and then idles
 * the main looper once, and toast waits until the latest toast has the given text. Screens the app
 * opens on its own are found with started, which drains the application's queue of started
 * activities; the test then builds the screen from the intent found. Server-side effects are read
 * from the ShopServer that Backend.start returns (signedIn, user, lastSmsCode, uploaded).
 * Client-side state is read from SharePreferUtil, RememberSharePreferUtil and UIHelper. logIn is
 * the shared way into a logged-in state.
 */
package com.meldevio.realstuffshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.ab.ads.abadinterface.ABAdSDKManager;
import com.google.android.material.tabs.TabLayout;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.page.LoginActivity;
import com.meldevio.realstuffshop.ui.page.MainActivity;
import com.meldevio.realstuffshop.ui.page.ModifyNickNameActivity;
import com.meldevio.realstuffshop.ui.page.MyProfileActivity;
import com.meldevio.realstuffshop.ui.page.RegisterForgetActivity;
import com.meldevio.realstuffshop.ui.page.SetPWActivity;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.MyAESUtils;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.SharePreferUtil;
import com.meldevio.realstuffshop.utils.UIHelper;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import shopserver.ShopServer;

/** Log in, register, password and profile screens as the app opens them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The seed account: the assertions below show its password is 123456 and its id is 1001.
     */
    private static final String PHONE = "13800138000";
    /**
     * Reassigned before every test. Backend.start returns the same running server each time, reset
     * to the seed.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The condition holds at once, so this is exactly one idle of the main looper.
        Wait.until("idle", () -> true);
    }

    /** The app's latest start of that screen (the queue of started activities is the application's). */
    private static Intent started(Class<?> screen) {
        // An array so that the lambda can write the result.
        Intent[] found = {null};
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        Wait.until(screen.getSimpleName(), () -> {
            // Each pass drains the whole queue and keeps the last matching start. Starts of other
            // screens are thrown away, so a later call can no longer find them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = name.equals(i.getComponent()) ? i : found[0];
            }
            // Keeps idling and draining until a matching start appears, failing after ten seconds.
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Ticks the privacy box directly; none of the screens sends anything until it is checked.
     */
    private static void agree(Activity a) {
        ((CheckBox) a.findViewById(R.id.widget_privacy_check)).setChecked(true);
    }

    private static void toast(String text) {
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the login screen and logs in. */
    private void logIn(String phone, String password) {
        // A fresh login screen on every call.
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        agree(a);
        click(a, R.id.btn_login);
        // A successful login finishes the login screen.
        Wait.until("login", a::isFinishing);
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        EditText password = a.findViewById(R.id.et_password);
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_password, "wrong1");
        click(a, R.id.btn_login);
        // No progress dialog appeared, which shows no request was sent.
        assertNull("nothing is sent before the privacy box is ticked", ShadowDialog.getLatestDialog());
        // The keyboard's done action on the password field goes through the same privacy check.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull("not by the keyboard's done key either", ShadowDialog.getLatestDialog());
        agree(a);
        // The eye toggle switches the password field to visible plain text.
        click(a, R.id.img_btn_pw_show_hide);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(a, R.id.btn_login);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closes once the server has answered the wrong password.
        Wait.until("wrong password answered", () -> !progress.isShowing());
        assertFalse(a.isFinishing());
        // The wrong password signs nobody in on the server.
        assertTrue(server.signedIn().isEmpty());
        // Clearing the password field makes the next login attempt end in the empty-password
        // toast.
        click(a, R.id.pw_cancel);
        click(a, R.id.btn_login);
        toast("请填写密码");
        type(a, R.id.et_password, "123456");
        click(a, R.id.btn_login);
        Wait.until("login", a::isFinishing);
        // On success the toast shows the account id after a line break.
        toast("登录成功\n1001");
        assertEquals("1001", server.signedIn().get(0).id + "");
        assertEquals("1001", SharePreferUtil.getString("id"));
        assertEquals(PHONE, RememberSharePreferUtil.getString("PHONE"));
        // The password is stored encrypted under PW, and getSPDecrypt gives back the plain text.
        assertEquals("123456", MyAESUtils.getSPDecrypt("PW"));
        // The ad SDK also receives the logged-in user's id.
        assertEquals("1001", ABAdSDKManager.getInstance().getUserId());

        // At the next start (the stand-in has forgotten its sessions) Main logs in again with the
        // stored phone and password.
        Backend.start();
        // Opening Main with stored credentials triggers the automatic login.
        open(MainActivity.class, new Intent());
        toast("自动登录成功\n1001");
        // The automatic login signed in account 1001 again.
        assertEquals(1001, server.signedIn().get(0).id);
    }

    @Test
    public void logInWithQq() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        agree(a);
        click(a, R.id.tv_qq);
        Wait.until("qq login", a::isFinishing);
        ShopServer.User u = server.signedIn().get(0);
        // The server records the QQ login with loginType 2, and its opencode equals the locally
        // stored ID_T.
        assertEquals(2, u.loginType);
        assertEquals(SharePreferUtil.getString("ID_T"), u.opencode);
        assertTrue(SharePreferUtil.getBoolean("IS_THIRD_LOGIN"));
        assertEquals(u.id + "", SharePreferUtil.getString("id"));

        // At the next start Main logs in again with the stored platform account.
        Backend.start();
        open(MainActivity.class, new Intent());
        // No toast is checked here, so the test waits on the server's sign-in list instead.
        Wait.until("auto login", () -> !server.signedIn().isEmpty());
        assertEquals(u.opencode, server.signedIn().get(0).opencode);
        assertEquals(server.signedIn().get(0).id + "", SharePreferUtil.getString("id"));
    }

    @Test
    public void registerWithSmsCode() {
        // A number the seed does not contain; PHONE is already registered.
        String phone = "13912340001";
        // type 1 opens the register flow; the forgotten-password test uses type 2.
        RegisterForgetActivity r = open(RegisterForgetActivity.class, new Intent().putExtra("type", 1));
        agree(r);
        type(r, R.id.et_phone, PHONE);
        click(r, R.id.tv_get_code);
        // A registered number is refused before any code is sent.
        toast("该手机号已注册");
        type(r, R.id.et_phone, phone);
        click(r, R.id.tv_get_code);
        TextView getCode = r.findViewById(R.id.tv_get_code);
        // Requesting a code starts a countdown on the button and disables it.
        Wait.until("countdown", () -> getCode.getText().toString().endsWith("s后重新获取"));
        assertFalse(getCode.isEnabled());
        // 61 s of looper time outlasts the countdown, which then restores the label and re-enables
        // the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        String sms = server.lastSmsCode(phone);
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(r, R.id.et_code, sms.equals("000000") ? "111111" : "000000");
        click(r, R.id.btn_login);
        toast("验证码错误");
        type(r, R.id.et_code, sms);
        click(r, R.id.btn_login);

        // The correct code makes the app start SetPWActivity.
        SetPWActivity s = open(SetPWActivity.class, started(SetPWActivity.class));
        type(s, R.id.et_nick_name, "小明");
        type(s, R.id.et_password, "secret1");
        // A repeat that does not match is refused before anything is sent.
        type(s, R.id.et_password_repeat, "secret2");
        click(s, R.id.btn_submit);
        toast("输入的两个密码不一致");
        type(s, R.id.et_password_repeat, "secret1");
        click(s, R.id.btn_submit);
        Wait.until("registered", s::isFinishing);
        toast("注册成功");
        assertEquals("secret1", server.user(phone).password);
        assertEquals("小明", server.user(phone).nickname);
        // Registering also signs the new account in.
        assertEquals(server.user(phone).id, server.signedIn().get(0).id);
        assertTrue(UIHelper.isLogin());
        // The register screen is closed as well.
        assertTrue(r.isFinishing());
    }

    @Test
    public void resetForgottenPassword() {
        // type 2 opens the forgotten-password flow on the same screen.
        RegisterForgetActivity r = open(RegisterForgetActivity.class, new Intent().putExtra("type", 2));
        agree(r);
        type(r, R.id.et_phone, PHONE);
        click(r, R.id.tv_get_code);
        // Waits until the server has created a code for the number.
        Wait.until("code", () -> server.lastSmsCode(PHONE) != null);
        type(r, R.id.et_code, server.lastSmsCode(PHONE));
        click(r, R.id.btn_login);

        SetPWActivity s = open(SetPWActivity.class, started(SetPWActivity.class));
        // In this mode the set-password screen shows its reset title.
        assertEquals("设置新密码", ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
        click(s, R.id.btn_submit);
        toast("请填写新密码");
        type(s, R.id.et_password, "newpass1");
        type(s, R.id.et_password_repeat, "newpass1");
        click(s, R.id.btn_submit);
        Wait.until("reset", s::isFinishing);
        toast("找回密码成功");
        assertEquals("newpass1", server.user(PHONE).password);
        // After the reset, the stored id is the seed account's 1001.
        assertEquals("1001", SharePreferUtil.getString("id"));
    }

    @Test
    public void changePasswordFromProfile() {
        // Logging in first lets the profile screen act on the demo account.
        logIn(PHONE, "123456");
        MyProfileActivity p = open(MyProfileActivity.class, new Intent());
        click(p, R.id.cdv_change_pw);
        SetPWActivity s = open(SetPWActivity.class, started(SetPWActivity.class));
        // A wrong old password leaves the server's password as it was.
        type(s, R.id.et_password_old, "wrong1");
        type(s, R.id.et_password, "abcdef");
        type(s, R.id.et_password_repeat, "abcdef");
        click(s, R.id.btn_submit);
        toast("密码修改失败");
        List<Object> events = new ArrayList<>();
        Observer<Object> watcher = events::add;
        // observeForever needs no lifecycle owner, so the observer is removed by hand once the
        // change is done.
        GlobalEvent.getInstance().getGlobalViewModel().modifyPassword.observeForever(watcher);
        type(s, R.id.et_password_old, "123456");
        click(s, R.id.btn_submit);
        Wait.until("changed", s::isFinishing);
        GlobalEvent.getInstance().getGlobalViewModel().modifyPassword.removeObserver(watcher);
        assertEquals("abcdef", server.user(PHONE).password);
        // LoginActivity puts the event's value in its phone field.
        assertEquals(Collections.singletonList(PHONE), events);
        // A successful change closes the profile, logs the user out and starts the login screen.
        assertTrue(p.isFinishing());
        assertFalse(UIHelper.isLogin());
        LoginActivity l = open(LoginActivity.class, started(LoginActivity.class));
        assertEquals(PHONE, ((TextView) l.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void profileAvatarSexAndLogOut() throws Exception {
        MainActivity m = open(MainActivity.class, new Intent());
        ((TabLayout) m.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Logging in while Main already shows the Mine tab checks that Mine updates without being
        // reopened.
        logIn(PHONE, "123456");
        TextView mineName = m.findViewById(R.id.tv_nick_name);
        // Mine shows the seed account's nickname once it has been refreshed.
        Wait.until("mine logged in", () -> "演示用户".equals(mineName.getText().toString()));
        MyProfileActivity p = open(MyProfileActivity.class, new Intent());

        click(p, R.id.cdv_sex);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Choosing list item 1 shows its label and stores sex 1 on the server.
        Wait.until("sex", () -> "女".equals(((TextView) p.findViewById(R.id.tv_sex)).getText().toString()));
        assertEquals(1, server.user(PHONE).sex);

        click(p, R.id.cdv_avatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the avatar dialog opens the image selector.
        Intent pick = started(MultiImageSelectorActivity.class);
        File picked = new File(p.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a 300×200 PNG as the picked picture.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The selector's answer carries the picked path in the select_result list.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        Intent crop = started(UCropActivity.class);
        // UCropActivity actually runs, and its own result code and intent are passed back to the
        // profile.
        UCropActivity c = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(p).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // the app's answer, not just the server's: a late one would draw Mine logged in again after the log out
        Wait.until("avatar", () -> SharePreferUtil.getString("ICON").startsWith("/upload/"));
        byte[] avatar = server.uploaded(server.user(PHONE).icon);
        // The uploaded picture is 140 pixels wide, not the 300 that was picked.
        assertEquals(140, BitmapFactory.decodeByteArray(avatar, 0, avatar.length).getWidth());
        // Uploading the avatar leaves the sex set earlier unchanged.
        assertEquals(1, server.user(PHONE).sex);

        click(p, R.id.cdv_log_off);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("logged out", p::isFinishing);
        // Logging off also ends the session on the server.
        assertTrue(server.signedIn().isEmpty());
        // Logging off clears the ad SDK's user id to an empty string.
        assertEquals("", ABAdSDKManager.getInstance().getUserId());
        // Mine goes back to its logged-out label.
        Wait.until("mine logged out", () -> "登录 / 注册".equals(mineName.getText().toString()));
        assertFalse(UIHelper.isLogin());
    }

    @Test
    public void changeNickname() {
        logIn(PHONE, "123456");
        ModifyNickNameActivity n = open(ModifyNickNameActivity.class, new Intent());
        TextView save = n.findViewById(R.id.tv_save);
        // With the current nickname plus a trailing space typed in, save is not clickable.
        type(n, R.id.et_nick_name, "演示用户 ");
        assertFalse(save.isClickable());
        type(n, R.id.et_nick_name, " ");
        // A name of only a space can still be submitted, and it is refused with a toast.
        click(n, R.id.tv_save);
        toast("请填写昵称");
        type(n, R.id.et_nick_name, "新名字");
        // A new name makes save clickable.
        assertTrue(save.isClickable());
        click(n, R.id.tv_save);
        Wait.until("saved", n::isFinishing);
        assertEquals("新名字", server.user(PHONE).nickname);
        assertEquals("新名字", SharePreferUtil.getString("NICK_NAME"));
    }
}
