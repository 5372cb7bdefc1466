/*
 * Holds one loaded native ad, meaning its placement id and its ad data record, and wires the host
 * app's views to it. The host calls registerClickViews. Touch listeners store the raw down and up
 * coordinates in shared fields. The click listener reads those fields and the view's measured
 * size, and reports the click through the NativeAdLoader. For views that are not full-click views
 * it then runs handleClickAction, which uses the interact type to open an in-app landing page,
 * pass the URL to DeviceInfo.openUrl or start DownloadService, in some cases after a confirm
 * dialog. If a video is involved, createVideoView must run before the click so the video policy
 * and playback position can be passed on.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDialogListener;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.WebIntentData;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.ab.ads.util.WebActivityLauncher;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.StringDecryptor2;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Only placementId and the data record are written to a Parcel. After unparceling, the loader,
 * listeners, touch state and video view are null or zero. setAbAdNativeUnit must be called again
 * before a click, because the click handler dereferences the loader without a null check.
 */
public class ABAdNative implements Parcelable {

    private static final String TAG = "";

    private NativeAdLoader abAdNativeUnit;
    private String placementId;
    private boolean isSplash = false;
    private ABAdDataInfo mABAdDataInfo;
    private ABAdInteractionListener abAdInteractionListener;

    /**
     * These fields are shared by the touch listeners of every registered view. A click therefore
     * reports the most recent down and up recorded on any of them. All four are 0 until the first
     * touch.
     */
    private float downX, downY, upX, upY;
    private int viewWidth, viewHeight;
    /**
     * Held weakly so this object does not keep the view alive. Once the view is collected, clicks
     * no longer pass a video position.
     */
    private WeakReference<ADVideoView> ad_video_view;

    private ABAdDialogListener mAbAdDialogListener;
    private ABAdNativeVideoPolicy policy;

    public ABAdNative() {
    }

    public void setSplash(boolean splash) {
        isSplash = splash;
    }

