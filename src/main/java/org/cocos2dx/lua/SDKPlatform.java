/*
 * Static bridge between the Android activity and native game code. init stores the activity, reads
 * the app name, and builds a reusable quit-confirmation dialog builder and a Handler. It calls
 * nativeSetSDKReady only after those fields are set. doSdkQuit and destoryAndExit show that
 * dialog, and only its positive button ends the process. doPayment records an order's fields in
 * static state, and sendLuaEvent forwards events to the native side.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.cosyjoy.ndss2.R;

import java.util.ArrayList;
import java.util.Map;

public class SDKPlatform
{
	public static String TAG = "SDKPlatform";
	public static String CHANNEL_ID = "111111";
	
	public static Activity m_activity = null;
	public static String m_authorization = null;
	
	private static final String TAG_STRING = "ANYSDK";
	private static final String nd91Channle = "000007";
	private static String m_appName = null;	
	private static String m_accessToken = null;
	
	private static Activity mAct = null;
	private static Handler mUIHandler = null;
     
	private static boolean mFirst = false;
	private static Dialog myDialog = null;
	private static Map<String, String> mShareInfo = null;    
	private static ArrayList<String> mTagInfo = null;
    
	private static Map <String, String> mArchInfo = null;
	
	private static String m_id = null;
	private static String m_amount = null;
	private static String m_rate = null;
	private static String m_productName = null;
	private static String m_productId = null;
	private static String m_notifyUrl = "";
	
	private static String m_userName = null;
	private static String m_userId = null;
	private static String m_ext1 = null;
	private static String m_ext2 = null;
	private static String m_appOrderid = null;
	private static String m_roleLevel = "1";
	private static String m_balance = "1";

	private static AlertDialog.Builder alertDialogBuilder = null;
	static int m_waresid = 100;
	
	/**
	 * Declared here and implemented in native code; calls fail unless the native library is
	 * loaded.
	 */
	private static native void nativeSetSDKReady();
	private static native void nativeSendLuaEvent(String event, int code, String paramOne, String paramTwo);

	/**
	 * Must run before doSdkQuit, which calls show on the builder created here.
	 */
	public static void init(Activity main_activity)
	{
		m_activity = main_activity;
		m_appName = m_activity.getString(R.string.app_name);
		
		// Cancelable, so the back key closes the dialog without quitting; only the positive button
		// reaches exit.
		alertDialogBuilder = new AlertDialog.Builder(m_activity)
				.setMessage("是否确定退出？")
				.setCancelable(true)
				.setPositiveButton("是",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						exit();
					}
				})
				.setNegativeButton("否",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		mAct = main_activity;
		// A Handler built this way binds to the calling thread's Looper, so init must run on a
		// thread that has one.
		mUIHandler = new Handler();
		nativeSetSDKReady();
	}

	
	/**
	 * Does not exit directly; it only shows the confirmation dialog through doSdkQuit.
	 */
	public static void destoryAndExit(){
		doSdkQuit();
	}
	
	private static void exit(){
		m_activity.finish();
		// After asking the activity to finish, System.exit(0) ends the whole process at once.
		System.exit(0);
	}
	
	/* Core Methods */
	
	// 退出游戏
	public static void doSdkQuit() {
		Log.d(TAG, "exit game!");
		// Builder.show creates and shows a new dialog from the same builder on each call.
		alertDialogBuilder.show();
	}
	
	// 登陆
	public static void doLogin() {
	}
	
	//支付
	public static void doPayment(int money,String cpcpStr, String id,String amount,
			String rate,String productName,String productId,String userName,String userId,
			String ext1, String ext2,String roleLevel, String balance){
		Log.d(TAG, "payment ---->>> start" + amount);

		// Each call overwrites the fields stored by the previous order.
		m_id = id;
		m_amount = amount;
		m_rate = rate;
		m_productName = productName;
		m_productId = productId;
		m_userName = userName;
		m_userId = userId;
		m_ext1 = ext1;
		m_ext2 = ext2;
		m_roleLevel = roleLevel;
		m_balance = balance;
		
		return;
	}	
	
	/*
	 * 向lua层发送事件
	 */
	public static void sendLuaEvent(String event,int code){
		// Both string parameters are sent as empty strings, not null.
		nativeSendLuaEvent(event,code,"","");
	}
	
	public static void sendLuaEvent(String event,int code,String paramOne,String paramTwo){
		nativeSendLuaEvent(event,code,paramOne,paramTwo);
	}
	
	public static void onResume() {
	}

	public static void onPause() {
	} 

	public static void onStop() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) { 

	} 	

	public static void onNewIntent(Intent intent) {
	}
 
	public static void onRestart() {
	}

	public static void onDestroy() {
	}

}
