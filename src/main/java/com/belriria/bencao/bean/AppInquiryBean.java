/*
 * Extends AppBaseBean with the fields of one inquiry: its number, reservation time and address,
 * price, and the inquiry, payment, prescription and deletion statuses. The statuses, reservation
 * address and refuse reason are read through AppCommonMethod.getStringField. The inquiry number,
 * reservation time, price and timestamps are returned as stored.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.util.AppCommonMethod;

public class AppInquiryBean extends AppBaseBean{

	private static final long serialVersionUID = 1930256540577183834L;
	private String inquiryNo;
	private Long reservationTime;
	private String reservationAddress;
	/**
	 * Statuses are plain Strings, not enums, so nothing here limits them to a known set of values.
	 */
	private String inquiryStatus;
	/**
	 * Price as a boxed Long returned raw; a null must be handled before arithmetic, because
	 * auto-unboxing null throws NullPointerException.
	 */
	private Long inquiryPrice;
	private String payStatus;
	private String payType;
	private String prescribeStatus;
	private String refuseReason;
	private String delStatus;
	
	/**
	 * AppBaseBean declares no createTime or updateTime, so these and prescriptionTime are the only
	 * time values an inquiry carries.
	 */
	private Long createTime;
	private Long updateTime;
	
	
	/**
	 * Unlike the other String getters in this class, inquiryNo is returned without passing through
	 * getStringField.
	 */
	public String getInquiryNo() {
		return inquiryNo;
	}

	public void setInquiryNo(String inquiryNo) {
		this.inquiryNo = inquiryNo;
	}

	public Long getReservationTime() {
		return reservationTime;
	}

	public void setReservationTime(Long reservationTime) {
		this.reservationTime = reservationTime;
	}

	public String getReservationAddress() {
		return AppCommonMethod.getStringField(reservationAddress);
	}

	public void setReservationAddress(String reservationAddress) {
		this.reservationAddress = reservationAddress;
	}

	public String getInquiryStatus() {
		return AppCommonMethod.getStringField(inquiryStatus);
	}

	public void setInquiryStatus(String inquiryStatus) {
		this.inquiryStatus = inquiryStatus;
	}

	public Long getInquiryPrice() {
		return inquiryPrice;
	}

	public void setInquiryPrice(Long inquiryPrice) {
		this.inquiryPrice = inquiryPrice;
	}

	public String getPayStatus() {
		return AppCommonMethod.getStringField(payStatus);
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayType() {
		return AppCommonMethod.getStringField(payType);
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPrescribeStatus() {
		return AppCommonMethod.getStringField(prescribeStatus);
	}

	public void setPrescribeStatus(String prescribeStatus) {
		this.prescribeStatus = prescribeStatus;
	}

	public String getRefuseReason() {
		return AppCommonMethod.getStringField(refuseReason);
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public String getDelStatus() {
		return AppCommonMethod.getStringField(delStatus);
	}

	public void setDelStatus(String delStatus) {
		this.delStatus = delStatus;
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
		// Prints only this class's own fields, raw. The inherited member, doctor and prescription
		// fields from AppBaseBean do not appear because super.toString() is not called.
		return "AppInquiryBean [inquiryNo=" + inquiryNo + ", reservationTime=" + reservationTime
				+ ", reservationAddress=" + reservationAddress + ", inquiryStatus=" + inquiryStatus + ", inquiryPrice="
				+ inquiryPrice + ", payStatus=" + payStatus + ", payType=" + payType + ", prescribeStatus="
				+ prescribeStatus + ", refuseReason=" + refuseReason + ", delStatus=" + delStatus + ", createTime="
				+ createTime + ", updateTime=" + updateTime + "]";
	}
}
