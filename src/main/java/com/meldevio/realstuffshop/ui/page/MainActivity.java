/*
 * Hosts the app's four-tab main screen and the start-up work done when it opens. init requests
 * permissions once, replays a stored login, follows a launch bundle or deep link, builds the
 * custom tabs and shows the first fragment. It then binds ReportService. Tab selection and events
 * posted on the global view model both go through showFragment. showFragment hides every fragment
 * that exists and then shows the chosen one, creating it the first time it is needed. Back-key
 * handling either returns to a URL taken from a deep link or asks for a second press before
 * finishing.
 */
package com.meldevio.realstuffshop.ui.page;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.ab.ads.abadinterface.ABAdSDK;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.melnovex.utils.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.page.base.NoMVVMActivity;
import com.meldevio.realstuffshop.ui.page.fragment.ActivityFragment;
import com.meldevio.realstuffshop.ui.page.fragment.ColumnsFragment;
import com.meldevio.realstuffshop.ui.page.fragment.HomeFragment;
import com.meldevio.realstuffshop.ui.page.fragment.MineFragment;
import com.meldevio.realstuffshop.ui.service.PuziServiceConnection;
import com.meldevio.realstuffshop.ui.service.ReportService;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.GlobalEvent;
import com.meldevio.realstuffshop.utils.MyAESUtils;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.SharePreferUtil;
import com.meldevio.realstuffshop.utils.UIHelper;
import com.yalantis.ucrop.UCrop;

import java.net.URLDecoder;

/**
 * Implements the tab listener so each tab selection maps straight to showFragment by position.
 */
