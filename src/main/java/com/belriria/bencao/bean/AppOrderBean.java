/*
 * Holds one order as a serializable bean: shop and medicine-point numbers, order type and status,
 * payment type and status, amounts held as Long values, decoction choice and price, the member's
 * contact and location fields, and an optional comment. Most String getters pass their field
 * through AppCommonMethod.getStringField. The Long, enum and int getters return the stored value
 * unchanged, so those can be null or zero. Setters store what they are given without checks, and
 * toString prints the raw fields rather than the getter results.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.bean.enums.DecoctMedicine;
import com.belriria.bencao.bean.enums.OrderStatus;
import com.belriria.bencao.bean.enums.OrderType;
import com.belriria.bencao.bean.enums.PayStatus;
import com.belriria.bencao.bean.enums.PayType;
import com.belriria.bencao.util.AppCommonMethod;

/**
 * 订单信息
 */
public class AppOrderBean  extends AppBaseBean {
	
	/**
	 * Fixed so that serialized orders stay readable across recompiles; changing it makes Java
	 * serialization reject data written before the change.
	 */
	private static final long serialVersionUID = -1414966326780355778L;
	private String orderNo;
	private String bencaoshopNo; // 本草门诊店铺编号
	private String medicinalPointNo; //药点编号
	private OrderType orderType;
	private String inquiryNo;//问诊编号
	private Long prescriptionPrice;//开药费
	/**
	 * Per its comment the unit is fen, so 1250 stands for 12.50 yuan; as a Long it stays null
	 * until set, and getDueAmt does not replace null.
	 */
	private Long dueAmt;//金额到应付金额，单位为分
	/**
	 * Uses the same fen unit as dueAmt; the code keeps no rule linking the two amounts, so any
	 * check of due against paid is up to callers.
	 */
	private Long realAmt;//金额到实付金额，单位为分
	private OrderStatus orderState;
	private PayType payType;
	private PayStatus payState;
	private String memberAddress;
	private String memberPhone;
	private DecoctMedicine decoctMedicine;
	private Long decoctPrice;
	private Long createTime;
	private String county;    //区县
	private String province;    //省
	private String city;    //市
	private String address;
	/**
	 * Longitude and latitude are kept as text, so no numeric form or range is checked when they
	 * are set.
	 */
	private String longitude;    //经度
	private String latitude;    //纬度
	private String telephone;//联系方式
	private String commentNo;
	/**
	 * A primitive int, so an order that never had a score set reports 0, which cannot be told
	 * apart from an explicit score of 0.
	 */
	private int commentScore;
	private String commentContent;
	/**
	 * Stored as text; the setter accepts any string, so nothing here enforces the 0 or 1 values
	 * described beside the field.
	 */
	private String medicalType;//(0 西医 1 中医)
	
