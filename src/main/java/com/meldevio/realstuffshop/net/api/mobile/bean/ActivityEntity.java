/*
 * Carries one activity as parsed from JSON and lets it travel between screens as a Parcelable. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them: id, type,
 * the four strings, the snapshot list, then the three longs. ActivitiesBean appends its own fields
 * after this block, so a field added here must take the same position in both methods.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一个活动。时间为毫秒时间戳，remainmsec 为距结束的毫秒数（≤0 已结束），content 为 HTML；
 * 可放进 Bundle（报名页从 "BEAN" 读出）
 */
public class ActivityEntity implements Parcelable {

    private int id;
    private int type;
    private String name;
    private String description;
    private String provider;
    private String content;
    private List<String> snapshots;
    private long starttime;
    private long endtime;
    private long remainmsec;

    public ActivityEntity() {
    }

    protected ActivityEntity(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        name = in.readString();
        description = in.readString();
        provider = in.readString();
        content = in.readString();
        // A null list written by writeStringList comes back null, so a missing snapshots field
        // survives the round trip as null.
        snapshots = in.createStringArrayList();
        starttime = in.readLong();
        endtime = in.readLong();
        remainmsec = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(provider);
        dest.writeString(content);
        dest.writeStringList(snapshots);
        dest.writeLong(starttime);
        dest.writeLong(endtime);
        dest.writeLong(remainmsec);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Used when reading from a Bundle; ActivitiesBean hides it with its own.
     */
    public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
        @Override
        public ActivityEntity createFromParcel(Parcel in) {
            return new ActivityEntity(in);
        }

        @Override
        public ActivityEntity[] newArray(int size) {
            return new ActivityEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getProvider() {
        return provider;
    }

    public String getContent() {
        return content;
    }

    public List<String> getSnapshots() {
        return snapshots;
    }

    public long getStarttime() {
        return starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public long getRemainmsec() {
        return remainmsec;
    }
}
