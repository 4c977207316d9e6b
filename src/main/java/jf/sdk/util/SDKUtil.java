/*
 * Hides or shows the Android system bars for an activity, and reports the app's package name to a
 * server over HTTP. HideSystemUI and ShowSystemUI share one static hider: each call drops the
 * previous one, builds a fresh hider for the activity, runs setup, attaches a logging listener,
 * then hides or shows. Init logs its outcome instead of throwing.
 */
package jf.sdk.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SDKUtil
{
	/**
	 * Holds the hider from the most recent Hide or Show call; null until the first one.
	 */
	protected static SystemUiHider mSystemUiHider;
	protected final static int HIDER_FLAGS = SystemUiHider.FLAG_FULLSCREEN | SystemUiHider.FLAG_HIDE_NAVIGATION;

	public static void HideSystemUI(Activity activity)
	{
		// Clearing the old listener first stops the replaced hider from logging later visibility
		// changes.
		if (mSystemUiHider != null) {
			mSystemUiHider.setOnVisibilityChangeListener(null);
			mSystemUiHider = null;
		}
		
		// getCurrentFocus returns null when no view has focus, and that null is passed on
		// unchanged.
		View anchorView = activity.getCurrentFocus();
		mSystemUiHider = SystemUiHider.getInstance(activity, anchorView, HIDER_FLAGS);
		mSystemUiHider.setup();
		mSystemUiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
			@Override
			public void onVisibilityChange(boolean visible)
			{
				Log.w("JFSDK","onVisibilityChange:" + visible);
			}
		});
		mSystemUiHider.hide();
	}
	
	public static void ShowSystemUI(Activity activity)
	{
		if (mSystemUiHider != null) {
			mSystemUiHider.setOnVisibilityChangeListener(null);
			mSystemUiHider = null;
		}
		View anchorView = activity.getCurrentFocus();
		mSystemUiHider = SystemUiHider.getInstance(activity, anchorView, HIDER_FLAGS);
		mSystemUiHider.setup();
		mSystemUiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
			@Override
			public void onVisibilityChange(boolean visible)
			{
				Log.w("JFSDK","onVisibilityChange:" + visible);
			}
		});
		mSystemUiHider.show();
	}

	// Reports the app's package name to the SDK server, whose address the system property
	// jf.sdk.server may set.
	public static void Init(Activity activity)
	{
		Log.w("vfsdk", "submit Start");
		
		String packagename = activity.getPackageName();
		String url = "";
		try
		{
			// With the property unset and package com.example.app, letters and dots pass through
			// the encoder unchanged, giving the default host plus
			// /package_submit.php?n=com.example.app.
			url = System.getProperty("jf.sdk.server", "http://www.sdk-host.example") + "/package_submit.php?n=" + URLEncoder.encode(packagename, "utf-8");
			Log.w("vfsdk", "submit url = " + url);
		} catch (UnsupportedEncodingException e)
		{
			Log.w("vfsdk", "submit failed");
			e.printStackTrace();
			return;
		}

		HttpGet get = new HttpGet(url);
		HttpResponse response;
		try
		{
			response = new DefaultHttpClient().execute(get);
			// Only exactly 200 counts as success; any other code, such as 204, is logged as a
			// failure.
			if (response.getStatusLine().getStatusCode() == 200)
			{
				Log.w("vfsdk", "submit Successful");
			}
			else
				Log.w("vfsdk", "submit failed with code:" + response.getStatusLine().getStatusCode());
		} catch (Exception e)
		{
			// Any exception from the request is logged and swallowed, so Init returns normally
			// even when the server is unreachable.
			Log.w("vfsdk", "submit failed");
			e.printStackTrace();
		}
	}
}
