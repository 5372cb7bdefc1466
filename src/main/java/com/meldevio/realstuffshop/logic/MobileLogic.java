/*
 * Turns screen actions into parameter maps for the mobile endpoints and hands each request to
 * BaseLogic's subscription helpers. Each request method, apart from addAndDelete, which delegates,
 * builds a fresh map with a version string chosen per endpoint, adds its arguments under the
 * server's key names, calls the matching MobileAPI method and passes the result with the caller's
 * observer to subscribe, or to subscribeRetry for banners. Every method is void, so results reach
 * the caller only through the observer. One MobileAPI proxy, made in the constructor, serves all
 * calls. A few methods also read locally saved profile values or the app's version name.
 */
package com.meldevio.realstuffshop.logic;

import android.content.Context;

import com.melnovex.utils.AppUtils;
import com.melnovex.utils.MD5Utils;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.base.BaseLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.MobileAPI;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.api.mobile.bean.ActivitiseDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.ActivityRegister;
import com.meldevio.realstuffshop.net.api.mobile.bean.ArticleDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.Articles;
import com.meldevio.realstuffshop.net.api.mobile.bean.AuthorDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.net.api.mobile.bean.Banners;
import com.meldevio.realstuffshop.net.api.mobile.bean.MultiSearchResult;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonalData;
import com.meldevio.realstuffshop.net.api.mobile.bean.SearchIndex;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.utils.SharePreferUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * <pre>
 *     desc   : 手机端逻辑处理
 * </pre>
 */
public class MobileLogic extends BaseLogic {


    /**
     * Created once in the constructor and shared by all request methods; it is never reassigned.
     */
    private MobileAPI mMobileAPI;

    //登录之后收藏，关注，阅读文章，阅读活动，分享文章，分享活动的状态
    public static final int FOLLOW = 0;
    /**
     * The codes run from 0 to 7 with no gaps or repeats, so each listed state has exactly one int.
     */
    public static final int COLLECT = 1;
    public static final int REGISTER_ACTIVITY = 2;
    public static final int SHARE_ARTICLE = 3;
    public static final int READ_ARTICLE = 4;
    public static final int LIKE = 5;
    public static final int SHARE_ACTIVITY = 6;
    public static final int READ_ACTIVITY = 7;


    /**
     * Built once by LogicConfig.init and then taken from LogicManager, so this one API proxy
     * serves the whole app.
     */
    public MobileLogic(Context context) {
        super(context);
        mMobileAPI = mAPIGenerator.getAPI(MobileAPI.class);
    }

    /**
     * 上报阅读数据时长
     *
     * @param readingType
     * @param id
     * @param observer
     */
    public void reportReadingTime(String readingType, int id, CommonObserver<CommonResponseBean<Object>> observer) {
        // readingType is sent as given, for example ConstantConfig.REPORT_READING_TYPE_ARTICLE,
        // which is "article".
        Map<String, Object> map = new HashMap<>();
        map.put("version", "1.0");
        map.put("type", readingType);
        map.put("id", id);
        // The current wall-clock time in milliseconds, so two reports differ in this field unless
        // they are made in the same millisecond.
        map.put("identification", System.currentTimeMillis());
        subscribe(mMobileAPI.avg_time(map), observer);
    }

//    {
//               "code": 200,
//              "data": {
//                     "icon": 头像,
//                      "nickname": 用户名,
//                      "datetime": 上次登录时间,
//                      "sex": 性别,
//                      "role": 用户角色,
//                      "backgroundImg":背景头像,
//			"token":token  登录之后返回
//},
//    "errorMsg": "登录成功"
//}


    /**
     * 登录
     *
     * @param userName
     * @param pwd
     * @param observer
     */
    public void login(String userName, String pwd, CommonObserver<CommonResponseBean<PersonInfo>> observer) {
        // The password goes under the key "token" and the user name under "phone", just as
        // register and findPW send them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("phone", userName);
        map.put("token", pwd);
        subscribe(mMobileAPI.login(map), observer);
    }

