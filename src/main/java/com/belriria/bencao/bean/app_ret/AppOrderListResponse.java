/*
 * Carries one order as sent to the app in an order list: its identifiers, order, payment and
 * decoction state, amounts, delivery contact and location, and any review left on it. Callers fill
 * it through the setters, and the getters shape values on the way out. Most strings pass through
 * AppCommonMethod.getStringField, null amounts become 0, and the stored creation time is turned
 * from a millisecond string into text with Constant.DATESDF. Nothing is computed across fields,
 * and toString reports the raw stored values rather than what the getters return.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.bean.AppBaseBean;
import com.belriria.bencao.bean.enums.DecoctMedicine;
import com.belriria.bencao.bean.enums.OrderStatus;
import com.belriria.bencao.bean.enums.OrderType;
import com.belriria.bencao.bean.enums.PayStatus;
import com.belriria.bencao.bean.enums.PayType;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.util.AppCommonMethod;

import java.sql.Date;

public class AppOrderListResponse extends AppBaseBean {
	
	/**
	 * Java serialization compares this ID when reading an instance back, so changing it makes
	 * streams written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -1414966326780355778L;

	private String orderNo;
	private String bencaoshopNo;//本草馆编号
	private String medicinalPointNo;//配药医生编号
	private OrderType orderType;//订单类型
	private String inquiryNo;
	/**
	 * The three amounts are nullable Long; their getters report null as 0, so a missing amount and
	 * a zero amount look the same to callers.
	 */
	private Long prescriptionPrice;//处方金额
	private Long dueAmt;//应付金额
	private Long realAmt;//实付金额
	private OrderStatus orderState;//订单状态
	private PayType payType;//支付方式
	private PayStatus payState;//支付状态
	private String memberAddress;//用户收取药地址
	private String memberPhone;//用户电话号码
	/**
	 * Decoction choice and decoctPrice are kept apart from the prescription price, and no total is
	 * derived from them here.
	 */
	private DecoctMedicine decoctMedicine;//是否煎药
	private Long decoctPrice;//煎药价格
	/**
	 * Holds milliseconds since the epoch as text, for example "1000"; getCreateTime parses it, so
	 * it must contain only a number parseable as long.
	 */
	private String createTime;//创建时间
	private String medicalType;//医保类型
	
	private String county;
	
	private String province;
	
	private String city;
	
	private String address;
	
	/**
	 * Coordinates stay strings and are never parsed or range-checked in this class.
	 */
	private String longitude;
	
	private String latitude;
	
	private String telephone;//联系电话
	
	private String commentNo;//商品评论编号
	
	/**
	 * A primitive int, so an order with no review reports a score of 0, the same as a review
	 * scored 0.
	 */
	private int commentScore; //评分
	
	private String commentContent;//评论内容
	 
	
	public String getMedicalType() {
		return medicalType;
	}
	public void setMedicalType(String medicalType) {
		this.medicalType = medicalType;
	}
	public String getOrderNo() {
		// How null or blank values come out is decided by AppCommonMethod.getStringField, not
		// here; the other string getters that call it behave the same way.
		return AppCommonMethod.getStringField(orderNo);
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
		// The int 0 and the Long are unified to long, so a null field yields Long 0 without
		// unboxing null, while a stored 350 comes back as 350.
		return prescriptionPrice==null ? 0 : prescriptionPrice;
	}
	public void setPrescriptionPrice(Long prescriptionPrice) {
		this.prescriptionPrice = prescriptionPrice;
	}
	public Long getDueAmt() {
		return dueAmt==null ? 0 : dueAmt;
	}
	public void setDueAmt(Long dueAmt) {
		this.dueAmt = dueAmt;
	}
	public Long getRealAmt() {
		return realAmt==null ? 0 : realAmt;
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
		// Returned as stored, without getStringField, so a null phone reaches the caller as null.
		return memberPhone;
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
		return decoctPrice==null ? 0 : decoctPrice;
	}
	public void setDecoctPrice(Long decoctPrice) {
		this.decoctPrice = decoctPrice;
	}
	
	public String getCreateTime() {
		// Parses the stored string as epoch milliseconds, wraps it in java.sql.Date and formats it
		// with the shared Constant.DATESDF. A null or non-numeric createTime makes Long.parseLong
		// throw NumberFormatException, so a numeric string must be set before this is read.
		return Constant.DATESDF.format(new Date(Long.parseLong(createTime)));
	}
	public void setCreateTime(String createTime) {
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
	
	@Override
	public String toString() {
		// Uses the fields directly, so nulls print as "null" and createTime shows the raw
		// millisecond string, not the formatted date.
		return "AppOrderListResponse [orderNo=" + orderNo  + ", bencaoshopNo=" + bencaoshopNo + ", medicinalPointNo="
				+ medicinalPointNo + ", orderType=" + orderType + ", inquiryNo=" + inquiryNo + ", prescriptionPrice="
				+ prescriptionPrice + ", dueAmt=" + dueAmt + ", realAmt=" + realAmt + ", orderState=" + orderState
				+ ", payType=" + payType + ", payState=" + payState + ", memberAddress=" + memberAddress
				+ ", memberPhone=" + memberPhone + ", decoctMedicine=" + decoctMedicine + ", decoctPrice=" + decoctPrice
				+ ", createTime=" + createTime + ", county=" + county + ", province=" + province + ", city=" + city
				+ ", address=" + address + ", longitude=" + longitude + ", latitude=" + latitude + ", telephone="
				+ telephone + ", commentNo=" + commentNo + ", commentScore=" + commentScore + ", commentContent="
				+ commentContent + ", medicalType=" + medicalType + "]";
	}
	
}
