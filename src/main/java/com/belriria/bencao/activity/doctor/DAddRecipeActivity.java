/*
 * Lets a doctor build a prescription. Typing in the medicine field sends a search request, and the
 * matching items appear as tags in a half-screen panel. Tapping a tag fills the field and keeps
 * the matching price bean. The add button combines that bean with the typed amount and puts the
 * new entry at the top of the list. Submit posts the diagnosis and the list as JSON. Search
 * replies are stored in appApiResponse and handled in apiMessage under the MEDICINAL_LIST flag.
 */
package com.belriria.bencao.activity.doctor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.base.NoScrollListView;
import com.belriria.bencao.bean.AppMedicinalPriceBean;
import com.belriria.bencao.bean.MedicineBean;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.widget.TagGroup;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;

@ContentView(R.layout.d_add_recipe_layout)
public class DAddRecipeActivity extends BaseActivity{

    /**
     * Holds only the newest entry during an add, so that entry can be placed ahead of the older
     * ones.
     */
    private List<Object> list_new = new ArrayList<>();
    /**
     * Copy of list_data taken after each add, and trimmed by delete at the same position. The next
     * add rebuilds list_data from it.
     */
    private List<Object> list_old = new ArrayList<>();
    /**
     * Backs the adapter and is serialized as the prescription content on submit.
     */
    private List<Object> list_data = new ArrayList<>();
    /**
     * Latest search results. Only its size is read, to decide whether the tag panel is shown.
     */
    private List<Object> select_medicine = new ArrayList<>();
    /**
     * Result names in server order, handed to the tag group as its tags.
     */
    private List<String> select_medicine_str = new ArrayList<>();
    /**
     * Maps a result name to its bean so a tapped tag can be resolved. It is only ever added to, so
     * names from earlier searches stay, and a repeated name keeps the last bean put.
     */
    private Map<String, AppMedicinalPriceBean> select_medicine_obj = new HashMap<>();

    @ViewInject(R.id.listview)
    private NoScrollListView listview;

    @ViewInject(R.id.medicine)
    private EditText medicine;

    @ViewInject(R.id.metering)
    private EditText metering;

    @ViewInject(R.id.diagnosis)
    private EditText diagnosis;

    private ListViewAdapter adapter;

    @ViewInject(R.id.select_data)
    private TagGroup select_data;

    @ViewInject(R.id.select_data_view)
    private View  select_data_view;

    @ViewInject(R.id.select_data_fy)
    private FrameLayout select_data_fy;

    /**
     * Set by a tag tap, required by the add button, and reset to null after each add.
     */
    private AppMedicinalPriceBean selectMedicinalPriceBean;

    /**
     * True only while a tag tap writes into the medicine field, so the text watcher does not start
     * another search for that text.
     */
    private boolean selectFlag;

