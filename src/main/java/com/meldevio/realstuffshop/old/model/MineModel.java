/*
 * Builds and sends account, verification, subscription, feedback and per-user list requests. Every
 * method puts a version string and its own fields into a HashMap, then picks a numeric request
 * code. It passes the map, the path resolved by UrlUtils.getUrl, the code and the caller's
 * OnResponse to an inherited request method. Every call except upload first runs the map through
 * UrlUtils.getCommonParams. All of them use requestDataByGet except modifyPW, which posts, and
 * upload, which goes through uploadFile. The class keeps no state of its own; modifyInfo only
 * reads stored profile values through SharePreferUtil.
 */
package com.meldevio.realstuffshop.old.model;

import com.blankj.utilcode.util.LogUtils;
import com.melnovex.mvplazyokhttp.model.OnResponse;
import com.melnovex.utils.AppUtils;
import com.melnovex.utils.MD5Utils;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.api.mobile.bean.AuthorDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonalData;
import com.meldevio.realstuffshop.utils.SharePreferUtil;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.HashMap;

public class MineModel extends MyBaseModel {

    /**
     * Operation codes sent as the operatetype parameter by reportData and cancleFollowAndCollect.
     * reportData maps each of them to its own request code, while cancleFollowAndCollect maps only
     * FOLLOW, COLLECT and LIKE.
     */
    public static final int FOLLOW = 0;
    public static final int COLLECT = 1;
    public static final int REGISTER_ACTIVITY = 2;
    public static final int SHARE_ARTICLE = 3;
    public static final int READ_ARTICLE = 4;
    public static final int LIKE = 5;
    public static final int SHARE_ACTIVITY = 6;//分享活动
    public static final int READ_ACTIVITY = 7;//阅读活动


