/*
 * Holds an image view and a name text view as public fields.
 */
package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class MedicineMapHolder {
	public ImageView iv_image;
	public TextView tv_name;
}
