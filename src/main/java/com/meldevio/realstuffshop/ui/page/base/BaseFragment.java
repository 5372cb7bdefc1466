/*
 * Base for the app's fragments. The subclass layout is wrapped in a FrameLayout root, and lazily
 * created overlays for network error, empty state and loading are stacked on that root. The root
 * and its content are inflated and bound once and reused on later onCreateView calls, while init
 * runs on every call. onCreate applies the day/night theme to the host activity. Visibility hint
 * changes are dispatched to onVisible or onInVisible.
 */
package com.meldevio.realstuffshop.ui.page.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {

    /**
     * Subclass content view, inflated from getLayoutId and bound by ButterKnife; it fills the root
     * frame.
     */
    protected View subLayout;

    private FrameLayout mRootView;
    private View net_error;
    private View loading;
    protected abstract void init();

    public abstract int getLayoutId();


    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public CompositeDisposable getDisposable() {
        return mCompositeDisposable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTheme();
    }

    private void initTheme() {
        if (getActivity() != null) {
            boolean isNight = RememberSharePreferUtil.getBoolean("NIGHT_MODE", false);
            if (isNight)
                getActivity().setTheme(R.style.NightTheme);
            else
                getActivity().setTheme(R.style.DayTheme);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept across view recreation, so inflating and binding happen only the first
        // time. init runs on every onCreateView and must tolerate repeated calls.
        if (mRootView == null) {
            mRootView = (FrameLayout) inflater.inflate(R.layout.rootview, container, false);
            if(subLayout == null) {
                // Layout params come from the explicit FrameLayout params passed to addView, not
                // from the parent passed to inflate.
                subLayout = LayoutInflater.from(getActivity()).inflate(getLayoutId(), (ViewGroup) mRootView.getParent(), false);
                // Binding against subLayout resolves the annotated fields inside the subclass
                // content.
                ButterKnife.bind(this, subLayout);
                mRootView.addView(subLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        init();
        return mRootView;
    }

    public abstract void netErrorRefresh();

    public void showErrorCallback(){

    }

    private void createNetError() {
        // Inflation needs the host activity, so nothing is created while the fragment is detached.
        if (getActivity() == null) return;
            net_error = LayoutInflater.from(getActivity())
                    .inflate(R.layout.neterror, (ViewGroup) mRootView.getParent(), false);

            Button refresh = net_error.findViewById(R.id.btn_error_refresh);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissError();
                    showLoading();
                    netErrorRefresh();
                }
            });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it and reports the change to the subclass
        // hooks.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInVisible();
        }
    }
    protected void onInVisible() {
    }

    protected void onVisible() {
    }
    private View empty;
    private void createEmpty() {
            // A return of 0 from getEmptyLayoutId selects the shared R.layout.empty; subclasses
            // override it to supply their own layout.
            if (getEmptyLayoutId() == 0) {
                empty = LayoutInflater.from(getActivity())
                        .inflate(R.layout.empty, (ViewGroup) mRootView.getParent(), false);
            } else {
                empty = LayoutInflater.from(getActivity())
                        .inflate(getEmptyLayoutId(), (ViewGroup) mRootView.getParent(), false);
            }
    }
    protected int getEmptyLayoutId() {
        return 0;
    }

    protected void showEmpty() {
        // Created and added once, after which only visibility toggles. A FrameLayout draws later
        // children on top, so overlays added later cover earlier ones.
        if (empty == null) {
            createEmpty();
            mRootView.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        empty.setVisibility(View.VISIBLE);
    }

    protected void dismissEmpty() {
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
    }

    protected void showError() {
        // The error overlay is added to the root on first use and afterwards only shown or hidden.
        if (net_error == null) {
            createNetError();
            mRootView.addView(net_error, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        net_error.setVisibility(View.VISIBLE);

        showErrorCallback();
    }
    public void dismissErrorCallback(){

    }
    protected void dismissError() {
        if (net_error != null) {
            net_error.setVisibility(View.GONE);
        }
        dismissErrorCallback();
    }

    private void createLoading() {
        if (getActivity() == null) return;
            loading = LayoutInflater.from(getActivity())
                    .inflate(R.layout.loading, (ViewGroup) mRootView.getParent(), false);
    }

    public void showLoading() {
        // The loading overlay is added on first use and afterwards reused.
        if (loading == null) {
            createLoading();
            mRootView.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        loading.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
    /**
     * Re-resolves colorPageBg from the current theme for the loading overlay's background. It does
     * this only when the overlay exists and the fragment is attached.
     */
    protected void refreshCommonPageUI() {
        if (loading != null) {
            if (getActivity() != null) {
                loading.setBackgroundResource(RefreshUIHelper.getResourceId(R.attr.colorPageBg, getActivity()));
            }
        }
    }
}
