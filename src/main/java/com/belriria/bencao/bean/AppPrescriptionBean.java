/*
 * Holds one prescription as a serializable bean, linking an order, a doctor number, a member and a
 * group to a diagnosis, its text and image, an author, a submission status and a total price, plus
 * creation and update times. Every String getter routes its field through
 * AppCommonMethod.getStringField, with getTotalPrice alone adding a "0" argument. The two Long
 * timestamps are returned as stored. toString reports the raw fields rather than the getter
 * results.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.util.AppCommonMethod;

/**
 * 处方信息
 */
public class AppPrescriptionBean extends BaseBean {

    /**
     * Fixed so serialized prescriptions stay readable after recompiling; a new value makes Java
     * serialization reject data written with the old one.
     */
    private static final long serialVersionUID = 8539124618649894640L;
    private String prescriptionNo;//处方编号
    private String orderNo;//订单编号
    private String doctorNo;//导医编号
    private String memberNo; //用户编号
    private String menuId;//用户或组织编号
    private String name;//外文名
    private String diagnosis;//诊断
    private String content;//说明
    /**
     * Held as a String, not an enum, and the setter takes any text, so only callers keep it to the
     * 0 or 1 values described beside it.
     */
    private String status;//处方状态：0：未提交，1：已提交
    private String groupId;//群id
    private String author;//作者
    private String diagnosisImg;//诊断图片
    /**
     * A String, like the price in AppMedicinalPriceBean, so any arithmetic on the total is left to
     * callers.
     */
    private String totalPrice;//总金额
    private Long createTime;//创建时间
    private Long updateTime;//更新时间

    public String getPrescriptionNo() {
        return AppCommonMethod.getStringField(prescriptionNo);
    }

    public void setPrescriptionNo(String prescriptionNo) {
        this.prescriptionNo = prescriptionNo;
    }

    public String getDoctorNo() {
        return AppCommonMethod.getStringField(doctorNo);
    }

    public void setDoctorNo(String doctorNo) {
        this.doctorNo = doctorNo;
    }

    public String getOrderNo() {
        return AppCommonMethod.getStringField(orderNo);
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMemberNo() {
        return AppCommonMethod.getStringField(memberNo);
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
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

    public String getDiagnosis() {
        return AppCommonMethod.getStringField(diagnosis);
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getContent() {
        return AppCommonMethod.getStringField(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return AppCommonMethod.getStringField(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroupId() {
        return AppCommonMethod.getStringField(groupId);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAuthor() {
        return AppCommonMethod.getStringField(author);
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDiagnosisImg() {
        return AppCommonMethod.getStringField(diagnosisImg);
    }

    public void setDiagnosisImg(String diagnosisImg) {
        this.diagnosisImg = diagnosisImg;
    }

    /**
     * Makes the same two-argument getStringField call as AppMedicinalPriceBean.getPrice, with "0"
     * as the extra argument.
     */
    public String getTotalPrice() {
        return AppCommonMethod.getStringField(totalPrice, "0");
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Both timestamps are boxed Longs returned unchanged, so they are null until their setter is
     * called.
     */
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

    /**
     * Calls BaseBean's empty no-argument constructor; an implicit default constructor would behave
     * the same.
     */
    public AppPrescriptionBean() {
        super();
    }

    @Override
    public String toString() {
        // Concatenates the raw fields, so null values print as "null" and any field added to the
        // class must be added here by hand.
        return "AppPrescriptionListResponse [prescriptionNo=" + prescriptionNo + ", orderNo=" + orderNo + ", doctorNo="
                + doctorNo + ", memberNo=" + memberNo + ", menuId=" + menuId + ", name=" + name + ", diagnosis="
                + diagnosis + ", content=" + content + ", status=" + status + ", groupId=" + groupId + ", author="
                + author + ", diagnosisImg=" + diagnosisImg + ", totalPrice=" + totalPrice + ", createTime="
                + createTime + ", updateTime=" + updateTime + "]";
    }

}
