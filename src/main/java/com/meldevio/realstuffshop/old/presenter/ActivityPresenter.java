/*
 * Forwards activity list, registration, detail and exchange-stream requests to an ActivityModel
 * created in the constructor. Each method first shows the view's dialog when its boolean is true.
 * It then passes the tag, its arguments and the inherited onResponse to the matching model call.
 */
package com.meldevio.realstuffshop.old.presenter;

import com.melnovex.mvplazyokhttp.view.BaseView;
import com.meldevio.realstuffshop.net.api.mobile.bean.ActivityRegister;
import com.meldevio.realstuffshop.old.model.ActivityModel;

public class ActivityPresenter extends MyBasePresenter {
    private ActivityModel mModel;

    public ActivityPresenter(BaseView view) {
        super(view);
        mModel = new ActivityModel();
    }

    public void getActivityList(Object tag, int page, int type, boolean bool) {
        if (bool) {
            baseView.showDialog();
        }
        // type goes before page here, the reverse of this method's own parameter order.
        mModel.getActivityList(tag, type, page, onResponse);
    }

    public void activityRegister(Object tag, ActivityRegister activityRegister, boolean bool) {
        if (bool) {
            baseView.showDialog();
        }
        mModel.activityRegister(tag, activityRegister, onResponse);
    }

    public void getActivityDetail(Object tag, int id, boolean bool) {
        if (bool) {
            baseView.showDialog();
        }
        mModel.getActivityDetail(tag, id, onResponse);
    }

    public void getExchangeStream(Object tag, int id, boolean bool) {
        if (bool) {
            baseView.showDialog();
        }
        mModel.getExchangeStream(tag, id, onResponse);
    }
}
