/*
 * Tracks whether an activity of the app is currently resumed by flipping one flag in the resume
 * and pause callbacks. A single shared instance is obtained through get().
 */
package com.belriria.bencao.tencent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用是否在前台（由Application注册）
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

	private static Foreground instance;
	/**
	 * Starts false, so isForeground reports background until the first activity resumes.
	 */
	private boolean foreground = false;

	public static Foreground get() {
		if (instance == null) {
			instance = new Foreground();
		}
		return instance;
	}

	public boolean isForeground() {
		return foreground;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// When switching screens, the old activity pauses before the new one resumes, so the flag
		// ends true and drops to false only when no resume follows a pause.
		foreground = true;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		foreground = false;
	}

	/**
	 * The remaining lifecycle callbacks leave the flag unchanged.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