public class MainActivity extends NoMVVMActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.content)
    FrameLayout mContent;
    @BindView(R.id.tv_line)
    TextView mTvLine;
    @BindView(R.id.tv_back_browser)
    TextView mTvBackBrowser;
    @BindView(R.id.ll_placeholder)
    LinearLayout llPlaceholder;

    /**
     * Index i of tabStrings, layoutIds and mTabs belongs to one tab, and it is also that tab's
     * fragment index and fragment tag.
     */
    private final String[] tabStrings = {"首页", "专栏", "活动", "我的"};
    private final int[] layoutIds = {R.layout.tab_custom_home, R.layout.tab_custom_columns, R.layout.tab_custom_activity, R.layout.tab_custom_mine};
    /**
     * Filled only in initView, so refreshTab and showFragmentAndTab must not run before it.
     */
    private final TabLayout.Tab[] mTabs = new TabLayout.Tab[4];
    /**
     * Shared between showFragment(int), showFragment(Fragment, int) and hideAllFragment, and valid
     * only inside one showFragment(int) call, which creates and commits it.
     */
    private FragmentTransaction mTransaction;

    /**
     * Each fragment field stays null until init finds a restored fragment by tag or showFragment
     * creates one.
     */
    private HomeFragment mHomeFragment;
    private ColumnsFragment mColumnsFragment;
    private ActivityFragment mActivityFragment;
    private MineFragment mMineFragment;
    /**
     * Read from the deep link's back_url parameter; used by the placeholder click and the back
     * key.
     */
    private String backUrl;
    /**
     * Set by any VIEW intent in initDeepLink, and cleared by the next back key release.
     */
    public boolean fromOPPOBrowser;

    private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);
    public PuziServiceConnection mConnection;
    /**
     * Holds what bindService returned, so onDestroy only unbinds a connection that was actually
     * bound.
     */
    public boolean mServiceBinding;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void netErrorRefresh(){
    }

    private void initPermission(FragmentActivity activity) {
        // Once the flag is stored, later launches skip the permission request entirely.
        boolean hasShow = SharePreferUtil.getBoolean("has_show_permission_dialog", false);
        if (hasShow) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .requestEach(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    // Written on the first emitted result, whether or not it was granted, so a
                    // denial also stops future requests.
                    SharePreferUtil.putBoolean("has_show_permission_dialog", true);
                    if (permission.granted) {
                        // 用户已经同意该权限
                        if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                            SharePreferUtil.putBoolean("READ_PHONE_STATE", true);
                        } else if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            SharePreferUtil.putBoolean("WRITE_EXTERNAL_STORAGE", true);
                        } else if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            SharePreferUtil.putBoolean("READ_EXTERNAL_STORAGE", true);
                        } else if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            SharePreferUtil.putBoolean("ACCESS_COARSE_LOCATION", true);
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』
                        LogUtils.e("已拒绝权限：" + permission.name);
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        LogUtils.e("已拒绝权限，并不再询问: " + permission.name);
                    }
                });
    }

    private void initMonitor(){
        Intent intent = new Intent(this, ReportService.class);
        mConnection = new PuziServiceConnection();
        // bindService returns false if the service cannot be bound; that leaves mServiceBinding
        // false.
        mServiceBinding = bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Skipping unbind when the bind did not succeed avoids the IllegalArgumentException that
        // unbindService throws for an unknown connection.
        if (mServiceBinding) {
            unbindService(mConnection);
            mServiceBinding = false;
        }
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        boolean isLoginSuccess = false;
        if (intent != null) {
            // The login page passes login_success as true, and that suppresses the automatic login
            // below.
            isLoginSuccess = intent.getBooleanExtra("login_success", false);
            initDeepLink(intent);
        }
        //从登录页过来后不需要自动登录，因为已经登录过的
        if (UIHelper.isLogin() && !isLoginSuccess) {
            boolean isThirdLogin = SharePreferUtil.getBoolean("IS_THIRD_LOGIN", false);
            if (!isThirdLogin) {
                // The stored password is decrypted from preferences; when it comes back empty, no
                // login request is sent.
                String pw = MyAESUtils.getSPDecrypt("PW");
                if (!TextUtils.isEmpty(pw)) {
                    mMobileLogic.login(RememberSharePreferUtil.getString("PHONE"), pw, loginObserver);
                }
            } else {
                // A third-party login is replayed from the id, type, icon, nickname and sex stored
                // by an earlier login.
                mMobileLogic.thirdPartyLogin(SharePreferUtil.getString("ID_T"),
                        SharePreferUtil.getInt("THIRD_LOGIN_TYPE"),
                        SharePreferUtil.getString("ICON_T"),
                        SharePreferUtil.getString("NICK_NAME_T"),
                        SharePreferUtil.getInt("SEX_T"),
                        loginObserver);
            }
        }
        //按启动参数跳转
        Bundle bundle = getIntent().getBundleExtra("launchBundle");
        // Types 0 to 2 read an int id from value and type 3 reads a URL string; any other type
        // does nothing.
        if (bundle != null) {
            int type = bundle.getInt("type");
            switch (type) {
                case 0:
                    //文章
                    UIHelper.redirectToArticleDetail(this, bundle.getInt("value"), false);
                    break;
                case 1:
                    //作者
                    UIHelper.redirectToAuthorHome(this, bundle.getInt("value"), false);
                    break;
                case 2:
                    //活动
                    UIHelper.redirectToActivityDetail(this, bundle.getInt("value"), false);
                    break;
                case 3:
                    //网页
                    UIHelper.redirectToBrowser(this, bundle.getString("value"), false);
                    break;
            }
        }
    }

    /**
     * Used by both login paths in initData; success stores the profile and notifies listeners, and
     * failure only shows a toast.
     */
    private final CommonObserver loginObserver = new CommonObserver<CommonResponseBean<PersonInfo>>(getDisposable()) {
        @Override
        public void onSuccess(CommonResponseBean<PersonInfo> response) {
            PersonInfo data = response.data;
            if (data != null) {
                CommonUtils.savePersonInfo(data);

                ToastUtils.getInstance().show(PuziApplication.getContext(), "自动登录成功\n" + data.getUserInfo().getId());
                ABAdSDK.setUserId(data.getUserInfo().getId() + "");
                // Posting to loginSuccess lets any observer of the global view model refresh after
                // the automatic login.
                GlobalEvent.getInstance().getGlobalViewModel().loginSuccess.postValue(new Object());
            }
        }

        @Override
        public void onFailure(CommonResponseBean response) {
            // Shows the server's message when the request completed but was rejected.
            com.blankj.utilcode.util.ToastUtils.showShort(response.message);
        }

        @Override
        public void onFailed(String msg) {
            super.onFailed(msg);

        }
    };

    public void initEventMessage() {
        //关注后没数据了，切到专栏页
        GlobalEvent.getInstance().getGlobalViewModel().followedNoData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                showFragmentAndTab(1);
            }
        });

        //收藏后没数据了，切到首页
        GlobalEvent.getInstance().getGlobalViewModel().collectNiceNoData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                showFragmentAndTab(0);
            }
        });

        //活动没数据了，切到活动页
        GlobalEvent.getInstance().getGlobalViewModel().activitiesNoData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                showFragmentAndTab(2);
            }
        });

        //修改日夜模式
        GlobalEvent.getInstance().getGlobalViewModel().modifyDayNightMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isNight) {
                refreshUI(isNight);
            }
        });
    }

    /**
     * Separator and tab background colors come from theme attributes resolved against this
     * activity; isNight only chooses the tab icon and text selectors.
     */
    private void refreshUI(boolean isNight) {
        mTvLine.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockSeparated, this));
        mTabLayout.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.clockBackground, this));
        refreshTab(isNight);
    }

    private void refreshTab(boolean isNight) {
        // Assumes each custom tab layout has an ImageView as child 0 and a TextView as child 1.
        LinearLayout view = (LinearLayout) mTabs[0].getCustomView();
        if (view != null) {
            ((ImageView) view.getChildAt(0)).setImageResource(isNight ? R.drawable.night_tab_img_home_selector : R.drawable.tab_img_home_selector);
            ((TextView) view.getChildAt(1)).setTextColor(CommonUtils.getColorStateList(isNight ? R.color.night_tab_text_selector : R.color.tab_text_selector));
        }
        view = (LinearLayout) mTabs[1].getCustomView();
        if (view != null) {
            ((ImageView) view.getChildAt(0)).setImageResource(isNight ? R.drawable.night_tab_img_columns_selector : R.drawable.tab_img_columns_selector);
            ((TextView) view.getChildAt(1)).setTextColor(CommonUtils.getColorStateList(isNight ? R.color.night_tab_text_selector : R.color.tab_text_selector));
        }
        view = (LinearLayout) mTabs[2].getCustomView();
        if (view != null) {
            ((ImageView) view.getChildAt(0)).setImageResource(isNight ? R.drawable.night_tab_img_activity_selector : R.drawable.tab_img_activity_selector);
            ((TextView) view.getChildAt(1)).setTextColor(CommonUtils.getColorStateList(isNight ? R.color.night_tab_text_selector : R.color.tab_text_selector));
        }
        view = (LinearLayout) mTabs[3].getCustomView();
        if (view != null) {
            ((ImageView) view.getChildAt(0)).setImageResource(isNight ? R.drawable.night_tab_img_mine_selector : R.drawable.tab_img_mine_selector);
            ((TextView) view.getChildAt(1)).setTextColor(CommonUtils.getColorStateList(isNight ? R.color.night_tab_text_selector : R.color.tab_text_selector));
        }
    }

    private void showFragmentAndTab(int index) {
        // select() also fires onTabSelected when the tab was not already selected, which runs
        // showFragment again for the same index.
        showFragment(index);
        mTabs[index].select();
    }

    private void showFragment(int index) {
        // Starts a fresh transaction for this switch; hideAllFragment and the show or add below
        // record into it before the single commit.
        mTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment();

        switch (index) {
            case 0:
                showFragment(mHomeFragment, index);
                break;
            case 1:
                showFragment(mColumnsFragment, index);
                break;
            case 2:
                showFragment(mActivityFragment, index);
                break;
            case 3:
                showFragment(mMineFragment, index);
                break;
            // Indexes outside 0 to 3 only hide the existing fragments, so the content area goes
            // blank.
            default:
                break;
        }

        // Allowing state loss lets a switch triggered after the state is saved commit instead of
        // throwing.
        mTransaction.commitAllowingStateLoss();
    }


    private void showFragment(Fragment fragment, int index) {
        // An existing fragment is only shown again, so its views and state are kept between tab
        // switches.
        if (fragment != null) {
            mTransaction.show(fragment);
        } else {
            Fragment fragmentLocal = null;
            switch (index) {
                case 0:
                    fragmentLocal = new HomeFragment();
                    mHomeFragment = (HomeFragment) fragmentLocal;
                    break;
                case 1:
                    fragmentLocal = new ColumnsFragment();
                    mColumnsFragment = (ColumnsFragment) fragmentLocal;
                    break;
                case 2:
                    fragmentLocal = new ActivityFragment();
                    mActivityFragment = (ActivityFragment) fragmentLocal;
                    break;
                case 3:
                    fragmentLocal = new MineFragment();
                    mMineFragment = (MineFragment) fragmentLocal;
                    break;
                default:
                    break;
            }
            if (fragmentLocal != null) {
                // The tag is the index as text, such as "2", which matches the findFragmentByTag
                // lookups in init after a recreation.
                mTransaction.add(R.id.content, fragmentLocal, String.valueOf(index));
            }
        }
    }

    private void hideAllFragment() {
        if (mHomeFragment != null) {
            mTransaction.hide(this.mHomeFragment);
        }
        if (mColumnsFragment != null) {
            mTransaction.hide(this.mColumnsFragment);
        }
        if (mActivityFragment != null) {
            mTransaction.hide(this.mActivityFragment);
        }
        if (mMineFragment != null) {
            mTransaction.hide(this.mMineFragment);
        }
    }

    private void initEvent() {
        mTabLayout.addOnTabSelectedListener(this);
        llPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // backUrl is null until a deep link supplied back_url, so before that a click does
                // nothing.
                if (backUrl != null) {
                    Uri uri = Uri.parse(backUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves an implicit intent that is
                    // resolved only by action, category and URI.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // NEW_TASK opens the target outside this app's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status is only applied on KitKat and later, where the flag exists.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        LayoutInflater inflater = getLayoutInflater();
        View view;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i] = mTabLayout.newTab();
            // Inflated without a parent because TabLayout takes the view through setCustomView.
            view = inflater.inflate(layoutIds[i], null);
            mTabs[i].setCustomView(view);
            ((TextView) view.findViewById(R.id.tv)).setText(tabStrings[i]);
            mTabLayout.addTab(mTabs[i]);
        }

        // The first tab colors follow the saved NIGHT_MODE preference, which defaults to day.
        refreshTab(RememberSharePreferUtil.getBoolean("NIGHT_MODE", false));
    }

    @Override
    public void init() {
        // Order matters: initView builds mTabs before initEvent attaches the listener and before
        // showFragment(0) selects content.
        initPermission(this);

        initData();
        initView();
        initEvent();
        initEventMessage();
        // After a recreation the fragment manager keeps the added fragments, so they are picked up
        // by tag here rather than added a second time.
        mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("0");
        mColumnsFragment = (ColumnsFragment) getSupportFragmentManager().findFragmentByTag("1");
        mActivityFragment = (ActivityFragment) getSupportFragmentManager().findFragmentByTag("2");
        mMineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("3");
        // Shows the home fragment without calling select(); the first tab added in initView is
        // already the selected one.
        showFragment(0);

        //监控
        initMonitor();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        showFragment(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the deep link is handled again; the automatic login and launch bundle in initData
        // run only in init.
        initDeepLink(intent);
    }

    private void initDeepLink(Intent intent) {
        if (intent != null) {
            String scheme = intent.getScheme();
            LogUtils.d(scheme);
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {

                // Set for any VIEW intent, even one with no data, so the next back press takes the
                // return path.
                fromOPPOBrowser = true;
                Uri uri = intent.getData();
                if (uri != null) {
                    LogUtils.d("uri:" + uri);
                    //读取返回地址和按钮文字
                    backUrl = uri.getQueryParameter("back_url");
                    String btnName = uri.getQueryParameter("btn_name");
                    try {
                        // When back_url is missing, decoding null throws; the catch logs it and
                        // the return button stays hidden.
                        backUrl = URLDecoder.decode(backUrl, "UTF-8");
                        btnName = URLDecoder.decode(btnName, "UTF-8");
                        // The return button only appears when a decoded btn_name is non-empty,
                        // even if backUrl was set.
                        if (!TextUtils.isEmpty(btnName)) {
                            mTvBackBrowser.setText(btnName);
                            llPlaceholder.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromOPPOBrowser) {
                // The return path is used once; later back presses fall through to the
                // double-press exit.
                fromOPPOBrowser = false;
                if (backUrl != null) {
                    Uri uri = Uri.parse(backUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // After opening backUrl, the key release still goes on to super.onKeyUp
                        // below.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                long curTime = System.currentTimeMillis();
                // Example: a press at 10000 ms shows the toast and stores 10000; a press at 10500
                // (500 ms later) finishes the activity, but one at 10900 (900 ms later) shows the
                // toast again.
                if (curTime - firstTime > 800) {
                    ToastUtils.getInstance().show(PuziApplication.getContext(), "再按一次退出程序");
                    firstTime = curTime;
                    return true;
                }
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long firstTime = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop is forwarded to the mine fragment, but only if it has been created.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            if (mMineFragment != null) {
                mMineFragment.cropImgCallback(requestCode);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // On a crop error, UCrop.getError reads the Throwable carried in the result intent for
            // logging.
            LogUtils.e("裁剪错误：" + Log.getStackTraceString(UCrop.getError(data)));
        }
    }
}
