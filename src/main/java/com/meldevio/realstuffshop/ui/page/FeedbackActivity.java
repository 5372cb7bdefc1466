/*
 * Feedback form where the user writes text, may give an email address, and can attach up to three
 * pictures. Tapping a picture slot opens a single-image picker. The chosen file goes to an image
 * compressor, whose result comes back as a handler message that fills the slot and shows the next
 * one. On submit the input is checked and each attached picture is uploaded; once every upload has
 * succeeded, the feedback is sent with the returned values as a JSON list, or at once if there are
 * no pictures.
 */
package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.melnovex.utils.RegexUtils;
import com.melnovex.utils.ToastUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.Constants;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.page.base.BaseActivity;
import com.meldevio.realstuffshop.utils.CompressAndSaveImage;
import com.meldevio.realstuffshop.utils.GlideUtils;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.sdv1)
    ImageView mSdv1;
    @BindView(R.id.sdv2)
    ImageView mSdv2;
    @BindView(R.id.sdv3)
    ImageView mSdv3;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    /**
     * Used both as picker request codes and as handler message codes, so a result maps straight
     * back to its slot.
     */
    private static final int REQUEST_IMAGE1 = 2011;
    private static final int REQUEST_IMAGE2 = 2012;
    private static final int REQUEST_IMAGE3 = 2013;
    /**
     * Empty means no picture in this slot; submit uploads only non-empty paths.
     */
    private String img1 = "";//反馈截图1
    private String img2 = "";//反馈截图2
    private String img3 = "";//反馈截图3

    /**
     * Number of uploads started by the current submit; compared with imgs.size() to tell when all
     * of them have succeeded.
     */
    private int uploadCounts;
    /**
     * Values returned by successful uploads, in the order the uploads complete rather than slot
     * order.
     */
    private List<String> imgs;

    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);
    private CompressAndSaveImage mCompressAndSaveImage;

    @Override
    public void init() {
        // initData must run first because initDir uses the compressor it creates.
        initData();
        initDir();
        initEvent();
    }

    private void initEvent() {
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().
                            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    private void initDir() {
        mCompressAndSaveImage.initImgDir();
    }

    private void initData() {
        imgs = new ArrayList<>();
        // The compressor reports back through handler, which is already set because it is a field
        // initializer.
        mCompressAndSaveImage = new CompressAndSaveImage(handler, Constants.OVERSIZE, "com.meldevio.realstuffshop", "image");
        // Each slot starts with the themed add picture resolved from the feedbackAdd attribute.
        GlideUtils.getInstance().disCenterCrop(mSdv1.getContext(), RefreshUIHelper.getResourceId(R.attr.feedbackAdd, this), mSdv1);
        GlideUtils.getInstance().disCenterCrop(mSdv2.getContext(), RefreshUIHelper.getResourceId(R.attr.feedbackAdd, this), mSdv2);
        GlideUtils.getInstance().disCenterCrop(mSdv3.getContext(), RefreshUIHelper.getResourceId(R.attr.feedbackAdd, this), mSdv3);
    }

    /**
     * Expects msg.what to be one of the request codes and msg.obj the path of the compressed file.
     * Filling slot 1 shows slot 2, and filling slot 2 shows slot 3, so slots fill in order. The
     * themed add picture is also passed to the loader.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_IMAGE1:
                    img1 = (String) msg.obj;
                    GlideUtils.getInstance().disCenterCrop(mSdv1.getContext(),
                            Uri.fromFile(new File(img1)), mSdv1, RefreshUIHelper.getResourceId(R.attr.feedbackAdd, FeedbackActivity.this));

                    mSdv2.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_IMAGE2:
                    img2 = (String) msg.obj;
                    GlideUtils.getInstance().disCenterCrop(mSdv2.getContext(),
                            Uri.fromFile(new File(img2)), mSdv2, RefreshUIHelper.getResourceId(R.attr.feedbackAdd, FeedbackActivity.this));
                    mSdv3.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_IMAGE3:
                    img3 = (String) msg.obj;
                    GlideUtils.getInstance().disCenterCrop(mSdv3.getContext(),
                            Uri.fromFile(new File(img3)), mSdv3, RefreshUIHelper.getResourceId(R.attr.feedbackAdd, FeedbackActivity.this));
                    break;
            }
        }
    };

    @OnClick({R.id.sdv1, R.id.sdv2, R.id.sdv3, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sdv1:
                //进入系统相册
                MultiImageSelector.create(mContext).single().start(this, REQUEST_IMAGE1);
                break;
            case R.id.sdv2:
                MultiImageSelector.create(mContext).single().start(this, REQUEST_IMAGE2);
                break;
            case R.id.sdv3:
                MultiImageSelector.create(mContext).single().start(this, REQUEST_IMAGE3);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /*======================================关于发布反馈信息============================================*/
    private void submit() {
        // Counters are reset on every submit, so a retry after a failed upload starts from zero
        // and uploads every picture again.
        uploadCounts = 0;
        imgs.clear();
        if (check()) {
            if (!img1.isEmpty()) {
                uploadFile(img1);
                // Example: pictures in slots 1 and 3 give uploadCounts 2, and the feedback is sent
                // from whichever upload succeeds second.
                uploadCounts++;
            }
            if (!img2.isEmpty()) {
                uploadFile(img2);
                uploadCounts++;
            }
            if (!img3.isEmpty()) {
                uploadFile(img3);
                uploadCounts++;
            }

            // With no pictures, the feedback is sent straight away with an empty thumbs string.
            if (uploadCounts == 0) {
                addFeedback(mEtContent.getText().toString().trim(), "", mEtEmail.getText().toString().trim());
            }
        }
    }

    private void uploadFile(String file) {
        mMobileLogic.upload(file, new CommonObserver<CommonResponseBean<String>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<String> commonResponseBean) {
                imgs.add(commonResponseBean.data);
                // Only the upload that brings the list up to the started count sends the feedback.
                // If any upload fails, the list never reaches that count and nothing is sent for
                // this submit.
                if (imgs.size() == uploadCounts) {
                    addFeedback(mEtContent.getText().toString().trim(), GsonUtils.toJson(imgs), mEtEmail.getText().toString().trim());
                }
            }

            @Override
            public void onFailure(CommonResponseBean commonResponseBean) {
                LogUtils.e(commonResponseBean.message);
                ToastUtils.getInstance().show(PuziApplication.getContext(), "提交失败，请检查网络或重试");
            }
        });
    }

    private void addFeedback(String description, String thumbs, String email) {
        // On success the screen closes; on failure it stays open with its input, so the user can
        // submit again.
        mMobileLogic.addFeedback(description, thumbs, email, new CommonObserver<CommonResponseBean<Object>>(getDisposable()) {
            @Override
            public void onSuccess(CommonResponseBean<Object> commonResponseBean) {
                ToastUtils.getInstance().show(PuziApplication.getContext(), "反馈已收到，谢谢");
                finish();
            }

            @Override
            public void onFailure(CommonResponseBean commonResponseBean) {
                LogUtils.e(commonResponseBean.message);
                ToastUtils.getInstance().show(PuziApplication.getContext(), "提交失败，请检查网络或重试");
            }
        });
    }

    /**
     * Text is required after trimming. The email is optional, but if it is not blank it must pass
     * RegexUtils.isEmail. Example: "  " as the email trims to blank and is accepted.
     */
    private boolean check() {
        if (mEtContent.getText().toString().trim().isEmpty()) {
            ToastUtils.getInstance().show(PuziApplication.getContext(), "写点什么再提交吧");
            return false;
        }
        if (!"".equals(mEtEmail.getText().toString().trim()) && !RegexUtils.isEmail(mEtEmail.getText().toString().trim())) {
            ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写正确的邮箱地址");
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the slot keeps its previous picture.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE1:
                case REQUEST_IMAGE2:
                case REQUEST_IMAGE3:
                    //获取选择器返回的数据
                    List<String> images = data.getStringArrayListExtra("select_result");
                    // Only the first path is used, matching the single-selection mode the picker
                    // was started in; the request code is passed on so the compressed result
                    // returns to the same slot.
                    mCompressAndSaveImage.compressImage(requestCode, images.get(0));
                    break;
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending compressor messages so none reaches the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void netErrorRefresh() {

    }
}
