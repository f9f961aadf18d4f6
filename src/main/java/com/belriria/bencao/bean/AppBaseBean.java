/*
 * Carries the patient, doctor and prescription details that AppInquiryBean builds on by extending
 * this class. Setters store values as given. Most String getters route the stored value through
 * AppCommonMethod.getStringField, some with a second argument such as "0" or "1", and the image
 * fields go through AppCommonMethod.getImagePath. Sex falls back to Sex.UNKNOWN, so what a caller
 * reads can differ from what was set.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.bean.enums.Sex;
import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;

/**
 * 本草App 处方公用对象
 */
public class AppBaseBean implements Serializable {

	private static final long serialVersionUID = -8952415364913961570L;
	private String memberNo;
	private String memberName;
	private String memberHead;
	/**
	 * Held as the Sex enum; a null here is read back as Sex.UNKNOWN rather than null.
	 */
	private Sex memberSex;
	private String memberAge;
	private String prescriptionNo;
	private String diagnosis;//诊断
	private String content;//辨证
	private String diagnosisImg;//原始图片
	/**
	 * Its getter is the only one that returns its field untouched, so callers must handle a null
	 * time.
	 */
	private Long prescriptionTime;
	private String doctorNo;
	private String doctorName;
	private String doctorHead;
	private String doctorAddress;
	private String treatment;
	private String treatmentNum;
	
	/**
	 * Passes a fixed Chinese text meaning "no course-of-treatment description" as the second
	 * argument to getStringField, where other getters pass "0", "1" or nothing.
	 */
	public String getTreatment() {
		return AppCommonMethod.getStringField(treatment,"无疗程说明");
	}
	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}
	/**
	 * Passes "1" as the second argument, unlike memberAge, which passes "0". The count stays a
	 * String, so any arithmetic needs the caller to parse it.
	 */
	public String getTreatmentNum() {
		return AppCommonMethod.getStringField(treatmentNum,"1");
	}
	public void setTreatmentNum(String treatmentNum) {
		this.treatmentNum = treatmentNum;
	}
	/**
	 * Null-safe read: an unset sex yields Sex.UNKNOWN. The setter further down stores the value
	 * unchanged, so setting null and reading back gives UNKNOWN, not null.
	 */
	public Sex getMemberSex() {
		return memberSex == null ? Sex.UNKNOWN : memberSex;
	}
	public String getPrescriptionNo() {
		return AppCommonMethod.getStringField(prescriptionNo);
	}
	public void setPrescriptionNo(String prescriptionNo) {
		this.prescriptionNo = prescriptionNo;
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
	/**
	 * Image fields go through getImagePath rather than getStringField, so the returned string is
	 * whatever that helper produces from the stored path.
	 */
	public String getMemberHead() {
		return AppCommonMethod.getImagePath(memberHead);
	}
	public void setMemberHead(String memberHead) {
		this.memberHead = memberHead;
	}
	public void setMemberSex(Sex memberSex) {
		this.memberSex = memberSex;
	}
	public String getMemberAge() {
		return AppCommonMethod.getStringField(memberAge,"0");
	}
	public void setMemberAge(String memberAge) {
		this.memberAge = memberAge;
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
	public String getDiagnosisImg() {
		return AppCommonMethod.getStringField(diagnosisImg);
	}
	public void setDiagnosisImg(String diagnosisImg) {
		this.diagnosisImg = diagnosisImg;
	}
	public Long getPrescriptionTime() {
		return prescriptionTime;
	}
	public void setPrescriptionTime(Long prescriptionTime) {
		this.prescriptionTime = prescriptionTime;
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
	public String getDoctorAddress() {
		return AppCommonMethod.getStringField(doctorAddress);
	}
	public void setDoctorAddress(String doctorAddress) {
		this.doctorAddress = doctorAddress;
	}
	@Override
	public String toString() {
		// Prints the raw fields rather than getter results, so an unset sex shows as null here
		// even though getMemberSex would return UNKNOWN.
		return "AppBaseBean [memberNo=" + memberNo + ", memberName=" + memberName + ", memberHead=" + memberHead
				+ ", memberSex=" + memberSex + ", memberAge=" + memberAge + ", prescriptionNo=" + prescriptionNo
				+ ", diagnosis=" + diagnosis + ", content=" + content + ", diagnosisImg=" + diagnosisImg
				+ ", prescriptionTime=" + prescriptionTime + ", doctorNo=" + doctorNo + ", doctorName=" + doctorName
				+ ", doctorHead=" + doctorHead + ", doctorAddress=" + doctorAddress + ", treatment=" + treatment
				+ ", treatmentNum=" + treatmentNum + "]";
	}
	
}
