/*
 * Overlays an Android WebView on the Cocos2d-x game activity and offers small system helpers:
 * clipboard copy, opening a URL externally, and toasts. init adds one hidden FrameLayout to the
 * activity. Each open call first queues removal of the previous view, then on the UI thread
 * resizes that layout and builds a LinearLayout holding a fresh WebView. The static view fields
 * are read and written inside UI-thread tasks. init must run first, because every method uses the
 * saved activity. setData and setURL reload the current view, and removeWebView tears it down and
 * gives focus back to the game surface.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class InnerWebViewHelper {
	private static Cocos2dxActivity instance = null;
	/**
	 * The single container that init adds to the activity; it stays across opens, and only its
	 * layout params, visibility and child change.
	 */
	static FrameLayout m_webLayout = null;
	static LinearLayout m_topLayout = null;
	/**
	 * Holds the view built by the latest open call, or null after removal; setData and setURL skip
	 * their work while it is null.
	 */
	static WebView m_webView = null;
	static final String html = "<!DOCTYPE html><head><meta charset=\"UTF-8\" /><script>function draw(id) { var canvas = document.getElementById(id); if (canvas == null) return false; var context = canvas.getContext('2d'); context.fillStyle = \"#ffb244\"; context.fillRect(0, 0, 500, 300); } </script> </head> <body onLoad=\"draw('canvas');\"> <canvas id=\"canvas\" width=\"500\" height=\"300\"/> </body> </html>";

	public static void init(Cocos2dxActivity activity) {
		instance = activity;

		m_webLayout = new FrameLayout(instance);
		// The starting size of 800x640 at the bottom-left is replaced by each open call's own
		// params, and the layout stays GONE until then.
		FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(800, 640);
		lytp.gravity = Gravity.LEFT | Gravity.BOTTOM;
		instance.addContentView(m_webLayout, lytp);
		m_webLayout.setFocusable(false);

		m_webLayout.setVisibility(View.GONE);
	}
	
	public static void openWebview(final String data, final int x, final int y, final int width, final int height) {
		// Queued before the open task, so on the UI thread the old WebView is destroyed before the
		// new one is built. Both go through runOnUiThread, which keeps their order whether the
		// caller is the UI thread or another thread.
		removeWebView();

		instance.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				m_webLayout.setVisibility(View.VISIBLE);
				Log.d("xxxxx", "openWebview " + x + " " + y + " " + width + " " + height);
				// Position is given as margins from the top-left: x=100, y=50, width=600,
				// height=400 places a 600x400 box 100 px from the left and 50 px from the top.
				FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(width, height);
				lytp.gravity = Gravity.LEFT | Gravity.TOP;
				lytp.leftMargin = x;
				lytp.topMargin = y;
				m_webLayout.setLayoutParams(lytp);

				m_webView = new WebView(instance);
				// The game shows through wherever the page draws nothing.
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setSupportZoom(false); 
				m_webView.getSettings().setBuiltInZoomControls(false); 
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				m_webView.getSettings().setDefaultTextEncodingName("UTF-8");

				// With a null base URL the string is shown as an inline HTML document decoded as
				// UTF-8.
				m_webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
				m_webView.requestFocus();

				// Set in the same UI-thread task as the load, so link navigations in the page go
				// through this client.
				m_webView.setWebViewClient(new WebViewClient(){
        			@Override
        			public boolean shouldOverrideUrlLoading(WebView view, String url){
        				// Any URL containing "tel:" anywhere is dropped; for "tel:123", indexOf
        				// gives 0, so nothing loads. All other URLs reload inside this same view,
        				// and returning true in both cases stops the WebView from handling the URL
        				// itself.
        				if(url.indexOf("tel:")<0){
        					view.loadUrl(url);
        				}            
        				return true;
        			}
        		});

				m_topLayout = new LinearLayout(instance);
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.addView(m_webView);

				m_webLayout.addView(m_topLayout);
			}
		});
	}
	
	public static void openURL(final String url, final int x, final int y, final int width, final int height) {
		removeWebView();
		
		instance.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				m_webLayout.setVisibility(View.VISIBLE);
				Log.d("xxxxx", "openURL " + x + " " + y + " " + width + " " + height);
				FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(width, height);
				lytp.gravity = Gravity.LEFT | Gravity.TOP;
				lytp.leftMargin = x;
				lytp.topMargin = y;
				m_webLayout.setLayoutParams(lytp);

				m_webView = new WebView(instance);
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setSupportZoom(false); 
				m_webView.getSettings().setBuiltInZoomControls(false); 
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

				// Unlike openWebview, the page comes from a URL and no default text encoding is
				// set.
				m_webView.loadUrl(url);
				m_webView.requestFocus();
				m_webView.setWebViewClient(new WebViewClient(){
        			@Override
        			public boolean shouldOverrideUrlLoading(WebView view, String url){
        				if(url.indexOf("tel:")<0){
        					view.loadUrl(url);
        				}           
        				return true;
        			}
        		});

				m_topLayout = new LinearLayout(instance);
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.addView(m_webView);

				m_webLayout.addView(m_topLayout);
			}
		});
	}

	/**
	 * Does nothing while no view is open when the UI thread runs the removal. The fields are
	 * checked and cleared on the UI thread, not on the calling thread.
	 */
	public static void removeWebView() {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				if (m_topLayout == null) {
					return;
				}
				if(m_webView!=null){
					// The WebView is detached from its parent before destroy is called on it.
					m_topLayout.removeView(m_webView);
					m_webView.destroy();
					m_webView = null;
				}
				
				m_webLayout.removeView(m_topLayout);
				m_topLayout.destroyDrawingCache();
				m_topLayout = null;
				m_webLayout.setVisibility(View.GONE);
				// Gives input focus back to the game's GL surface, which the WebView took with
				// requestFocus.
				Cocos2dxGLSurfaceView.getInstance().requestFocus();
			}
		});
	}
	
	/**
	 * Runs on the UI thread after any open call posted before it, so it loads into the view that
	 * call builds. Does nothing while no view exists.
	 */
	public static void setData(final String data) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				if(m_webView!=null){
					m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
					m_webView.loadDataWithBaseURL(null, data ,"text/html" , "utf-8",null);
				}
			}
		});
	}
	/**
	 * Like setData, runs after any queued open call and does nothing while no view exists.
	 */
	public static void setURL(final String url) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				if(m_webView!=null){
					m_webView.loadUrl(url);
				}
			}
		});
	}

	public static void systemCopy(final String text) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Below Honeycomb only android.text.ClipboardManager is available. Later
					// versions use android.content.ClipboardManager with a ClipData whose label is
					// the text itself.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(text);
					} else {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText(text, text);
						clipboard.setPrimaryClip(clip);
					}

					// Any exception from either clipboard path is logged rather than thrown.
					Toast.makeText(instance.getApplicationContext(), "已複製到剪貼板", Toast.LENGTH_SHORT).show();
				} catch(Exception e) {
					Log.d("InnerWebViewHelper", e.toString());
				}
			}
		});
	}

	public static void systemOpenURL(final String url) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				try {
			        	// Any failure, such as no app able to handle the URI, is caught and
			        	// ignored, so the caller gets no signal.
			        	Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	                    instance.startActivity(myIntent);
				} catch(Exception e) {
				}
			}
		});
	}
	
	public static void systemTips(final String tips) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Exceptions from showing the toast are swallowed.
					Toast.makeText(instance.getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
				} catch(Exception e) {
				}
			}
		});
	}
}
