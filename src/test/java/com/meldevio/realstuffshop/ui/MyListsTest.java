/*
 * Checks the four lists that Mine's counters open, with each screen built directly by Robolectric
 * after the logged-in demo user has been given items through DemoUser.hold. Rows are read from the
 * BaseQuickAdapter behind rv_list. open waits until the latest dialog, the one shown while the
 * first page loads, is no longer showing. The tests check paging and newest-first order, what each
 * list holds, and that the empty page's button finishes the list and selects the matching tab in a
 * Main opened through MineTest.openMine.
 */
package com.meldevio.realstuffshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.DemoUser;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;
import com.meldevio.realstuffshop.ui.page.MainActivity;
import com.meldevio.realstuffshop.ui.page.MyActivitiseActivity;
import com.meldevio.realstuffshop.ui.page.MyCollectedActivity;
import com.meldevio.realstuffshop.ui.page.MyFollowedActivity;
import com.meldevio.realstuffshop.ui.page.MyNiceActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** My followed, collected, liked and my activities: what the user holds on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Each test needs a logged-in user, so the login comes after the backend is started.
     */
    @Before
    public void setUp() {
        Backend.start();
        DemoUser.login();
    }

    /** The list screen as Mine's counter opens it, once its first page has come. */
    private static <A extends Activity> A open(Class<A> screen) {
        A activity = Robolectric.buildActivity(screen).setup().get();
        // getLatestDialog must be non-null here, so each screen is expected to show a dialog
        // during its first load; the wait ends when that dialog hides.
        Wait.until("first page", () -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static List<?> rows(Activity activity) {
        // getData is the adapter's backing list, so its size counts loaded items rather than views
        // on screen; the casts assume rv_list holds a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    @Test
    public void collectedArticlesComePagedNewestFirst() {
        // Twelve ids, 101 to 112, are more than one page: page 1 holds 10, newest first, so row 0
        // is 112.
        DemoUser.hold(MobileLogic.COLLECT, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112);
        MyCollectedActivity collected = open(MyCollectedActivity.class);
        Wait.until("page 1", () -> rows(collected).size() == 10);
        assertEquals(112, ((ArticleEntity) rows(collected).get(0)).getId());
        ((SmartRefreshLayout) collected.findViewById(R.id.refreshLayout)).autoLoadMore();
        // autoLoadMore runs its load through the main looper; idling for 2 seconds of looper time
        // lets it start before the wait for rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Wait.until("page 2", () -> rows(collected).size() == 12);
        // After page 2 the list holds 12 rows and the last one is the oldest, 101.
        assertEquals(101, ((ArticleEntity) rows(collected).get(11)).getId());
    }

    @Test
    public void followedLikedAndSignedUpShowWhatTheUserHolds() {
        DemoUser.hold(MobileLogic.FOLLOW, 2, 3);
        DemoUser.hold(MobileLogic.LIKE, 118);
        DemoUser.hold(MobileLogic.REGISTER_ACTIVITY, 202);
        MyFollowedActivity followed = open(MyFollowedActivity.class);
        Wait.until("authors", () -> rows(followed).size() == 2);
        // Authors come newest first as well: 2 then 3 were held, and the list shows 3, 2.
        assertEquals(List.of(3, 2), rows(followed).stream().map(a -> ((Authors.AuthorsBean) a).getId()).collect(Collectors.toList()));
        MyNiceActivity liked = open(MyNiceActivity.class);
        Wait.until("liked", () -> rows(liked).size() == 1);
        assertEquals(118, ((ArticleEntity) rows(liked).get(0)).getId());
        MyActivitiseActivity mine = open(MyActivitiseActivity.class);
        Wait.until("activities", () -> rows(mine).size() == 1);
        assertEquals(202, ((Activitise.ActivitiesBean) rows(mine).get(0)).getId());
    }

    @Test
    public void emptyPagesButtonsSwitchMainToTheMatchingTab() {
        // This Main stays alive across the loop so each list's empty button acts on its tab
        // layout; the test holds no items, so every list is expected to be empty.
        MainActivity main = MineTest.openMine();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Each case pairs a list screen with the tab index Main should end on: followed 1,
        // collected 0, activities 2, liked 0.
        Object[][] cases = {{MyFollowedActivity.class, 1}, {MyCollectedActivity.class, 0},
                {MyActivitiseActivity.class, 2}, {MyNiceActivity.class, 0}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity list = open((Class<? extends Activity>) c[0]);
            // The empty button is found by id only once the empty page is in the view tree, so its
            // presence marks the empty state.
            Wait.until("empty page", () -> list.findViewById(R.id.btn_empty_refresh) != null);
            list.findViewById(R.id.btn_empty_refresh).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The button must finish the list screen, and the class name is the assertion message,
            // so a failure shows which case it was.
            assertTrue(list.isFinishing());
            assertEquals(c[0].toString(), c[1], tabs.getSelectedTabPosition());
        }
    }
}
