/*
 * Holds an image, a name text view and the enclosing RelativeLayout as public fields.
 */
package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DiseaseHolder {
	public ImageView iv_image;
	public RelativeLayout ll_item;
	public TextView tv_name;
}
