/*
 * Holds one consultation record for a list screen and shapes its raw values when they are read.
 * Text fields pass through AppCommonMethod.getStringField and image fields through getImagePath.
 * The price is scaled from a whole number to a two-decimal BigDecimal, and two time fields are
 * parsed from epoch-millisecond strings and formatted. Setters store values unchanged, so every
 * conversion runs again on each getter call. toString prints the raw stored fields rather than the
 * converted ones, and the enum fields are returned as stored, so they may be null.
 */
package com.belriria.bencao.bean.app_ret;

import android.annotation.SuppressLint;

import com.belriria.bencao.bean.enums.DelStatus;
import com.belriria.bencao.bean.enums.InquiryStatus;
import com.belriria.bencao.bean.enums.PayStatus;
import com.belriria.bencao.bean.enums.PayType;
import com.belriria.bencao.bean.enums.PrescribeStatus;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silences Android lint about the SimpleDateFormat built in getReservationTime without an explicit
 * Locale, so that formatter uses the device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class AppInquiryListResponse implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible edits; changing it makes
	 * previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = -7955290413036664173L;

	/** 咨询编号 */
	private String inquiryNo;
	
	/** 会员编号 */
	private String memberNo;
	
	/** 会员姓名 */
	private String memberName;
	
	/** 会员头像 */
	private String memberHead;
	
	/** 医生编号 */
	private String doctorNo;
	
	/** 医生姓名 */
	private String doctorName;
	
	/** 医生头像 */
	private String doctorHead;
	
	/** 预约时间 */
	private String reservationTime;
	
	/** 预约地址 */
	private String reservationAddress;

	/** 咨询状态 */
	private InquiryStatus inquiryStatus;
	
	/** 咨询费用 */
	private Long inquiryPrice;
	
	/** 支付状态 */
	private PayStatus payStatus;
	
	/** 支付方式 */
	private PayType payType;
	
	/** 开方状态 */
	private PrescribeStatus prescribeStatus;
	
	/** 处方编号 */
	private String prescriptionNo;
	
	/** 拒绝原因 */
	private String refuseReason;
	
	/** 删除状态 */
	private DelStatus delStatus;
	
	/** 创建时间 */
	private String createTime;
	
	/** 修改时间 */
	private String updateTime;

	public String getInquiryNo() {
		// Text getters go through getStringField, so whatever it does to a value applies the same
		// way to every text field here.
		return AppCommonMethod.getStringField(inquiryNo);
	}

	public void setInquiryNo(String inquiryNo) {
		this.inquiryNo = inquiryNo;
	}

	public String getMemberNo() {
		return AppCommonMethod.getStringField(memberNo);
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getMemberName() {
		return AppCommonMethod.getStringField(memberName);
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberHead() {
		// Image fields go through getImagePath rather than getStringField.
		return AppCommonMethod.getImagePath(memberHead);
	}

	public void setMemberHead(String memberHead) {
		this.memberHead = memberHead;
	}

	public String getDoctorNo() {
		return AppCommonMethod.getStringField(doctorNo);
	}

	public void setDoctorNo(String doctorNo) {
		this.doctorNo = doctorNo;
	}

	public String getDoctorName() {
		return AppCommonMethod.getStringField(doctorName);
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorHead() {
		return AppCommonMethod.getImagePath(doctorHead);
	}

	public void setDoctorHead(String doctorHead) {
		this.doctorHead = doctorHead;
	}

	public String getReservationTime() {
		// A new formatter is built on each call, so no formatter state is shared between calls or
		// threads; the pattern keeps minute precision and drops seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// reservationTime must be a decimal epoch-millisecond string; null or non-numeric text
		// makes Long.parseLong throw NumberFormatException, which reaches the caller.
		return sdf.format(new Date(Long.parseLong(reservationTime)));
	}

	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}

	public String getReservationAddress() {
		return AppCommonMethod.getStringField(reservationAddress);
	}

	public void setReservationAddress(String reservationAddress) {
		this.reservationAddress = reservationAddress;
	}

	public InquiryStatus getInquiryStatus() {
		// Enum getters return the stored value directly, so callers must handle null.
		return inquiryStatus;
	}

	public void setInquiryStatus(InquiryStatus inquiryStatus) {
		this.inquiryStatus = inquiryStatus;
	}

	public BigDecimal getInquiryPrice() {
		// A null price is treated as 0, which gives 0.00.
		BigDecimal b = new BigDecimal(inquiryPrice==null ? 0L : inquiryPrice.longValue());
		// Divides by 100 at scale 2, so 12345 becomes 123.45 and 5 becomes 0.05; because the input
		// is a whole number the division is always exact and HALF_EVEN never has to round.
		return b.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_EVEN);
	}

	public void setInquiryPrice(Long inquiryPrice) {
		this.inquiryPrice = inquiryPrice;
	}

	public PayStatus getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(PayStatus payStatus) {
		this.payStatus = payStatus;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public PrescribeStatus getPrescribeStatus() {
		return prescribeStatus;
	}

	public void setPrescribeStatus(PrescribeStatus prescribeStatus) {
		this.prescribeStatus = prescribeStatus;
	}

	public String getPrescriptionNo() {
		return AppCommonMethod.getStringField(prescriptionNo);
	}

	public void setPrescriptionNo(String prescriptionNo) {
		this.prescriptionNo = prescriptionNo;
	}

	public String getRefuseReason() {
		return AppCommonMethod.getStringField(refuseReason);
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public DelStatus getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(DelStatus delStatus) {
		this.delStatus = delStatus;
	}

	public String getCreateTime() {
		// Same epoch-millisecond precondition as getReservationTime, but the shared
		// Constant.DATESDF formatter sets the output pattern; a null or non-numeric createTime
		// throws NumberFormatException.
		return Constant.DATESDF.format(new Date(Long.parseLong(createTime)));
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		// Returned as stored, with no parsing or null handling, unlike getCreateTime.
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		// Built from the raw fields, so the price appears unscaled and the times appear as the
		// stored strings.
		return "AppInquiryListResponse [inquiryNo=" + inquiryNo
				+ ", memberNo=" + memberNo + ", memberName=" + memberName
				+ ", memberHead=" + memberHead + ", doctorNo=" + doctorNo
				+ ", doctorName=" + doctorName + ", doctorHead=" + doctorHead
				+ ", reservationTime=" + reservationTime
				+ ", reservationAddress=" + reservationAddress
				+ ", inquiryStatus=" + inquiryStatus + ", inquiryPrice="
				+ inquiryPrice + ", payStatus=" + payStatus + ", payType="
				+ payType + ", prescribeStatus=" + prescribeStatus
				+ ", prescriptionNo=" + prescriptionNo + ", refuseReason="
				+ refuseReason + ", delStatus=" + delStatus + ", createTime="
				+ createTime + ", updateTime=" + updateTime + "]";
	}
	
}
