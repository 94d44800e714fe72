/*
 * Starts the game activity and relays its lifecycle to SDKPlatform, MyNotification and
 * InnerWebViewHelper. onCreate hands this activity to all three after the engine's own setup.
 * onResume and onPause flip MyNotification's visible flag, which PushService reads so that alarms
 * notify only while the game is not in front. The remaining callbacks only forward to SDKPlatform.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKPlatform.init(this);
		InnerWebViewHelper.init(this);
		MyNotification.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyNotification.setIsVisible(true);
		SDKPlatform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyNotification.setIsVisible(false);
		SDKPlatform.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKPlatform.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKPlatform.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKPlatform.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKPlatform.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKPlatform.onActivityResult(requestCode, resultCode, data);
	}
}
