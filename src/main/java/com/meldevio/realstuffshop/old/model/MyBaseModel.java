/*
 * Overrides the network check: when NetUtils reports no connection for the application context, it
 * shows a toast asking the user to check the network, and does nothing else.
 */
package com.meldevio.realstuffshop.old.model;

import com.melnovex.mvplazyokhttp.model.BaseModel;
import com.melnovex.utils.NetUtils;
import com.melnovex.utils.ToastUtils;
import com.meldevio.realstuffshop.app.PuziApplication;

public class MyBaseModel extends BaseModel {
	@Override
	protected void checkNetWork() {
		if(!NetUtils.isConnected(PuziApplication.getInstance().getContext())) {
			ToastUtils.getInstance().show(PuziApplication.getInstance().getContext(), "请检查网络连接");
		}
	}
}
