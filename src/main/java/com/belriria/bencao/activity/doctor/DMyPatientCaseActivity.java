/*
 * Shows a pull-to-refresh list of patient cases for the doctor. It holds ten Integer items, and
 * every row is the same inflated d_my_patient_case_item layout with no data bound. Tapping any row
 * opens DMyPatientCaseDetailActivity with no bundle passed.
 */
package com.belriria.bencao.activity.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.d_my_patient_case_layout)
public class DMyPatientCaseActivity extends BaseActivity
{
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;

	@Override
	protected void initHead()
	{
		setTitle(R.string.d_my_patient_case);
		setLeftBack();
	}

	@Override
	protected void initView()
	{
		for (int i = 0; i < 10; i++)
		{
			list.add(i);
		}
		adapter = new ListViewAdapter(list, new InitAdapterView()
		{
			@Override
			public View init(View convertView, Object object, int position)
			{
				// A new row is inflated on each call; convertView, the item and the position are
				// not read.
				return LayoutInflater.from(DMyPatientCaseActivity.this).inflate(
						R.layout.d_my_patient_case_item, null);
			}
		});
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Every position opens the same detail screen, since neither position nor id is
				// passed on.
				AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class);
			}
		});
	}

	@Override
	protected void apiMessage(int what)
	{

	}
}
