/*
 * Holds number, name, time and effect text views, a recipe link and a background layout.
 */
package com.belriria.bencao.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class RecipeHolder {
	public TextView tv_no;
	public TextView tv_name;
	public TextView tv_time;
	public TextView tv_effect;
	public TextView to_look_recipe;
	public LinearLayout ly_bg_content;
}
