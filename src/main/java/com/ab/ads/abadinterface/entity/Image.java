/*
 * Ad image with an address, width and height, kept immutable after creation since only getters are
 * public. It is both Serializable and Parcelable, so it can travel through Java serialization and
 * Android Parcels; ABAdDataInfo reads and writes its image list with the CREATOR below.
 */
package com.ab.ads.abadinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 广告图片（由广告数据的 images 数组解析而来）
 */
public class Image implements Serializable, Parcelable {

    private String url;
    private int width;
    private int height;

    public Image() {
    }

    /**
     * Reads url, width, height in the same order writeToParcel writes them; changing one order
     * without the other misreads every later value.
     */
    protected Image(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; Parcel.createTypedArrayList uses it to rebuild each
     * Image in a list.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
