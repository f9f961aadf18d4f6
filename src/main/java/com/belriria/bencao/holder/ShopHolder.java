/*
 * Holds name, address and distance text views plus an image and a hot-badge icon.
 */
package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class ShopHolder {
	public TextView tv_name;
	public TextView tv_address;
	public ImageView iv_image;
	public TextView tv_distance;
	public ImageView iv_hot;
}
