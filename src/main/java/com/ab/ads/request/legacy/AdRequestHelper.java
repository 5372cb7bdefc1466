/*
 * Thin wrappers over HttpExecutor.submitRequest for non-download requests, with an empty file path
 * and file name. get and post pass no ABAdRequestParams, so a failure goes straight to the
 * listener's onError. postWithRetry builds params carrying a retry count, which turns on signing
 * and delayed retries in HttpExecutor.
 */
package com.ab.ads.request.legacy;

import com.ab.ads.entity.ABAdRequestParams;
import com.ab.ads.request.transport.AdRequestCallback;
import com.ab.ads.request.transport.HttpExecutor;

import java.util.HashMap;

public class AdRequestHelper {

    protected void get(int requestCode, int timeout, String urlString, HashMap<String, String> headers, HashMap<String, Object> formParams, AdRequestCallback listener, Object attach) {
        HttpExecutor.submitRequest(requestCode, HttpExecutor.GET, timeout, false, "", "", urlString, headers, formParams, listener, attach, null);
    }

    protected void post(int requestCode, int timeout, String urlString, HashMap<String, String> headers, HashMap<String, Object> formParams, AdRequestCallback listener, Object attach) {
        HttpExecutor.submitRequest(requestCode, HttpExecutor.POST, timeout, false, "", "", urlString, headers, formParams, listener, attach, null);
    }

    /**
     * Static, unlike get and post. HttpExecutor compares retryCount with the params' post count to
     * decide whether another attempt is scheduled.
     */
    protected static void postWithRetry(int requestCode, int timeout, String urlString, HashMap<String, String> headers, HashMap<String, Object> formParams, AdRequestCallback listener, Object attach, int retryCount) {
        ABAdRequestParams params = new ABAdRequestParams();
        params.setRetryCount(retryCount);

        HttpExecutor.submitRequest(requestCode, HttpExecutor.POST, timeout, false, "", "", urlString, headers, formParams, listener, attach, params);
    }

}
