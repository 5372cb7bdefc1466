/*
 * Shows an ad landing page in a full-screen WebView with a title bar and back, forward, close and
 * share buttons. When the ad data carries them, it also shows an app download bar and a video
 * player above the page. onCreate reads a serialized WebIntentData from the launching intent, and
 * the web view, float layer and video player setup all read from it, so the intent must be read
 * first. File inputs on the page are routed to a document picker or the camera, and the chosen Uri
 * travels back through onActivityResult into the callback the WebView handed over in
 * onShowFileChooser. Page script can start a share through the Android bridge, and the launcher's
 * static listener is told when the page shows and when it closes.
 */
package com.ab.ads.abnativead;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.StringDecryptor2;
import com.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdShareData;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.entity.WebIntentData;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.ImageSaver;
import com.ab.ads.util.WebActivityLauncher;
import com.ab.ads.util.WebViewLoader;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ABDialog;
import com.ab.ads.view.ADVideoView;
import com.ab.ads.view.SaveImgDialog;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.ToastUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.io.File;

/**
 * Expects its launching intent to carry a serialized WebIntentData under EXTRA_WEB_DATA, and needs
 * its landing URL because initWebView loads it unconditionally.
 */
public class ABAdWebActivity extends AppCompatActivity {
    public static final String LOG_TAG = StringDecryptor2.decrypt(new byte[]{}, "");
    /**
     * Key under which the launching intent stores the WebIntentData; the sender must put the data
     * under the same decoded string.
     */
    private static final String EXTRA_WEB_DATA = StringDecryptor2.decrypt(new byte[]{}, "");
    private WebView webView;
    /**
     * Request codes that let onActivityResult tell the two camera results apart from the document
     * picker, which uses 5173.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private static final int REQUEST_VIDEO_CAPTURE = 120;

    /**
     * First page loaded, after spaces are stripped; also the link sent by the fallback system
     * share in setUrlInfo.
     */
    private String landingUrl;
    /**
     * Passed to the click reporter each time the download button passes its permission check.
     */
    private String clickUrl;
    private TextView titleView;
    private WebIntentData webIntentData;
    private SaveImgDialog saveImgDialog;
    /**
     * Starts false while sound is on; the voice button flips it after each tap.
     */
    private boolean voiceOn = false;
    private boolean downloadStarted = false;
    /**
     * Dialog for the current JavaScript alert, and whether its sure button was pressed; the
     * dismiss listener reads the flag to pick confirm or cancel.
     */
    private ABDialog jsAlertDialog;
    private boolean jsAlertConfirmed;
    /**
     * Output targets handed to the camera app and kept until its result arrives, because
     * onActivityResult delivers these stored Uris when the result carries none.
     */
    private Uri cameraImageUri;
    private Uri cameraVideoUri;
    /**
     * Pending page callbacks waiting for a picked or captured file, in single-Uri and array form;
     * each pending request is answered with a Uri or with null, and the deliver paths clear the
     * field afterwards.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;
    private Handler handler;

    private File tempFile = new File(Environment.getExternalStorageDirectory().getPath()
            + StringDecryptor2.decrypt(new byte[]{}, "") + SystemClock.currentThreadTimeMillis()
            + StringDecryptor2.decrypt(new byte[]{}, ""));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_activity_web);
        FrameLayout layout = findViewById(R.id.fl_web_container);
        // The WebView is built in code rather than inflated, so a construction failure can be
        // caught here; when the stack trace contains a decoded marker the user sees a toast and
        // the activity closes before any setup, and any other failure is only logged.
        try {
            webView = new WebView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            layout.addView(webView);
        } catch (Exception e) {
            if(Log.getStackTraceString(e).contains(StringDecryptor2.decrypt(new byte[]{}, ""))){
                ToastUtils.getInstance().show(StringDecryptor2.decrypt(new byte[]{}, ""));
                finish();
                return;
            }
            LogUtils.e(Log.getStackTraceString(e), true);
        }
        // Order matters: every following init step reads webIntentData, and initWebView loads
        // landingUrl, so the intent data has to be in place first.
        initIntentData();
        initWebView();
        initFloatLayer();
        initVideoPlayer();

        handler = new Handler();
    }

    /**
     * Adds the ad video card only when the intent data has a video URL; with a null URL the method
     * returns and the card keeps its layout visibility.
     */
    private void initVideoPlayer() {
        String videoAdUrl = webIntentData.GetVideoUrl();
        if(videoAdUrl==null){
            return;
        }
        Image videoImg = webIntentData.GetCoverImg();
        int videoPos = webIntentData.GetVideoPos();
        ABAdNativeVideoPolicy videoPolicy = webIntentData.GetVideoPolicy();
        ADVideoView videoView = new ADVideoView(this,videoAdUrl,videoImg,videoPos,videoPolicy);
        // Sound starts with setVolume(true) and the on icon, which matches voiceOn being false.
        videoView.setVolume(true);
        ImageView voice = findViewById(R.id.video_voice);
        voice.setVisibility(View.VISIBLE);
        voice.setImageResource(R.drawable.ab_img_voice_on);

        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current voiceOn and then flips it: the first tap calls
                // setVolume(false), shows the closed icon and sets voiceOn to true; the next tap
                // calls setVolume(true), restores the on icon and sets it back to false.
                videoView.setVolume(voiceOn);
                voice.setImageResource(voiceOn ? R.drawable.ab_img_voice_on : R.drawable.ab_img_voice_close);

                voiceOn = !voiceOn;
            }
        });

        FrameLayout layout = findViewById(R.id.video_holder);
        // Full width with wrap-content height, so the video view decides its own height inside the
        // holder.
        layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout videoCard = findViewById(R.id.video_relate);
        videoCard.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the bottom app bar only when the intent data has an icon URL; the other fields are
     * read only after that check passes.
     */
    private void initFloatLayer() {
        String iconUrl = webIntentData.GetIconUrl();
        if(iconUrl==null) {
            return;
        }
        final String downloadUrl = webIntentData.GetDownloadUrl(),iconUrl1 = webIntentData.GetIconUrl(),
                title = webIntentData.GetTitle(),desc = webIntentData.GetDesc(),
                appName = webIntentData.GetAppName(),pkgName = webIntentData.GetPkgName();

        View bottomLayer = findViewById(R.id.float_layer);
        bottomLayer.setVisibility(View.VISIBLE);
        // 拦截浮层点击，避免穿透到下层页面
        bottomLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ImageView iconView = findViewById(R.id.float_layer_icon);
        TextView titleView = findViewById(R.id.float_layer_title),
                descView = findViewById(R.id.float_layer_desc),
                downloadView = findViewById(R.id.float_layer_download);
        GlideUtils.getInstance().load(this,iconUrl1,iconView);
        titleView.setText(title);
        descView.setText(desc);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is reported or downloaded until the storage permission check passes; a
                // failed check only logs a warning and returns.
                boolean hasStoragePermission = CheckPermissionUtils.verifyStoragePermissions(ABAdWebActivity.this);
                if(!hasStoragePermission){
                    LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""), false);
                    return;
                }
                // The click is reported with clickUrl before the download service starts, so every
                // tap that passes the permission check counts as a click, repeated taps included.
                BellalorState.getInstance().getReportHelper().reportClick(clickUrl);
                // The download itself runs in DownloadService; the URL, app name and package name
                // travel as extras under decoded keys, which the service has to read with the same
                // strings.
                Intent intent = new Intent(ABAdWebActivity.this, DownloadService.class);
                intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), downloadUrl);
                intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), appName);
                intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), pkgName);
                startService(intent);
            }
        });
    }


    /**
     * Fills webIntentData, landingUrl and clickUrl from the launching intent; when an intent is
     * present it expects the extra to be there as well.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            webIntentData = (WebIntentData) intent.getSerializableExtra(EXTRA_WEB_DATA);
            landingUrl = webIntentData.GetLandingUrl();
            clickUrl = webIntentData.GetClickUrl();
        }
    }

    /**
     * Wires the toolbar, configures the WebView settings, clients and listeners, and only then
     * loads landingUrl as the last step, so every handler is attached before the first request
     * goes out.
     */
    private void initWebView() {
        titleView = findViewById(R.id.web_title);
        final ImageView backView = findViewById(R.id.web_back);
        final ImageView forwardView = findViewById(R.id.web_forward);
        ImageView closeView = findViewById(R.id.web_close);
        ImageView shareView = findViewById(R.id.web_share);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button tears down the WebView before finishing the activity.
                webView.reload();
                webView.removeAllViews();
                webView.destroy();//销毁WebView
                finish();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back and forward buttons check the history on each tap, so the icon states
                // set in onPageFinished serve only as a visual cue.
                if(webView.canGoBack()){//如果WebView可以返回，返回上个页面
                    webView.goBack();//返回WebView的上一页面
                }
            }
        });
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(webView.canGoForward()){
                    webView.goForward();
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewLoader.loadPage(webView);
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        // Exposes the Android inner class to page script under a decoded name; setUrlInfo is the
        // only method it marks for script access.
        webView.addJavascriptInterface(new Android(), StringDecryptor2.decrypt(new byte[]{}, ""));
        WebSettings settings = webView.getSettings();
        // Cached copies are used whenever present, even if stale, and the network is used only on
        // a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存
        settings.setDefaultTextEncodingName(StringDecryptor2.decrypt(new byte[]{}, ""));// 设置编码格式
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDatabaseEnabled(true);
        // Fixed at 100 so page text ignores the system font scale.
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        settings.setAllowFileAccess(true);    // 是否可访问本地文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false
            settings.setAllowUniversalAccessFromFileURLs(false);
            // 是否允许通过file url加载的Javascript读取本地文件，默认值 false
            settings.setAllowFileAccessFromFileURLs(false);
        }

        //支持缩放
        settings.setSupportZoom(true);

        //从5.0开始，允许http与https混用
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            // Lets pages in this WebView set and send third-party cookies, which the platform
            // blocks by default from Lollipop on.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + url, false);
                if (url == null) {
                    return false;
                }

                try {
                    if (url.endsWith(StringDecryptor2.decrypt(new byte[]{}, "")) ){
                        return true;
                    }

                    if (url.startsWith(StringDecryptor2.decrypt(new byte[]{}, ""))
                            || url.startsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                        // URLs containing this decoded substring are left to the WebView's own
                        // loading by returning false.
                        if(url.contains(StringDecryptor2.decrypt(new byte[]{}, ""))){
                            return false;
                        }
                        if(url.endsWith(StringDecryptor2.decrypt(new byte[]{}, ""))){
                            Uri downUri = Uri.parse(url);
                            Intent intent = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""), downUri);
                            startActivity(intent);
                            return true;
                        }
                        // Loaded explicitly and reported as handled, which keeps the navigation
                        // inside this WebView.
                        view.loadUrl(url);
                        return true;
                    } else {
                        DeviceInfo.openUrl(ABAdWebActivity.this, url);
                        downloadStarted = false;
                        return true;
                    }
                }catch (Exception e){
                    LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""), false);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(webView.canGoBack()){
                    backView.setImageResource(R.drawable.ab_web_back_click);
                }else{
                    backView.setImageResource(R.drawable.ab_web_back);
                }
                if(webView.canGoForward()){
                    forwardView.setImageResource(R.drawable.ab_web_forward_click);
                }else{
                    forwardView.setImageResource(R.drawable.ab_web_forward);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors never load, and no prompt lets the user go on
                // anyway.
                handler.cancel(); //证书校验失败时中止加载
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                jsAlertDialog = new ABDialog(ABAdWebActivity.this);
                jsAlertDialog.setMessage(message);
                jsAlertDialog.setDialogType(1);
                jsAlertDialog.setSureButton(StringDecryptor2.decrypt(new byte[]{}, ""), new ABDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        jsAlertDialog.dismiss();
                        jsAlertConfirmed = true;
                    }
                });

                jsAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(jsAlertConfirmed) {
                            result.confirm();
                        }else {
                            result.cancel();
                        }
                    }
                });

                jsAlertDialog.show();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // With no accept types the default handler runs. Without capture the picker opens.
                // With capture, the first substring test takes priority: if any accept type
                // matches it, video capture starts even if other types would match the second
                // test.
                boolean captureEnabled = fileChooserParams.isCaptureEnabled();
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    // The callback is stored before launching because the picked file arrives
                    // later, in onActivityResult.
                    if (!captureEnabled) {
                        // 调起选择文件的意图
                        ABAdWebActivity.this.filePathCallbacks = filePathCallback;
                        launchFileChooser();
                        return true;
                    }

                    boolean acceptVideo = false;
                    boolean acceptImg = false;

                    for (String ct : acceptTypes) {
                        if (ct.contains(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                            acceptVideo = true;
                            break;
                        }
                    }
                    if (acceptVideo) {
                        // 调起录像的意图
                        boolean success = launchVideoCapture();
                        if (success) {
                            ABAdWebActivity.this.filePathCallbacks = filePathCallback;
                        } else {
                            // When the camera cannot be started the callback is answered with null
                            // at once, so the page request is not left open.
                            filePathCallback.onReceiveValue(null);
                        }
                        return true;
                    }

                    for (String ct : acceptTypes) {
                        if (ct.contains(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                            acceptImg = true;
                            break;
                        }
                    }
                    if (acceptImg) {
                        // 调起拍照的意图
                        boolean success = launchImageCapture();
                        if (success) {
                            ABAdWebActivity.this.filePathCallbacks = filePathCallback;
                        } else {
                            filePathCallback.onReceiveValue(null);
                        }

                        return true;
                    }
                }
                // Reached when there are no accept types, or when capture is on but no accept type
                // matches either decoded substring.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The toolbar shows whatever title the page reports; this text is also the chooser
                // title in the fallback share.
                titleView.setText(s);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    // Only image hits (type 5, IMAGE_TYPE) open the save dialog and consume the
                    // press; for any other hit the method returns false so the WebView's default
                    // long-press handling runs.
                    if (hitTestResult == null || hitTestResult.getType() != 5) {
                        return false;
                    }
                    saveImgDialog = new SaveImgDialog(ABAdWebActivity.this);
                    saveImgDialog.setListener(new SaveImgDialog.SaveImgListener() {
                        @Override
                        public void onSave() {
                            // Saving runs on a new thread so ImageSaver's work stays off the UI
                            // thread; hitTestResult was captured at the long press, so the image
                            // saved is the one that was pressed.
                            new Thread(new Runnable() {
                                @Override public void run() {
                                    ImageSaver.saveImage(hitTestResult.getExtra(), ABAdWebActivity.this);
                                }
                            }).start();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    saveImgDialog.show();
                    return true;
                } catch (Exception localException) {
                }
                // Any failure while building the dialog also ends here, leaving the long press
                // unconsumed.
                return false;
            }
        });

        // 监听下载功能
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Log.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + url);
                Uri downUri = Uri.parse(url);
                Intent intent = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""), downUri);
                startActivity(intent);
                downloadStarted = true;
            }
        });
        // Spaces are removed anywhere in the URL, not only at the ends; for example "a b.html"
        // loads as "ab.html".
        landingUrl = landingUrl.replaceAll(" ","");
        webView.loadUrl(landingUrl);
    }

    /**
     * Returns true only when the camera activity was started; the caller stores the page callback
     * on true and answers it with null on false. The output file is named with the current
     * milliseconds plus a decoded suffix and goes in the external cache when the storage state
     * equals a decoded value and that cache exists, otherwise in the internal cache.
     */
    private boolean launchImageCapture() {
        File imageStorageDir = null;
        if (StringDecryptor2.decrypt(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            imageStorageDir = getExternalCacheDir();
        }
        if (imageStorageDir == null) {
            imageStorageDir = getCacheDir();
        }
        File file = new File(imageStorageDir,
                System.currentTimeMillis() + StringDecryptor2.decrypt(new byte[]{}, ""));
        Intent captureImage = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file Uri may not be passed to another app, so the file is shared
            // through FileProvider under the package name plus a decoded suffix, which must match
            // the provider authority the app declares; the flag grants the receiving app read
            // access.
            cameraImageUri = FileProvider.getUriForFile(ABAdWebActivity.this, getPackageName() + StringDecryptor2.decrypt(new byte[]{}, ""), file);
            captureImage.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), cameraImageUri);
            captureImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraImageUri = Uri.fromFile(file);
            captureImage.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), cameraImageUri);
            captureImage.addCategory(StringDecryptor2.decrypt(new byte[]{}, ""));
        }
        // The permission named by a decoded string is only checked here, never requested; without
        // it the user gets a toast and the method returns false.
        int status = ContextCompat.checkSelfPermission(this, StringDecryptor2.decrypt(new byte[]{}, ""));
        if (status == PackageManager.PERMISSION_GRANTED) {
            // resolveActivity returns null when no installed app handles the intent, and a failed
            // start is caught; both paths end in false.
            if (captureImage.resolveActivity(getPackageManager()) != null) {
                try {
                    ABAdWebActivity.this.startActivityForResult(captureImage, REQUEST_IMAGE_CAPTURE);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.getInstance().show(StringDecryptor2.decrypt(new byte[]{}, ""));
        }

        return false;
    }

    private void launchFileChooser() {
        // Builds a picker intent from a decoded action, category and type and shows it inside a
        // system chooser; 5173 is the request code that onActivityResult and
        // handleFileChooserResult match.
        Intent intent = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""));
        intent.addCategory(StringDecryptor2.decrypt(new byte[]{}, ""));
        intent.setType(StringDecryptor2.decrypt(new byte[]{}, ""));
        startActivityForResult(Intent.createChooser(intent, StringDecryptor2.decrypt(new byte[]{}, "")), 5173);
    }

    /**
     * Answers filePathCallbacks for the picker request code and clears it. A data string takes
     * precedence over the clip list: two clip items with no data string yield a two-element array,
     * any data string replaces that with a one-element array, and no clip and no data string yield
     * null.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5173) {
            if (null != filePathCallbacks) {
                if (resultCode == RESULT_OK && data != null) {
                    Uri[] df;
                    String dataStr = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        df = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            df[i] = item.getUri();
                        }
                    } else {
                        df = null;
                    }
                    if (dataStr != null) {
                        df = new Uri[]{Uri.parse(dataStr)};
                    }
                    filePathCallbacks.onReceiveValue(df);
                } else {     //resultCode不为OK或data为空
                    filePathCallbacks.onReceiveValue(null);
                }
                // Cleared so a later result cannot answer the same page request a second time.
                filePathCallbacks = null;
            }
        }
    }

    /**
     * Same flow as launchImageCapture, but with its own request code and cameraVideoUri, plus the
     * integer 5 put under a decoded extra key.
     */
    private boolean launchVideoCapture() {
        File videoStorageDir = null;
        if (StringDecryptor2.decrypt(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            videoStorageDir = getExternalCacheDir();
        }
        if (videoStorageDir == null) {
            videoStorageDir = getCacheDir();
        }
        File file = new File(videoStorageDir,
                System.currentTimeMillis() + StringDecryptor2.decrypt(new byte[]{}, ""));
        Intent captureVideo = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""));
        captureVideo.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), 5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraVideoUri = FileProvider.getUriForFile(ABAdWebActivity.this, getPackageName() + StringDecryptor2.decrypt(new byte[]{}, ""), file);
            captureVideo.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), cameraVideoUri);
            captureVideo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraVideoUri = Uri.fromFile(file);
            captureVideo.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), cameraVideoUri);
            captureVideo.addCategory(StringDecryptor2.decrypt(new byte[]{}, ""));
        }
        int status = ContextCompat.checkSelfPermission(this, StringDecryptor2.decrypt(new byte[]{}, ""));
        if (status == PackageManager.PERMISSION_GRANTED) {
            if (captureVideo.resolveActivity(getPackageManager()) != null) {
                try {
                    ABAdWebActivity.this.startActivityForResult(captureVideo, REQUEST_VIDEO_CAPTURE);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.getInstance().show(StringDecryptor2.decrypt(new byte[]{}, ""));
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches by request code and only on RESULT_OK; any other case, including a cancelled
        // camera or picker and unrelated request codes, ends in cancelFileCallbacks so the page
        // receives null.
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            // A Uri in the returned data is preferred; when data or its Uri is null, the output
            // target cameraVideoUri is delivered instead.
            Uri result = data == null ? null : data.getData();
            if (result == null) {
                result = cameraVideoUri;
            }
            deliverFileResult(result);
            return;
        }
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The image was written to the output Uri, so the stored cameraImageUri is delivered
            // whatever data holds.
            deliverFileResult( cameraImageUri);
            return;
        }
        if (requestCode == 5173 && resultCode == RESULT_OK) {
            // With no callback pending there is nobody to answer, so the result is dropped.
            if ((null == filePathCallback) && (null == filePathCallbacks)) {
                return;
            }
            Uri result = null;
            if (data != null) {
                result = data.getData();
            }
            // The array callback goes through handleFileChooserResult, which can return several
            // Uris; the single callback can take only data.getData().
            if (null != filePathCallbacks) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (null != filePathCallback) {
                //只能接受一个Uri
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
            return;
        }

        cancelFileCallbacks();
    }

    /**
     * Answers each pending callback with null, so a cancelled or failed request still completes on
     * the page side.
     */
    private void cancelFileCallbacks() {
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }

    /**
     * Delivers one Uri in the callback form that matches the platform level: from Lollipop the
     * array callback gets a one-element array, below it the single-Uri callback gets the Uri
     * itself; a null Uri is passed on as null, and the callback used is then cleared.
     */
    private void deliverFileResult(Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (filePathCallbacks != null) {
                if (uri != null) {
                    filePathCallbacks.onReceiveValue(new Uri[]{uri});
                } else {
                    filePathCallbacks.onReceiveValue(null);
                }
                filePathCallbacks = null;
            }
        } else {
            if (filePathCallback != null) {
                if (uri != null) {
                    filePathCallback.onReceiveValue(uri);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }
        }
    }

    @Override
    protected void onResume(){
        // Runs on every resume, not only the first, so coming back from the camera, the picker or
        // an external app reports the page as shown again.
        super.onResume();
        if(WebActivityLauncher.landingPageListener!=null){
            WebActivityLauncher.landingPageListener.onAdLandingPageShow();
        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses a save dialog that may still be open, then tells the launcher's static
        // listener the page is gone; the listener is read afresh, so one cleared meanwhile is
        // skipped.
        super.onDestroy();
        if(saveImgDialog!=null){
            saveImgDialog.dismiss();
        }
        if(WebActivityLauncher.landingPageListener!=null){
            WebActivityLauncher.landingPageListener.onAdLandingPageDismiss();
        }
    }

    public final class Android {
        @JavascriptInterface
        public void setUrlInfo(final String title,final String desc,final String imgUrl) {
            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), Thread.currentThread().getName(), true);
            ABAdWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a registered share listener, an empty description falls back to the
                    // current URL and an empty image URL to the intent's show image URL, while the
                    // title always comes from the WebView.
                    if(BellalorState.getInstance().getModuleHandler().getShareListener() != null ) {
                        ABAdShareData shareData = new ABAdShareData();
                        if(!StringUtils.isEmpty(desc)){
                            shareData.setDesc(desc);
                        }else{
                            shareData.setDesc(webView.getUrl());
                        }
                        if(!StringUtils.isEmpty(imgUrl)){
                            shareData.setImgUrl(imgUrl);
                        }else{
                            shareData.setImgUrl(webIntentData.GetShowImgUrl());
                        }
                        shareData.setLandingUrl(webView.getUrl());
                        shareData.setTitle(webView.getTitle());
                        BellalorState.getInstance().getModuleHandler().getShareListener().onShareResource(shareData, ABAdWebActivity.this);
                    }else {
                        // Without a share listener, a system chooser is opened for a send intent
                        // built from decoded strings that carries landingUrl and uses the toolbar
                        // title as its heading.
                        Intent shareIntent = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""));
                        shareIntent.setType(StringDecryptor2.decrypt(new byte[]{}, ""));
                        shareIntent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), landingUrl);
                        startActivity(Intent.createChooser(shareIntent, titleView.getText()));
                    }
                }
            });
        }
    }
}
