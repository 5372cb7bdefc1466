/*
 * Builds its own ColumnsModel and forwards author-list and author-main requests to it. Each method
 * shows the view's dialog first only when the show flag is true and passes the inherited
 * onResponse.
 */
package com.meldevio.realstuffshop.old.presenter;

import com.melnovex.mvplazyokhttp.view.BaseView;
import com.meldevio.realstuffshop.old.model.ColumnsModel;

public class ColunmsPresenter extends MyBasePresenter {

    ColumnsModel mModel;

    public ColunmsPresenter(BaseView view) {
        super(view);
        mModel = new ColumnsModel();
    }


    public void getAuthorList(Object tag, int columnId, boolean show) {

        if (show)
            baseView.showDialog();
        mModel.getAuthorList(tag, columnId, onResponse);
    }

    public void getAuthorMain(Object tag, int authorId, boolean show) {
        if (show)
            baseView.showDialog();
        mModel.getAuthorMain(tag, authorId, onResponse);
    }
}
