/*
 * Gender codes sent as integers, male 1 and female 2, returned by getGender for each constant.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 用户性别（0 为未设置）
 */
public enum ABAdGender {
    ABAdGenderMale(1),
    ABAdGenderFemale(2);

    private final int gender;

    ABAdGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
}
