/*
 * Shows a list of arbitrary objects in a list view and leaves each row's view to the
 * InitAdapterView callback; the list is held as passed, not copied.
 */
package com.belriria.bencao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belriria.bencao.interfaces.InitAdapterView;

import java.util.List;

public class ListViewAdapter extends BaseAdapter{
	private List<Object> view_datas;
	
	private InitAdapterView initAdapterView;
	
	public ListViewAdapter(List<Object> view_datas,InitAdapterView initAdapterView){
		this.view_datas = view_datas;
		this.initAdapterView = initAdapterView;
	}
	
	@Override
	public int getCount() {
		return view_datas.size();
	}

	@Override
	public Object getItem(int position) {
		return view_datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids are not stable if the list is reordered.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed on so the callback can reuse a recycled row, along with the item
		// and its position.
		return initAdapterView.init(convertView, getItem(position), position);
	}
}
