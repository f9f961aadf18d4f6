package com.belriria.bencao.bean;

import com.belriria.bencao.bean.app_ret.AppDoctorListResponse;
import com.belriria.bencao.bean.app_ret.AppMenuListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 科室和医生列表
 */
public class DoctorMenuList implements Serializable {

    private static final long serialVersionUID = 8179382801585666389L;
    /**
     * Both fields start non-null; only setMenu(null) can make one null.
     */
    private AppMenuListResponse menu = new AppMenuListResponse();//科室信息
    private List<AppDoctorListResponse> doctor_list = new ArrayList<>();//医生列表

    public AppMenuListResponse getMenu() {
        return menu;
    }

    public void setMenu(AppMenuListResponse menu) {
        this.menu = menu;
    }

    public List<AppDoctorListResponse> getDoctor_list() {
        return doctor_list;
    }

    public void setDoctor_list(List<AppDoctorListResponse> doctor_list) {
        // Copies into the list this bean owns, so later changes to the argument don't show here. A
        // null argument throws; getDoctor_list() itself is already this list.
        if (doctor_list != this.doctor_list) {
            this.doctor_list.clear();
            this.doctor_list.addAll(doctor_list);
        }
    }

    public void addDoctor(AppDoctorListResponse doctor) {
        doctor_list.add(doctor);
    }

    @Override
    public String toString() {
        return "DoctorMenuList [menu=" + menu + ", doctor_list=" + doctor_list + "]";
    }

}
