/*
 * Callbacks for a download confirmation dialog being shown, confirmed or cancelled.
 */
package com.ab.ads.abadinterface.listener;

/**
 * 下载确认对话框回调
 */
public interface ABAdDialogListener {

    void onDialogShow();

    void onDialogComfirm();

    void onDialogCancel();
}
