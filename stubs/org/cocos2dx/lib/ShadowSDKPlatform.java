/*
 * Stand-in for the engine's native library, which is not rebuilt here: the Lua side of
 * SDKPlatform's two native methods, as a Robolectric shadow that logs what it receives.
 */
package org.cocos2dx.lib;

import android.util.Log;

import org.cocos2dx.lua.SDKPlatform;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SDKPlatform.class)
public class ShadowSDKPlatform {
	/**
	 * The real library hands these calls to Lua; here they are only logged, and tests read the
	 * newest entry under this tag.
	 */
	public static final String TAG = "Lua";

	@Implementation
	protected static void nativeSetSDKReady() {
		Log.d(TAG, "nativeSetSDKReady");
	}

	@Implementation
	protected static void nativeSendLuaEvent(String event, int code, String paramOne, String paramTwo) {
		Log.d(TAG, "nativeSendLuaEvent " + event + "," + code + "," + paramOne + "," + paramTwo);
	}
}
