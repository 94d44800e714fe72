/*
 * Robolectric tests that build AppActivity through its full lifecycle and then drive
 * InnerWebViewHelper and SDKPlatform through their static methods, checking the results through
 * views, shadows and log entries. InnerWebViewHelper keeps its views in static fields that outlive
 * an activity, so setUp clears them before each new activity is built. OnGameThread makes calls
 * from a second thread. Those calls only queue work on the main looper, so tests idle the looper
 * before checking the effect. ShadowSDKPlatform logs each native call, and LastLog reads the
 * newest entry.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cosyjoy.ndss2.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ShadowSDKPlatform;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity m_activity;

	@Before
	public void setUp() {
		// Reset before the activity is built, because the static fields would otherwise still hold
		// the previous test's views.
		InnerWebViewHelper.m_topLayout = null;
		InnerWebViewHelper.m_webView = null;
		m_activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Returns the newest message logged under tag, and throws if nothing was logged under it,
	 * because the index is then -1.
	 */
	private static String LastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	/**
	 * Checks that the overlay container is shown at the given margins and size, then returns the
	 * web view's shadow so the caller can check what it loaded.
	 */
	private static ShadowWebView AssertOverlay(int x, int y, int width, int height) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) InnerWebViewHelper.m_webLayout.getLayoutParams();
		assertEquals(View.VISIBLE, InnerWebViewHelper.m_webLayout.getVisibility());
		assertEquals(x, params.leftMargin);
		assertEquals(y, params.topMargin);
		assertEquals(width, params.width);
		assertEquals(height, params.height);
		return shadowOf(InnerWebViewHelper.m_webView);
	}

	/**
	 * Runs job on a new thread and waits for it to end, so the calls come from off the main
	 * thread; any work they post still needs the main looper idled.
	 */
	private static void OnGameThread(Runnable job) throws InterruptedException {
		Thread thread = new Thread(job);
		thread.start();
		thread.join();
	}

	/**
	 * Asks the installed WebViewClient about two links. The http link is taken over and loaded
	 * inside the view, while the tel: link leaves the last loaded URL at the http one.
	 */
	private static void AssertLinksStayInView() {
		WebView view = InnerWebViewHelper.m_webView;
		ShadowWebView web = shadowOf(view);
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://example.com/next"));
		assertEquals("http://example.com/next", web.getLastLoadedUrl());
		web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:123");
		assertEquals("http://example.com/next", web.getLastLoadedUrl());
	}

	@Test
	public void start() {
		assertEquals("Lua Game", m_activity.getString(R.string.app_name));
		assertEquals(View.GONE, InnerWebViewHelper.m_webLayout.getVisibility());
		// init reports readiness to Lua during onCreate, so the newest Lua log entry after setup
		// is nativeSetSDKReady.
		assertEquals("nativeSetSDKReady", LastLog(ShadowSDKPlatform.TAG));
	}

	@Test
	public void openWebviewShowsThePage() {
		InnerWebViewHelper.openWebview("<p>page</p>", 10, 20, 300, 200);
		// Margins 10 and 20 and the size 300x200 must reach the layout params unchanged.
		assertEquals("<p>page</p>", AssertOverlay(10, 20, 300, 200).getLastLoadDataWithBaseURL().data);
		AssertLinksStayInView();
	}

	@Test
	public void openURLShowsTheURL() {
		InnerWebViewHelper.openURL("http://example.com/", 5, 6, 70, 80);
		assertEquals("http://example.com/", AssertOverlay(5, 6, 70, 80).getLastLoadedUrl());
		AssertLinksStayInView();
	}

	@Test
	public void setDataAndSetURLReplaceTheContent() throws InterruptedException {
		InnerWebViewHelper.openWebview("<p>page</p>", 0, 0, 100, 100);
		InnerWebViewHelper.setData("<p>new</p>");
		ShadowWebView web = shadowOf(InnerWebViewHelper.m_webView);
		assertEquals("<p>new</p>", web.getLastLoadDataWithBaseURL().data);
		InnerWebViewHelper.setURL("http://example.com/other");
		assertEquals("http://example.com/other", web.getLastLoadedUrl());
		// From the second thread both updates are only posted: the content stays at new and other
		// until the main looper runs, and then late replaces both.
		OnGameThread(() -> {
			InnerWebViewHelper.setData("<p>late</p>");
			InnerWebViewHelper.setURL("http://example.com/late");
		});
		assertEquals("<p>new</p>", web.getLastLoadDataWithBaseURL().data);
		assertEquals("http://example.com/other", web.getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("<p>late</p>", web.getLastLoadDataWithBaseURL().data);
		assertEquals("http://example.com/late", web.getLastLoadedUrl());
	}

	@Test
	public void removeWebViewHidesTheOverlayAndFocusesTheGame() {
		InnerWebViewHelper.openWebview("<p>page</p>", 0, 0, 100, 100);
		Cocos2dxGLSurfaceView surface = Cocos2dxGLSurfaceView.getInstance();
		// The top layout takes focus first, so the test can show removeWebView moving focus back
		// to the game surface.
		InnerWebViewHelper.m_topLayout.setFocusable(true);
		assertTrue(InnerWebViewHelper.m_topLayout.requestFocus());
		assertFalse(surface.isFocused());
		InnerWebViewHelper.removeWebView();
		assertEquals(View.GONE, InnerWebViewHelper.m_webLayout.getVisibility());
		assertEquals(0, InnerWebViewHelper.m_webLayout.getChildCount());
		assertTrue(surface.isFocused());
	}

	@Test
	public void callsFromTheGameThreadKeepOnePage() throws InterruptedException {
		// Two queued opens leave one child showing the second page. Later, a remove queued before
		// an open still ends with exactly one page, which shows that queued calls run in call
		// order.
		OnGameThread(() -> {
			InnerWebViewHelper.openWebview("<p>page</p>", 0, 0, 100, 100);
			InnerWebViewHelper.openWebview("<p>next</p>", 0, 0, 100, 100);
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("<p>next</p>", AssertOverlay(0, 0, 100, 100).getLastLoadDataWithBaseURL().data);
		assertEquals(1, InnerWebViewHelper.m_webLayout.getChildCount());
		OnGameThread(() -> {
			InnerWebViewHelper.removeWebView();
			InnerWebViewHelper.openWebview("<p>last</p>", 0, 0, 100, 100);
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("<p>last</p>", AssertOverlay(0, 0, 100, 100).getLastLoadDataWithBaseURL().data);
		assertEquals(1, InnerWebViewHelper.m_webLayout.getChildCount());
	}

	@Test
	public void withoutOverlayNothingHappens() {
		// Called before any open: none of these calls creates a web view or shows the container.
		InnerWebViewHelper.setData("<p>new</p>");
		InnerWebViewHelper.setURL("http://example.com/");
		InnerWebViewHelper.removeWebView();
		assertEquals(View.GONE, InnerWebViewHelper.m_webLayout.getVisibility());
		assertNull(InnerWebViewHelper.m_webView);
	}

	@Test
	public void systemCopyFillsTheClipboard() {
		InnerWebViewHelper.systemCopy("code42");
		ClipboardManager clipboard = m_activity.getSystemService(ClipboardManager.class);
		assertEquals("code42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已複製到剪貼板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemOpenURLStartsAView() {
		InnerWebViewHelper.systemOpenURL("http://example.com/");
		Intent intent = shadowOf(m_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/"), intent.getData());
	}

	@Test
	public void systemTipsShowsAToast() {
		InnerWebViewHelper.systemTips("tip");
		assertEquals("tip", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destoryAndExitAsksAndNoGoesOn() {
		// destoryAndExit only shows a confirmation dialog; pressing the negative button closes it,
		// and the activity keeps running.
		SDKPlatform.destoryAndExit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否确定退出？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(m_activity.isFinishing());
	}

	@Test
	public void doPaymentLogsTheAmount() {
		// Of the thirteen arguments, only the fourth, "600", appears in the log line after its
		// prefix.
		SDKPlatform.doPayment(6, "cp", "order1", "600", "10", "gems", "p1", "name", "u1", "", "", "3", "0");
		assertEquals("payment ---->>> start600", LastLog(SDKPlatform.TAG));
	}

	@Test
	public void sendLuaEventReachesLua() {
		// A call without the two string parameters reaches Lua with empty strings, as the trailing
		// commas show; a call with them passes both through in order.
		SDKPlatform.sendLuaEvent("login", 1);
		assertEquals("nativeSendLuaEvent login,1,,", LastLog(ShadowSDKPlatform.TAG));
		SDKPlatform.sendLuaEvent("pay", 2, "a", "b");
		assertEquals("nativeSendLuaEvent pay,2,a,b", LastLog(ShadowSDKPlatform.TAG));
	}
}
