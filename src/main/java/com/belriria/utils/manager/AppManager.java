/*
 * Lazily created singleton holding Activities in the order they were added. Finished or destroyed
 * entries are pruned before each add and each read of the top, so the last remaining entry is the
 * current page. The kill methods remove entries and call finish; the Class variants match the
 * exact runtime class, not subclasses. getAppContext prefers the running Application found by
 * reflection and falls back to the top Activity's application context.
 */
package com.belriria.utils.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 页面栈：记录打开的页面，按需关闭。
 */
public class AppManager {

	private static AppManager instance;

	private final List<Activity> activityStack = new ArrayList<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		removeFinished();
		activityStack.add(activity);
	}

	// 当前（最后打开且未关闭的）页面，没有时为 null
	public Activity currentActivity() {
		removeFinished();
		return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
	}

	// 应用的 Context：运行中的 Application，取不到时取自当前页面
	public Context getAppContext() {
		try {
			// Reflective lookup; any exception, or a null result, falls through to the recorded
			// pages.
			Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			if (context != null) {
				return context;
			}
		} catch (Exception e) {
		}
		Activity activity = currentActivity();
		// Null when the reflection fails and no live Activity is recorded.
		return activity == null ? null : activity.getApplicationContext();
	}

	// 关闭当前页面
	public void killTopActivity() {
		killActivity(currentActivity());
	}

	public void killActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	// 关闭该类的所有页面
	public void killActivity(Class<?> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the scan.
				it.remove();
				activity.finish();
			}
		}
	}

	// 关闭除该类以外的所有页面
	public void killAllToLoginActivity(Class<?> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (!activity.getClass().equals(cls)) {
				it.remove();
				activity.finish();
			}
		}
	}

	// 退出应用：关闭所有页面
	public void AppExit(Context context) {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}

	// 去掉已关闭（如按返回键）的页面
	private void removeFinished() {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.isFinishing() || activity.isDestroyed()) {
				it.remove();
			}
		}
	}
}
