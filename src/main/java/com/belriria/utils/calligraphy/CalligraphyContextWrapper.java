/*
 * Wraps a Context in a ContextWrapper subclass that overrides nothing, so every call passes
 * straight to the base context.
 */
package com.belriria.utils.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 字体包装：应用未配置任何字体，包装后的 Context 与原 Context 行为相同。
 */
public class CalligraphyContextWrapper extends ContextWrapper {

	private CalligraphyContextWrapper(Context base) {
		super(base);
	}

	public static ContextWrapper wrap(Context base) {
		return new CalligraphyContextWrapper(base);
	}
}
