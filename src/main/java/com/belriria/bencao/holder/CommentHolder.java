package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class CommentHolder {
	public TextView tv_content;
	public ImageView star1;
	public ImageView star2;
	public ImageView star3;
	public ImageView star4;
	public ImageView star5;
}