	/**
	 * This getter and getOrderNo below return their fields directly instead of going through
	 * getStringField, so an unset value comes back as null.
	 */
	public String getMedicalType() {
		return medicalType;
	}
	public void setMedicalType(String medicalType) {
		this.medicalType = medicalType;
	}
	public String getOrderNo() {
		return orderNo;
	}	
	public String getTelephone() {
		return AppCommonMethod.getStringField(telephone);
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}	
	public String getCommentNo() {
		return AppCommonMethod.getStringField(commentNo);
	}
	public void setCommentNo(String commentNo) {
		this.commentNo = commentNo;
	}
	public int getCommentScore() {
		return commentScore;
	}
	public void setCommentScore(int commentScore) {
		this.commentScore = commentScore;
	}
	public String getCommentContent() {
		return AppCommonMethod.getStringField(commentContent);
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getBencaoshopNo() {
		return AppCommonMethod.getStringField(bencaoshopNo);
	}
	public void setBencaoshopNo(String bencaoshopNo) {
		this.bencaoshopNo = bencaoshopNo;
	}
	public String getMedicinalPointNo() {
		return AppCommonMethod.getStringField(medicinalPointNo);
	}
	public void setMedicinalPointNo(String medicinalPointNo) {
		this.medicinalPointNo = medicinalPointNo;
	}
	public OrderType getOrderType() {
		return orderType;
	}
	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}
	public String getInquiryNo() {
		return AppCommonMethod.getStringField(inquiryNo);
	}
	public void setInquiryNo(String inquiryNo) {
		this.inquiryNo = inquiryNo;
	}
	public Long getPrescriptionPrice() {
		return prescriptionPrice;
	}
	public void setPrescriptionPrice(Long prescriptionPrice) {
		this.prescriptionPrice = prescriptionPrice;
	}
	public Long getDueAmt() {
		return dueAmt;
	}
	public void setDueAmt(Long dueAmt) {
		this.dueAmt = dueAmt;
	}
	public Long getRealAmt() {
		return realAmt;
	}
	public void setRealAmt(Long realAmt) {
		this.realAmt = realAmt;
	}
	public OrderStatus getOrderState() {
		return orderState;
	}
	public void setOrderState(OrderStatus orderState) {
		this.orderState = orderState;
	}
	public PayType getPayType() {
		return payType;
	}
	public void setPayType(PayType payType) {
		this.payType = payType;
	}
	public PayStatus getPayState() {
		return payState;
	}
	public void setPayState(PayStatus payState) {
		this.payState = payState;
	}
	public String getMemberAddress() {
		return AppCommonMethod.getStringField(memberAddress);
	}
	public void setMemberAddress(String memberAddress) {
		this.memberAddress = memberAddress;
	}
	public String getMemberPhone() {
		return AppCommonMethod.getStringField(memberPhone);
	}
	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}
	
	public DecoctMedicine getDecoctMedicine() {
		return decoctMedicine;
	}
	public void setDecoctMedicine(DecoctMedicine decoctMedicine) {
		this.decoctMedicine = decoctMedicine;
	}
	
	public Long getDecoctPrice() {
		return decoctPrice;
	}
	public void setDecoctPrice(Long decoctPrice) {
		this.decoctPrice = decoctPrice;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	
	public String getCounty() {
		return AppCommonMethod.getStringField(county);
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getProvince() {
		return AppCommonMethod.getStringField(province);
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return AppCommonMethod.getStringField(city);
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return AppCommonMethod.getStringField(address);
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLongitude() {
		return AppCommonMethod.getStringField(longitude);
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return AppCommonMethod.getStringField(latitude);
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	

	
	/**
	 * Explicitly calls the no-argument constructor of AppBaseBean, which must therefore exist and
	 * be accessible from this class.
	 */
	public AppOrderBean() {
		super();
	}
	
	
	@Override
	public String toString() {
		// Built by hand from the raw fields, so null values print as "null" and a new field shows
		// up here only if it is added to this concatenation.
		return "AppOrderBean [orderNo=" + orderNo + ", bencaoshopNo="
				+ bencaoshopNo + ", medicinalPointNo=" + medicinalPointNo
				+ ", orderType=" + orderType + ", inquiryNo=" + inquiryNo
				+ ", prescriptionPrice=" + prescriptionPrice + ", dueAmt="
				+ dueAmt + ", realAmt=" + realAmt + ", orderState="
				+ orderState + ", payType=" + payType + ", payState="
				+ payState + ", memberAddress=" + memberAddress
				+ ", memberPhone=" + memberPhone + ", decoctMedicine="
				+ decoctMedicine + ", decoctPrice=" + decoctPrice
				+ ", createTime=" + createTime + ", county=" + county
				+ ", province=" + province + ", city=" + city + ", address="
				+ address + ", longitude=" + longitude + ", latitude="
				+ latitude + ", telephone=" + telephone + ", commentNo="
				+ commentNo + ", commentScore=" + commentScore
				+ ", commentContent=" + commentContent + ", medicalType="
				+ medicalType + "]";
	}
	

}