    /**
     * 第三方登录
     */
    public void thirdPartyLogin(String source, int loginType, String photo, String uname, int isMale, CommonObserver<CommonResponseBean<PersonInfo>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("opencode", source);
        // The token input is the source value, a colon, then a fixed string; for example, source
        // "abc" gives "abc:" followed by that string.
        String code = source
                + ":"
                + "<SALT_PLACEHOLDER>";

        // Only the MD5 of the combined string is sent, so the fixed string itself never appears in
        // the request.
        map.put("token", MD5Utils.md5(code));
        map.put("loginType", loginType);
        map.put("icon", photo);
        map.put("nickname", uname);
        // isMale is passed through as a plain int, with no mapping here.
        map.put("sex", isMale);
        subscribe(mMobileAPI.third_party(map), observer);
    }


    /**
     * 获取首页bannerList
     *
     * @param observer
     */
    public void getBannerList(CommonObserver<CommonResponseBean<Banners>> observer) {
        // Only the version is sent; the banner list needs no other arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.0");
        // The only method here that goes through subscribeRetry, which also receives the same map
        // and the count 5; how those are used is up to BaseLogic.
        subscribeRetry(mMobileAPI.banner_list(map), observer, map, 5);
    }

    /**
     * categories	true	category[]	文章分类列表
     * 1	技术	tech
     * 2	财富	wealth
     * 3	知识	knowledge
     * 4	生活	life
     * 否则准备返回一些标签
     * tags	true	string[]	标签列表
     * tags是标签列表是热门标签，随机
     * activitise	true	activity[]	活动列表
     * authors	true	author[]	作者列表
     * @param observer
     */
    public void getSearchIndex(CommonObserver<CommonResponseBean<SearchIndex>> observer) {
        // Uses version "2.0", while login and profile calls use "1.1"; each endpoint expects its
        // own version value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.0");
        subscribe(mMobileAPI.getSearchIndex(map), observer);
    }


    /**
     * 获取文章列表
     *
     * @param category
     * @param page
     * @param observer
     */
    public void getArticleList(int category, int page, CommonObserver<CommonResponseBean<Articles>> observer) {
        // The category goes under the key "type"; for example, category 2 with page 1 sends page=1
        // and type=2.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.0");
        map.put("page", page);
        map.put("type", category);
        subscribe(mMobileAPI.getArticleList(map), observer);
    }

    /**
     * 作者列表
     *
     * @param page
     * @param observer
     */
    public void getAuthorList(int page, CommonObserver<CommonResponseBean<Authors>> observer) {
        // Sends only the version and page number; the author list takes no filter.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.0");
        map.put("page", page);
        subscribe(mMobileAPI.getAuthorList(map), observer);
    }

    /**
     * status：0:全部,1:报名中,2报名工作.3已过,
     *
     * @param page
     * @param status
     * @param observer
     */
    public void getActivityList(int page, int status, CommonObserver<CommonResponseBean<Activitise>> observer) {
        // The status also goes under "type", so the same key means something different on this
        // endpoint than on the article list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.0");
        map.put("page", page);
        map.put("type", status);
        subscribe(mMobileAPI.getActivityList(map), observer);
    }

//currentLevel	int	用户当前等级
//levelPro	int	升到下一等级需要经验
//futurePro	int	总需经验
//follows	follow[]	关注列表
//follow.title	string	关注文章或活动的标题
//follow.type	int	0:活动,1:文章
//follow.time	string	关注时间
//follow.id	int	关注的文章或活动Id
//histories	hist[]	浏览历史列表
//hist.title	string	文章标题
//hist.category	category	文章分类
//hist.id	int	文章id
//hist.time	string	浏览时间

    /**
     * 个人中心数据
     *
     * @param observer
     */
    public void getPersonalData(CommonObserver<CommonResponseBean<PersonalData>> observer) {
        // Only the version is sent; no user id is added here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        subscribe(mMobileAPI.getPersonalData(map), observer);
    }


