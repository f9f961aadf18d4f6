package com.belriria.bencao.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

/**
 * 关于我们
 * 
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity
{

	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@OnClick(R.id.btn_back)
	protected void selectOnClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			// The screen is closed through the shared AppManager, by class, rather than by calling
			// finish() directly.
			AppManager.getInstance().killActivity(AboutUsActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initHead()
	{
		setLeftBack();
		setTitle(R.string.system_set_about_us);
	}

	@Override
	protected void initView()
	{
		String content = "<html><body>"
				            +"<span>"
				             +"示例医药集团成立于1994年,具有进出口贸易权，主营中西药品、中药饮片、医疗器械及耗材等，2012年销售额2．6亿元。<br/>"
				              +"2011年示例医药项目在公司平台上孵化创立。<br/>"
				               +"*2011年11月 列入“江苏省科技计划项目”。<br/>"
				                +"*2012年底 入选“南京市政府321项目”。<br/>"
				                 +"*2013年8月 入选“第四届中国MBA优秀管理案例”。<br/>"
				                  +"作为原创的中医药服务新模式，示例医药通过对医、药等资源的整合，运用物联网技术平台，为医疗机构与患者提供信息化、标准化、全流程的中医药服务解决方案。致力于以优质、专业的服务为客户创造价值，弘扬中医药传统文化，促进现代健康服务业创新发展。"+"<br/>"
				                   +"我们深知：人才是企业的根本。如果您怀揣梦想，自信、热情、勤奋、敬业，向往团结和谐的工作氛围，并期望良好发展空间，请加入我们，成为一名骄傲的示例人！"
				                     +"</span>"
				                    +"</body></html>";
		// Html.fromHtml turns each br tag into a line break, and the attribute-less span adds no
		// styling.
		tv_content.setText(Html.fromHtml(content));
		Calendar calendar = java.util.Calendar.getInstance();
		tv_time.setText("Copyright @1994-"+calendar.get(Calendar.YEAR));
	}

	/**
	 * Left empty because this screen sends no API requests.
	 */
	@Override
	protected void apiMessage(int message)
	{
	}
}
