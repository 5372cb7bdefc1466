/*
 * Adapts a transport-level AdRequestCallback, held in listener, to an AdLoadCallback. Each result
 * is reposted onto the main looper before the callback sees it. onSuccess parses the body as JSON
 * and routes it by request code: 111 gets the whole object, and the others need a status field of
 * 200 before a payload field is extracted. Anything else becomes callback.fail with the body's own
 * status and message. onError always reports failure code 406 with the original exception. The
 * fields are protected, so subclasses can read or replace them.
 */
package com.ab.ads.net.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.StringDecoder2;
import com.ab.ads.request.transport.AdRequestCallback;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class CallbackDispatcher {

    /**
     * Consumer of results; when null, the posted runnables do nothing and results are dropped.
     */
    protected AdLoadCallback callback;
    protected AdRequestCallback listener;
    protected Handler handler;

    public CallbackDispatcher(AdLoadCallback callback) {
        this.callback = callback;
        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
        // The listener reads handler only when it is invoked, so assigning handler afterwards
        // works as long as nothing uses listener before this constructor returns.
        initListener();
        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
        handler = new Handler(Looper.getMainLooper());
        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
    }

    private void initListener() {
        listener = new AdRequestCallback() {

            @Override
            public void onSuccess(final int code, final Object tag, final String body, final boolean cancelled) {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
                // Without a handler the result is dropped and the callback is never told.
                if (handler != null) {

                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
                    // Results are delivered to the callback on the main thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    // A cancelled request skips parsing and reports a response
                                    // with an empty string payload.
                                    if (!cancelled) {
                                        LogUtils.e(StringDecoder2.decode(new byte[]{}, "")
                                                + body + StringDecoder2.decode(new byte[]{}, "") + code, true);
                                        JSONObject jsonObeject = JsonUtils.getJSONObeject(body);
                                        // Request type 111 gets the whole response object
                                        if (111 == code) {
                                            callback.response(code, jsonObeject, "", tag);
                                        } else if (jsonObeject != null && 200 == jsonObeject.optInt(StringDecoder2.decode(new byte[]{}, ""))) {
                                            if (104 == code) {
                                                // JSONObject.get throws when the key is absent, so a
                                                // missing field ends in the catch below as a 405
                                                // failure.
                                                if (jsonObeject.get(StringDecoder2.decode(new byte[]{}, "")) != null) {
                                                    // optJSONObject returns null when the field is
                                                    // missing or not an object, so the callback can
                                                    // receive null here.
                                                    callback.response(code, jsonObeject.optJSONObject(StringDecoder2.decode(new byte[]{}, "")), "", tag);
                                                } else {
                                                    callback.fail(407, StringDecoder2.decode(new byte[]{}, ""), code, tag, new Exception());
                                                }

                                            } else if (112 == code) {
                                                // Request type 112 carries an array payload
                                                callback.response(code, jsonObeject.optJSONArray(StringDecoder2.decode(new byte[]{}, "")), "", tag);
                                            } else {
                                                callback.response(code, jsonObeject.optJSONObject(StringDecoder2.decode(new byte[]{}, "")), "", tag);
                                            }
                                        } else {
                                            // When the body did not parse, the failure is reported
                                            // with status 0 and an empty message.
                                            String message = "";
                                            int scode = 0;
                                            if (jsonObeject != null) {
                                                message = jsonObeject.optString(StringDecoder2.decode(new byte[]{}, ""));
                                                scode = jsonObeject.optInt(StringDecoder2.decode(new byte[]{}, ""));
                                            }

                                            // The first argument is the server's status from the
                                            // body, for example 500, while code is still the
                                            // caller's request code.
                                            callback.fail(scode, message, code, tag, new Exception());
                                        }
                                    } else {
                                        callback.response(code, "", "", tag);
                                    }
                                } catch (Exception e) {
                                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), Log.getStackTraceString(e), false);
                                    callback.fail(405, StringDecoder2.decode(new byte[]{}, ""), code, tag, e);
                                }

                            }
                        }
                    });
                }

            }

            @Override
            public void onError(final int code, final Object tag, final int errorCode, final Exception exception) {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + errorCode + StringDecoder2.decode(new byte[]{}, "")
                        + exception.getMessage(), true);
                // The same null-handler rule as onSuccess applies: the error is dropped silently.
                if (handler != null) {
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                LogUtils.e(StringDecoder2.decode(new byte[]{}, "")
                                        + errorCode + StringDecoder2.decode(new byte[]{}, "")
                                        + exception.getMessage() + exception.toString() + Arrays.toString(exception.getStackTrace()), true);

                                // The transport errorCode only appears in the logs; the callback
                                // always receives 406 together with the original exception.
                                callback.fail(406, StringDecoder2.decode(new byte[]{}, ""), code, tag, exception);
                            }
                        }
                    });
                }


            }

        };
    }


}
