/*
 * Drives the Home, Columns and Activities tabs of MainActivity under Robolectric, on a tall 411 by
 * 3000 dp screen so that long lists lay out many rows. MobclickAgent is shadowed so that analytics
 * events are captured instead of sent. setUp starts the backend, clears the captured events and
 * builds MainActivity. Each test selects a tab with tab(), waits for its lists to fill, then
 * checks visible texts with texts(), the next started screen with next(), and pull-to-refresh and
 * load-more with waitAnimated().
 */
package com.meldevio.realstuffshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.DemoUser;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.page.ActivitiseDetailActivity;
import com.meldevio.realstuffshop.ui.page.ActivitiseRegisterActivity;
import com.meldevio.realstuffshop.ui.page.ArticleDetailActivity;
import com.meldevio.realstuffshop.ui.page.AuthorHomeActivity;
import com.meldevio.realstuffshop.ui.page.BannerActivity;
import com.meldevio.realstuffshop.ui.page.LoginActivity;
import com.meldevio.realstuffshop.ui.page.MainActivity;
import com.meldevio.realstuffshop.ui.page.SearchIndexActivity;
import com.meldevio.realstuffshop.ui.page.fragment.ActivityFragment;
import com.meldevio.realstuffshop.ui.page.fragment.ColumnsFragment;
import com.meldevio.realstuffshop.ui.page.fragment.HomeFragment;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The Home, Columns and Activities tabs of the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp", shadows = HomeTabsTest.ShadowMobclickAgent.class)
public class HomeTabsTest {