    /** 提交处方 */
    private void addPrescription() {
        // The diagnosis text is sent as both name and diagnosis. Status 1 closes the activity,
        // status 2 sends the user to login, and any other status shows the server message.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", diagnosis.getText().toString());
        params.addQueryStringParameter("doctorNo", AppCommonMethod.getDoctorBean().getDoctorNo());
        params.addQueryStringParameter("diagnosis", diagnosis.getText().toString());
        params.addQueryStringParameter("content", GsonUtils.getInstance().toJson(list_data));
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.DOCTORPRESCRIPTION_ADD, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                dismissProgressDialog();
                if (appResponse.getStatus() == 1) {
                    AppCommonMethod.toast("处方添加成功");
                    AppManager.getInstance().killActivity(DAddRecipeActivity.this);
                } else if (appResponse.getStatus() == 2) {
                    goToLoginByInvalid();
                } else {
                    AppCommonMethod.toast(appResponse.getMsg());
                }
            }
        });
        // Shown after the request is dispatched; the callback dismisses it in every status branch.
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取推荐数据
     */
    private void getMedicinalPriceLlist() {
        // The typed text is sent as both name and chname. The callback only stores the response
        // and posts the flag, and the panel is updated in apiMessage.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
        params.addQueryStringParameter("name", medicine.getText().toString());
        params.addQueryStringParameter("limit", "0");
        params.addQueryStringParameter("chname", medicine.getText().toString());
        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.MEDICINAL_LIST, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appApiResponse = appResponse;
                handler.sendEmptyMessage(DApiUrlFlag.MEDICINAL_LIST);
            }
        });
        // Shows the dialog only if it is not already up, so each keystroke that starts a search
        // does not reopen it. The custom content is set after show.
        if (progressMessage != null) {
            progressMessage.setText("");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(progressView);
        }
    }

    @OnClick({R.id.btn_submit, R.id.btn_add})
    protected void mainOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit needs a non-empty diagnosis and at least one added medicine.
                if (AppCommonMethod.isEmpty(diagnosis.getText().toString())) {
                    AppCommonMethod.toast("请输入症状");
                    return;
                }
                if (list_data.size() <= 0) {
                    AppCommonMethod.toast("请添加药材");
                    return;
                }
                addPrescription();
                break;
            case R.id.btn_add:
                // Add needs non-empty field text, a bean chosen from a tag, and an amount.
                if (AppCommonMethod.isEmpty(medicine.getText().toString())) {
                    AppCommonMethod.toast("请选择药材");
                    return;
                }
                if (selectMedicinalPriceBean == null) {
                    AppCommonMethod.toast("请选择药材");
                    return;
                }
                if (AppCommonMethod.isEmpty(metering.getText().toString())) {
                    AppCommonMethod.toast("请输入药材量");
                    return;
                }

                MedicineBean medicineBean = new MedicineBean();
                medicineBean.setMedicinalNo(selectMedicinalPriceBean.getMedicinalNo());
                medicineBean.setPrice(Long.valueOf(selectMedicinalPriceBean.getPrice()));
                // The name comes from the field text, while the number and price come from the
                // bean chosen by the last tag tap.
                medicineBean.setMedicineName(medicine.getText().toString());
                medicineBean.setMedicineNum(metering.getText().toString());

                // Puts the new entry first. For example, list_old [A, B] plus new C gives
                // list_data [C, A, B], which list_old then copies.
                list_new.clear();
                list_new.add(medicineBean);

                list_data.clear();
                list_data.addAll(list_new);
                list_data.addAll(list_old);

                adapter.notifyDataSetChanged();

                list_old.clear();
                list_old.addAll(list_data);

                // Forces a fresh tag tap for the next add. Clearing the field fires the watcher's
                // empty branch, which hides the panel.
                selectMedicinalPriceBean = null;
                medicine.setText("");
                metering.setText("");


                break;
        }
    }

    @Override
    protected void initHead() {
        setTitle("添加处方");
        setLeftBack();
    }

    @Override
    protected void initView() {

        // Each row is inflated fresh rather than reusing v.
        adapter = new ListViewAdapter(list_data, new InitAdapterView() {
            @Override
            public View init(View v, Object object, final int position) {
                MedicineBean medicineBean = (MedicineBean) object;
                View convertView = LayoutInflater.from(DAddRecipeActivity.this).inflate(R.layout.d_write_recipe_item, null);

                TextView txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);
                TextView iv_medicine = (TextView) convertView.findViewById(R.id.iv_medicine);
                TextView iv_metering = (TextView) convertView.findViewById(R.id.iv_metering);
                TextView iv_yuan = (TextView) convertView.findViewById(R.id.iv_yuan);

                iv_medicine.setText(medicineBean.getMedicineName());
                // The amount is shown in grams.
                iv_metering.setText(medicineBean.getMedicineNum() + "克");
                // The price view is hidden in this list.
                iv_yuan.setVisibility(View.GONE);
                txt_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the same index from both lists so list_old stays in step with
                        // list_data. The captured position is refreshed when the data change
                        // rebinds the rows.
                        list_data.remove(position);
                        list_old.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                return convertView;
            }
        });


        listview.setAdapter(adapter);
        // The tag group, its frame and the overlay view are each set to half the screen height.
        ViewGroup.LayoutParams params = select_data.getLayoutParams();
        params.height = AppCommon.getInstance().getScreenHeight() / 2;
        select_data.setLayoutParams(params);

        ViewGroup.LayoutParams paramsfy = select_data_fy.getLayoutParams();
        paramsfy.height = AppCommon.getInstance().getScreenHeight() / 2;
        select_data_fy.setLayoutParams(paramsfy);

        ViewGroup.LayoutParams paramsView = select_data_view.getLayoutParams();
        paramsView.height = AppCommon.getInstance().getScreenHeight() / 2;
        select_data_view.setLayoutParams(paramsView);


        select_data.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Looks up the bean by the tag text. If none is found, the field keeps its text,
                // but the cursor still moves to the end and the panel closes.
                selectMedicinalPriceBean = select_medicine_obj.get(tag);
                selectFlag = true;
                if (selectMedicinalPriceBean != null) {
                    medicine.setText(selectMedicinalPriceBean.getName());
                }
                medicine.setSelection(medicine.getText().length());
                select_data.setVisibility(View.GONE);
                select_data_fy.setVisibility(View.GONE);
                selectFlag = false;
            }
        });

        TextWatcher twatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is non-blank after trimming starts a search unless a tag tap is
                // writing it. Blank text clears the results and hides the panel.
                if (medicine.getText().toString().trim().length() > 0) {
                    if (!selectFlag) {
                        getMedicinalPriceLlist();
                    }
                } else {
                    select_medicine.clear();
                    select_data.setVisibility(View.GONE);
                    select_data_fy.setVisibility(View.GONE);
                }
            }
        };
        medicine.addTextChangedListener(twatcher);
    }

    @Override
    protected void apiMessage(int what) {
        switch (what) {
            case DApiUrlFlag.MEDICINAL_LIST:
                try {
                    if (appApiResponse.getStatus() == 1) {
                        // This local list_data is the response data object, not the list field.
                        // Results are read from its "rows" array.
                        JSONObject list_data = new JSONObject(appApiResponse.getData());
                        List<AppMedicinalPriceBean> medicinalPriceBeans = GsonUtils.getInstance().fromJson(
                                list_data.getJSONArray("rows").toString(),
                                new TypeToken<List<AppMedicinalPriceBean>>() {
                                }.getType());
                        if (medicinalPriceBeans != null) {
                            select_medicine.clear();
                            select_medicine.addAll(medicinalPriceBeans);
                            select_medicine_str.clear();
                            for (int i = 0; i < medicinalPriceBeans.size(); i++) {
                                select_medicine_str.add(medicinalPriceBeans.get(i).getName());
                                select_medicine_obj.put(medicinalPriceBeans.get(i).getName(), medicinalPriceBeans.get(i));
                            }
                        }
                        // No results hides the panel and tells the user the medicine was not
                        // found.
                        if (select_medicine.size() <= 0) {
                            select_data.setVisibility(View.GONE);
                            select_data_fy.setVisibility(View.GONE);
                            AppCommonMethod.toast("没有该药材");
                        } else {
                            select_data.setVisibility(View.VISIBLE);
                            select_data_fy.setVisibility(View.VISIBLE);
                            select_data.setTags(select_medicine_str);
                        }
                    } else if (appApiResponse.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommonMethod.toast(appApiResponse.getMsg());
                    }
                } catch (Exception e) {
                    AppCommonMethod.toast(getString(R.string.list_error));
                }
                dismissProgressDialog();
                break;
        }
    }
}
