package com.meldevio.realstuffshop.ui.page;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ab.ads.abadinterface.ABAdFactory;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.entity.AdExtraVo;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.page.base.NoMVVMActivity;
import com.meldevio.realstuffshop.utils.AdUtils;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.SharePreferUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends NoMVVMActivity {


    /**
     * Passed to the slot builder as the AB platform id; the per-network ids come from the map
     * built in loadSplashAd.
     */
    private final String placementId = AdUtils.splashPlatform;

    /**
     * Fallback timer that redirects when it finishes. startCountDownTime replaces it, and
     * onAdLoadSucceeded cancels it.
     */
    private CountDownTimer countDownTimer;

    private FrameLayout mSplashContainer;
    /**
     * Set when the ad is dismissed while the activity is not resumed; onResume consumes it so the
     * redirect happens only once the screen is visible again.
     */
    private boolean isJump = false;
    /**
     * True between onResume and onPause; onAdDismiss reads it to choose between redirecting now
     * and deferring.
     */
    private boolean isResume = false;

    /**
     * Wall-clock ms taken in initData; startCountDownTime subtracts the time elapsed since then
     * from its budget.
     */
    private long requestTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initData() {
        TextView tv_copyright = findViewById(R.id.tv_copyright);
        String year = new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
        tv_copyright.setText("Copyright 2015-" + year + "\n@示例小店");
        // Must be set before startCountDownTime, which measures elapsed time from it. The
        // countdown starts before the ad request, so it runs even when no ad is requested.
        requestTime = System.currentTimeMillis();
        startCountDownTime(4000);
        loadAD();
    }

    private void loadAD() {
        // Without both flags no ad is requested, and the countdown alone leads to MainActivity.
        if (RememberSharePreferUtil.getBoolean("has_choose_privacy_policy", false)
                && SharePreferUtil.getBoolean("ABSDK_INIT_SUCCESS", false)) {
            loadSplashAd();
        }
    }

    private void loadSplashAd() {
        // Timeouts in ms come from preferences, with defaults of 1500, 2000, 2000 and 5000.
        // totalTimeout goes to setTimeout, and the others go to their matching setters.
        int timeout = SharePreferUtil.getInt("ABTIMEOUT", 1500);
        int gdtTimeOut = SharePreferUtil.getInt("GDTTIMEOUT", 2000);
        int ttTimeOut = SharePreferUtil.getInt("TTTIMEOUT", 2000);
        int totalTimeout = SharePreferUtil.getInt("TOTALTIMEOUT", 5000);

        // Maps each ad network to its own splash placement id so the slot can request from any of
        // the three.
        Map<AdPlatform, String> adPlatformStringMap = new HashMap<>();
        adPlatformStringMap.put(AdPlatform.kTTPlatform, AdUtils.ttSplashPlatform);
        adPlatformStringMap.put(AdPlatform.kGDTPlatform, AdUtils.gdtSplashPlatform);
        adPlatformStringMap.put(AdPlatform.kKSPlatform, AdUtils.ksSplashPlatform);
        ABAdFactory adFactory = ABAdSDK.createAdFactory(this);
        // With no factory the method returns quietly, and the running countdown still redirects.
        if (adFactory == null) {
            return;
        }

        adFactory.loadSplashAd(new ABAdSlot.Builder()
                .setTimeout(totalTimeout)
                .setAbPlatformId(placementId)
                .setUnionPlacementMap(adPlatformStringMap)
                .setContainer(mSplashContainer)
                .setIsExpress(false)
                .setABTimeout(timeout)
                .setGDTTimeout(gdtTimeOut)
                .setTTTimeout(ttTimeOut)
                .setContext(this)
                .build(), new ABSplashAdListener() {
            @Override
            public void onAdLoadSucceeded(ABSplashAd ad, AdExtraVo adExtraVo) {
                LogUtils.d("onAdLoadSucceeded " + ad.getAdSourcePlatform().name());
                //清除倒计时
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                ad.setInteractionListener(new ABSplashInteractionListener() {
                    @Override
                    public void onAdClicked(View clickView, ABAdNativeData adNativeData) {
                        LogUtils.d("splash onAdClicked");
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.d("splash onAdShow");

                    }

                    @Override
                    public void onAdExposure() {
                        LogUtils.d("splash onAdExposure");
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.d("splash onAdDismiss");
                        //当isJump为ture时就要进行跳转了,因为要处理app切后台处理
                        if (isResume) {
                            redirectTo();
                        } else {
                            isJump = true;
                        }
                    }
                });
                ad.showAd();
            }

            @Override
            public void onAdLoadFailed(int code, String msg, AdExtraVo adExtraVo) {
                LogUtils.e("开屏广告错误" + code + "===" + msg);
            }


        });
    }

    @Override
    public void netErrorRefresh() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Clears the flag before redirecting so a later resume cannot trigger a second redirect.
        if (isJump) {
            isJump = false;
            redirectTo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }


    public void startCountDownTime(long endTime) {
        // Remaining time is the budget minus the time already spent since requestTime. For
        // example, endTime 4000 called 300 ms after requestTime gives 3700. Once the budget is
        // used up, down becomes 1, so the timer finishes almost at once.
        long down = endTime - (System.currentTimeMillis() - requestTime);
        if (down < 0) {
            down = 1;
        }
        // Cancels any earlier timer so that two timers cannot both redirect.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(down, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The 1000 ms ticks only check whether the activity is closing and stop the timer
                // if it is.
                if (isFinishing()) {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Skips the redirect when the activity is already finishing, for example after a
                // double back press.
                if (!isFinishing()) {
                    redirectTo();
                }
            }
        };
        countDownTimer.start();
    }

    private void redirectTo() {
        Intent intent = new Intent(this, MainActivity.class);
        // Forwards the "launchBundle" extra to MainActivity unchanged, only when it is present.
        if (getIntent().getBundleExtra("launchBundle") != null) {
            intent.putExtra("launchBundle", getIntent().getBundleExtra("launchBundle"));
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        SplashActivity.this.finish();
    }

    private void initView() {
        mSplashContainer = findViewById(R.id.splash_container);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to the double-press exit logic.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last first back press. Its start value of 0 makes the first press always show
     * the toast.
     */
    private long returnTime = 0;

    private void exit() {
        // Example: a press at t shows the toast and stores t. A second press at t+500 has 500 ≤
        // 800 and finishes, while one at t+900 shows the toast again and resets the stored time.
        if ((System.currentTimeMillis() - returnTime) > 800) {
            ToastUtils.showShort(R.string.press_again_exit);
            returnTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


}
