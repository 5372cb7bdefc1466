/*
 * Holds a single ad from the ad service in snake_case fields read through getters, plus two local
 * fields, placementId and expressAdBean, that have setters. It implements Parcelable so an ad can
 * pass between Android components, and the Parcel constructor and writeToParcel must handle every
 * field in the same order with matching types. Nested objects travel differently: images as a
 * typed list through Image.CREATOR, and frequency_result, faker_result and expressAdBean through
 * Java serialization.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.entity.express.ExpressAdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告数据（广告接口返回的单条广告，字段名即 JSON 键）
 */
public class ABAdDataInfo implements Parcelable {
    private boolean ad_get;
    private String imp_id;
    /**
     * Boxed Long so it can be null; it goes through writeValue and readValue, which keep null,
     * where writeLong could not.
     */
    private Long expiry_time;
    private String creative_uid;
    private String title;
    private String description;
    private String icon_url;
    /**
     * May be null; writeTypedList and createTypedArrayList carry null through as null rather than
     * an empty list.
     */
    private List<Image> images;
    /**
     * Raw codes: AdInteractType.getInstance maps interact_type and AdCreativeType.getInstance maps
     * creative_type, where 3 is kVideo and any other value is kUnknown.
     */
    private int interact_type;
    private int creative_type;
    private String video_url;
    private String video_md5;
    private String audio_url;
    private String landing_url;
    private String app_download_url;
    private String app_name;
    private String app_pkg;
    private String click_link;
    private String impression_link;
    private boolean is_ad_mark;
    private boolean is_splash_full_screen;
    private int count_down;
    private String act_id;
    private String label;
    private String ad_name;
    private ABAdFrequencyResult frequency_result;
    private List<ABAdFakerResult> faker_result;
    // 本地字段：所属广告位与模板
    private String placementId;
    private ExpressAdBean expressAdBean;

    public ABAdDataInfo() {
    }

    /**
     * Reads in exactly the writeToParcel order; adding a field means adding it at the same
     * position in both methods.
     */
    protected ABAdDataInfo(Parcel in) {
        // Booleans come back from one byte, where any nonzero value counts as true.
        ad_get = in.readByte() != 0;
        imp_id = in.readString();
        expiry_time = (Long) in.readValue(Long.class.getClassLoader());
        creative_uid = in.readString();
        title = in.readString();
        description = in.readString();
        icon_url = in.readString();
        images = in.createTypedArrayList(Image.CREATOR);
        interact_type = in.readInt();
        creative_type = in.readInt();
        video_url = in.readString();
        video_md5 = in.readString();
        audio_url = in.readString();
        landing_url = in.readString();
        app_download_url = in.readString();
        app_name = in.readString();
        app_pkg = in.readString();
        click_link = in.readString();
        impression_link = in.readString();
        is_ad_mark = in.readByte() != 0;
        is_splash_full_screen = in.readByte() != 0;
        count_down = in.readInt();
        act_id = in.readString();
        label = in.readString();
        ad_name = in.readString();
        frequency_result = (ABAdFrequencyResult) in.readSerializable();
        // The unchecked cast relies on writeToParcel writing an ArrayList, or null, for
        // faker_result.
        faker_result = (ArrayList<ABAdFakerResult>) in.readSerializable();
        placementId = in.readString();
        expressAdBean = (ExpressAdBean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (ad_get ? 1 : 0));
        dest.writeString(imp_id);
        dest.writeValue(expiry_time);
        dest.writeString(creative_uid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(icon_url);
        dest.writeTypedList(images);
        dest.writeInt(interact_type);
        dest.writeInt(creative_type);
        dest.writeString(video_url);
        dest.writeString(video_md5);
        dest.writeString(audio_url);
        dest.writeString(landing_url);
        dest.writeString(app_download_url);
        dest.writeString(app_name);
        dest.writeString(app_pkg);
        dest.writeString(click_link);
        dest.writeString(impression_link);
        dest.writeByte((byte) (is_ad_mark ? 1 : 0));
        dest.writeByte((byte) (is_splash_full_screen ? 1 : 0));
        dest.writeInt(count_down);
        dest.writeString(act_id);
        dest.writeString(label);
        dest.writeString(ad_name);
        // writeSerializable takes only Serializable values, so frequency_result and expressAdBean
        // must stay Serializable types.
        dest.writeSerializable(frequency_result);
        // Copies into an ArrayList because the field is any List implementation while the reader
        // casts to ArrayList; null stays null, and the copy leaves the field itself unchanged.
        dest.writeSerializable(faker_result == null ? null : new ArrayList<>(faker_result));
        dest.writeString(placementId);
        dest.writeSerializable(expressAdBean);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ABAdDataInfo> CREATOR = new Creator<ABAdDataInfo>() {
        @Override
        public ABAdDataInfo createFromParcel(Parcel in) {
            return new ABAdDataInfo(in);
        }

        @Override
        public ABAdDataInfo[] newArray(int size) {
            return new ABAdDataInfo[size];
        }
    };

    public boolean isAd_get() {
        return ad_get;
    }

    public String getImp_id() {
        return imp_id;
    }

    public Long getExpiry_time() {
        return expiry_time;
    }

    public String getCreative_uid() {
        return creative_uid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public List<Image> getImages() {
        return images;
    }

    public int getInteract_type() {
        return interact_type;
    }

    public int getCreative_type() {
        return creative_type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_md5() {
        return video_md5;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_pkg() {
        return app_pkg;
    }

    public String getClick_link() {
        return click_link;
    }

    public String getImpression_link() {
        return impression_link;
    }

    public boolean isIs_ad_mark() {
        return is_ad_mark;
    }

    public boolean isIs_splash_full_screen() {
        return is_splash_full_screen;
    }

    public int getCount_down() {
        return count_down;
    }

    public String getAct_id() {
        return act_id;
    }

    public String getLabel() {
        return label;
    }

    public String getAd_name() {
        return ad_name;
    }

    public ABAdFrequencyResult getFrequency_result() {
        return frequency_result;
    }

    public List<ABAdFakerResult> getFaker_result() {
        return faker_result;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Local field not found among the service fields; set here to record the placement the ad
     * belongs to.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public ExpressAdBean getExpressAdBean() {
        return expressAdBean;
    }

    /**
     * Local field, also carried through the Parcel by serialization.
     */
    public void setExpressAdBean(ExpressAdBean expressAdBean) {
        this.expressAdBean = expressAdBean;
    }
}
