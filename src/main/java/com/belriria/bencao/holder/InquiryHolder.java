/*
 * Holds the views of one inquiry entry as public fields: avatar, name, hospital, time and status,
 * a chat icon, and accept, refuse, start, pay and recipe actions.
 */
package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.utils.widgets.imageview.CircleImageView;

public class InquiryHolder {
	public CircleImageView iv_image;
	public TextView tv_name;
	public TextView d_booking_accept;
	public TextView d_booking_refuse;
	public TextView tv_start;
	public ImageView iv_chat;
	public TextView tv_hospital;
	public TextView tv_time;
	public TextView tv_status;
	public TextView to_pay;
	public TextView to_look_recipe;
}
