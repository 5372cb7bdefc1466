/*
 * Gives read-only access to the user record nested under userInfo; nothing here sets a field, so
 * values come only from deserialization.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

/**
 * 登录、注册、找回密码、第三方登录及修改资料的 data：{"userInfo": {...}}
 */
public class PersonInfo {

    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * sex：0 男，1 女；icon、backgroundImg 为相对路径
     */
    public static class UserInfoBean {
        private int id;
        private String nickname;
        private String icon;
        /**
         * Stored as an int rather than an enum, so a value other than 0 or 1 passes through
         * unchanged.
         */
        private int sex;
        private String phone;
        private String backgroundImg;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public int getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }
    }
}
