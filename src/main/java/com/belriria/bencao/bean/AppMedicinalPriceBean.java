/*
 * Carries one medicine price entry for a shop as a serializable bean, with its identifiers, names,
 * a unit price, a status, an admin number and creation and update timestamps. Almost every String
 * getter hands its stored field to AppCommonMethod.getStringField instead of returning it
 * directly. Status and the two timestamps come back as stored and so may be null. toString turns
 * the whole object into JSON through the shared GsonUtils instance instead of building a string by
 * hand.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.bean.enums.Status;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.GsonUtils;

/**
 * 药品价格
 */
public class AppMedicinalPriceBean extends BaseBean {

    /**
     * Pinned so that serialized instances stay readable after recompiling; changing it makes Java
     * serialization reject data written with the old value.
     */
    private static final long serialVersionUID = -7771617135688799031L;
    private String medicinalPriceNo;//原材料价格编号
    private String shopNo;//店铺编号
    private String medicinalNo;//药物编号
    private String menuId;//用户或组织编号
    private String name;//原材料名
    private String chname;//中文名
    /**
     * Kept as text, unlike the Long price in MedicineBean, so any parsing or arithmetic on it is
     * left to callers.
     */
    private String price;//单价
    private Status status;//状态
    private String adminNo;//管理员编号
    private Long createTime;//创建时间
    private Long updateTime;//更新时间

    public String getMedicinalPriceNo() {
        return AppCommonMethod.getStringField(medicinalPriceNo);
    }

    public void setMedicinalPriceNo(String medicinalPriceNo) {
        this.medicinalPriceNo = medicinalPriceNo;
    }

    public String getShopNo() {
        return AppCommonMethod.getStringField(shopNo);
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getMedicinalNo() {
        return AppCommonMethod.getStringField(medicinalNo);
    }

    public void setMedicinalNo(String medicinalNo) {
        this.medicinalNo = medicinalNo;
    }

    public String getMenuId() {
        return AppCommonMethod.getStringField(menuId);
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return AppCommonMethod.getStringField(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChname() {
        return AppCommonMethod.getStringField(chname);
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    /**
     * The only getter in this class that passes a second argument, "0", to getStringField.
     */
    public String getPrice() {
        return AppCommonMethod.getStringField(price, "0");
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getAdminNo() {
        return AppCommonMethod.getStringField(adminNo);
    }

    public void setAdminNo(String adminNo) {
        this.adminNo = adminNo;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return GsonUtils.getInstance().toJson(this);
    }

}
