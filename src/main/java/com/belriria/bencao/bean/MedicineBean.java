/*
 * Holds one medicine line: its medicinal number, its name, its quantity in grams as text, and a
 * Long price.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.util.AppCommonMethod;

/**
 * 药品信息
 */
public class MedicineBean extends BaseBean {

    private static final long serialVersionUID = 4960813373336340849L;
    private String medicinalNo;//原材料编号
    private String medicineName;//中文名称
    private String medicineNum;//克数
    /**
     * Per its comment, the price is the count times the unit price; no code in this class computes
     * or checks that product.
     */
    private Long price;//药价格=个数*单价

    public String getMedicinalNo() {
        return AppCommonMethod.getStringField(medicinalNo);
    }

    public void setMedicinalNo(String medicinalNo) {
        this.medicinalNo = medicinalNo;
    }

    public String getMedicineName() {
        return AppCommonMethod.getStringField(medicineName);
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getMedicineNum() {
        return AppCommonMethod.getStringField(medicineNum);
    }

    public void setMedicineNum(String medicineNum) {
        this.medicineNum = medicineNum;
    }

    /**
     * Turns an unset price into 0L, so callers can add prices without a null check; toString still
     * prints the raw field as null.
     */
    public Long getPrice() {
        return price == null ? 0 : price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "MedicineBean [medicinalNo=" + medicinalNo + ", medicineName=" + medicineName + ", medicineNum="
                + medicineNum + ", price=" + price + "]";
    }

}