    /**
     * 上传图片
     *
     * @param imgPath
     * @param observer
     */
    public void upload(String imgPath, CommonObserver<CommonResponseBean<String>> observer) {
        // The version is sent as a separate map next to the file part.
        Map<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        // The path is not checked here; a missing or unreadable file shows up only when the
        // request body is written.
        File file = new File(imgPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

        // The server reads the form field "snapshotFile", and the file name is the last part of
        // imgPath; for example, "/sdcard/a/b.png" gives "b.png".
        MultipartBody.Part body = MultipartBody.Part.createFormData("snapshotFile", file.getName(), requestBody);

        // The observer receives the server's reply carried as a String.
        subscribe(mMobileAPI.upload(map, body), observer);
    }

    /**
     * 修改个人信息，空值时沿用本地保存的信息
     *
     * @param imgUrl
     * @param photoUrl
     * @param name
     * @param gender   -1 时按本地保存的性别：男 0，其他 1
     * @param observer
     */
    public void modifyInfo(String imgUrl, String photoUrl, String name, int gender, CommonObserver<CommonResponseBean<PersonInfo>> observer) {
        // photoUrl, name and, when gender is -1, the saved "SEX" value must be non-null, because
        // equals is called on them; an empty string picks the saved value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        // The background image has no fallback and is sent exactly as passed, even when empty.
        map.put("backgroundImg", imgUrl);
        // For example, photoUrl "" sends the value saved under "ICON", while any other value is
        // sent as given.
        map.put("icon", photoUrl.equals("") ? SharePreferUtil.getString("ICON") : photoUrl);
        map.put("nickname", name.equals("") ? SharePreferUtil.getString("NICK_NAME") : name);
        // The sex goes as a string: gender -1 with a saved "男" sends "0", -1 with any other saved
        // value sends "1", and gender 1 sends "1".
        map.put("sex", (gender == -1 ? SharePreferUtil.getString("SEX").equals("男") ? 0 : 1 : gender) + "");
        subscribe(mMobileAPI.modifyInfo(map), observer);
    }

    /**
     * 文章分享
     *
     * @param articleId
     * @param observer
     */
    public void articleShare(int articleId, CommonObserver<CommonResponseBean<Object>> observer) {
        // Sends only the article id and version; the observer tells the caller whether the share
        // was recorded.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("id", articleId);
        subscribe(mMobileAPI.articleShare(map), observer);
    }

    /**
     * 获取单个文章的详情
     *
     * @param ArticleId
     * @param observer
     */
    public void getArticleDetail(int ArticleId, CommonObserver<CommonResponseBean<ArticleDetail>> observer) {
        // The article id goes under the generic key "id", which activity and author lookups use
        // too.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.0");
        map.put("id", ArticleId);
        subscribe(mMobileAPI.getArticleDetail(map), observer);
    }

    /**
     * add true records the follow or collect through reportData, and false removes it through
     * cancleFollowAndCollect; both send the same three keys to different endpoints.
     */
    public void addAndDelete(boolean add, int type, int articleId, CommonObserver<CommonResponseBean<Boolean>> observer) {
        if (add) {
            reportData(type, articleId, observer);
        } else {
            cancleFollowAndCollect(type, articleId, observer);
        }
    }

    /**
     * 关注和收藏
     *
     * @param type
     * @param articleId
     * @param observer
     */
    public void reportData(int type, int articleId, CommonObserver<CommonResponseBean<Boolean>> observer) {
        // type goes under "operatetype" and the id under "id", so one endpoint serves every
        // operation type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("operatetype", type);
        map.put("id", articleId);
        subscribe(mMobileAPI.reportData(map), observer);
    }

    /**
     * 取消关注和收藏
     *
     * @param type
     * @param articleId
     * @param observer
     */
    public void cancleFollowAndCollect(int type, int articleId, CommonObserver<CommonResponseBean<Boolean>> observer) {
        // Builds the same map as reportData; only the called endpoint differs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("operatetype", type);
        map.put("id", articleId);
        subscribe(mMobileAPI.cancleFollowAndCollect(map), observer);
    }

    /**
     * 获取作者个人主页的数据
     *
     * @param authorId
     * @param observer
     */
    public void getAuthorMain(int authorId, CommonObserver<CommonResponseBean<AuthorDetail>> observer) {
        // The author id is sent under "id" with version "1.1".
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("id", authorId);
        subscribe(mMobileAPI.getAuthorMain(map), observer);
    }

    /**
     * 反馈接口
     *
     * @param content
     * @param imgUrl
     * @param email
     * @param observer
     */
    public void addFeedback(String content, String imgUrl, String email, CommonObserver<CommonResponseBean<Object>> observer) {
        // imgUrl goes under "snapshots", which suggests the URL comes back from upload.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("content", content);
        map.put("snapshots", imgUrl);
        map.put("email", email);
        // The platform is fixed to "Android" for every feedback.
        map.put("os", "Android");
        // The version name is read from the application context at call time rather than passed in
        // by the caller.
        map.put("sfversion", AppUtils.getVersionName(PuziApplication.getContext()));
        subscribe(mMobileAPI.addFeedback(map), observer);
    }

    /**
     * 邮箱订阅
     *
     * @param email
     * @param observer
     */
    public void subscribe(String email, CommonObserver<CommonResponseBean<Boolean>> observer) {
        // This overload takes a String, so the two-argument call below resolves to the inherited
        // subscribe, whose first argument is the API result.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.0");
        map.put("email", email);
        // The inner mMobileAPI.subscribe builds the request; the outer subscribe runs it and feeds
        // the observer.
        subscribe(mMobileAPI.subscribe(map), observer);
    }

    /**
     * 登出
     *
     * @param observer
     */
    public void logOff(CommonObserver<CommonResponseBean<Boolean>> observer) {
        // Sends only the version; no local data is cleared here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        subscribe(mMobileAPI.logOff(map), observer);
    }

    /**
     * 获取单个活动的详情
     *
     * @param activitiseid
     * @param observer
     */
    public void getActivityDetail(int activitiseid, CommonObserver<CommonResponseBean<ActivitiseDetail>> observer) {
        // Uses version "1.0", while article detail uses "2.0".
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.0");
        map.put("id", activitiseid);
        subscribe(mMobileAPI.getActivityDetail(map), observer);
    }


    /**
     * private int activityId;//	int	活动Id
     * private int type;//	int	是否是登录用户 0:游客，1:登陆用户
     * private String username;//	string	用户姓名,  游客两项均为必填
     * private String mobile;//	string	用户电话
     * private String email;//	string	用户邮箱
     * private String company;//	string	公司
     * private String occupation;//	string	职位
     * private String location;//	string	活动地点: 公司名 + 区
     * private String weibo;//	string	微博昵称
     * private String qq;//	string	qq号
     * 注意：
     * 如果用户已注册，返回普通注册成功
     * 如果没报名，注册成功并报名
     * 如果已注册，状态码返异常，返回正常逻辑请求，文案 ：返回错误信息，返回成功要求修改，已注册请联系张三
     * <p>
     * code	int	200成功 201已经报名 202用户不存在
     *
     * @param observer
     */
    public void activityRegister(ActivityRegister activityRegister, CommonObserver<CommonResponseBean<Object>> observer) {
        // Every field is read from the ActivityRegister bean, which must be non-null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.0");
        // Both the activity id and the type are turned into decimal strings; for example, id 12
        // and type 1 send "12" and "1".
        map.put("activityId", activityRegister.getActivityId() + "");
        map.put("type", activityRegister.getType() + "");
        // The text fields go in unchanged, so a null getter result is stored as a null map value.
        map.put("username", activityRegister.getUsername());
        map.put("mobile", activityRegister.getMobile());
        map.put("email", activityRegister.getEmail());
        map.put("company", activityRegister.getCompany());
        map.put("occupation", activityRegister.getOccupation());
        map.put("location", activityRegister.getLocation());
        map.put("weibo", activityRegister.getWeibo());
        map.put("qq", activityRegister.getQq());
        subscribe(mMobileAPI.activityRegister(map), observer);
    }

    /**
     * 关注收藏 type activity/article
     *
     * @param page     第几页
     * @param datatype 0:全部活动, 1:关注的活动, 2:收藏的活动, 3:报名的活动, 4:已签到的活动
     * @param observer
     */
    public void mineActivityData(int page, int datatype, CommonObserver<CommonResponseBean<Activitise>> observer) {
        // datatype picks which set of activities is listed; for example, datatype 3 with page 2
        // asks for the second page of registered activities.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.0");
        map.put("page", page);
        map.put("datatype", datatype);
        subscribe(mMobileAPI.mineActivityData(map), observer);
    }

    /**
     *
     * @param page
     * @param datatype   1:关注的文章, 2:收藏的文章
     * @param observer
     */
    public void mineAuthorsData(int page, int datatype, CommonObserver<CommonResponseBean<Authors>> observer) {
        // Sends the same keys as mineActivityData but calls the author endpoint and returns
        // Authors.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.0");
        map.put("page", page);
        map.put("datatype", datatype);
        subscribe(mMobileAPI.mineAuthorsData(map), observer);

    }

    /**
     * Same keys as mineAuthorsData, but the result is parsed as AuthorDetail.
     */
    public void mineAuthorDetailData(int page, int datatype, CommonObserver<CommonResponseBean<AuthorDetail>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.0");
        map.put("page", page);
        map.put("datatype", datatype);
        subscribe(mMobileAPI.mineAuthorDetailData(map), observer);
    }

    /**
     * 获取验证码
     * *type:1:修改密码 2:忘记密码 3:注册 4:绑定手机号
     *
     * @param phone
     * @param type     :1:修改密码 2:忘记密码 3:注册 4:绑定手机号
     * @param observer
     */
    public void getCode(String phone, String type, CommonObserver<CommonResponseBean<Boolean>> observer) {
        // type is a String, so callers pass the codes as text, such as "3" for registration.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.2");
        map.put("phone", phone);
        map.put("type", type);
        subscribe(mMobileAPI.getCode(map), observer);
    }


    /**
     * 找回密码时的号码验证
     *
     * @param phone        手机号
     * @param validateCode 验证码
     * @param observer
     */
    public void validateCode(String phone, String validateCode, CommonObserver<CommonResponseBean<Boolean>> observer) {
        // Checks the code only; the new password is sent later through findPW.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("phone", phone);
        map.put("validateCode", validateCode);
        subscribe(mMobileAPI.validateCode(map), observer);
    }

    /**
     * 注册
     */
    public void register(String phone, String pwd, String nickname, String validateCode, CommonObserver<CommonResponseBean<PersonInfo>> observer) {
        // The password goes under "token", like in login, together with the nickname and the
        // verification code.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("phone", phone);
        map.put("token", pwd);
        map.put("nickname", nickname);
        map.put("validateCode", validateCode);
        subscribe(mMobileAPI.register(map), observer);
    }

    /**
     * 找回密码
     */
    public void findPW(String phone, String pwd, String validateCode, CommonObserver<CommonResponseBean<PersonInfo>> observer) {
        // Sends the phone, the new password and the verification code together in one request.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("phone", phone);
        map.put("token", pwd);
        map.put("validateCode", validateCode);
        subscribe(mMobileAPI.findPW(map), observer);

    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     * @param observer
     */
    public void modifyPW(String oldPwd, String newPwd, CommonObserver<CommonResponseBean<Boolean>> observer) {
        // Unlike login and register, the passwords here go under "oldpwd" and "newpwd".
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("oldpwd", oldPwd);
        map.put("newpwd", newPwd);
        subscribe(mMobileAPI.modifyPW(map), observer);
    }

    /**
     * 搜索 作者
     */
    public void getAuthorSearchByKeywordMore(String keyword, int page, CommonObserver<CommonResponseBean<Authors>> observer) {
        // The keyword goes under "name", not under "keyword".
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", keyword);
        // The page goes as a decimal string, so page 3 is sent as "3".
        map.put("page", page + "");
        map.put("version", "2.0");
        subscribe(mMobileAPI.getAuthorSearchByKeywordMore(map), observer);
    }

    /**
     * 根据活动搜索
     */
    public void getActivitySearchByKeywordMore(String keyword, int page, CommonObserver<CommonResponseBean<Activitise>> observer) {
        // Same keys as the author search, with the page as a string, but with version "1.1".
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", keyword);
        map.put("page", page + "");
        map.put("version", "1.1");
        subscribe(mMobileAPI.getActivitySearchByKeywordMore(map), observer);
    }

    /**
     * 标签搜索作者名下的文章列表
     *
     * @param page
     * @param tag      搜索的类型
     * @param observer
     */
    public void getSearchByTag(int page, String tag, CommonObserver<CommonResponseBean<AuthorDetail>> observer) {
        // Filters by tag rather than by keyword, and the page is sent as an int.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.0");
        map.put("page", page);
        map.put("tag", tag);
        subscribe(mMobileAPI.getSearchByTag(map), observer);
    }


    /**
     * 根据关键词搜索作者名下的文章列表
     */
    public void getAuthorDetailSearchByKeywordMore(String keyword, int page, CommonObserver<CommonResponseBean<AuthorDetail>> observer) {
        // Unlike the author and activity searches, the page here stays an int.
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", keyword);
        map.put("page", page);
        map.put("version", "2.0");
        subscribe(mMobileAPI.getAuthorDetailSearchByKeywordMore(map), observer);
    }

    /**
     * 关键词综合搜索
     */

    public void getSearchByKeywordMore(String condition, CommonObserver<CommonResponseBean<MultiSearchResult>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", "2.0");
        // The condition is sent under the key "codition" exactly as written here.
        map.put("codition", condition);
        subscribe(mMobileAPI.getSearchByKeywordMore(map), observer);
    }
}
