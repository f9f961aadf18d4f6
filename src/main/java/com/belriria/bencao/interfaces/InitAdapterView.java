/*
 * Single-method callback that takes a convertView, an item and a position and returns a View.
 */
package com.belriria.bencao.interfaces;

import android.view.View;

public interface InitAdapterView {

	View init(View convertView, Object item, int position);

}
