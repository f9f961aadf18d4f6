/*
 * Single-field editor opened for a result. The caller passes title, initial text, a maximum length
 * (maiSize) and a flag as intent extras. Submit returns non-empty text under "edit_content" with
 * RESULT_OK and closes the screen; empty text shows a prompt built from the title. A length filter
 * caps input at maiSize, and a watcher keeps a trimmed-length counter current.
 */
package com.belriria.bencao.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 编辑内容
 */
@ContentView(R.layout.activity_my_edit_content)
public class MyEditContentActivity extends BaseActivity {
	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	@ViewInject(R.id.max_size)
	private TextView max_size;
	@OnClick(
    { R.id.btn_submit })
    protected void mainOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if(!AppCommonMethod.isEmpty(edit_content.getText().toString())){
                	Intent intent = new Intent();
                	intent.putExtra("edit_content", edit_content.getText().toString());
                	setResult(RESULT_OK, intent);
                    // Hides the keyboard before the activity is killed.
                    hideKeyboard();
                	AppManager.getInstance().killActivity(this);
				}else {
					// With no title extra the prompt is just 请输入.
					AppCommonMethod.toast("请输入"+(AppCommonMethod.isEmpty(getIntent().getStringExtra("title"))?"":getIntent().getStringExtra("title")));
				}
                break;
        }
    }

	@Override
	protected void initHead() {
		setLeftBack();
	}
	
	/**
	 * The 50 is replaced in initView by the maiSize extra. If the extra is absent the value
	 * becomes 0, and the length filter then accepts no typed characters.
	 */
	private int maiSize =50;
	private int flag = 0;

	@Override
	protected void initView() {
		maiSize = getIntent().getIntExtra("maiSize", 0);
		 flag = getIntent().getIntExtra("flag", 0);
		 setTitle(AppCommonMethod.isEmpty(getIntent().getStringExtra("title"))?getString(R.string.app_name):getIntent().getStringExtra("title"));
		 edit_content.setText(AppCommonMethod.isEmpty(getIntent().getStringExtra("edit_content"))?"":getIntent().getStringExtra("edit_content"));
					 TextWatcher twatcher = new TextWatcher() {

						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							
							// Counts the trimmed text, so "ab " shows 2/50 even though three
							// characters are stored.
							max_size.setText(edit_content.getText().toString().trim().length()+"/"+maiSize);
						}
					};
		// A flag equal to R.id.ry_age gives number-only input; any other flag gives multi-line
		// wrapping text.
		switch (flag) {
		case R.id.ry_age:
			edit_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		
			break;
		default:
			edit_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			edit_content.setSingleLine(false);
			edit_content.setHorizontallyScrolling(false);
			break;
		}
			// The filter is added after the initial setText, so it limits only later edits and
			// does not cut the passed-in text.
			edit_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maiSize)});
			edit_content.addTextChangedListener(twatcher);
			// Sets the counter once here because the watcher only fires on later changes.
			max_size.setText(edit_content.getText().toString().trim().length()+"/"+maiSize);
	}

	@Override
	protected void apiMessage(int what) {
	
	}
}
