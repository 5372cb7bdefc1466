/*
 * Drives the article, author home, activity detail and activity sign-up screens under Robolectric,
 * and checks both what they show and what reaches the ShopServer returned by Backend.start(). Each
 * test optionally logs the demo user in, then builds the screen with the id extra it reads.
 * Because loading is asynchronous, each test polls with Wait.until until the title is filled
 * before asserting anything. Taps are verified two ways: through the next Intent recorded by the
 * activity's shadow, and through the server's per-user records (collects, likes, follows,
 * registrations) looked up by the demo phone. Reading reports, share counts and sign-ups are
 * checked on the server as well.
 */
package com.meldevio.realstuffshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.DemoUser;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.page.ActivitiseDetailActivity;
import com.meldevio.realstuffshop.ui.page.ActivitiseRegisterActivity;
import com.meldevio.realstuffshop.ui.page.ArticleDetailActivity;
import com.meldevio.realstuffshop.ui.page.AuthorHomeActivity;
import com.meldevio.realstuffshop.ui.page.LoginActivity;
import com.meldevio.realstuffshop.ui.page.SearchByTagKeywordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

/** The detail pages (article, author, activity, sign-up) as the app opens them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /**
     * The demo user's phone, used as the key when reading per-user records back from the server.
     */
    private static final String PHONE = DemoUser.PHONE;
    private ShopServer server;

    @Before
    public void setUp() {
        // Kept so each test can read back what the app sent during that test.
        server = Backend.start();
    }

    /**
     * Casts the view to TextView and returns its current text; the cast fails if the id names
     * another kind of view.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void articleDetailShowsTheArticleAndOpensTagsAuthorAndRecommendations() {
        DemoUser.login();
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra(ArticleDetailActivity.ARTICLE_ID, 101)).setup().get();
        // A non-empty title is taken as the sign that the article response has been bound to the
        // views.
        Wait.until("article", () -> text(a, R.id.tv_title).length() > 0);

        assertEquals("从零搭建一个 Android 列表页", text(a, R.id.tv_title));
        assertEquals("林川", text(a, R.id.tv_author_name));
        // Only the shape of the timestamp is checked: a four-digit year, then two-digit month,
        // day, hour and minute.
        assertTrue(text(a, R.id.tv_author_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // The WebView is the first child added into wb_container, and the body is checked through
        // the shadow's record of the last loadDataWithBaseURL call, not through rendered content.
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.wb_container)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("列表页是大多数应用的核心页面"));
        LinearLayout tags = a.findViewById(R.id.ll_tag);
        // One child view per tag, in the order the tags are laid out; the tag click below relies
        // on this order.
        assertEquals(2, tags.getChildCount());
        assertEquals("21", text(a, R.id.tv_btn_collect));
        assertEquals("2", text(a, R.id.tv_btn_share));
        assertEquals("48", text(a, R.id.tv_nice));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_share).getVisibility());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rcv_shared)).getAdapter().getItemCount());
        RecyclerView recommend = a.findViewById(R.id.rcv_recommend);
        // The ad SDK gives no ad here (its hidden strings), so the recommendations stand alone.
        assertEquals(3, recommend.getAdapter().getItemCount());
        // Logged in: the read is counted and the reading time reported.
        Wait.until("reports", () -> server.readNum(101) == 861 && !server.readingReports().isEmpty());
        assertEquals("101", server.readingReports().get(0).get("id"));

        // Tapping the second tag starts the tag search with that tag's text carried in the
        // "keyword" extra.
        tags.getChildAt(1).performClick();
        Intent tag = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchByTagKeywordActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("Java", tag.getStringExtra("keyword"));
        a.findViewById(R.id.rl).performClick();
        // Drains the main looper so that any work the tap posts has run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent author = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(1, author.getIntExtra("ID", 0));
        // A RecyclerView that is not attached to a window has no child rows, so it is measured and
        // laid out by hand (1000 by 3000 px) before getChildAt(0) can return a row.
        recommend.measure(0, 0);
        recommend.layout(0, 0, 1000, 3000);
        recommend.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        // Only checks that the first recommendation points to a different article than the one on
        // screen.
        assertTrue(next.getIntExtra(ArticleDetailActivity.ARTICLE_ID, 0) != 101);
    }

    @Test
    public void articleDetailFollowsCollectsAndLikes() {
        DemoUser.login();
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra(ArticleDetailActivity.ARTICLE_ID, 101)).setup().get();
        Wait.until("article", () -> text(a, R.id.tv_title).length() > 0);

        // The collect tap is confirmed by the button's selected state; the counter then goes from
        // 21 to 22 and a toast is shown.
        a.findViewById(R.id.tv_btn_collect).performClick();
        Wait.until("collect", () -> a.findViewById(R.id.tv_btn_collect).isSelected());
        assertEquals(List.of(101), server.collects(PHONE));
        assertEquals("22", text(a, R.id.tv_btn_collect));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Collecting leaves the author unfollowed, so the follow button keeps its unfollowed
        // label.
        assertTrue(server.follows(PHONE).isEmpty());
        assertEquals("关注", text(a, R.id.btn_follow));

        a.findViewById(R.id.ll_nice).performClick();
        // A like is confirmed on both sides, server and icon, and raises the count from 48 to 49.
        Wait.until("like", () -> server.likes(PHONE).contains(101) && a.findViewById(R.id.iv_nice).isSelected());
        assertEquals("49", text(a, R.id.tv_nice));

        // The follow button toggles: the first tap follows author 1, and the second tap unfollows.
        a.findViewById(R.id.btn_follow).performClick();
        Wait.until("follow", () -> a.findViewById(R.id.btn_follow).isSelected());
        assertEquals(List.of(1), server.follows(PHONE));
        assertEquals("已关注", text(a, R.id.btn_follow));
        a.findViewById(R.id.btn_follow).performClick();
        Wait.until("unfollow", () -> !a.findViewById(R.id.btn_follow).isSelected());
        assertTrue(server.follows(PHONE).isEmpty());
        // Unfollowing leaves the earlier collect in place.
        assertFalse(server.collects(PHONE).isEmpty());
    }

    @Test
    public void authorHomeShowsProfileAndArticlesAndKeepsBothFollowButtonsInStep() {
        DemoUser.login();
        AuthorHomeActivity a = Robolectric.buildActivity(AuthorHomeActivity.class,
                new Intent().putExtra(AuthorHomeActivity.KEY_ID, 1)).setup().get();
        // The profile loads asynchronously; a non-empty author name means it has been bound.
        Wait.until("author", () -> text(a, R.id.tv_author_name).length() > 0);
        assertEquals("林川", text(a, R.id.tv_author_name));
        assertEquals("移动开发工程师，写写代码和工具。", text(a, R.id.tv_author_description));
        assertEquals("128", text(a, R.id.tv_author_fans));
        int articles = ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter().getItemCount();
        assertTrue(articles > 1);
        assertEquals(String.valueOf(articles), text(a, R.id.tv_author_articles));

        // The page has two follow buttons. Tapping either one follows author 1, raises the fans
        // count from 128 to 129, and updates the selected state and label of both buttons.
        a.findViewById(R.id.btn_in_follow).performClick();
        Wait.until("fans", () -> text(a, R.id.tv_author_fans).equals("129"));
        assertEquals(List.of(1), server.follows(PHONE));
        assertEquals("已关注", text(a, R.id.btn_follow));
        assertTrue(a.findViewById(R.id.btn_follow).isSelected() && a.findViewById(R.id.btn_in_follow).isSelected());
        // Unfollowing through the other button brings the fans count back to 128 and resets the
        // label of the first button.
        a.findViewById(R.id.btn_follow).performClick();
        Wait.until("unfollow", () -> text(a, R.id.tv_author_fans).equals("128"));
        assertTrue(server.follows(PHONE).isEmpty());
        assertEquals("关注", text(a, R.id.btn_in_follow));
    }

    @Test
    public void activityDetailSharesAndOpensTheSignUpWhichTakesOneSignUpOnly() {
        DemoUser.login();
        ActivitiseDetailActivity d = Robolectric.buildActivity(ActivitiseDetailActivity.class,
                new Intent().putExtra(ActivitiseDetailActivity.KEY_ACTIVITY_ID, 201)).setup().get();
        Wait.until("activity", () -> text(d, R.id.tv_title).length() > 0);
        assertEquals("移动开发者沙龙", text(d, R.id.tv_title));
        // The line holds the activity time, four spaces, then the provider's name.
        assertTrue(text(d, R.id.tv_author_time).matches("活动时间：.+    提供方：林川"));
        WebView web = (WebView) ((ViewGroup) d.findViewById(R.id.wb_container)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("时间：周六下午"));
        assertTrue(d.findViewById(R.id.btn_register).isEnabled());

        // The right title-bar button opens a share dialog; choosing tv_wx_friend is expected to
        // report exactly one share for activity 201.
        d.findViewById(R.id.img_btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_friend).performClick();
        Wait.until("share report", () -> server.activityShareCount(201) == 1);

        d.findViewById(R.id.btn_register).performClick();
        // Robolectric records the start but launches nothing, so the sign-up screen is built from
        // that same Intent.
        Intent signUp = shadowOf(d).getNextStartedActivity();
        assertEquals(ActivitiseRegisterActivity.class.getName(), signUp.getComponent().getClassName());
        ActivitiseRegisterActivity r = Robolectric.buildActivity(ActivitiseRegisterActivity.class, signUp).setup().get();
        // Submitting an empty form shows the name prompt, so the name is validated before the
        // other fields.
        r.findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        // ids and values are parallel arrays; values[2], "zhang@", is an invalid email so that the
        // email check can be seen failing.
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_email, R.id.et_company_name, R.id.et_position, R.id.et_address};
        String[] values = {"张三", "13900001111", "zhang@", "示例公司", "工程师", "上海"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) r.findViewById(ids[i])).setText(values[i]);
        }
        // Focusing the email field, the third field, selects tv_2 and leaves tv_0 unselected.
        r.findViewById(R.id.et_email).requestFocus();
        assertTrue(r.findViewById(R.id.tv_2).isSelected());
        assertFalse(r.findViewById(R.id.tv_0).isSelected());
        r.findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.et_email)).setText("zhang@example.com");
        r.findViewById(R.id.btn_register).performClick();
        // A successful sign-up finishes the screen; isFinishing is polled because the answer
        // arrives asynchronously.
        Wait.until("sign-up", r::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(201), server.registrations(PHONE));
        assertEquals("zhang@example.com", server.signUps().get(0).get("email"));

        // A second sign-up for the same activity: the stand-in answers 201 and keeps one.
        ActivitiseRegisterActivity again = Robolectric.buildActivity(ActivitiseRegisterActivity.class, signUp).setup().get();
        // Same person, same activity, now with a valid email: the app shows the failure toast,
        // stays open, and the server keeps a single sign-up.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) again.findViewById(ids[i])).setText(i == 2 ? "zhang@example.com" : values[i]);
        }
        again.findViewById(R.id.btn_register).performClick();
        Wait.until("answer", () -> "报名失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, server.signUps().size());
    }

    @Test
    public void endedActivityShowsEndedAndCannotBeSignedUp() {
        // Not logged in; activity 203 is one that has ended, so the register button carries the
        // ended label and is disabled.
        ActivitiseDetailActivity d = Robolectric.buildActivity(ActivitiseDetailActivity.class,
                new Intent().putExtra(ActivitiseDetailActivity.KEY_ACTIVITY_ID, 203)).setup().get();
        Wait.until("activity", () -> text(d, R.id.tv_title).length() > 0);
        assertEquals("已结束", text(d, R.id.btn_register));
        assertFalse(d.findViewById(R.id.btn_register).isEnabled());
    }

    @Test
    public void loggedOutArticleReaderSendsNoReportsAndIsAskedToLogInToCollect() {
        // Not logged in, reading article 102.
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra(ArticleDetailActivity.ARTICLE_ID, 102)).setup().get();
        Wait.until("article", () -> text(a, R.id.tv_title).length() > 0);
        // The share section is hidden when nobody is logged in.
        assertEquals(View.GONE, a.findViewById(R.id.ll_share).getVisibility());
        // Collecting while logged out opens the login screen instead of sending a collect.
        a.findViewById(R.id.tv_btn_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The looper is drained so that pending main-thread work has run before the server is
        // checked: the read count stays at 540, no reading report is sent, and no collect is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(540, server.readNum(102));
        assertTrue(server.readingReports().isEmpty());
        assertEquals(List.of(), server.collects(PHONE));
    }
}