    /** Records the analytics events the app sends. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Static, so the list outlives a test; setUp clears it. Each entry is the event id
         * followed by the map's toString, for example "home_new_hotnews{id=105, title=…}".
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> params) {
            // Replaces the SDK method, so the event is only recorded.
            events.add(id + params);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        Backend.start();
        ShadowMobclickAgent.events.clear();
        // setup() takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void homeShowsBannersTickerAndPagedArticlesWithoutAds() {
        HomeFragment home = tab(0, HomeFragment.class);
        // Home holds one child fragment per category; the first child's view contains the list,
        // the banners and the ticker.
        View first = home.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView rv = first.findViewById(R.id.rv_list);
        Wait.until("the first page", () -> rv.getAdapter().getItemCount() == 11);
        // Banners [C, A, B] loop as C A B C A; the ticker shows the most read article.
        assertEquals(Arrays.asList("周末去哪儿", "移动开发专题", "理财入门", "周末去哪儿", "移动开发专题"), texts(first, R.id.tv_title).subList(0, 5));
        assertEquals(Arrays.asList("AI 辅助编程的正确姿势"), texts(first, R.id.tv_flash_content));
        // The first five tv_title texts in the list belong to the banner pages, so the ten article
        // rows begin at index 5.
        List<String> rows = texts(rv, R.id.tv_title).subList(5, 15);
        assertEquals("从零搭建一个 Android 列表页", rows.get(0));
        assertEquals("图片加载与内存", rows.get(9));
        View second = home.getChildFragmentManager().getFragments().get(1).getView();
        Wait.until("the wealth tab", () -> texts(second, R.id.tv_title).size() == 5);
        // only the first tab names each article's category
        assertEquals(0, texts(second, R.id.tv_type_name).size());
        assertEquals("工资到账后的第一件事", texts(second, R.id.tv_title).get(0));

        ((ViewGroup) rv.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.iv_home_pager).performClick();
        // The banner at pager position 1 opens BannerActivity with its link in the "URL" extra.
        assertEquals("https://www.example.com/topics/android", next(BannerActivity.class).getStringExtra("URL"));
        ViewFlipper flipper = first.findViewById(R.id.flipper_flash);
        flipper.getCurrentView().findViewById(R.id.tv_flash_content).performClick();
        assertEquals(105, next(ArticleDetailActivity.class).getIntExtra("ARTICLE_ID", 0));
        // The banner tap and the ticker tap are each logged once, in the order they happened.
        assertEquals(Arrays.asList("home_new_banner1{link=https://www.example.com/topics/android, title=移动开发专题}",
                "home_new_hotnews{id=105, title=AI 辅助编程的正确姿势}"), ShadowMobclickAgent.events);
        rv.getChildAt(2).performClick();
        // The row at list position 2 opens article 102.
        assertEquals(102, next(ArticleDetailActivity.class).getIntExtra("ARTICLE_ID", 0));
        home.getView().findViewById(R.id.img_btn_search).performClick();
        next(SearchIndexActivity.class);

        // Pulled up twice: the last two articles, then the "no more" footer; the ads fail to
        // load, so the rows are the articles alone.
        SmartRefreshLayout refresh = first.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // The second pull brings the list to 13 items; waiting for RefreshState.None makes sure
        // the load-more animation has finished before the next pull.
        waitAnimated("page 2", () -> rv.getAdapter().getItemCount() == 13 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitAnimated("no more", () -> texts(first, R.id.widget_footer_title).contains("没有更多内容了"));
        // Twelve article rows in all: the ten from the first page plus the two from page 2.
        assertEquals(12, texts(rv, R.id.tv_time).size());
        refresh.autoRefresh();
        // A refresh drops the appended pages and brings the list back to its first-page count of
        // 11.
        waitAnimated("refreshed", () -> rv.getAdapter().getItemCount() == 11);
        assertEquals(6, flipper.getChildCount());
    }

    @Test
    public void columnsListAuthorsWithBadgesAndRefreshAfterAFollow() {
        ColumnsFragment columns = tab(1, ColumnsFragment.class);
        RecyclerView rv = columns.getView().findViewById(R.id.rv_list);
        // Four authors are expected; the name order below is the list order.
        Wait.until("authors", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("林川", "周晓雨", "陈默", "许安"), texts(rv, R.id.tv_author_name));
        for (int i = 0; i < 4; i++) {
            // The recommend badge shows on the first three authors only.
            assertEquals(i < 3, rv.getChildAt(i).findViewById(R.id.iv_recommend).isShown());
        }
        rv.getChildAt(1).performClick();
        // The author at position 1 opens AuthorHomeActivity with id 2.
        assertEquals(2, next(AuthorHomeActivity.class).getIntExtra("ID", 0));

        SmartRefreshLayout refresh = columns.getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // One pull is enough to reach the end of this list.
        waitAnimated("no more", () -> texts(columns.getView(), R.id.widget_footer_title).contains("没有更多内容了"));
        String fans = texts(rv, R.id.tv_author_fans).get(1);
        // Author home follows author 2 for a logged-in user, then tells the app.
        DemoUser.login();
        DemoUser.hold(MobileLogic.FOLLOW, 2);
        // Posting modifyFollow makes the columns list reload, and the second author's fans count
        // goes up by exactly one.
        GlobalEvent.getInstance().getGlobalViewModel().modifyFollow.postValue(true);
        Wait.until("the refreshed list", () -> !texts(rv, R.id.tv_author_fans).get(1).equals(fans));
        assertEquals(Integer.parseInt(fans) + 1, Integer.parseInt(texts(rv, R.id.tv_author_fans).get(1)));

        // Recreated (a rotation, a restore), Main takes its pages back instead of adding a second Home.
        controller.recreate();
        // recreate() builds a new MainActivity, so main must be fetched again.
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the restore, exactly one HomeFragment exists among Main's fragments.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
    }

    @Test
    public void activitiesListHotAndWelfareAndSignUpAsksForLogin() {
        ActivityFragment activities = tab(2, ActivityFragment.class);
        TabLayout tabs = activities.getView().findViewById(R.id.tab_layout);
        assertEquals("热门活动", tabs.getTabAt(0).getText().toString());
        assertEquals("福利活动", tabs.getTabAt(1).getText().toString());
        List<Fragment> pages = activities.getChildFragmentManager().getFragments();
        RecyclerView hot = pages.get(0).getView().findViewById(R.id.rv_list);
        RecyclerView welfare = pages.get(1).getView().findViewById(R.id.rv_list);
        // Both pages load on their own, so the test waits until hot has 4 rows and welfare has 2.
        Wait.until("both lists", () -> hot.getAdapter().getItemCount() == 4 && welfare.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("理财知识分享会", "移动开发者沙龙", "AI 工具体验日", "春季读书会"), texts(hot, R.id.tv_activity_name));
        // Only two register buttons are visible among the four hot rows.
        assertEquals(Arrays.asList("立即报名", "立即报名"), texts(hot, R.id.btn_register));
        // "Past activities" heads the first ended row only.
        assertEquals(Arrays.asList("往期活动"), texts(hot, R.id.tv_header));
        // The header row is at position 2 in the hot list.
        assertTrue(hot.getChildAt(2).findViewById(R.id.tv_header).isShown());
        assertEquals(Arrays.asList("新用户福利：免费试读", "旅行摄影征集"), texts(welfare, R.id.tv_activity_name));
        assertTrue(welfare.getChildAt(1).findViewById(R.id.tv_header).isShown());

        hot.getChildAt(3).performClick();
        // The row at position 3 is activity 203, passed in the "activity_id" extra.
        assertEquals(203, next(ActivitiseDetailActivity.class).getIntExtra("activity_id", 0));
        // Logged out, the register button opens the login screen; after login, the same tap opens
        // the sign-up screen.
        hot.getChildAt(0).findViewById(R.id.btn_register).performClick();
        next(LoginActivity.class);
        DemoUser.login();
        hot.getChildAt(0).findViewById(R.id.btn_register).performClick();
        // The activity travels as a parcelable "BEAN" inside the "data" bundle extra; the first
        // hot row is activity 202.
        Activitise.ActivitiesBean bean = next(ActivitiseRegisterActivity.class).getBundleExtra("data").getParcelable("BEAN");
        assertEquals(202, bean.getId());
    }

    /**
     * Selects the tab and idles the looper so that the fragment change is applied. Returns the
     * first of Main's fragments that has the given type, or throws an AssertionError if there is
     * none.
     */
    private <T extends Fragment> T tab(int index, Class<T> type) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts the user sees in the views with this id, top to bottom. */
    static List<String> texts(View root, int id) {
        // Depth-first, parent before children, so the texts come out in layout order; isShown
        // leaves out views that are hidden themselves or sit under a hidden ancestor.
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root.isShown() && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    static Intent next(Class<?> screen) {
        // Reads from the application's shadow, so it catches starts from any activity or fragment.
        // Each call consumes one recorded start, so calls must follow the order of the taps.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits while letting the refresh layout's animations run. */
    static void waitAnimated(String what, java.util.function.BooleanSupplier condition) {
        // Each poll advances the main looper clock by 100 ms, so the refresh layout's animations
        // and delayed callbacks move forward between checks.
        Wait.until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
