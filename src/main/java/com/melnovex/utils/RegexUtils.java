/*
 * Checks e-mail format with one anchored pattern: word characters, dots, plus or minus, then "@",
 * then domain labels ending in at least two letters.
 */
package com.melnovex.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** 是否邮箱地址（不去除空白：前后有空格即不合格） */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
