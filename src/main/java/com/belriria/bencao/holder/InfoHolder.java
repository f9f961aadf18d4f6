/*
 * Holds name and content text views and an image view as public fields.
 */
package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class InfoHolder {
	public TextView tv_name;
	public TextView tv_content;
	public ImageView iv_image;
}
