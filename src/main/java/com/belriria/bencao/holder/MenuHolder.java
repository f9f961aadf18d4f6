/*
 * Holds a name, an icon, a vip badge and a circular avatar as public fields.
 */
package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.utils.widgets.imageview.CircleImageView;

public class MenuHolder {
	public TextView tv_name;
	public ImageView iv_image;
	public ImageView iv_vip;
	public CircleImageView my_img;
}
