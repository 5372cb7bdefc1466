/*
 * Shows an ad landing page in an X5 WebView, with an optional top video and an optional bottom
 * download bar. onCreate builds the WebView and then calls parseIntent before setupWebView,
 * setupFloatLayer and initVideo, because all three read the WebIntentData it stores. When the page
 * asks for a file or a camera capture, its callback is kept in fileCallback or filePathCallback
 * until onActivityResult routes the result back by request code 100, 120 or 5173. A JavaScript
 * bridge object lets the page supply share details. onResume and onDestroy report the page's
 * visibility to the static listener held by WebActivityLauncher.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

/**
 * Owns a single WebView for its whole life; every listener set up in setupWebView captures that
 * instance.
 */
public class ABAdX5WebActivity extends AppCompatActivity
{
    /**
     * Built once at class load from StringDecryptor2.decrypt and exposed for other classes.
     */
    public static final String             logTag           = StringDecryptor2.decrypt(new byte[]{}, "");
    /**
     * Intent extra key that parseIntent reads the serialized WebIntentData from, so the launching
     * side must use the same key.
     */
    private static final String            dataExtraKey     = StringDecryptor2.decrypt(new byte[]{}, "");
    /**
     * Assigned only in parseIntent; initVideo, setupFloatLayer and the bridge read it without null
     * checks.
     */
    private WebIntentData intentData;

    /**
     * Has its spaces stripped before loading and is also the text shared when no share listener is
     * registered.
     */
    private String landingUrl;          // 落地页url

    private TextView title;
    private WebView  webView;

    /**
     * Output locations handed to the camera apps; onActivityResult falls back to these when the
     * result intent carries no data URI.
     */
    private Uri imageCaptureUri;
    private Uri videoCaptureUri;

    /**
     * Single-URI callback from the legacy openFileChooser path; filePathCallback is the array form
     * from onShowFileChooser. Each is nulled after delivery so one result is never sent twice.
     */
    private ValueCallback<Uri>   fileCallback;
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Set by the alert dialog's sure button and read in its dismiss listener to choose between
     * confirming and cancelling the JavaScript result.
     */
    private boolean jsConfirmed;

    /**
     * Click-tracking URL passed to the report helper when the download bar is tapped.
     */
    private String               clickUrl;
    //视频声音状态
    private boolean voiceOn = false;


    /**
     * Kept in a field so the sure-button listener can dismiss the dialog; each new alert replaces
     * it.
     */
    private ABDialog jsDialog;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private SaveImgDialog saveImgDialog;
    private Handler        handler;
    /**
     * Set true when the WebView hands a download to an external activity, and false after
     * shouldOverrideUrlLoading opens a URL outside the page.
     */
    private boolean downloadStarted = false;

