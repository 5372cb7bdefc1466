/*
 * Static navigation helpers that start app screens with an Intent, plus a login check read from
 * stored preferences. Each redirect puts its id or URL under the key its target screen reads. When
 * isNewTask is true it sets FLAG_ACTIVITY_NEW_TASK, which starting from a non-Activity context
 * requires.
 */
package com.meldevio.realstuffshop.utils;

import android.content.Context;
import android.content.Intent;

import com.meldevio.realstuffshop.ui.page.ActivitiseDetailActivity;
import com.meldevio.realstuffshop.ui.page.ArticleDetailActivity;
import com.meldevio.realstuffshop.ui.page.AuthorHomeActivity;
import com.meldevio.realstuffshop.ui.page.BannerActivity;
import com.meldevio.realstuffshop.ui.page.LoginActivity;
import com.meldevio.realstuffshop.ui.page.SearchIndexActivity;

/**
 * Description:UI跳转的静态类
 */
public class UIHelper {

    public static void showSearchIndexActivity(Context context){
        Intent intent = new Intent(context, SearchIndexActivity.class);
        context.startActivity(intent);
    }

    public static boolean isLogin(){
        // Logged in means the "id" preference holds something other than "-1"; the "-1" default
        // makes a missing key count as logged out.
        String identifier = SharePreferUtil.getString("id", "-1");
        return !identifier.equals("-1");
    }

    public static boolean notLogin2Login(Context context){
        // Returns true so the caller can continue; otherwise it opens the login screen and returns
        // false so the caller can stop.
        if (isLogin()) {
            return true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
    }

    //跳转到制品详情
    public static void redirectToArticleDetail(Context context,int id,boolean isNewTask){
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        // Extra keys differ per screen (ARTICLE_ID, ID, activity_id, URL) and must match what each
        // target activity reads.
        intent.putExtra("ARTICLE_ID",id);
        // setFlags replaces any flags already on the intent instead of adding to them.
        if(isNewTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //跳转到作者主页
    public static void redirectToAuthorHome(Context context,int id,boolean isNewTask){
        Intent intent = new Intent(context, AuthorHomeActivity.class);
        intent.putExtra("ID",id);
        if(isNewTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    //跳转到活动详情
    public static void redirectToActivityDetail(Context context,int id,boolean isNewTask){
        Intent intent = new Intent(context, ActivitiseDetailActivity.class);
        intent.putExtra("activity_id",id);
        if(isNewTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    //跳转内置浏览器
    public static void redirectToBrowser(Context context,String url,boolean isNewTask){
        Intent intent = new Intent(context, BannerActivity.class);
        intent.putExtra("URL",url);
        if(isNewTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
