/*
 * App-wide singleton helpers: openActivity starts screens from the activity AppManager reports as
 * current, getSetting wraps the app_setting preferences file, and the tip methods show plain
 * one-button alert dialogs.
 */
package com.belriria.utils.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belriria.utils.manager.AppManager;

/**
 * 应用核心：页面跳转、本地设置、提示框。
 */
public class AppCore {

	// 本地设置保存的 SharedPreferences 文件名
	public static final String SETTING_NAME = "app_setting";

	private static AppCore instance;

	public static synchronized AppCore getInstance() {
		if (instance == null) {
			instance = new AppCore();
		}
		return instance;
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	// 从当前页面打开新页面；没有当前页面时以新任务打开
	public void openActivity(Class<?> cls, Bundle bundle) {
		Activity activity = AppManager.getInstance().currentActivity();
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so the
		// flag is added only when the application context is used.
		Context context = activity != null ? activity : AppManager.getInstance().getAppContext();
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (activity == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public Setting getSetting() {
		// A new Setting wrapper on each call, all backed by the same preferences file.
		return new Setting(AppManager.getInstance().getAppContext().getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE));
	}

	// 提示框
	public void openTip(Context context, String message) {
		// context must be able to show a window, such as an Activity; the OK button only closes
		// the dialog.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
	}

	// 错误提示框
	public void openErrorTip(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("错误").setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * 本地设置；putString(key, null) 清除该项。
	 */
	public static class Setting {

		private final SharedPreferences preferences;

		/**
		 * Package-private, so code outside this package gets Setting objects from getSetting.
		 */
		Setting(SharedPreferences preferences) {
			this.preferences = preferences;
		}

		public String getString(String key, String defValue) {
			return preferences.getString(key, defValue);
		}

		public void putString(String key, String value) {
			// apply updates memory at once and writes to disk in the background, so a following
			// get already sees the new value.
			preferences.edit().putString(key, value).apply();
		}

		public int getInt(String key, int defValue) {
			return preferences.getInt(key, defValue);
		}

		public void putInt(String key, int value) {
			preferences.edit().putInt(key, value).apply();
		}

		public boolean getBoolean(String key, boolean defValue) {
			return preferences.getBoolean(key, defValue);
		}

		public void putBoolean(String key, boolean value) {
			preferences.edit().putBoolean(key, value).apply();
		}
	}
}
