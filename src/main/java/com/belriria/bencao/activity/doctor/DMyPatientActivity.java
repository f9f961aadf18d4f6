/*
 * Lists patients for the doctor in a pull-to-refresh list, with a header button that opens
 * DPublishMessageActivity. The list holds ten Integer items, 0 to 9, and each row's content
 * depends only on its position: the name text ends with the position number and the icons
 * alternate between odd and even rows.
 */
package com.belriria.bencao.activity.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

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

@ContentView(R.layout.d_my_patient_layout)
public class DMyPatientActivity extends BaseActivity
{
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;

	@Override
	protected void initHead()
	{
		setTitle(R.string.d_patient);
		setLeftBack();
		setRightBtn(R.drawable.icon_mess, "", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AppCore.getInstance().openActivity(DPublishMessageActivity.class);
			}
		});
	}

	@Override
	protected void initView()
	{
		// Fills the backing list before the adapter is created. The row builder never reads the
		// item values, only the count.
		for (int i = 0; i < 10; i++)
		{
			list.add(i);
		}
		adapter = new ListViewAdapter(list, new InitAdapterView()
		{
			@Override
			public View init(View convertView, Object object, int position)
			{
				// Inflates a fresh row on every call and ignores convertView, so no row views are
				// reused while scrolling.
				View view = LayoutInflater.from(DMyPatientActivity.this).inflate(
						R.layout.d_my_patient_item, null);
				final ImageView iv_chat = (ImageView) view.findViewById(R.id.iv_chat);
				final ImageView img_d_my_patient = (ImageView) view
						.findViewById(R.id.img_d_my_patient);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_name.setText("张三" + position);
				// Odd positions, such as 1 and 3, get the chat icon and the off patient icon. Even
				// positions, such as 0 and 2, keep the layout's chat icon and get the on icon with
				// a click listener attached.
				if ((position % 2 == 1))
				{
					iv_chat.setImageResource(R.drawable.icon_chat);
					img_d_my_patient
							.setImageResource(R.drawable.d_my_patient_icon_off);
				}
				else
				{
					img_d_my_patient
							.setImageResource(R.drawable.d_my_patient_icon_on);
					img_d_my_patient.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
						}
					});
				}
				return view;
			}
		});
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
			}
		});
	}

	@Override
	protected void apiMessage(int what)
	{

	}
}
