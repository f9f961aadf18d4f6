/*
 * Lets a doctor write a prescription for a patient inquiry. Medicinals are found by typing a name,
 * picked from a tag panel and added with a gram amount, or a saved template is loaded in one go.
 * The list shows each item's per-gram price and a running total. Prices come from the chosen
 * decoction shop's price list, held in medicinal_price, which overrides item prices wherever an
 * entry exists. The template and the shop come back from other screens through static Application
 * fields that onResume reads. Every request stores its reply in appApiResponse and posts a flag
 * that apiMessage switches on.
 */
package com.belriria.bencao.activity.doctor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.adapter.ListViewAdapter;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.base.NoScrollListView;
import com.belriria.bencao.bean.AppBencaoShopBean;
import com.belriria.bencao.bean.AppInquiryBean;
import com.belriria.bencao.bean.AppMedicinalPriceBean;
import com.belriria.bencao.bean.MedicineBean;
import com.belriria.bencao.bean.enums.DecoctMedicine;
import com.belriria.bencao.bean.enums.OrderType;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.config.doctor.DApiUrlFlag;
import com.belriria.bencao.interfaces.InitAdapterView;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.widget.TagGroup;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.imageview.CircleImageView;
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

/**
 * 填写处方
 */
@ContentView(R.layout.d_activity_write_recipe)
public class DWriteRecipeActivity extends BaseActivity {

    /**
     * list_data backs the adapter and is what gets submitted; list_old mirrors it so a new item
     * can be put in front, and list_new holds only the item being added.
     */
    private List<Object> list_new = new ArrayList<>();
    private List<Object> list_old = new ArrayList<>();
    private List<Object> list_data = new ArrayList<>();
    /**
     * The latest search results; select_medicine_str holds their tag labels and
     * select_medicine_obj maps each label to its bean for tag clicks, keeping entries from earlier
     * searches.
     */
    private List<Object> select_medicine = new ArrayList<>();
    private List<String> select_medicine_str = new ArrayList<>();
    private Map<String, AppMedicinalPriceBean> select_medicine_obj = new HashMap<>();
    // 药材编号 -> 单价（分）
    private Map<String, String> medicinal_price = new HashMap<>();

    /** 患者头像 */
    @ViewInject(R.id.iv_image)
    private CircleImageView iv_image;
    /** 患者姓名 */
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    /** 患者性别 */
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    /** 患者年龄 */
    @ViewInject(R.id.tv_age)
    private TextView tv_age;

    @ViewInject(R.id.listview)
    private NoScrollListView listview;

    @ViewInject(R.id.medicine)
    private EditText medicine;

    @ViewInject(R.id.metering)
    private EditText metering;

    @ViewInject(R.id.diagnosis)
    private EditText diagnosis;

    /** 疗程说明 */
    @ViewInject(R.id.et_treatment)
    private EditText et_treatment;
    /** 剂数 */
    @ViewInject(R.id.et_treatment_num)
    private EditText et_treatment_num;

    /** 煎药 */
    @ViewInject(R.id.rb_decoct)
    private RadioButton rb_decoct;
    /** 煎药点 */
    @ViewInject(R.id.tv_shop)
    private TextView tv_shop;
    /** 药费合计 */
    @ViewInject(R.id.txt_count2)
    private TextView txt_count2;

    private ListViewAdapter adapter;

    @ViewInject(R.id.select_data)
    private TagGroup select_data;

    @ViewInject(R.id.select_data_view)
    private View select_data_view;

    @ViewInject(R.id.select_data_fy)
    private FrameLayout select_data_fy;

    /**
     * Set by a tag click and cleared after an add; the add button requires it, so a typed name
     * that was never picked from the tags is rejected.
     */
    private AppMedicinalPriceBean selectMedicinalPriceBean;

    /**
     * Set true while a tag click writes the name into the search field, because setText runs
     * afterTextChanged at once and would otherwise start another search.
     */
    private boolean selectFlag;

