/*
 * Runs the search screen. On start it puts a SearchIndexFragment into the content container. When
 * the keyboard's search action fires with text, it logs an analytics event and swaps in a
 * SearchByKeywordFragment on the back stack, or tells the result fragment already shown to search
 * again. The `fragment` field records whether results are showing, and popBackStack clears it.
 * That lets the cancel button and the back key both return to the index fragment. The cancel
 * button is visible only while the box holds text.
 */
package com.meldevio.realstuffshop.ui.page;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnovex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.ui.page.base.BaseActivity;
import com.meldevio.realstuffshop.ui.page.fragment.SearchByKeywordFragment;
import com.meldevio.realstuffshop.ui.page.fragment.SearchIndexFragment;

import java.util.HashMap;

public class SearchIndexActivity extends BaseActivity {
    @BindView(R.id.img_btn_back)
    ImageButton mImgBtnBack;
    @BindView(R.id.et_keyword)
    EditText mEtKeyword;
    @BindView(R.id.img_btn_cancel)
    ImageButton mImgBtnCancel;
    @BindView(R.id.content)
    FrameLayout mContent;

    /**
     * Each use starts a new transaction, since a committed transaction cannot be committed again.
     */
    private FragmentTransaction mTransaction;
    /**
     * The result fragment currently shown, or null while the index fragment is showing. It decides
     * whether a search creates a fragment or reuses the one already shown.
     */
    private SearchByKeywordFragment fragment;

    private void initEvent() {
        mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other editor action falls through to
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only an exactly empty box is rejected, so a keyword made only of spaces
                    // still goes through to a search.
                    if (mEtKeyword.getText().toString().equals("")) {
                        ToastUtils.getInstance().show(PuziApplication.getContext(), "请输入相关搜索词");
                        return false;
                    } else if (fragment == null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("keyword", mEtKeyword.getText().toString());
                        MobclickAgent.onEvent(mContext, "search_action", map);

                        // First search: the fragment is created with the keyword, so later
                        // searches go through reSearch instead.
                        fragment = SearchByKeywordFragment.newInstance(mEtKeyword.getText().toString());
                        mTransaction = getSupportFragmentManager().beginTransaction();
                        mTransaction.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
                        // Adding to the back stack is what lets popBackStack undo this replace and
                        // show the index fragment again.
                        mTransaction.addToBackStack(null);
                        mTransaction.commit();
                    } else {
                        // Later searches reuse the shown fragment rather than stacking another
                        // copy.
                        fragment.reSearch(mEtKeyword.getText().toString());
                    }
                }
                // Returning false reports the action as not consumed, so the system's default
                // handling still runs.
                return false;
            }
        });
        mEtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, deleting the last character gives length 0 and hides the button.
                if (s.length() > 0) {
                    mImgBtnCancel.setVisibility(View.VISIBLE);
                } else {
                    mImgBtnCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        mTransaction = getSupportFragmentManager().beginTransaction();
        // Added without a back-stack entry, so this fragment stays as the base that popping
        // returns to.
        mTransaction.add(R.id.content, new SearchIndexFragment());
        mTransaction.commit();
    }

    @Override
    public void init() {
        initData();
        initEvent();
    }

    @Override
    public void netErrorRefresh() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_index;
    }


    @OnClick({R.id.img_btn_back, R.id.img_btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.img_btn_cancel:
                // Clearing the text also fires onTextChanged with length 0.
                mEtKeyword.setText("");
                mImgBtnCancel.setVisibility(View.GONE);
                popBackStack();
                break;
        }
    }

    /**
     * Clears the field so the next search builds a new result fragment instead of calling reSearch
     * on the popped one.
     */
    private void popBackStack() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.popBackStack();
        fragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled. If results are showing, they are
        // popped and the event is consumed. Otherwise the default back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (fragment != null) {
                popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
