/*
 * Holds one page of activities from the list endpoints, plus the total match count, and adds two
 * client-side display fields to each activity. ActivitiesBean extends ActivityEntity with itemType
 * and showEndHeader; both are transient, so Gson skips them when parsing, yet they are written to
 * a Parcel after the parent's fields and read back in the same order.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * activity/list.do、activity/list_more.do 及 list_data.do（datatype 2）的 data：一页活动，count 为匹配总数
 */
public class Activitise {

    private List<ActivitiesBean> activities;
    private int count;

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public int getCount() {
        return count;
    }

    /**
     * 列表中的活动。itemType（1 进行中，2 已结束）和 showEndHeader 由客户端设置，不来自 JSON
     */
    public static class ActivitiesBean extends ActivityEntity implements MultiItemEntity {
        private transient int itemType;
        private transient boolean showEndHeader;

        public ActivitiesBean() {
        }

        /**
         * Must read in the order writeToParcel writes: parent fields first, then itemType, then
         * the flag stored as 0 or 1.
         */
        protected ActivitiesBean(Parcel in) {
            super(in);
            itemType = in.readInt();
            showEndHeader = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(itemType);
            dest.writeInt(showEndHeader ? 1 : 0);
        }

        /**
         * Its own CREATOR, so unparcelling yields an ActivitiesBean with the extra fields rather
         * than a plain ActivityEntity.
         */
        public static final Creator<ActivitiesBean> CREATOR = new Creator<ActivitiesBean>() {
            @Override
            public ActivitiesBean createFromParcel(Parcel in) {
                return new ActivitiesBean(in);
            }

            @Override
            public ActivitiesBean[] newArray(int size) {
                return new ActivitiesBean[size];
            }
        };

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public boolean isShowEndHeader() {
            return showEndHeader;
        }

        public void setShowEndHeader(boolean showEndHeader) {
            this.showEndHeader = showEndHeader;
        }
    }
}
