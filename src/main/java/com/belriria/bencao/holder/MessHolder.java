/*
 * Holds name and content text views, an image and a read-state icon.
 */
package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class MessHolder {
	public TextView tv_name;
	public TextView tv_content;
	public ImageView iv_image;
	public ImageView iv_read;
}
