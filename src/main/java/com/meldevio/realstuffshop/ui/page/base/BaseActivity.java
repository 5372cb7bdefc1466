/*
 * Base for the app's activities. onCreate applies the day/night theme before super.onCreate, then
 * sets the status bar, prepares the progress dialog, sets the content view from getLayoutId, runs
 * the beforeBind hook, binds views with ButterKnife, and only then calls the subclass's init. It
 * also offers a lazily added network-error overlay whose refresh button calls netErrorRefresh. A
 * CompositeDisposable collects request subscriptions and is cleared in onDestroy.
 */
package com.meldevio.realstuffshop.ui.page.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.dialog.PuziProgressBar;
import com.meldevio.realstuffshop.utils.CommonUtils;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private FrameLayout mRootView;
    private View mFailView;

    protected PuziProgressBar progressDialog;

    public CompositeDisposable getDisposable() {
        return mCompositeDisposable;
    }

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use its attributes.
        initTheme();
        super.onCreate(savedInstanceState);
        setStatusBar();
        initProgress();
        setContentView(getLayoutId());
        beforeBind();
        // Binding runs after setContentView so the views exist, and init runs after binding so
        // subclasses can use bound fields.
        ButterKnife.bind(this);
        init();
        // Content frame that showError attaches the error layout to.
        mRootView = findViewById(android.R.id.content);
    }

    public void showDialog() {
        // Creates the dialog on first use, then shows it unless it is already showing or the
        // activity is finishing.
        initProgress();
        if (!progressDialog.isShowing() && !isFinishing())
            progressDialog.show();
    }


    private void initProgress() {

        if (progressDialog == null) {
            progressDialog = new PuziProgressBar(this);
            // A non-cancelable dialog cannot be dismissed with back; hideDialog closes it.
            progressDialog.setCancelable(false);
        }
    }

    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public abstract int getLayoutId();


    public abstract void init();

    public abstract void netErrorRefresh();

    public void showErrorCallback() {

    }

    public void showError() {
        // The error view is inflated and added only once; later calls just make it visible again.
        if (mFailView == null) {
            mFailView = LayoutInflater.from(this)
                    .inflate(R.layout.neterror, mRootView, false);
            mRootView.addView(mFailView);
            Button refresh = mFailView.findViewById(R.id.btn_error_refresh);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh hides the error, shows the progress dialog, and then lets the
                    // subclass reload through netErrorRefresh.
                    dismissError();
                    showDialog();
                    netErrorRefresh();
                }
            });
        }
        mFailView.setVisibility(View.VISIBLE);

        showErrorCallback();
    }

    public void dismissErrorCallback() {
    }

    public void dismissError() {
        if (mFailView != null)
            mFailView.setVisibility(View.GONE);
        dismissErrorCallback();
    }

    private void initTheme() {
        // The "NIGHT_MODE" preference chooses between NightTheme and DayTheme, with day as the
        // default.
        boolean isNight = RememberSharePreferUtil.getBoolean("NIGHT_MODE", false);
        if (isNight)
            setTheme(R.style.NightTheme);
        else
            setTheme(R.style.DayTheme);
    }

    public void setStatusBar() {
        // The colour comes from the theme attribute colorStatusBar, so it follows the day or night
        // theme chosen above.
        int color = RefreshUIHelper.getColor(R.attr.colorStatusBar, this);
        CommonUtils.setStatusBar(this, color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
        // clear disposes every pending request subscription so that none calls back into the
        // destroyed activity.
        mCompositeDisposable.clear();
    }

    /**
     * Hook that runs after setContentView and before ButterKnife binding; it does nothing by
     * default.
     */
    protected void beforeBind() {

    }
}