    /**
     * Sends the email with version 1.0 under request code 109; the email is passed as given, with
     * no check here.
     */
    public void subscribe(Object tag, String email, OnResponse onResponse) {

        String url = UrlUtils.getUrl("/mobile/subscribe/add.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.0");
        map.put("email", email);

        requestDataByGet(tag, 109, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }

    /**
     * Short form of the code request, version 1.2 with only phone and type. It shares request code
     * 112 with the longer overload, so the two cannot be told apart by code alone.
     */
    public void getCode(Object tag, String phone, String type, OnResponse onResponse) {

        String url = UrlUtils.getUrl("/mobile/getcode.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.2");
        map.put("phone", phone);
        map.put("type", type);

        requestDataByGet(tag, 112, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }

    /**
     * Asks for a UUID under request code 143, sending nothing beyond version and the common
     * parameters.
     */
    public void getUUID(Object tag, OnResponse onResponse) {

        String url = UrlUtils.getUrl("/mobile/getUuid.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");

        requestDataByGet(tag, 143, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }

    /**
     * Version 1.3 of the code request, adding the uuid, time and auth strings exactly as the
     * caller supplies them; nothing here derives or checks them.
     */
    public void getCode(Object tag, String phone, String uuid, String time, String auth,
                        String type, OnResponse onResponse) {

        String url = UrlUtils.getUrl("/mobile/getcode.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.3");
        map.put("phone", phone);
        map.put("uuid", uuid);
        map.put("time", time);
        map.put("auth", auth);
        map.put("type", type);

        requestDataByGet(tag, 112, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }

    //验证验证码
    public void validateCode(Object tag, String phone, String validateCode, OnResponse onResponse) {
        String url = UrlUtils.getUrl("/mobile/validate_code.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("phone", phone);
        map.put("validateCode", validateCode);

        requestDataByGet(tag, 135, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }

    //退出
    public void logOff(Object tag, OnResponse onResponse) {
        String url = UrlUtils.getUrl("/mobile/logout.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");

        requestDataByGet(tag, 113, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }

    //登录
    public void login(Object tag, String phone, String token, OnResponse onResponse) {
        String url = UrlUtils.getUrl("/mobile/login.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("phone", phone);
        map.put("token", token);

        // Login, register, findPW, thirdPartyLogin and modifyInfo pass 2 together with
        // PersonInfo.class, while the calls that pass 0 give null for the class.
        requestDataByGet(tag, 114, url, null, UrlUtils.getCommonParams(map),
                onResponse, 2, PersonInfo.class);
    }

    //注册
    public void register(Object tag, String phone, String token, String nickname, String
            validateCode, OnResponse onResponse) {
        String url = UrlUtils.getUrl("/mobile/reg.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("phone", phone);
        map.put("token", token);
        map.put("nickname", nickname);
        map.put("validateCode", validateCode);

        requestDataByGet(tag, 115, url, null, UrlUtils.getCommonParams(map),
                onResponse, 2, PersonInfo.class);
    }

    //获取收藏/关注列表
    public void mineData(Object tag, int page, int dataType, OnResponse onResponse) {
        // The initial code and class match the case-0 branch, and the switch below reassigns both
        // on every path.
        int requestCode = 116;
        String url = UrlUtils.getUrl("/mobile/consumer/list_data.do");
        HashMap map = new HashMap<>();
        map.put("version", "2.0");
        map.put("page", page + "");
        map.put("datatype", dataType + "");
        Class clazz = Authors.class;
        // default sits before case 0 with no break, so any unlisted dataType runs the case-0 body.
        // For example, dataType 3 gives request code 116 and Authors, while the datatype parameter
        // still sends 3.
        switch (dataType) {
            default:
            case 0:
                map.put("version", "2.0");
                requestCode = 116;
                clazz = Authors.class;
                break;
            case 1:
                map.put("version", "2.0");
                requestCode = 117;
                clazz = AuthorDetail.class;
                break;
            // Cases 2 and 5 leave version alone, so they send the 2.0 put above; case 2 yields 118
            // with Activitise and case 5 yields 138 with AuthorDetail.
            case 2:
                requestCode = 118;
                clazz = Activitise.class;
                break;
            case 5:
                requestCode = 138;
                clazz = AuthorDetail.class;
                break;
        }


        requestDataByGet(tag, requestCode, url, null, UrlUtils.getCommonParams(map),
                onResponse, 2, clazz);

    }

    //添加关注/点赞/注册活动/分享文章/阅读文章
    public void reportData(Object tag, int operateType, int id, OnResponse onResponse) {
        // Starts at the FOLLOW code, so an operateType outside 0 to 7 still sends the request
        // under code 119 with its raw operatetype value.
        int requestCode = 119;
        String url = UrlUtils.getUrl("/mobile/consumer/add_data.do");
        HashMap map = new HashMap<>();
        map.put("version", "1.1");
        map.put("operatetype", operateType + "");
        map.put("id", id + "");

        // Example: SHARE_ARTICLE (3) selects 383 and sends operatetype 3; READ_ACTIVITY (7)
        // selects 718.
        switch (operateType) {
            case FOLLOW:
                requestCode = 119;
                break;
            case COLLECT:
                requestCode = 120;
                break;
            case REGISTER_ACTIVITY:
                requestCode = 464;
                break;
            case SHARE_ARTICLE:
                requestCode = 383;
                break;
            case READ_ARTICLE:
                requestCode = 189;
                break;
            case LIKE:
                requestCode = 136;
                break;
            case SHARE_ACTIVITY:
                requestCode = 168;
                break;
            case READ_ACTIVITY:
                requestCode = 718;
                break;
        }

        requestDataByGet(tag, requestCode, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }
    //阅读文章上报阅读时间
    public void reportReadingTime(Object tag,String type,int id,OnResponse onResponse){
        String url = UrlUtils.getUrl("/mobile/consumer/avg_time.do");
        HashMap map = new HashMap<>();
        map.put("version", "1.0");
        map.put("type", type);
        map.put("id", ""+id);
        // identification is the current time in milliseconds, so two reports for the same id carry
        // different values.
        map.put("identification", ""+System.currentTimeMillis());

        HashMap params = UrlUtils.getCommonParams(map);

        // The debug log shows only version, type and id; identification and the common parameters
        // are not logged.
        LogUtils.d("version:1.0");
        LogUtils.d("type:"+type);
        LogUtils.d("id:"+id);

        requestDataByGet(tag,772,url,null,params,
                onResponse, 0, null);

    }

    //取消关注和收藏
    public void cancleFollowAndCollect(Object tag, int operateType, int id, OnResponse
            onResponse) {
        // Only FOLLOW, COLLECT and LIKE have their own codes (121, 122, 137); any other
        // operateType falls back to 121 and its value is still sent.
        int requestCode = 121;
        String url = UrlUtils.getUrl("/mobile/consumer/delete_data.do");
        HashMap map = new HashMap<>();
        map.put("version", "1.1");
        map.put("operatetype", operateType + "");
        map.put("id", id + "");

        switch (operateType) {
            case FOLLOW:
                requestCode = 121;
                break;
            case COLLECT:
                requestCode = 122;
                break;
            case LIKE:
                requestCode = 137;
                break;
        }

        requestDataByGet(tag, requestCode, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);

    }

    //找回密码
    public void findPW(Object tag, String phone, String token, String validateCode, OnResponse
            onResponse) {
        String url = UrlUtils.getUrl("/mobile/find_pwd.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("phone", phone);
        map.put("token", token);
        map.put("validateCode", validateCode);

        requestDataByGet(tag, 123, url, null, UrlUtils.getCommonParams(map),
                onResponse, 2, PersonInfo.class);
    }

    public void modifyInfo(Object tag, String backgroundImg, String icon, String nickname, int
            sex, OnResponse onResponse) {
        String url = UrlUtils.getUrl("/mobile/consumer/modify_info.do");
        HashMap map = new HashMap<>();
        map.put("version", "1.1");
        // backgroundImg is sent as given, with no stored fallback, unlike icon and nickname.
        map.put("backgroundImg", backgroundImg);
        // An empty icon or nickname is replaced by the value stored under ICON or NICK_NAME. Both
        // must be non-null, since equals is called on them.
        map.put("icon", icon.equals("") ? SharePreferUtil.getString("ICON") : icon);
        map.put("nickname", nickname.equals("") ? SharePreferUtil.getString("NICK_NAME") : nickname);
        // -1 means unchanged: fall back to the stored sex
        sex = sex == -1 ? !SharePreferUtil.getString("SEX").equals("男") ? 1 : 0 : sex;
        // Example: with sex -1 and stored SEX equal to 男, 0 is sent; with any other stored value,
        // 1 is sent. Any sex other than -1 is sent unchanged.
        map.put("sex", sex + "");

        requestDataByGet(tag, 124, url, null, UrlUtils.getCommonParams(map),
                onResponse, 2, PersonInfo.class);
    }

    public void modifyPW(Object tag, String oldPwd, String newPwd, OnResponse onResponse) {
        String url = UrlUtils.getUrl("/mobile/consumer/modify_pwd.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("oldpwd", oldPwd);
        map.put("newpwd", newPwd);

        // The only call in this class that goes through requestDataByPost; the others use GET or
        // the upload path.
        requestDataByPost(tag, 125, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }

    public void addFeedback(Object tag, String content, String snapshots, String email, OnResponse
            onResponse) {
        String url = UrlUtils.getUrl("/mobile/consumer/add_feedback.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("content", content);
        map.put("snapshots", snapshots);
        map.put("email", email);
        // os is fixed, and sfversion is the installed app's version name read through the
        // application context, so each feedback records which build sent it.
        map.put("os", "Android");
        map.put("sfversion", AppUtils.getVersionName(PuziApplication.getContext()));

        requestDataByGet(tag, 127, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }

    public void upload(String filePath, OnResponse onResponse) {
        String url = UrlUtils.getUrl("/mobile/consumer/upload.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");

        // No tag is passed to uploadFile, and the map goes in without the common parameters. The
        // file is sent under form field snapshotFile, named image.png with type image/png,
        // whatever filePath points to.
        uploadFile(126, url, filePath,
                map, "snapshotFile", "image.png", "image/png", onResponse, 0,
                null);
    }

    //第三方登录
    public void thirdPartyLogin(Object tag, String openCode, int loginType, String icon, String
            nickname, int sex, OnResponse onResponse) {
        String url = UrlUtils.getUrl("/mobile/third_party.do");
        HashMap map = new HashMap<>();
        map.put("version", "1.1");
        map.put("opencode", openCode);
        // The token is the MD5 of openCode, a colon and a fixed suffix, computed here rather than
        // supplied by the caller.
        map.put("token", MD5Utils.md5(openCode + ":YOUR_THIRD_PARTY_SECRET"));
        map.put("loginType", loginType + "");
        map.put("icon", icon);
        map.put("nickname", nickname);
        map.put("sex", sex + "");

        requestDataByGet(tag, 133, url, null, UrlUtils.getCommonParams
                (map), onResponse, 2, PersonInfo.class);
    }

    //个人中心
    public void getPersonalData(Object tag, OnResponse onResponse) {
        String url = UrlUtils.getUrl("/mobile/consumer/mine.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");

        requestDataByGet(tag, 139, url, null, UrlUtils.getCommonParams
                (map), onResponse, 2, PersonalData.class);
    }

    //心跳
    public void pulsation(Object tag, OnResponse onResponse) {
        // This path has no /mobile prefix, unlike every other endpoint in this class.
        String url = UrlUtils.getUrl("/consumer/report.do");
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");

        requestDataByGet(tag, 142, url, null, UrlUtils.getCommonParams(map),
                onResponse, 0, null);
    }
}
