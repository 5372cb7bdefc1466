/*
 * Debounces repeated triggers by comparing the current time with a single shared static timestamp,
 * so calls to either overload affect the other.
 */
package com.bellalor.commonlib.utils;

import com.StringDecoder;

public class ClickUtils {
	private static final String TAG =StringDecoder.decode(new byte[]{},"");
	private static final int SPACE_TIME =500;
	private static long lastClickTime = 0;
	
//	 防止重复快速触发
	public synchronized static boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();
		boolean isClick2;
		// The gap must exceed 500 ms: a call at 1,000 ms followed by one at 1,400 ms reports a
		// double click.
		if (currentTime - lastClickTime > SPACE_TIME) {
			isClick2 = false;
		} else {
			isClick2 = true;
		}
		// The timestamp is updated even on rejected calls, so steady taps spaced under the
		// interval keep reporting double clicks.
		lastClickTime = currentTime;
		return isClick2;
	}

	//防止重复快速触发
	public synchronized static boolean isDoubleClick(long time) {
		long currentTime = System.currentTimeMillis();
		boolean isClick2;
		if (currentTime - lastClickTime > time) {
			isClick2 = false;
		} else {
			isClick2 = true;
		}
		lastClickTime = currentTime;
		return isClick2;
	}
}
