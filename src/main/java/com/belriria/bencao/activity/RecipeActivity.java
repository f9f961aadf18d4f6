/*
 * Shows a prescription as a grid of herb names and doses taken from two fixed arrays, without
 * reading server data or intent extras.
 */
package com.belriria.bencao.activity;

import android.widget.SimpleAdapter;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.base.NoScrollGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处方详情页面
 *
 */
@ContentView(R.layout.activity_recipe)
public class RecipeActivity extends BaseActivity {
    @ViewInject(R.id.gridview)
    private NoScrollGridView gridview;
    /**
     * medicines and meterings are paired by index and must keep the same length, because initView
     * loops over medicines.length and reads meterings[i].
     */
    private String[] medicines = {"柴胡", "甘草", "白芍", "椿白皮", "白术",
            "青白皮", "防风", "愧花", "木香", "黄连",};
    private String[] meterings = {"10克", "6克", "10克", "12克",
            "10克", "5克", "10克", "15克", "6克", "3克"};
    private ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void initHead() {
        setTitle(R.string.recipe_detail);
        setLeftBack();
    }

    @Override
    protected void initView() {
        for (int i = 0; i < medicines.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("medicine", medicines[i]);
            map.put("metering", meterings[i]);
            lst.add(map);

        }
        // Maps the key medicine to iv_medicine and the key metering to iv_metering; for example,
        // row 0 shows 柴胡 with 10克.
        SimpleAdapter adpter = new SimpleAdapter(this, lst,
                R.layout.recipe_girdview_item, new String[]{"medicine", "metering"}, new int[]{R.id.iv_medicine, R.id.iv_metering});
        gridview.setAdapter(adpter);
    }

    @Override
    protected void apiMessage(int what) {

    }
}
