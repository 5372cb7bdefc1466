/*
 * Holds the one activity of the detail response, null when the JSON has no activity field.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

/**
 * activity/detail.do 的 data
 */
public class ActivitiseDetail {

    private ActivityEntity activity;

    public ActivityEntity getActivity() {
        return activity;
    }
}
