/*
 * Forwards article, banner, search, share and ad requests to a HomeModel created in the
 * constructor. Every method shows the view's dialog first when its boolean is true. It then passes
 * the tag, its arguments and the inherited onResponse to the model method of the same name. None
 * of them keeps results or state.
 */
package com.meldevio.realstuffshop.old.presenter;

import com.melnovex.mvplazyokhttp.view.BaseView;
import com.meldevio.realstuffshop.old.model.HomeModel;

public class HomePresenter extends MyBasePresenter {

    HomeModel mModel;

    public HomePresenter(BaseView view) {
        super(view);
        mModel = new HomeModel();
    }

    public void getArticleList(Object tag, int page, int num, boolean show) {
        if (show)
            baseView.showDialog();
        mModel.getArticleList(tag, page, num, onResponse);
    }

    public void getBannerList(Object tag, boolean b) {
        if (b)
            baseView.showDialog();
        mModel.getBannerList(tag, onResponse);
    }

    public void getArticleDetail(Object tag, int id, boolean b) {
        if (b)
            baseView.showDialog();
        mModel.getArticleDetail(tag, id, onResponse);
    }

    public void getSearchIndex(Object tag, boolean b) {
        if (b)
            baseView.showDialog();
        mModel.getSearchIndex(tag, onResponse);
    }

    public void getSearchByTag(Object tag, boolean b, int tagId, String tagName) {
        if (b)
            baseView.showDialog();
        mModel.getSearchByTag(tag, tagId, tagName, onResponse);
    }

    public void getSearchByKeyword(Object tag, String keyword, boolean b) {
        if (b)
            baseView.showDialog();
        mModel.getSearchByKeyword(tag, keyword, onResponse);
    }

    public void getSearchByKeywordMore(Object tag, int page, String keyword, int type, boolean b) {
        if (b)
            baseView.showDialog();
        // Arguments are reordered: the model takes type, keyword, page, while this method takes
        // page, keyword, type.
        mModel.getSearchByKeywordMore(tag, type, keyword, page, onResponse);
    }

    public void articleShare(Object tag, int id, boolean b) {
        if (b)
            baseView.showDialog();
        mModel.articleShare(tag, id, onResponse);
    }

    /**
     * Both ad calls take nothing but the tag, so the flag only decides whether the dialog shows.
     */
    public void meldevioAdSwitch(Object tag, boolean b) {
        if (b)
            baseView.showDialog();
        mModel.meldevioAdSwitch(tag, onResponse);
    }

    public void meldevioAd(Object tag,boolean b){
        if (b)
            baseView.showDialog();
        mModel.meldevioAd(tag, onResponse);
    }
}
