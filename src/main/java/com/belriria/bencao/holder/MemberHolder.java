/*
 * Holds the views of one member entry: avatar, name, signature, hospital, a chat icon and a
 * patient marker image.
 */
package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.utils.widgets.imageview.CircleImageView;

public class MemberHolder {
	public CircleImageView iv_image;
	public TextView tv_name;
	public TextView tv_psignature;
	public ImageView img_d_my_patient;
	public ImageView iv_chat;
	public TextView tv_hospital;
}
