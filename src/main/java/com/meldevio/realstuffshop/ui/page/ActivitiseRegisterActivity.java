/*
 * Collects a sign-up form for the ActivityEntity passed in by the caller, checks it, and submits
 * it through MobileLogic. init reads the entity from the launching intent, then groups the six
 * required inputs and the eight indicator views into arrays; initEvent and register both depend on
 * those arrays. Focus on any input selects the indicator whose index is that input's tag. The
 * register button and the keyboard's done action on the QQ field both call register. register
 * validates the form and posts the request; on success it closes the page, notifies observers and
 * reports the sign-up.
 */
package com.meldevio.realstuffshop.ui.page;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.melnovex.utils.RegexUtils;
import com.melnovex.utils.ToastUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.ActivityEntity;
import com.meldevio.realstuffshop.net.api.mobile.bean.ActivityRegister;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;
import com.meldevio.realstuffshop.ui.page.base.BaseActivity;
import com.meldevio.realstuffshop.utils.GlobalEvent;

public class ActivitiseRegisterActivity extends BaseActivity {
	/**
	 * Key of the parcelable ActivityEntity inside the bundle stored under KEY_DATA; callers must
	 * nest it in that bundle rather than put it straight into the intent extras.
	 */
	public final static String KEY_BEAN = "BEAN";
	public final static String KEY_DATA = "data";
	@BindView(R.id.et_name)
	EditText mEtName;
	@BindView(R.id.et_phone)
	EditText mEtPhone;
	@BindView(R.id.et_email)
	EditText mEtEmail;
	@BindView(R.id.et_company_name)
	EditText mEtCompanyName;
	@BindView(R.id.et_position)
	EditText mEtPosition;
	@BindView(R.id.et_address)
	EditText mEtAddress;
	@BindView(R.id.et_weibo)
	EditText mEtWeibo;
	@BindView(R.id.et_qq)
	EditText mEtQq;
	@BindView(R.id.btn_register)
	Button mBtnRegister;
	@BindView(R.id.tv_0)
	TextView tv0;
	@BindView(R.id.tv_1)
	TextView tv1;
	@BindView(R.id.tv_2)
	TextView tv2;
	@BindView(R.id.tv_3)
	TextView tv3;
	@BindView(R.id.tv_4)
	TextView tv4;
	@BindView(R.id.tv_5)
	TextView tv5;
	@BindView(R.id.tv_6)
	TextView tv6;
	@BindView(R.id.tv_7)
	TextView tv7;

	/**
	 * The six inputs that register requires to be non-empty, in checking order, so the first empty
	 * one decides which hint is shown; Weibo and QQ are left out and may be blank.
	 */
	private EditText[] mEditTexts;
	/**
	 * Indicator views indexed by the numeric tag of the focused input; after setSelect exactly one
	 * of them is selected.
	 */
	private TextView[] mLines;

	/**
	 * Stays null when the intent is null or its bundle holds nothing under KEY_BEAN; register then
	 * sends no activity id or type and skips the report.
	 */
	private ActivityEntity mBean;

	private final MobileLogic mMobileLogic = LogicManager.getLogic(MobileLogic.class);

	@Override
	public int getLayoutId() {
		return R.layout.activity_activitise_register;
	}

	@Override
	public void init() {
		// A missing data bundle finishes the page and returns early, so initEvent never runs and
		// mEditTexts stays null.
		if (getIntent() != null) {
			Bundle bundle = getIntent().getBundleExtra(KEY_DATA);
			if (bundle == null) {
				finish();
				return;
			}
			mBean = bundle.getParcelable(KEY_BEAN);
		}
		mEditTexts = new EditText[]{mEtName, mEtPhone, mEtEmail, mEtCompanyName, mEtPosition, mEtAddress};
		mLines = new TextView[]{tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7};
		initEvent();
	}