    /**
     * The policy is stored for the landing-page data built later. The view is built from the
     * current data record, so setABAdDataInfo has to be called first.
     */
    public View createVideoView(Context context, ABAdNativeVideoPolicy policy) {
        this.policy = policy;
        ADVideoView video_view = new ADVideoView(context, getABAdDataInfo(), policy);
        ad_video_view = new WeakReference<>(video_view);
        return video_view;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAbAdNativeUnit(NativeAdLoader abAdNativeUnit) {
        this.abAdNativeUnit = abAdNativeUnit;
    }

    public NativeAdLoader getAbAdNativeUnit() {
        return abAdNativeUnit;
    }

    public ABAdDataInfo getABAdDataInfo() {
        return mABAdDataInfo;
    }

    public void setABAdDataInfo(ABAdDataInfo mABAdDataInfo) {
        this.mABAdDataInfo = mABAdDataInfo;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: the placement id, then the data
     * record.
     */
    protected ABAdNative(Parcel in) {
        placementId = in.readString();
        mABAdDataInfo = in.readParcelable(ABAdDataInfo.class.getClassLoader());
    }


    /**
     * Reports the impression and calls onAdShow(null) as soon as listeners are attached, not when
     * the view is displayed. callBack must be non-null because it is dereferenced at the end. The
     * impression is reported only if both the loader and placementId are set.
     */
    public void registerClickViews(final boolean isFullClickView, final boolean isDialog, ViewGroup convertView, Map<ClickType, View> clickViewMap, final AdExtra adExtra, final ABAdInteractionListener callBack) {
        this.abAdInteractionListener = callBack;
        if (clickViewMap != null) {
            for (final Map.Entry<ClickType, View> entry : clickViewMap.entrySet()) {
                // Null entries are skipped. A null view value is not checked and would throw on
                // the next line.
                if (entry == null) {
                    continue;
                }
                final View clickView = entry.getValue();
                // The listener returns false so the event still reaches the click listener.
                // ACTION_UP arrives before the click fires, so upX and upY already hold this
                // gesture's lift point.
                clickView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = event.getRawX();
                            downY = event.getRawY();
                            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),
                                    StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawX(), true);
                            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),
                                    StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawY(), true);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            upX = event.getRawX();
                            upY = event.getRawY();
                            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),
                                    StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawX(), true);
                            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),
                                    StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawY(), true);
                        }
                        return false;
                    }
                });
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isDoubleClick(1000L)) {
                            return;
                        }
                        // The size is read at click time, so it reflects the current layout and
                        // not the layout at registration.
                        viewWidth = clickView.getMeasuredWidth();
                        viewHeight = clickView.getMeasuredHeight();
                        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),
                                StringDecryptor2.decrypt(new byte[]{}, "") + clickView.getMeasuredWidth(), true);
                        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),
                                StringDecryptor2.decrypt(new byte[]{}, "") + clickView.getMeasuredHeight(), true);
                        // The coordinates are truncated by the int casts, so 123.7 becomes 123.
                        // The ClickType key's flag tells the loader which registered view was
                        // clicked.
                        abAdNativeUnit.reportClick(placementId, adExtra, entry.getKey().getFlag(), viewWidth, viewHeight, (int) downX, (int) downY, (int) upX, (int) upY);
                        LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                        // For full-click views the click is reported and the callback still fires,
                        // but this method starts no navigation.
                        if (!isFullClickView) {
                            handleClickAction(clickView, isDialog, callBack);
                        }
                        // Built after any navigation has started. It carries the landing URL,
                        // download URL and interact type to the host's onAdClicked. A null
                        // mABAdDataInfo would throw here.
                        ABAdNativeData mABAdNativeData = new ABAdNativeData();
                        mABAdNativeData.setLandingUrl(mABAdDataInfo.getLanding_url());
                        mABAdNativeData.setDownloadUrl(mABAdDataInfo.getApp_download_url());
                        mABAdNativeData.setInteractType(mABAdDataInfo.getInteract_type());
                        callBack.onAdClicked(v, mABAdNativeData);
                    }

                    ;
                });
            }
        }
        LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, "") + placementId, true);
        if (abAdNativeUnit != null && placementId != null)
            abAdNativeUnit.reportImpression(convertView, placementId, adExtra);
        callBack.onAdShow(null);
    }


    // Interact type 0 opens the landing page; type 1 opens a landing page or downloads the app.
    private void handleClickAction(final View clickView, boolean isDialog, final ABAdInteractionListener callBack) {
        // Interact types other than 0 and 1 cause no action.
        if (mABAdDataInfo.getInteract_type() == 0) {
            WebIntentData data = new WebIntentData();
            data.SetLandingUrl(mABAdDataInfo.getLanding_url());
            // The click-tracking link is fetched from the loader for this placement.
            data.SetClickUrl(abAdNativeUnit.getClickLink(placementId));
            // Only the first image is used, and only when the list is non-empty.
            if (mABAdDataInfo.getImages() != null && mABAdDataInfo.getImages().size() > 0)
                data.SetShowImgUrl(mABAdDataInfo.getImages().get(0).getUrl());
            // For creative type 3 the video URL, the policy and the video view's playback position
            // at click time are added.
            if (mABAdDataInfo.getCreative_type() == 3) {
                data.SetVideoPolicy(policy);
                data.SetVideoUrl(mABAdDataInfo.getVideo_url());
                if (ad_video_view != null && ad_video_view.get() != null) {
                    ADVideoView video_view = ad_video_view.get();
                    if (video_view != null) {
                        data.SetVideoPos(video_view.getPosition());
                    }
                }
                if (mABAdDataInfo.getImages() != null && mABAdDataInfo.getImages().size() > 0)
                    data.SetCoverImage(mABAdDataInfo.getImages().get(0));
            }
            // A landing URL that starts with either of two prefixes opens the in-app landing page.
            // Any other URL, including null, goes to DeviceInfo.openUrl.
            if (mABAdDataInfo.getLanding_url() != null && (mABAdDataInfo.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")) || mABAdDataInfo.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")))) {
                WebActivityLauncher.startLandingPage(clickView.getContext(), data);
                // The landing-page listener is set only when the callback also implements
                // ABAdLandingPageListener. It is set after the page launch call.
                if (callBack instanceof ABAdLandingPageListener)
                    WebActivityLauncher.setLandingPageListener((ABAdLandingPageListener) callBack);
            } else {
                DeviceInfo.openUrl(clickView.getContext(), mABAdDataInfo.getLanding_url());
            }

        } else if (mABAdDataInfo.getInteract_type() == 1) {
            // For type 1, a non-null URL that does not end with the given suffix takes the
            // landing-page path, with app and download details added. A URL that ends with the
            // suffix goes to the download path.
            if (mABAdDataInfo.getLanding_url() != null && !mABAdDataInfo.getLanding_url().endsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                WebIntentData data = new WebIntentData();
                data.SetLandingUrl(mABAdDataInfo.getLanding_url());
                data.SetClickUrl(abAdNativeUnit.getClickLink(placementId));
                data.SetDownloadUrl(mABAdDataInfo.getApp_download_url());
                data.SetIconUrl(mABAdDataInfo.getIcon_url());
                data.SetTitle(mABAdDataInfo.getTitle());
                data.SetDesc(mABAdDataInfo.getDescription());
                data.SetAppName(mABAdDataInfo.getApp_name());
                data.SetPkgName(mABAdDataInfo.getApp_pkg());
                if (mABAdDataInfo.getImages() != null && mABAdDataInfo.getImages().size() > 0)
                    data.SetShowImgUrl(mABAdDataInfo.getImages().get(0).getUrl());
                if (mABAdDataInfo.getCreative_type() == 3) {
                    data.SetVideoPolicy(policy);
                    data.SetVideoUrl(mABAdDataInfo.getVideo_url());
                    if (ad_video_view != null && ad_video_view.get() != null) {
                        ADVideoView video_view = ad_video_view.get();
                        if (video_view != null) {
                            data.SetVideoPos(video_view.getPosition());
                        }
                    }
                    if (mABAdDataInfo.getImages() != null && mABAdDataInfo.getImages().size() > 0)
                        data.SetCoverImage(mABAdDataInfo.getImages().get(0));
                }
                if (mABAdDataInfo.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")) || mABAdDataInfo.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                    WebActivityLauncher.startLandingPage(clickView.getContext(), data);
                    if (callBack instanceof ABAdLandingPageListener)
                        WebActivityLauncher.setLandingPageListener((ABAdLandingPageListener) callBack);
                } else {
                    DeviceInfo.openUrl(clickView.getContext(), mABAdDataInfo.getLanding_url());
                }

            } else {
                // A null landing URL on the download path does nothing.
                if (mABAdDataInfo.getLanding_url() != null) {
                    if (isDialog) {
                        // build() must come before the setters, because they write into views that
                        // build() inflates.
                        AlertDialog alertDialog = new AlertDialog(clickView.getContext()).build();
                        // The dialog cannot be dismissed by back or an outside tap, so the user
                        // must press one of the two buttons.
                        alertDialog.reset()
                                .setTitle(StringDecryptor2.decrypt(new byte[]{}, ""))
                                .setMessage(StringDecryptor2.decrypt(new byte[]{}, ""))
                                .setCancelable(false).setCanceledOnTouchOutside(false)
                                .setNegativeButton(StringDecryptor2.decrypt(new byte[]{}, ""), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mAbAdDialogListener != null)
                                            mAbAdDialogListener.onDialogCancel();
                                    }
                                })
                                .setPositiveButton(StringDecryptor2.decrypt(new byte[]{}, ""), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mAbAdDialogListener != null)
                                            mAbAdDialogListener.onDialogComfirm();
                                        // The confirm callback fires before the permission check.
                                        // If permission is missing, no download starts.
                                        if (!CheckPermissionUtils.verifyStoragePermissions(clickView.getContext())) {
                                            return;
                                        }
                                        // DownloadService receives the download URL, package name
                                        // and app name as three string extras.
                                        Intent intent = new Intent(clickView.getContext(), DownloadService.class);
                                        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), mABAdDataInfo.getApp_download_url());
                                        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), mABAdDataInfo.getApp_pkg());
                                        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), mABAdDataInfo.getApp_name());
                                        clickView.getContext().startService(intent);
                                    }
                                });
                        alertDialog.show();
                        // onDialogShow fires after show() returns, not on user action.
                        if (mAbAdDialogListener != null)
                            mAbAdDialogListener.onDialogShow();
                    } else {
                        // Without a dialog, the download starts immediately if the storage
                        // permission check passes.
                        if (!CheckPermissionUtils.verifyStoragePermissions(clickView.getContext())) {
                            return;
                        }
                        Intent intent = new Intent(clickView.getContext(), DownloadService.class);
                        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), mABAdDataInfo.getApp_download_url());
                        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), mABAdDataInfo.getApp_pkg());
                        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), mABAdDataInfo.getApp_name());
                        clickView.getContext().startService(intent);
                    }
                }
            }
        }
    }

    public void setAdDialogListener(ABAdDialogListener mAbAdDialogListener) {
        this.mAbAdDialogListener = mAbAdDialogListener;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so only the parceled fields are restored.
     */
    public static final Creator<ABAdNative> CREATOR = new Creator<ABAdNative>() {
        @Override
        public ABAdNative createFromParcel(Parcel in) {
            return new ABAdNative(in);
        }

        @Override
        public ABAdNative[] newArray(int size) {
            return new ABAdNative[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeString(placementId);
        dest.writeParcelable(mABAdDataInfo, 0);
    }
}
