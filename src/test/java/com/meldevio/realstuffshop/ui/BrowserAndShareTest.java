/*
 * Tests BannerActivity, PrivacyPolicyActivity and the share sheet on ArticleDetailActivity against
 * ShopServer. Robolectric's WebView loads nothing, so the browser tests take the WebView each
 * activity adds to its container, replay load events on it with pageLoaded, and check which views
 * show. The share test logs the demo user in through DemoUser and opens article 101. After each
 * share it checks the count on the server, then the redrawn detail.
 */
package com.meldevio.realstuffshop.ui;

import static com.meldevio.realstuffshop.ui.DetailPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.DemoUser;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.page.ArticleDetailActivity;
import com.meldevio.realstuffshop.ui.page.BannerActivity;
import com.meldevio.realstuffshop.ui.page.PrivacyPolicyActivity;
import com.meldevio.realstuffshop.utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shopserver.ShopServer;

/** The in-app browser, the privacy policy page and the share sheet, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowserAndShareTest {

    /**
     * The running server, reset before each test, supplies the page URLs and the share counts.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private static WebView web(Activity a, int container) {
        // The WebView is taken to be the first child of the given container; anything else fails
        // the cast.
        return (WebView) ((ViewGroup) a.findViewById(container)).getChildAt(0);
    }

    /** What the WebView engine does once a page has loaded: a history entry and the callbacks. */
    private static void pageLoaded(WebView web, String url) {
        ShadowWebView shadow = shadowOf(web);
        // Adding the history entry first lets back presses step through the pages loaded this way.
        shadow.pushEntryToHistory(url);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadow.getWebViewClient().onPageFinished(web, url);
        // Idling runs whatever the callbacks posted before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void contributionPageFollowsLinksAndBackStepsThroughHistory() {
        String first = server.url() + "/private.html";
        String second = server.url() + "/img/banner1.png";
        BannerActivity a = Robolectric.buildActivity(BannerActivity.class, new Intent()
                .putExtra(BannerActivity.URL, first).putExtra(BannerActivity.KEY_TYPE, 1)).setup().get();
        // KEY_TYPE 1 sets the contribution page's title.
        assertEquals("投稿合作", text(a, R.id.tx_titleName));
        WebView web = web(a, R.id.wb_container);
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        pageLoaded(web, first);
        // Once the page has finished loading, the success view is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_success).getVisibility());

        // Returning true shows the activity loads the link itself in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second));
        assertEquals(second, shadowOf(web).getLastLoadedUrl());
        // The loading indicator stays visible until the new page is reported as loaded.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
        pageLoaded(web, second);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.loading).getVisibility());

        View back = a.findViewById(R.id.tl_btn_back);
        // The first back press steps back in the WebView's history and the activity stays. Once no
        // history is left, the second press finishes it.
        back.performClick();
        assertEquals(first, web.getOriginalUrl());
        assertFalse(a.isFinishing());
        back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void privacyPolicyShowsTheServedPageAndOpensLinksInTheBrowser() throws Exception {
        PrivacyPolicyActivity a = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = web(a, R.id.rl_container);
        String url = shadowOf(web).getLastLoadedUrl();
        // The policy page's URL is built by UrlUtils, and it points at the server's private.html.
        assertEquals(UrlUtils.getUrl("/private.html"), url);
        // Fetches the same URL over HTTP to show the server really serves the policy page.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("<h2>隐私政策</h2>"));
        }
        pageLoaded(web, url);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_success).getVisibility());

        String link = server.url() + "/img/user1.png";
        // A link inside the policy is not loaded in place; it opens BannerActivity instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(link, browser.getStringExtra(BannerActivity.URL));
    }

    @Test
    public void shareSheetSharesToEachPlatformCountsTheSharesAndCopiesTheLink() {
        // The share is made as a logged-in user, so that user's avatar can join the sharers.
        DemoUser.login();
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra(ArticleDetailActivity.ARTICLE_ID, 101)).setup().get();
        Wait.until("article", () -> text(a, R.id.tv_title).length() > 0);
        // The seed's share count for article 101 is 2.
        assertEquals("2", text(a, R.id.tv_btn_share));

        int[] platforms = {R.id.tv_qq_friend, R.id.tv_qq_zone, R.id.tv_wx_friend, R.id.tv_friend_ring, R.id.tv_weibo};
        for (int i = 0; i < platforms.length; i++) {
            a.findViewById(R.id.tv_btn_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(platforms[i]).performClick();
            // The count starts at 2, so after share i it is 3 + i: 3 after the first and 7 after
            // the fifth.
            int shares = 3 + i;
            // Waits for both the server's count and the closing of the sheet.
            Wait.until("share " + shares, () -> server.shareCount(101) == shares && !sheet.isShowing());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        // Each success raises the count at once and reloads the detail: the last reload settles it.
        Wait.until("reloaded detail", () -> text(a, R.id.tv_shares).equals("共有7人分享了此文章")
                && text(a, R.id.tv_btn_share).equals("7"));
        // The signed-in sharer's avatar joins the sharers.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rcv_shared)).getAdapter().getItemCount());
        // each reload redraws the article's two tags, once
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.ll_tag)).getChildCount());

        // The sheet is opened once more for the copy action.
        a.findViewById(R.id.tv_btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy).performClick();
        // Idling lets the copy and its toast take effect.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's address followed by /p101/.
        assertEquals(server.url() + "/p101/", clip.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying the link does not count as a share.
        assertEquals(7, server.shareCount(101));
    }
}
