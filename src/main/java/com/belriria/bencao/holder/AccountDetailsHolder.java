/*
 * Holds three text views (type, time, amount) as public fields with no behavior.
 */
package com.belriria.bencao.holder;

import android.widget.TextView;

public class AccountDetailsHolder {
	public TextView tv_type;
	public TextView tv_time;
	public TextView tv_amt;
}