    /**
     * Path is built at construction from the external storage root plus
     * SystemClock.currentThreadTimeMillis, which is this thread's CPU time rather than wall-clock
     * time, between two decoded strings.
     */
    private File storageFile = new File(Environment.getExternalStorageDirectory().getPath() + StringDecryptor2.decrypt(new byte[]{}, "") + SystemClock.currentThreadTimeMillis() + StringDecryptor2.decrypt(new byte[]{}, ""));

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_activity_web_x5);
        FrameLayout wed_container = findViewById(R.id.fl_web_container);
          // Creating the WebView can throw. If the stack trace contains a specific decoded marker,
          // the activity shows a toast and finishes before any setup runs. Any other exception is
          // only logged and setup continues.
          try{
              webView = new WebView(this);
              // Picks one of two decoded messages depending on whether getX5WebViewExtension
              // returns null.
              Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), new StringBuilder().append(StringDecryptor2.decrypt(new byte[]{}, ""))
                      .append(webView.getX5WebViewExtension() == null ? StringDecryptor2.decrypt(new byte[]{}, "") : StringDecryptor2.decrypt(new byte[]{}, "")).toString());
              FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                      FrameLayout.LayoutParams.MATCH_PARENT,
                      FrameLayout.LayoutParams.MATCH_PARENT);
              webView.setLayoutParams(webParams);
              wed_container.addView(webView);
          }catch (Exception e){
              if (Log.getStackTraceString(e).contains(StringDecryptor2.decrypt(new byte[]{}, ""))){
                  ToastUtils.getInstance().show(StringDecryptor2.decrypt(new byte[]{}, ""));
                  finish();
                  return;
              }
              else{
                  LogUtils.e(Log.getStackTraceString(e),true);
              }
          }

        // parseIntent must run first, since the next three calls dereference intentData and
        // landingUrl.
        parseIntent();
        setupWebView();
        setupFloatLayer();
        initVideo();//顶部视频
        handler = new Handler();
    }

    /**
     * Adds the top video only when the intent carries a video URL; a null URL leaves the holder
     * and its related container hidden.
     */
    private void initVideo(){
        String url = intentData.GetVideoUrl();
        if (url == null) return;
        Image img = intentData.GetCoverImg();
        int pos   = intentData.GetVideoPos();

        ABAdNativeVideoPolicy policy = intentData.GetVideoPolicy();

        ADVideoView videoView = new ADVideoView(this, url, img, pos, policy);
        // The video starts with sound on and voiceOn starts false, so voiceOn is always the volume
        // the next tap will apply. First tap: setVolume(false), close icon, voiceOn becomes true.
        // Second tap: setVolume(true), on icon, voiceOn becomes false.
        videoView.setVolume(true);
        ImageView voice = findViewById(R.id.video_voice);
        voice.setVisibility(View.VISIBLE);
        voice.setImageResource(R.drawable.ab_img_voice_on);
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setVolume(voiceOn);
                voice.setImageResource(voiceOn ? R.drawable.ab_img_voice_on : R.drawable.ab_img_voice_close);
                voiceOn = !voiceOn;
            }
        });
        ((FrameLayout)findViewById(R.id.video_holder)).addView(videoView,new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        findViewById(R.id.video_relate).setVisibility(View.VISIBLE);
    }

    /**
     * The floating download bar appears only when the intent supplies an icon URL; the other
     * fields may still be null and are passed on as they are.
     */
    private void setupFloatLayer(){
        if (intentData.GetIconUrl() == null)
            return;

        final String downloadUrl = intentData.GetDownloadUrl();
        final String iconUrl     = intentData.GetIconUrl();
        final String articleTitle = intentData.GetTitle();
        final String articleDesc = intentData.GetDesc();
        final String appName     = intentData.GetAppName();
        final String pkgName     = intentData.GetPkgName();

        View layer = findViewById(R.id.float_layer);
        layer.setVisibility(View.VISIBLE);
        // An empty click listener makes the layer clickable, so taps on its blank area are
        // consumed instead of reaching the page underneath.
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });

        ImageView iconImg = findViewById(R.id.float_layer_icon);
        TextView title = findViewById(R.id.float_layer_title);
        TextView desc = findViewById(R.id.float_layer_desc);
        TextView download = findViewById(R.id.float_layer_download);


        GlideUtils.getInstance().load(ABAdX5WebActivity.this, iconUrl, iconImg);
        title.setText(articleTitle);
        desc.setText(articleDesc);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When verifyStoragePermissions returns false, the tap only logs a warning and
                // nothing is reported or downloaded.
                if (!CheckPermissionUtils.verifyStoragePermissions(ABAdX5WebActivity.this)){
                    LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""),false);
                    return;
                }
                // The click is reported before the service starts, so a report goes out even if
                // the download later fails.
                BellalorState.getInstance().getReportHelper().reportClick(clickUrl);
                // DownloadService receives the download URL, app name and package name under three
                // decoded extra keys.
                Intent i = new Intent(ABAdX5WebActivity.this, DownloadService.class);
                i.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), downloadUrl);
                i.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), appName);
                i.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), pkgName);
                startService(i);
            }
        });
    }

    /**
     * With a null intent the fields stay null. Otherwise the extra under dataExtraKey must be
     * present, because its getters are called straight away.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        intentData = (WebIntentData) intent.getSerializableExtra(dataExtraKey);
        landingUrl = intentData.GetLandingUrl();
        clickUrl   = intentData.GetClickUrl();
    }

    private void setupWebView() {

        // The back and forward views are final so the WebViewClient below can swap their icons
        // after each page load.
        title = findViewById(R.id.web_title);
        final ImageView back = this.findViewById(R.id.web_back);
        final ImageView forward = this.findViewById(R.id.web_forward);
        ImageView close = this.findViewById(R.id.web_close);

        ImageView share = this.findViewById(R.id.web_share);

        // Close reloads, detaches child views and destroys the WebView before finishing; after
        // destroy the WebView must not be touched again.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                webView.reload();
                webView.removeAllViews();
                webView.destroy();
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        // The share button only asks WebViewLoader to act on the WebView; the share data itself
        // arrives later through the bridge's setUrlInfo.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                WebViewLoader.loadPage(webView);

            }
        });

        // Scroll-bar fading can only be set through the X5 extension, which is skipped when
        // getX5WebViewExtension returns null.
        IX5WebViewExtension iX5WebViewExtension = webView.getX5WebViewExtension();
        if (iX5WebViewExtension != null) {
            iX5WebViewExtension.setScrollBarFadingEnabled(false);
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        //管理js_bridge
        webView.addJavascriptInterface(new Android(), StringDecryptor2.decrypt(new byte[]{}, ""));

        // Turns on JavaScript, DOM storage, databases and zoom. LOAD_NO_CACHE makes every visit
        // fetch fresh content, and the wide viewport is used with overview mode off.
        WebSettings settings = webView.getSettings();

        settings.setDefaultTextEncodingName(StringDecryptor2.decrypt(new byte[]{}, ""));
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAppCacheEnabled(false);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);
        }

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        // File and content access stay on, but pages loaded from file URLs may not read other file
        // URLs or cross-origin content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        settings.setSupportZoom(true);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are accepted, which ad and tracking pages inside the landing
            // page may need to keep sessions.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Returning false lets the WebView load the URL itself; returning true means this method
        // has handled it. A null URL goes to the WebView. A URL with the first decoded suffix is
        // swallowed. A URL with either decoded scheme prefix is either left to the WebView (if it
        // contains a marker), sent to an external activity (if it has a second suffix), or
        // reloaded in this view. Every other URL is opened outside through DeviceInfo.openUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + url, false);
                if (url == null) {
                    return false;
                }

                try
                {
                    if (url.endsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                        return true;
                    }

                    if (url.startsWith(StringDecryptor2.decrypt(new byte[]{}, "")) || url.startsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                        if (url.contains(StringDecryptor2.decrypt(new byte[]{}, "")))
                        {
                            return false;
                        }

                        if (url.endsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""), uri);
                            startActivity(intent);
                            return true;
                        }
                        view.loadUrl(url);
                        return true;
                    }
                    DeviceInfo.openUrl(ABAdX5WebActivity.this, url);
                    downloadStarted = false;
                    return true;
                }catch (Exception e){
                    LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""), false);
                    return false;
                }
            }

            // The parameter hides the field, so the activity's webView is named explicitly; icons
            // switch to the clickable art whenever history exists in that direction.
            @Override
            public void onPageFinished(WebView webView, String url)
            {
                super.onPageFinished(webView, url);
                if (ABAdX5WebActivity.this.webView.canGoBack())
                {
                    back.setImageResource(R.drawable.ab_web_back_click);
                }
                else
                {
                    back.setImageResource(R.drawable.ab_web_back);
                }

                if (ABAdX5WebActivity.this.webView.canGoForward())
                {
                    forward.setImageResource(R.drawable.ab_web_forward_click);
                }
                else
                {
                    forward.setImageResource(R.drawable.ab_web_forward);
                }

            }


            // Every certificate error is cancelled, so a page with an invalid certificate stops
            // loading instead of showing.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError)
            {
                sslErrorHandler.cancel();
            }

        });

        webView.setWebChromeClient(new WebChromeClient()
        {

            // Returning true means the page's script stays blocked until result is settled. The
            // dismiss listener settles it exactly once per dialog, whether it closed through the
            // button or another way.
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result)
            {
                jsDialog = new ABDialog(ABAdX5WebActivity.this);
                jsDialog.setMessage(message);
                jsDialog.setDialogType(1);
                jsDialog.setSureButton(StringDecryptor2.decrypt(new byte[]{}, ""), new ABDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        jsDialog.dismiss();
                        jsConfirmed = true;
                    }
                });

                jsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (jsConfirmed) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });

                jsDialog.show();
                return true;
            }

            // Legacy single-file entry point. A video or image accept type is captured only when a
            // capture attribute is present and the camera launch succeeds; otherwise the callback
            // gets null at once, and no chooser opens. Any other type opens the generic file
            // chooser.
            @Override
            public void openFileChooser(ValueCallback<Uri> vc, String acceptType, String capture)
            {
                boolean hasCapture = !TextUtils.isEmpty(capture);

                if (acceptType != null && acceptType.contains(StringDecryptor2.decrypt(new byte[]{}, "")))
                {
                    // 捕获视频
                    if (hasCapture && launchVideoCapture()) {
                        fileCallback = vc;
                    } else {
                        vc.onReceiveValue(null);
                    }
                }
                else if (acceptType != null && acceptType.contains(StringDecryptor2.decrypt(new byte[]{}, "")))
                {
                    // 捕获图片
                    if (hasCapture && launchImageCapture()) {
                        fileCallback = vc;
                    } else {
                        vc.onReceiveValue(null);
                    }
                }
                else
                {
                    fileCallback = vc;
                    launchFileChooser();
                }
            }

            // Without capture, any non-empty accept list opens the generic chooser. With capture,
            // a video type wins over an image type when both appear, and a failed launch answers
            // null straight away. An empty or null accept list, or a capture of another type,
            // falls through to the default handling.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> vc, FileChooserParams params)
            {

                boolean isCapture = params.isCaptureEnabled();
                String[] type = params.getAcceptTypes();
                if (type!=null&&type.length>0)
                {
                    if (!isCapture)
                    {
                        filePathCallback = vc;
                        launchFileChooser();
                        return true;
                    }

                    boolean isVideoCapture = false;
                    for (String it : type)
                    {
                        if (it.contains(StringDecryptor2.decrypt(new byte[]{}, "")))
                        {
                            isVideoCapture = true;
                            break;
                        }
                    }

                    if (isVideoCapture) // 捕获视频
                    {
                        if (launchVideoCapture())
                        {
                            filePathCallback = vc;
                        }
                        else
                        {
                            vc.onReceiveValue(null);
                        }
                        return true;
                    }

                    boolean isImageCapture = false;
                    for (String it : type)
                    {
                        if (it.contains(StringDecryptor2.decrypt(new byte[]{}, "")))
                        {
                            isImageCapture = true;
                            break;
                        }
                    }

                    if (isImageCapture) // 捕获图片
                    {
                        if (launchImageCapture()) {
                            filePathCallback = vc;
                        } else {
                            vc.onReceiveValue(null);
                        }
                        return true;
                    }
                }

                return super.onShowFileChooser(webView, vc, params);
            }

            // Only forwards to super; there is no progress indicator.
            @Override
            public void onProgressChanged(WebView webView, int progress)
            {
                super.onProgressChanged(webView, progress);
            }



            @Override
            public void onReceivedTitle(WebView view, String titles)
            {
                super.onReceivedTitle(view, titles);
                // Mirrors each page title into the toolbar; the system share chooser also reuses
                // this text as its title.
                title.setText(titles);
            }

            // Neither shows the view nor calls super, so fullscreen video requests from the page
            // are not displayed.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

        });

        // Only a long press on an image opens the save dialog. Other hit types, or an exception,
        // return false so the default long-press handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v)
            {
                try{
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();

                    if(hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        //打开保存图片的dialog
                        saveImgDialog = new SaveImgDialog(ABAdX5WebActivity.this);
                        saveImgDialog.setListener(new SaveImgDialog.SaveImgListener() {
                            @Override
                            public void onSave()
                            {
                                // Saving runs on a new thread so fetching the image named by the
                                // hit result's extra does not block the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageSaver.saveImage(hitTestResult.getExtra(),ABAdX5WebActivity.this);
                                    }
                                }).start();

                            }
                            @Override
                            public void onCancel()
                            {
                            }
                        });
                        saveImgDialog.show();
                        return true;
                    }
                }catch (Exception e){
                    return false;
                }
                return false;

            }
        });

        // Downloads are not handled inside the WebView; the URL goes to an external activity
        // through an intent with a decoded action.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimetype, long contentLength)
            {
                    LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + url, true);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""), uri);
                    startActivity(intent);
                    downloadStarted = true;

            }
        });

        landingUrl = landingUrl.replaceAll(" ", "");
        webView.loadUrl(landingUrl);
    }

    /**
     * Returns true only when the camera activity has actually started with request code 100. When
     * the permission is missing it shows a toast; when no activity can handle the intent it fails
     * silently. In both cases it returns false and the caller delivers null.
     */
    private boolean launchImageCapture()
    {
        String state = Environment.getExternalStorageState();
        File tempPath = null;

        // External cache is used only when the storage state equals the decoded value; a null
        // cache directory falls back to internal cache.
        if (StringDecryptor2.decrypt(new byte[]{}, "").equals(state))
        {
            tempPath = getExternalCacheDir();
        }

        if (tempPath == null)
        {
            tempPath = getCacheDir();
        }

        // The file name is the current time in milliseconds plus a decoded suffix, which keeps
        // captures from overwriting one another.
        File output = new File(tempPath, System.currentTimeMillis() + StringDecryptor2.decrypt(new byte[]{}, ""));
        Intent intent = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // From API 24 on, a file URI cannot be handed to another app, so a FileProvider
            // content URI is used instead. Its authority is the package name plus a decoded suffix
            // and must match a provider declared for this app.
            imageCaptureUri = FileProvider.getUriForFile(this, getPackageName() + StringDecryptor2.decrypt(new byte[]{}, ""), output);
            intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), imageCaptureUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else
        {
            imageCaptureUri = Uri.fromFile(output);
            intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), imageCaptureUri);
            intent.addCategory(StringDecryptor2.decrypt(new byte[]{}, ""));
        }

        int permissionCode = ContextCompat.checkSelfPermission(this, StringDecryptor2.decrypt(new byte[]{}, ""));
        if (permissionCode == PackageManager.PERMISSION_GRANTED)
        {
            if (intent.resolveActivity(getPackageManager()) != null)
            {
                try
                {
                    startActivityForResult(intent, 100);
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        else
        {
            ToastUtils.getInstance().show(StringDecryptor2.decrypt(new byte[]{}, ""));
        }
        return false;
    }

    /**
     * Same flow as launchImageCapture but with request code 120. It also adds an integer extra of
     * 5, and onActivityResult prefers the URI the camera returns over videoCaptureUri.
     */
    private boolean launchVideoCapture()
    {
        String state = Environment.getExternalStorageState();
        File tempPath = null;

        if (StringDecryptor2.decrypt(new byte[]{}, "").equals(state))
        {
            tempPath = getExternalCacheDir();
        }

        if (tempPath == null)
        {
            tempPath = getCacheDir();
        }

        File output = new File(tempPath, System.currentTimeMillis() + StringDecryptor2.decrypt(new byte[]{}, ""));
        Intent intent = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""));
        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), 5);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            videoCaptureUri = FileProvider.getUriForFile(this, getPackageName() + StringDecryptor2.decrypt(new byte[]{}, ""), output);
            intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), videoCaptureUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        }
        else
        {
            videoCaptureUri = Uri.fromFile(output);
            intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), videoCaptureUri);
            intent.addCategory(StringDecryptor2.decrypt(new byte[]{}, ""));
        }

        int permissionCode = ContextCompat.checkSelfPermission(this, StringDecryptor2.decrypt(new byte[]{}, ""));
        if (permissionCode == PackageManager.PERMISSION_GRANTED)
        {
            if (intent.resolveActivity(getPackageManager()) != null)
            {
                try
                {
                    startActivityForResult(intent, 120);
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        else
        {
            ToastUtils.getInstance().show(StringDecryptor2.decrypt(new byte[]{}, ""));
        }
        return false;
    }

    /**
     * Routes by request code: 120 to the video capture result, 100 to the image file, and 5173 to
     * the file chooser. Every other code, and any result that is not RESULT_OK, such as the user
     * backing out of the camera, cancels both pending callbacks with null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 120 && resultCode == Activity.RESULT_OK) // 请求捕获视频
        {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            deliverFileResult(uri != null ? uri : videoCaptureUri);
        }
        else if (requestCode == 100 && resultCode == Activity.RESULT_OK) // 请求捕获图像
        {
            // Only the prepared imageCaptureUri is delivered; the result intent's data is ignored
            // for image captures.
            deliverFileResult(imageCaptureUri);
        }
        else if (requestCode == 5173 && resultCode == Activity.RESULT_OK)
        {
            // Both callbacks can be null here, for example after a chooser result arrives twice,
            // so this returns without touching either.
            if (fileCallback == null && filePathCallback == null) {
                return;
            }
            Uri uri = (data == null ? null : data.getData());

            if (filePathCallback != null) {
                handleChooserResult(requestCode, resultCode, data);
            }
            else if (fileCallback != null) {
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            }
        }
        else
        {
            cancelPendingCallbacks();
        }
    }

    /**
     * On API 21 and above only filePathCallback is answered, wrapping a non-null URI in a
     * one-element array; a pending fileCallback is left untouched there. Below API 21 only
     * fileCallback is answered. Whichever callback is used is nulled afterwards.
     */
    private void deliverFileResult(Uri uri)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (filePathCallback != null)
            {
                if (uri != null) {
                    filePathCallback.onReceiveValue(new Uri[] { uri });
                }
                else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }
        }
        else if (fileCallback != null)
        {
            if (uri != null) {
                fileCallback.onReceiveValue(uri);
            }
            else {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = null;
        }
    }

    /**
     * Request code 5173 must stay the same as in onActivityResult and handleChooserResult, or the
     * chooser result is treated as a cancel.
     */
    private void launchFileChooser()
    {
        Intent fileChoose;
        fileChoose = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""));
        fileChoose.addCategory(StringDecryptor2.decrypt(new byte[]{}, ""));
        fileChoose.setType(StringDecryptor2.decrypt(new byte[]{}, ""));

        startActivityForResult(Intent.createChooser(fileChoose, StringDecryptor2.decrypt(new byte[]{}, "")), 5173);
    }

    /**
     * A multi-select ClipData fills one URI per item, but a non-null data string then replaces
     * that array with a single URI. For example, three picked files with no data string give three
     * URIs, while one file with a data string gives one. A cancel or missing data gives null.
     */
    private void handleChooserResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (requestCode == 5173 && filePathCallback != null)
        {
            Uri[] result = null;
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        result[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    result = new Uri[] { Uri.parse(dataString) };
                }
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /**
     * Sends null to both callbacks so the page's file input is released; the fields keep their
     * references afterwards.
     */
    private void cancelPendingCallbacks()
    {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }

    }

    public final class Android
    {
        @JavascriptInterface
        public void setUrlInfo(final String title, final String desc, final String imgUrl)
        {
            // The bridge runs on a non-UI thread, whose name is logged here, so all view and
            // WebView access is posted to the UI thread.
            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), Thread.currentThread().getName(), true);
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // With a share listener registered, the listener gets built data. An empty
                    // desc falls back to the current URL, and an empty imgUrl falls back to the
                    // intent's show image URL. The landing URL and title always come from the
                    // WebView, and the title argument goes unused. Without a listener, a system
                    // share chooser sends landingUrl.
                    if (BellalorState.getInstance().getModuleHandler().getShareListener() != null) {
                        ABAdShareData shareData = new ABAdShareData();
                        if (!StringUtils.isEmpty(desc)) {
                            shareData.setDesc(desc);
                        }
                        else {
                            shareData.setDesc(webView.getUrl());
                        }

                        if (!StringUtils.isEmpty(imgUrl)) {
                            shareData.setImgUrl(imgUrl);
                        }
                        else    {
                            shareData.setImgUrl(intentData.GetShowImgUrl());
                        }

                        shareData.setLandingUrl(webView.getUrl());
                        shareData.setTitle(webView.getTitle());
                        BellalorState.getInstance().getModuleHandler().getShareListener().onShareResource(shareData, ABAdX5WebActivity.this);
                    }
                    else    {
                        Intent intent = new Intent(StringDecryptor2.decrypt(new byte[]{}, ""));
                        intent.setType(StringDecryptor2.decrypt(new byte[]{}, ""));
                        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), landingUrl);
                        startActivity(Intent.createChooser(intent, ABAdX5WebActivity.this.title.getText()));
                    }
                }
            });
        }

    }

    /**
     * Reports a show event on every resume, including returns from the camera or file chooser, not
     * only the first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (WebActivityLauncher.landingPageListener != null) {
            WebActivityLauncher.landingPageListener.onAdLandingPageShow();
        }
    }

    /**
     * Dismisses a save-image dialog that may still be open so it does not outlive the activity,
     * then reports the dismissal to the landing page listener.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(saveImgDialog!=null){
            saveImgDialog.dismiss();
        }

        if (WebActivityLauncher.landingPageListener != null) {
            WebActivityLauncher.landingPageListener.onAdLandingPageDismiss();
        }

    }

}