    private AppInquiryBean inquiryBean;
    private String orderType;
    private AppBencaoShopBean shopBean;

    /** 开处方 */
    private void openPrescription() {
        // The list goes as JSON in "content", the dose count falls back to "1" when empty, and
        // shopNo is empty when no shop was chosen.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
        params.addQueryStringParameter("memberNo", inquiryBean.getMemberNo());
        params.addQueryStringParameter("inquiryNo", inquiryBean.getInquiryNo());
        params.addQueryStringParameter("orderType", orderType);
        params.addQueryStringParameter("diagnosis", diagnosis.getText().toString());
        params.addQueryStringParameter("content", GsonUtils.getInstance().toJson(list_data));
        params.addQueryStringParameter("treatment", et_treatment.getText().toString());
        params.addQueryStringParameter("treatmentNum", AppCommonMethod.isEmpty(et_treatment_num.getText().toString()) ? "1" : et_treatment_num.getText().toString());
        params.addQueryStringParameter("decoctMedicine", rb_decoct.isChecked() ? DecoctMedicine.decoct.toString() : DecoctMedicine.noDecoct.toString());
        params.addQueryStringParameter("shopNo", shopBean == null ? "" : shopBean.getShopNo());
        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.ORDER_OPENPRESCRIPTION, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appApiResponse = appResponse;
                handler.sendEmptyMessage(DApiUrlFlag.ORDER_OPENPRESCRIPTION);
            }
        });
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 选择的处方模板
        if (Application.getListData() != null) {
            list_data.clear();
            list_data.addAll(Application.getListData());
            list_old.clear();
            list_old.addAll(list_data);
            Application.setListData(null);
            setCount();
        }
        // 选择的煎药点
        if (Application.shopbean != null) {
            shopBean = Application.shopbean;
            Application.shopbean = null;
            tv_shop.setText(shopBean.getShopName());
            getMedicinalPriceList();
        }
    }

    /**
     * 获取推荐数据
     */
    private void getMedicinalList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
        // The typed text goes as both name and chname.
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
        // The search runs on every keystroke, so the dialog is shown only if it is not already
        // showing, with its message cleared.
        if (progressMessage != null) {
            progressMessage.setText("");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(progressView);
        }
    }

    /**
     * 获取药材价格（煎药点的价格）
     */
    private void getMedicinalPriceList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
        // The first call, from initView, runs before any shop is chosen and so sends an empty
        // shopNo.
        params.addQueryStringParameter("shopNo", shopBean == null ? "" : shopBean.getShopNo());
        params.addQueryStringParameter("limit", "0");
        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + DApiUrl.MEDICINALPRICE_LIST, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appApiResponse = appResponse;
                handler.sendEmptyMessage(DApiUrlFlag.MEDICINALPRICE_LIST);
            }
        });
        showProgressDialog();
    }

    @OnClick({R.id.btn_submit, R.id.btn_add, R.id.btn_select_recipe, R.id.ll_shop})
    protected void mainOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (AppCommonMethod.isEmpty(diagnosis.getText().toString())) {
                    AppCommonMethod.toast("请输入诊断");
                    return;
                }
                if (list_data.size() <= 0) {
                    AppCommonMethod.toast("请添加药材");
                    return;
                }
                for (Object object : list_data) {
                    MedicineBean medicineBean = (MedicineBean) object;
                    // Each amount must parse as a positive integer; e.g. a "0" amount stops the
                    // submit with that medicinal's name in the message.
                    if (AppCommonMethod.isEmpty(medicineBean.getMedicineNum()) || Integer.valueOf(medicineBean.getMedicineNum()) <= 0) {
                        AppCommonMethod.toast("请输入" + medicineBean.getMedicineName() + "的药材量");
                        return;
                    }
                }
                // Decocting needs a shop; without decocting, the request goes out with an empty
                // shopNo.
                if (rb_decoct.isChecked() && shopBean == null) {
                    AppCommonMethod.toast("请选择煎药点");
                    return;
                }
                openPrescription();
                break;
            case R.id.btn_add:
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
                // The price is taken from the picked search result, which already carries the shop
                // price if one was known when the search returned.
                medicineBean.setPrice(Long.valueOf(selectMedicinalPriceBean.getPrice()));
                medicineBean.setMedicineName(medicine.getText().toString());
                medicineBean.setMedicineNum(metering.getText().toString());

                list_new.clear();
                list_new.add(medicineBean);

                // The new item is put in front: adding C to [A, B] gives [C, A, B], after which
                // list_old is synced to match. The same medicinal added twice gives two rows.
                list_data.clear();
                list_data.addAll(list_new);
                list_data.addAll(list_old);

                setCount();

                list_old.clear();
                list_old.addAll(list_data);

                // Clearing the name field runs afterTextChanged with empty text, which hides the
                // tag panel.
                selectMedicinalPriceBean = null;
                medicine.setText("");
                metering.setText("");
                break;
            case R.id.btn_select_recipe:
                AppCore.getInstance().openActivity(DSelectRecipeActivity.class);
                break;
            case R.id.ll_shop:
                AppCore.getInstance().openActivity(DSelectShopActivity.class);
                break;
        }
    }

    /**
     * 药费合计：单价 × 克数，煎药点有价格时用煎药点的价格
     */
    private void setCount() {
        // For each item, a shop price overrides the stored price, then price times grams is
        // summed, skipping items with no amount; e.g. 30 fen × 10 g + 50 fen × 6 g = 600 fen,
        // shown in yuan. The adapter is refreshed so the rows show the overridden prices.
        Long countPrice = 0l;
        for (Object object : list_data) {
            MedicineBean medicineBean = (MedicineBean) object;
            if (medicinal_price.containsKey(medicineBean.getMedicinalNo())) {
                medicineBean.setPrice(Long.valueOf(medicinal_price.get(medicineBean.getMedicinalNo())));
            }
            if (!AppCommonMethod.isEmpty(medicineBean.getMedicineNum())) {
                countPrice += medicineBean.getPrice() * Integer.valueOf(medicineBean.getMedicineNum());
            }
        }
        txt_count2.setText(AppCommon.getInstance().fenToYuan(countPrice.toString()) + "元");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initHead() {
        setTitle("填写处方");
        setLeftBack();
    }

    @Override
    protected void initView() {
        // When the extras are missing, an empty inquiry bean is used and the order type falls back
        // to inquiry.
        inquiryBean = (AppInquiryBean) getIntent().getSerializableExtra("inquiryBean");
        if (inquiryBean == null) {
            inquiryBean = new AppInquiryBean();
        }
        orderType = getIntent().getStringExtra("orderType");
        if (AppCommonMethod.isEmpty(orderType)) {
            orderType = OrderType.inquiry.toString();
        }
        // 患者
        tv_name.setText(inquiryBean.getMemberName());
        tv_sex.setText(inquiryBean.getMemberSex().getChName());
        tv_age.setText(inquiryBean.getMemberAge() + "岁");
        ImageLoaderUtils.getInstance().display(iv_image, inquiryBean.getMemberHead(), R.drawable.default_member_photo);

        adapter = new ListViewAdapter(list_data, new InitAdapterView() {
            @Override
            public View init(View v, Object object, final int position) {
                MedicineBean medicineBean = (MedicineBean) object;
                // Each row is inflated fresh, and its delete button captures that row's position.
                View convertView = LayoutInflater.from(DWriteRecipeActivity.this).inflate(R.layout.d_write_recipe_item, null);

                TextView txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);
                TextView iv_medicine = (TextView) convertView.findViewById(R.id.iv_medicine);
                TextView iv_metering = (TextView) convertView.findViewById(R.id.iv_metering);
                TextView iv_yuan = (TextView) convertView.findViewById(R.id.iv_yuan);

                iv_medicine.setText(medicineBean.getMedicineName());
                iv_metering.setText(medicineBean.getMedicineNum() + "克");
                iv_yuan.setVisibility(View.VISIBLE);
                iv_yuan.setText(AppCommon.getInstance().fenToYuan(medicineBean.getPrice().toString()) + "元/克");
                txt_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same index is removed from list_data and list_old so the mirror
                        // stays aligned, then the total is worked out again.
                        list_data.remove(position);
                        list_old.remove(position);
                        setCount();
                    }
                });
                return convertView;
            }
        });

        listview.setAdapter(adapter);
        // The tag group, its frame and the overlay view are each given half the screen height.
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
                // The bean is looked up by label; when two results share a name, the later one
                // stored in the map wins.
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
                // Non-empty text starts a search unless a tag click is writing the field; empty
                // text clears the results and hides the panel.
                if (medicine.getText().toString().trim().length() > 0) {
                    if (!selectFlag) {
                        getMedicinalList();
                    }
                } else {
                    select_medicine.clear();
                    select_data.setVisibility(View.GONE);
                    select_data_fy.setVisibility(View.GONE);
                }
            }
        };
        medicine.addTextChangedListener(twatcher);

        // Prices are fetched at start with no shop; onResume fetches them again once a shop is
        // chosen.
        getMedicinalPriceList();
    }

    @Override
    protected void apiMessage(int what) {
        switch (what) {
            case DApiUrlFlag.MEDICINAL_LIST:
                try {
                    if (appApiResponse.getStatus() == 1) {
                        // The reply data is a JSON object whose "rows" array Gson turns into
                        // beans.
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
                                // 煎药点有价格时用煎药点的价格
                                if (medicinal_price.containsKey(medicinalPriceBeans.get(i).getMedicinalNo())) {
                                    medicinalPriceBeans.get(i).setPrice(medicinal_price.get(medicinalPriceBeans.get(i).getMedicinalNo()));
                                }
                                select_medicine_str.add(medicinalPriceBeans.get(i).getName());
                                select_medicine_obj.put(medicinalPriceBeans.get(i).getName(), medicinalPriceBeans.get(i));
                            }
                        }
                        // With no results, the panel is hidden and a toast says the medicinal was
                        // not found; otherwise the labels become the tags.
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
                }
                // Parse errors are swallowed, but the dialog is still dismissed.
                dismissProgressDialog();
                break;
            case DApiUrlFlag.MEDICINALPRICE_LIST:
                try {
                    if (appApiResponse.getStatus() == 1) {
                        JSONObject price_data = new JSONObject(appApiResponse.getData());
                        List<AppMedicinalPriceBean> medicinalPriceBeans = GsonUtils.getInstance().fromJson(
                                price_data.getJSONArray("rows").toString(),
                                new TypeToken<List<AppMedicinalPriceBean>>() {
                                }.getType());
                        // The map is rebuilt from scratch for the current shop, and setCount then
                        // re-prices the rows already in the list.
                        medicinal_price.clear();
                        for (AppMedicinalPriceBean medicinalPriceBean : medicinalPriceBeans) {
                            medicinal_price.put(medicinalPriceBean.getMedicinalNo(), medicinalPriceBean.getPrice());
                        }
                        setCount();
                    } else if (appApiResponse.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommonMethod.toast(appApiResponse.getMsg());
                    }
                } catch (Exception e) {
                }
                dismissProgressDialog();
                break;
            case DApiUrlFlag.ORDER_OPENPRESCRIPTION:
                dismissProgressDialog();
                // On success, the success page opens with a title and message, and this screen
                // closes.
                if (appApiResponse.getStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "处方已开出！\n等待患者付款取药。");
                    bundle.putString("title", "开方成功");
                    AppCore.getInstance().openActivity(DInquirySuccessPageActivity.class, bundle);
                    AppManager.getInstance().killActivity(this);
                } else if (appApiResponse.getStatus() == 2) {
                    goToLoginByInvalid();
                } else {
                    AppCommonMethod.toast(appApiResponse.getMsg());
                }
                break;
        }
    }
}
