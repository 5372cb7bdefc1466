/*
 * Forwards login, registration, verification-code, profile, feedback, upload and
 * follow/collect/like requests to a MineModel created in the constructor. Every method shows the
 * view's dialog when its boolean is true, then calls the matching MineModel method with the
 * inherited onResponse, so all replies reach the same callback. Only addAndDelete chooses between
 * two model calls; the rest pass their arguments straight through.
 */
package com.meldevio.realstuffshop.old.presenter;

import com.melnovex.mvplazyokhttp.view.BaseView;
import com.meldevio.realstuffshop.old.model.MineModel;

public class MinePresenter extends MyBasePresenter{
    private MineModel mModel;
    public MinePresenter(BaseView view) {
        super(view);
        mModel = new MineModel();
    }

    public void subscibe(Object tag, String email, boolean b){
        if(b)
            baseView.showDialog();
        mModel.subscribe(tag, email, onResponse);
    }

    public void getCode(Object tag, String phone, String type, boolean b){
        if(b)
            baseView.showDialog();
        mModel.getCode(tag, phone, type, onResponse);
    }

    public void getUUID(Object tag, boolean b){
        if(b)
            baseView.showDialog();
        mModel.getUUID(tag, onResponse);
    }

    /**
     * Overload carrying uuid, time and auth for the version 1.3 request; both getCode overloads
     * end up under request code 112.
     */
    public void getCode(Object tag, String phone, String uuid, String time, String auth, String type, boolean b){
        if(b)
            baseView.showDialog();
        mModel.getCode(tag,phone,uuid,time,auth,type,onResponse);
    }

    public void validateCode(Object tag, String phone, String validateCode, boolean b){
        if(b)
            baseView.showDialog();
        mModel.validateCode(tag, phone, validateCode, onResponse);
    }

    public void logOff(Object tag, boolean b){
        if(b)
            baseView.showDialog();
        mModel.logOff(tag,onResponse);
    }

    /**
     * The token is passed to MineModel.login unchanged; no hashing happens in this presenter.
     */
    public void login(Object tag, String phone, String token, boolean b){
        if(b)
            baseView.showDialog();
        mModel.login(tag, phone, token, onResponse);
    }

    public void register(Object tag, String phone, String token, String nickname, String
            validateCode, boolean b){
        if(b)
            baseView.showDialog();
        mModel.register(tag,phone,token,nickname,validateCode,onResponse);
    }

    /**
     * dataType and page swap places, because MineModel.mineData takes page first, then dataType.
     */
    public void getMineData(Object tag, int dataType, int page, boolean b){
        if(b)
            baseView.showDialog();
        mModel.mineData(tag, page, dataType, onResponse);
    }

    /**
     * When isAdd is true, the operation goes through reportData (add_data.do); when false, it goes
     * through cancleFollowAndCollect (delete_data.do). Both use the same operateType and id, so
     * LIKE with isAdd false maps to request code 137.
     */
    public void addAndDelete(Object tag, boolean isAdd, int operateType, int id, boolean b){
        if(b)
            baseView.showDialog();
        if(isAdd){
            mModel.reportData(tag,operateType,id,onResponse);
        }else{
            mModel.cancleFollowAndCollect(tag,operateType,id,onResponse);
        }
    }

    /**
     * Same as addAndDelete with isAdd true.
     */
    public void reportData(Object tag, int operateType, int id, boolean b){
        if(b)
            baseView.showDialog();
        mModel.reportData(tag,operateType,id,onResponse);
    }

    public void reportReadingTime(Object tag,String type,int id,boolean b){
        if(b) baseView.showDialog();
        mModel.reportReadingTime(tag, type, id, onResponse);
    }

    public void findPW(Object tag, String phone, String token, String validateCode, boolean b){
        if(b)
            baseView.showDialog();
        mModel.findPW(tag, phone, token, validateCode, onResponse);
    }

    /**
     * No tag is taken, because MineModel.upload accepts none.
     */
    public void uploadFile(String filePath, boolean b){
        if(b)
            baseView.showDialog();
        mModel.upload(filePath, onResponse);
    }

    /**
     * The sentinel values pass through untouched: an empty icon or nickname and a sex of -1 are
     * resolved to stored values inside MineModel.modifyInfo.
     */
    public void modifyInfo(Object tag, String backgroundImg, String icon, String nickname, int
            sex, boolean b){
        if(b)
            baseView.showDialog();
        mModel.modifyInfo(tag, backgroundImg, icon, nickname, sex, onResponse);
    }

    public void modifyPW(Object tag, String oldPwd, String newPwd, boolean b){
        if(b)
            baseView.showDialog();
        mModel.modifyPW(tag, oldPwd,newPwd, onResponse);
    }

    public void addFeedback(Object tag, String content, String snapshots, String email, boolean b){
        if(b)
            baseView.showDialog();
        mModel.addFeedback(tag,content,snapshots,email,onResponse);
    }

    public void thirdPartyLogin(Object tag, String openCode, int loginType, String icon, String
            nickname, int sex, boolean b){
        if(b)
            baseView.showDialog();
        mModel.thirdPartyLogin(tag, openCode, loginType, icon, nickname, sex, onResponse);
    }

    //个人中心
    public void getPersonalData(Object tag, boolean b){
        if(b)
            baseView.showDialog();
        mModel.getPersonalData(tag,onResponse);
    }

    //心跳上报
    public void pulsation(Object tag,boolean b){
        if(b)
            baseView.showDialog();
        mModel.pulsation(tag,onResponse);
    }
}
