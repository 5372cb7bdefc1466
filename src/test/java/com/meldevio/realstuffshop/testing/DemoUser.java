/*
 * Logs the seed's demo account in and performs actions for it by calling MobileLogic directly,
 * without opening any screen. Every request goes through call, which hands MobileLogic an observer
 * and then pumps the main looper through Wait.until until one of the observer's callbacks has
 * stored an answer. A successful response is returned to the caller. A failure or an error becomes
 * an AssertionError that names the reason.
 */
package com.meldevio.realstuffshop.testing;

import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.utils.CommonUtils;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Test helper: the seed's demo account, logged in through the data layer and saved as the login
 * screen saves it; hold(...) has it follow, collect, like or sign up on the stand-in.
 */
public final class DemoUser {

    /**
     * The seed account's phone; AccountTest logs into the same account with the password 123456.
     */
    public static final String PHONE = "13800138000";

    private DemoUser() {
    }

    public static void login() {
        MobileLogic logic = LogicManager.getLogic(MobileLogic.class);
        // The password must match the one in the seed, or call throws.
        CommonResponseBean<PersonInfo> answer = call(o -> logic.login(PHONE, "123456", o));
        // answer.data is the logged-in PersonInfo, and storing it makes the app treat the user as
        // logged in.
        CommonUtils.savePersonInfo(answer.data);
    }

    /** operatetype as MobileLogic names them (FOLLOW, COLLECT, LIKE, REGISTER_ACTIVITY). */
    public static void hold(int operateType, int... ids) {
        MobileLogic logic = LogicManager.getLogic(MobileLogic.class);
        // Ids are sent one at a time, each awaited before the next. A refused one throws and stops
        // the loop, and with no ids nothing is sent.
        for (int id : ids) {
            call(o -> logic.addAndDelete(true, operateType, id, o));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends CommonResponseBean> T call(Consumer<CommonObserver> request) {
        // Holds either the response bean or a String with the reason for failure; the type tells
        // the two apart.
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new CommonObserver<CommonResponseBean>(new CompositeDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean model) {
                answer.set(model);
            }

            @Override
            public void onFailure(CommonResponseBean model) {
                // A failure with no body still stores a non-null value, so the wait ends.
                answer.set(model == null ? "no body" : model.message);
            }

            @Override
            public void onFailed(String msg) {
                // String.valueOf turns a null message into "null", which keeps the answer
                // non-null.
                answer.set(String.valueOf(msg));
            }
        });
        // Wait.until fails the test after ten seconds without an answer.
        Wait.until("an answer from the stand-in", () -> answer.get() != null);
        if (!(answer.get() instanceof CommonResponseBean)) {
            throw new AssertionError("refused: " + answer.get());
        }
        // Unchecked cast: the caller's T must match the bean type the request answers with.
        return (T) answer.get();
    }
}
