/*
 * RxJava Observer for Retrofit Response<T> that sorts each result into one of three callbacks. An
 * HTTP success whose body has code 200 goes to onSuccess. An HTTP success with a null body or any
 * other code goes to onFailure, which may receive null. A non-2xx status goes to onFailed with a
 * fixed message. The subscription is added to an optional shared CompositeDisposable and removed
 * from it in onFinish, which runs after onError or onComplete.
 */
package com.meldevio.realstuffshop.net.http.observer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.Response;

/**
 * 网络请求返回的Observer封装
 */
public abstract class CommonObserver<T extends CommonResponseBean> implements Observer<Response<T>> {

    private Disposable mDisposable;

    private CompositeDisposable mDisposables;

    protected CommonObserver(CompositeDisposable disposables){
        this.mDisposables = disposables;
    }

    public CompositeDisposable getCompositeDisposable() {
        return mDisposables;
    }

    @Override
    public void onSubscribe(Disposable d){
        mDisposable = d;
        // Either value may be null; without a container, nothing is tracked or removed later.
        if (mDisposables != null && d != null)
            mDisposables.add(d);
    }

    @Override
    public void onNext(Response<T> response){
        boolean mSuccess = response.isSuccessful();
        if (mSuccess){
            CommonResponseBean mNetBean = response.body();
            if (mNetBean != null && mNetBean.code == 200){
                // The unchecked cast holds because the body of Response<T> is a T.
                onSuccess((T) mNetBean);
            } else {
                onFailure(mNetBean);
            }
        } else {
            onFailed("请求失败");
        }
    }

    @Override
    public void onError(Throwable e){
        // These connection, timeout and DNS errors are shown with the localized network-error
        // string instead of the exception message.
        if (e instanceof ConnectException ||
                e instanceof SocketTimeoutException ||
                e instanceof TimeoutException ||
                e instanceof UnknownHostException){
            onFailed(PuziApplication.getContext().getString(R.string.message_net_error));
        }
        else {
            onFailed(e.getMessage());
            LogUtils.e(e.toString());
        }
        onFinish();
    }

    @Override
    public void onComplete(){
        onFinish();
    }


    public abstract void onSuccess(T model);

    public abstract void onFailure(CommonResponseBean model);

    /**
     * 网络请求失败
     *
     */
    public void onFailed(String msg){
        LogUtils.e("request failed, " + msg);
        // By default each failure is logged and shown as a short toast; subclasses can override
        // this.
        ToastUtils.showShort(msg);
    }

    public void onFinish(){
        if (mDisposables != null && mDisposable != null){
            // CompositeDisposable.remove also disposes the subscription, so a finished request
            // stops holding a slot in the shared container.
            mDisposables.remove(mDisposable);
        }
    }

}