	private void initEvent() {
		View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (v.getId() == R.id.et_name) {
						// Only the name field forces the soft keyboard to stay visible; the mode
						// is set on the window, so it stays in effect after focus moves to another
						// input.
						getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
					// The focused view's tag must be a String holding an integer from 0 to 7; a
					// null, non-numeric or non-String tag makes this throw, and a larger number
					// indexes past mLines.
					setSelect((String) v.getTag());
				}
			}
		};
		mEtWeibo.setOnFocusChangeListener(listener);
		mEtQq.setOnFocusChangeListener(listener);
		mEtQq.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false lets the editor go on with its default handling of the action
				// after register has run, whether or not validation passed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					register();
				}
				return false;
			}
		});
		for (EditText tv : mEditTexts) {
			tv.setOnFocusChangeListener(listener);
		}
	}

	/**
	 * Clears every indicator first, so a tag of "3" leaves only mLines[3] selected.
	 */
	private void setSelect(String index) {
		for (TextView tv : mLines) {
			tv.setSelected(false);
		}
		mLines[Integer.parseInt(index)].setSelected(true);
	}

	/**
	 * No refresh is done on this page after a network error.
	 */
	@Override
	public void netErrorRefresh() {

	}

	@OnClick(R.id.btn_register)
	public void onClick() {
		register();
	}

	private void register() {
		// Stops at the first empty field and shows that field's hint as the message; text made
		// only of spaces counts as filled here, though it is trimmed before sending.
		for (EditText editText : mEditTexts) {
			if (editText.getText().toString().equals("")) {
				ToastUtils.getInstance().show(PuziApplication.getContext(), editText.getHint().toString());
				return;
			}
		}
		// Only the length is checked, on the untrimmed text: a 10-character entry is rejected,
		// while any entry of 11 or more characters goes on to the email check.
		if (mEtPhone.getText().length() < 11) {
			ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写正确的手机号码");
			return;
		}
		if (!RegexUtils.isEmail(mEtEmail.getText().toString().trim())) {
			ToastUtils.getInstance().show(PuziApplication.getContext(), "请填写正确的邮箱地址");
			return;
		}

		ActivityRegister register = new ActivityRegister();

		if (mBean != null) {
			register.setActivityId(mBean.getId());
			register.setType(mBean.getType());
		}

		register.setUsername(mEtName.getText().toString().trim());
		register.setMobile(mEtPhone.getText().toString().trim());
		register.setEmail(mEtEmail.getText().toString().trim());
		register.setCompany(mEtCompanyName.getText().toString().trim());
		register.setOccupation(mEtPosition.getText().toString().trim());
		register.setLocation(mEtAddress.getText().toString().trim());
		register.setWeibo(mEtWeibo.getText().toString().trim());
		register.setQq(mEtQq.getText().toString().trim());


		// The progress dialog shown here is hidden again in each of the three callbacks below.
		showDialog();
		mMobileLogic.activityRegister(register, new CommonObserver<CommonResponseBean<Object>>(getDisposable()) {
			@Override
			public void onSuccess(CommonResponseBean<Object> bean) {
				hideDialog();
				ToastUtils.getInstance().show(PuziApplication.getContext(), "报名成功");
				// finish only schedules the close, so the lines after it still run: the value
				// posted to modifyActivity reaches its observers, and the report goes out only
				// when the entity is known.
				finish();
				GlobalEvent.getInstance().getGlobalViewModel().modifyActivity.postValue(new Object());
				if (mBean != null) {
					reportData(MobileLogic.REGISTER_ACTIVITY,mBean.getId());
				}
			}

			@Override
			public void onFailure(CommonResponseBean bean) {
				hideDialog();
				LogUtils.e(bean.message);
				ToastUtils.getInstance().show(PuziApplication.getContext(), "报名失败，请重新提交");
			}

			@Override
			public void onFailed(String e) {
				// The parent's failure handling runs first, then the dialog is hidden; no toast of
				// its own is shown on this path.
				super.onFailed(e);
				hideDialog();
			}
		});
	}

	/**
	 * Sends a report of the given type for relId and ignores every outcome; register calls it with
	 * REGISTER_ACTIVITY and the entity's id.
	 */
	private void reportData(int type, int relId) {
		mMobileLogic.reportData(type, relId, new CommonObserver<CommonResponseBean<Boolean>>(getDisposable()) {
			@Override
			public void onSuccess(CommonResponseBean<Boolean> bean) {

			}

			@Override
			public void onFailure(CommonResponseBean bean) {

			}

			@Override
			public void onFailed(String e) {

			}
		});
	}
}
