/*
 * Exercises the search screens with Robolectric against the backend, starting from a
 * SearchIndexActivity built before each test on a 411 by 3000 dp screen. Row texts are read with
 * HomeTabsTest.texts, the screens a click starts are taken from HomeTabsTest.next, and open builds
 * the activity that such an intent names. keyword types into the search box, fires the keyboard's
 * search action, then waits until the SearchByKeywordFragment exists and no longer shows its
 * loading text. The tests cover the hot article ranking and tag list, a keyword's three sections
 * with their more pages and the empty state, and the retry button shown when the backend is
 * stopped.
 */
package com.meldevio.realstuffshop.ui;

import static com.meldevio.realstuffshop.ui.HomeTabsTest.next;
import static com.meldevio.realstuffshop.ui.HomeTabsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.ui.page.ActivitiseDetailActivity;
import com.meldevio.realstuffshop.ui.page.ArticleDetailActivity;
import com.meldevio.realstuffshop.ui.page.AuthorHomeActivity;
import com.meldevio.realstuffshop.ui.page.SearchByTagKeywordActivity;
import com.meldevio.realstuffshop.ui.page.SearchIndexActivity;
import com.meldevio.realstuffshop.ui.page.SearchMoreActivitiesActivity;
import com.meldevio.realstuffshop.ui.page.SearchMoreAuthorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Search: its home, a keyword's three sections, and the lists by tag or keyword, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class SearchTest {

    /**
     * Every test starts from this screen; keyword looks up its fragment and its input box here.
     */
    private SearchIndexActivity search;

    @Before
    public void setUp() {
        Backend.start();
        search = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
    }

    @Test
    public void searchHomeRanksHotArticlesAndOpensATagsArticles() {
        RecyclerView articles = search.findViewById(R.id.rcv_article);
        RecyclerView tags = search.findViewById(R.id.rcv_tag);
        // The ranked rows sit at children 1 to 6 of the list, and their number labels read 1 to 6.
        Wait.until("hot articles", () -> texts(articles, R.id.tv_title).size() == 6);
        assertEquals(Arrays.asList("AI 辅助编程的正确姿势", "从零搭建一个 Android 列表页", "工资到账后的第一件事"), texts(articles, R.id.tv_title).subList(0, 3));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), texts(articles, R.id.tv_number));
        // Only the top three rows carry a badge drawable; rows 4 to 6 have none.
        for (int row = 1; row <= 6; row++) {
            ImageView badge = articles.getChildAt(row).findViewById(R.id.img_number);
            assertEquals(row <= 3, badge.getDrawable() != null);
        }
        assertEquals(Arrays.asList("Android", "AI", "理财", "读书", "旅行", "效率", "数据库", "美食"), texts(tags, R.id.tv_tag));

        // The first ranked row is article 105; the tag at child 5 then opens its list by tag,
        // which must hold 7 articles with child 1 again article 105.
        tap(articles, 1);
        assertEquals(105, next(ArticleDetailActivity.class).getIntExtra("ARTICLE_ID", 0));
        tap(tags, 5);
        Activity byTag = open(next(SearchByTagKeywordActivity.class));
        // Counting tv_time views over the whole window gives the number of article rows loaded.
        Wait.until("articles by tag", () -> texts(byTag.getWindow().getDecorView(), R.id.tv_time).size() == 7);
        assertEquals(Arrays.asList("与\"效率\"相关文章"), texts(byTag.getWindow().getDecorView(), R.id.tv_header));
        ((RecyclerView) byTag.findViewById(R.id.rv_list)).getChildAt(1).performClick();
        assertEquals(105, next(ArticleDetailActivity.class).getIntExtra("ARTICLE_ID", 0));
    }

    @Test
    public void keywordSearchShowsThreeSectionsTheirMorePagesAndTheEmptyState() {
        // Each section has a more link that opens a full page whose header states the total found:
        // 4 articles, 1 author, 1 activity.
        View results = keyword("理财");
        assertEquals(Arrays.asList("相关文章", "相关作者", "相关活动"), texts(results, R.id.tv_header));
        assertEquals(3, texts(results.findViewById(R.id.rcv_article), R.id.tv_title).size());
        assertEquals(Arrays.asList("周晓雨"), texts(results, R.id.tv_author_name));
        assertEquals(Arrays.asList("理财知识分享会"), texts(results, R.id.tv_activity_name));

        List<String> more = Arrays.asList("共找到相关文章4篇", "共找到相关作者1个", "共找到相关活动1个");
        int[] lists = {R.id.rcv_article, R.id.rcv_author, R.id.rcv_activity};
        Class<?>[] screens = {SearchByTagKeywordActivity.class, SearchMoreAuthorActivity.class, SearchMoreActivitiesActivity.class};
        Class<?>[] rows = {ArticleDetailActivity.class, AuthorHomeActivity.class, ActivitiseDetailActivity.class};
        // For each section, the more link opens the matching page, which must show its count
        // header, hide its own more link, have no dialog showing, and open the matching detail
        // screen from its child 1.
        for (int i = 0; i < 3; i++) {
            results.findViewById(lists[i]).findViewById(R.id.tv_more).performClick();
            View page = open(next(screens[i])).getWindow().getDecorView();
            String header = more.get(i);
            Wait.until(header, () -> texts(page, R.id.tv_header).contains(header));
            assertFalse(page.findViewById(R.id.tv_more).isShown());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            ((RecyclerView) page.findViewById(R.id.rv_list)).getChildAt(1).performClick();
            next(rows[i]);
        }

        // The results view from the first call is reused, so later searches are expected to update
        // this same fragment view; an unknown word leaves one message and no headers.
        keyword("没有这个词");
        assertEquals(Arrays.asList("没有找到相关内容"), texts(results, View.NO_ID));
        assertTrue(texts(results, R.id.tv_header).isEmpty());
        // A new search after an empty one shows its own sections only.
        keyword("AI");
        assertFalse(texts(results, View.NO_ID).contains("没有找到相关内容"));
        assertEquals(Arrays.asList("相关文章", "相关活动"), texts(results, R.id.tv_header));
        assertTrue(texts(results, R.id.tv_author_name).isEmpty());
    }

    @Test
    public void failedLoadsStopTheLoadingDialogAndShowTheRetry() {
        // With the backend stopped, every load fails; both screens are opened by class name with
        // both keyword and word extras set.
        Backend.stop();
        for (Class<? extends Activity> screen : Arrays.asList(SearchByTagKeywordActivity.class, SearchMoreActivitiesActivity.class)) {
            Activity page = open(new Intent().setClassName(search, screen.getName()).putExtra("keyword", "AI").putExtra("word", "AI"));
            // The loading dialog must close even though the load failed, and then the retry button
            // must be visible.
            Wait.until(screen.getSimpleName() + " gives up", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(page.findViewById(R.id.btn_error_refresh).isShown());
        }
    }

    /** Types a keyword and presses the keyboard's search key; returns the results page. */
    private View keyword(String word) {
        EditText box = search.findViewById(R.id.et_keyword);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The fragment may not exist yet right after the search action, hence the null check
        // inside the wait.
        Wait.until("results for " + word, () -> {
            Fragment results = search.getSupportFragmentManager().findFragmentByTag("SearchByKeywordFragment");
            return results != null && !texts(results.getView(), View.NO_ID).contains("加载中…");
        });
        return search.getSupportFragmentManager().findFragmentByTag("SearchByKeywordFragment").getView();
    }

    private static Activity open(Intent intent) {
        // Builds and resumes the activity the intent names, passing the intent so the screen sees
        // its extras.
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class comes from the intent's component; a name that is not found fails the test
            // as an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger tap on a row of a list that reports taps through a touch listener. */
    private static void tap(RecyclerView list, int child) {
        View row = list.getChildAt(child);
        // getLeft and getTop are relative to the list, so the row's centre is in the list's own
        // coordinates, as dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share down time t and the up comes 10 ms later, so the pair reads as a short
        // tap at one point.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
