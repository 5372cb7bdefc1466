/*
 * Holds the view and the shared OnResponse that subclasses pass to their models; the constructor
 * sets only the view.
 */
package com.meldevio.realstuffshop.old.presenter;

import com.melnovex.mvplazyokhttp.model.OnResponse;
import com.melnovex.mvplazyokhttp.view.BaseView;

public class MyBasePresenter {
    protected OnResponse onResponse;
    protected BaseView baseView;

    public MyBasePresenter(BaseView baseView) {
        this.baseView = baseView;
    }
}
