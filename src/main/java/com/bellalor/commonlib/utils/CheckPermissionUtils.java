/*
 * Wraps Context.checkCallingOrSelfPermission so that any exception becomes a false result;
 * verifyStoragePermissions returns true when either of two decoded permission names is granted.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.StringDecoder;

public class CheckPermissionUtils {

	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	private static String[] PERMISSIONS_STORAGE = {
	StringDecoder.decode(new byte[]{},""),
	StringDecoder.decode(new byte[]{},""),
	};

	public static boolean  check(Context mContext, String permission) {
		/*
		    PackageManager.PERMISSION_GRANTED //允许访问；返回值 = 0
		    PackageManager.PERMISSION_DENIED  //拒绝访问；返回值 = -1
		 */
		boolean permission_result = false;
		try{
			// Only PERMISSION_GRANTED counts; PERMISSION_DENIED, or an exception such as one from
			// a null context, leaves the result false.
			if (PackageManager.PERMISSION_GRANTED
					== mContext.checkCallingOrSelfPermission(permission)) {
					permission_result = true;
			}
		}catch (Exception e){

		}
		return permission_result;
	}

	public static  boolean verifyStoragePermissions(Context mContext) {
		try {
			// One granted permission is enough; the second one is checked only when the first is
			// not granted.
			if(check(mContext,StringDecoder.decode(new byte[]{},""))){
				return true;
			}else if(check(mContext,StringDecoder.decode(new byte[]{},""))){
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}
}
