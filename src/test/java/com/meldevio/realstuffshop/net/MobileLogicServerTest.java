package com.meldevio.realstuffshop.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.Articles;
import com.meldevio.realstuffshop.net.api.mobile.bean.AuthorDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonalData;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.testing.Backend;
import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;
import com.meldevio.realstuffshop.utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shopserver.ShopServer;

/** The data layer's calls as the screens make them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobileLogicServerTest {

    private static final String DEMO_PHONE = "13800138000";

    private ShopServer server;
    private MobileLogic logic;

    @Before
    public void setUp() {
        server = Backend.start();
        logic = LogicManager.getLogic(MobileLogic.class);
    }

    @Test
    public void registerWithSmsCodeLogsIn() {
        String phone = "13912340001";
        Probe<CommonResponseBean<Boolean>> code = new Probe<>();
        logic.getCode(phone, "0", code);
        assertTrue(code.await().ok.data);
        String sms = server.lastSmsCode(phone);
        Probe<CommonResponseBean<Boolean>> valid = new Probe<>();
        logic.validateCode(phone, sms, valid);
        assertTrue(valid.await().ok.data);
        Probe<CommonResponseBean<PersonInfo>> reg = new Probe<>();
        logic.register(phone, "secret1", "小明", sms, reg);
        assertEquals(phone, reg.await().ok.data.getUserInfo().getPhone());

        Probe<CommonResponseBean<PersonalData>> mine = new Probe<>();
        logic.getPersonalData(mine);
        assertEquals("0", mine.await().ok.data.getAuthorWatch());
    }

    @Test
    public void wrongPasswordIsRefusedThenRightOneLogsIn() {
        Probe<CommonResponseBean<PersonInfo>> wrong = new Probe<>();
        logic.login(DEMO_PHONE, "not-it", wrong);
        assertEquals("手机号或密码错误", wrong.await().failure.message);

        assertEquals(DEMO_PHONE, login().getUserInfo().getPhone());
    }

    @Test
    public void articlePagesRunToAnEmptyPage() {
        Set<Integer> seen = new HashSet<>();
        int page = 1;
        while (true) {
            Probe<CommonResponseBean<Articles>> p = new Probe<>();
            logic.getArticleList(1, page, p);
            List<ArticleEntity> articles = p.await().ok.data.getArticles();
            if (articles.isEmpty()) {
                break;
            }
            for (ArticleEntity a : articles) {
                assertTrue("repeated " + a.getId(), seen.add(a.getId()));
            }
            page++;
        }
        assertEquals(3, page);
        assertEquals(12, seen.size());
    }

    @Test
    public void followedAuthorShowsInDetailAndFollowedList() {
        login();
        Probe<CommonResponseBean<Boolean>> follow = new Probe<>();
        logic.addAndDelete(true, MobileLogic.FOLLOW, 2, follow);
        assertTrue(follow.await().ok.data);

        Probe<CommonResponseBean<AuthorDetail>> detail = new Probe<>();
        logic.getAuthorMain(2, detail);
        assertTrue(detail.await().ok.data.isWatch());
        Probe<CommonResponseBean<Authors>> followed = new Probe<>();
        logic.mineAuthorsData(1, 0, followed);
        assertEquals(2, followed.await().ok.data.getAuthors().get(0).getId());
    }

    @Test
    public void uploadedFileIsServedBack() throws Exception {
        login();
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(file.toPath(), bytes);
        Probe<CommonResponseBean<String>> upload = new Probe<>();
        logic.upload(file.getPath(), upload);
        String path = upload.await().ok.data;

        Request get = new Request.Builder().url(UrlUtils.getUrl(path)).build();
        try (Response response = new OkHttpClient().newCall(get).execute()) {
            assertArrayEquals(bytes, response.body().bytes());
        }
    }

    @Test
    public void personalDataWithoutLoginFailsWithMessage() {
        Probe<CommonResponseBean<PersonalData>> mine = new Probe<>();
        logic.getPersonalData(mine);
        assertEquals("请先登录", mine.await().failure.message);
    }

    private PersonInfo login() {
        Probe<CommonResponseBean<PersonInfo>> p = new Probe<>();
        logic.login(DEMO_PHONE, "123456", p);
        return p.await().ok.data;
    }

    /** Takes one answer of a call; the answer is posted to the paused main looper, so it idles it. */
    private static class Probe<T extends CommonResponseBean> extends CommonObserver<T> {
        T ok;
        CommonResponseBean failure;
        String failed;
        boolean done;

        Probe() {
            super(new CompositeDisposable());
        }

        @Override
        public void onSuccess(T model) {
            ok = model;
            done = true;
        }

        @Override
        public void onFailure(CommonResponseBean model) {
            failure = model;
            done = true;
        }

        @Override
        public void onFailed(String msg) {
            failed = msg;
            done = true;
        }

        Probe<T> await() {
            long end = System.currentTimeMillis() + 10_000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("no answer; request failed: " + failed, done && failed == null);
            return this;
        }
    }
}
