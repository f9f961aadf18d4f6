/*
 * Holds a single doctor's full profile for an app response, including identity, location,
 * credentials, rating counters, reservation price and wallet balances. Setters store values
 * unchanged, and getters normalise them on read. Text fields go through
 * AppCommonMethod.getStringField, and the avatar and both permit images go through getImagePath.
 * The three Long money fields return 0L instead of null. Counters and age are held as strings
 * here, and sex is returned raw. No method depends on another, so the object can be filled in any
 * order.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.bean.enums.Sex;
import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;

public class AppDoctorInfoResponse implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks deserialization of instances serialized under the
	 * old value.
	 */
	private static final long serialVersionUID = 1918741810776711223L;

	//医生编号
	private String doctorNo;
	//中文姓名<font color=red>*</font>
	private String name;
	//医生等级
	private String level;
	//中医本草菜单id<font color=red>*</font>
	private String menuId;
	//手机号码<font color=red>*</font>
	private String phone;
	//性别<font color=red>*</font>
	private Sex sex;
	//年龄
	private String age;
	//省市
	private String province;
	//市级
	private String city;
	//区域
	private String area;
	//详细地址
	private String address;
	//所属医院
	private String hospital;
	//科别
	private String departments;
	//毕业院校
	private String graduateSchool;
	//一句话简介
	private String simpleIntro;
	//头像
	private String headPath;
	//医师执业证件(正面)
	private String frontWorkPermit;
	//医师执业证件(反面)
	private String reverceWorkPermit;
	//经度
	private String longitude;
	//纬度
	private String latitude;
	//粉丝数量
	private String fansNum;
	//综合评分
	private String totalScore;
	//评论数量
	private String commentNum;
	//预约价格单位(分)
	private Long reservationPrice;
	// 钱包余额 用户的帐户余额 单位(分)
	private Long balance;
	//可用余额
	private Long availableBalance;
	
	/**
	 * Like most string getters here, this returns the field filtered through getStringField, not
	 * the raw reference.
	 */
	public String getDoctorNo() {
		return AppCommonMethod.getStringField(doctorNo);
	}
	public void setDoctorNo(String doctorNo) {
		this.doctorNo = doctorNo;
	}
	public String getName() {
		return AppCommonMethod.getStringField(name);
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getLevel() {
		return AppCommonMethod.getStringField(level);
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMenuId() {
		return AppCommonMethod.getStringField(menuId);
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	public String getPhone() {
		return AppCommonMethod.getStringField(phone);
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * The enum is returned as stored, without any substitution, so it is null when unset.
	 */
	public Sex getSex() {
		return sex;
	}
	public void setSex(Sex sex) {
		this.sex = sex;
	}
	/**
	 * The only getter in this class that passes an extra "0" argument to getStringField; age is
	 * stored as a String here, while the list bean keeps it as an Integer.
	 */
	public String getAge() {
		return AppCommonMethod.getStringField(age, "0");
	}
	public void setAge(String age) {
		this.age = age;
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
	public String getArea() {
		return AppCommonMethod.getStringField(area);
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAddress() {
		return AppCommonMethod.getStringField(address);
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getHospital() {
		return AppCommonMethod.getStringField(hospital);
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getDepartments() {
		return AppCommonMethod.getStringField(departments);
	}
	public void setDepartments(String departments) {
		this.departments = departments;
	}
	public String getGraduateSchool() {
		return AppCommonMethod.getStringField(graduateSchool);
	}
	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}
	public String getSimpleIntro() {
		return AppCommonMethod.getStringField(simpleIntro);
	}
	public void setSimpleIntro(String simpleIntro) {
		this.simpleIntro = simpleIntro;
	}
	
	
	/**
	 * The head image uses getImagePath, the same helper as both work permit images.
	 */
	public String getHeadPath() {
		return AppCommonMethod.getImagePath(headPath);
	}
	public void setHeadPath(String headPath) {
		this.headPath = headPath;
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
	 * 医师执业证件(正面)
	 * */
	public String getFrontWorkPermit() {
		// Permit image paths are passed through getImagePath, so the returned value can differ
		// from what was stored.
		return AppCommonMethod.getImagePath(frontWorkPermit);
	}
	public void setFrontWorkPermit(String frontWorkPermit) {
		this.frontWorkPermit = frontWorkPermit;
	}
	/**
	 * 医师执业证件(反面)
	 * */
	public String getReverceWorkPermit() {
		return AppCommonMethod.getImagePath(reverceWorkPermit);
	}
	public void setReverceWorkPermit(String reverceWorkPermit) {
		this.reverceWorkPermit = reverceWorkPermit;
	}
	/**
	 * The fan, score and comment counters are Strings in this bean, while AppDoctorListResponse
	 * holds them as Integer.
	 */
	public String getFansNum() {
		return AppCommonMethod.getStringField(fansNum);
	}
	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}
	public String getTotalScore() {
		return AppCommonMethod.getStringField(totalScore);
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public String getCommentNum() {
		return AppCommonMethod.getStringField(commentNum);
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	/**
	 * Null becomes 0L, and the value stays in the unit of the field comment (fen); unlike
	 * AppDoctorListResponse, it is not divided by 100 here.
	 */
	public Long getReservationPrice() {
		return reservationPrice==null?0L:reservationPrice;
	}
	public void setReservationPrice(Long reservationPrice) {
		this.reservationPrice = reservationPrice;
	}
	/**
	 * Null becomes 0L; for example, an unset balance reads as 0 rather than throwing on unboxing.
	 */
	public Long getBalance() {
		return balance==null?0L:balance;
	}
	public void setBalance(Long balance) {
		this.balance = balance;
	}
	/**
	 * Stored separately from balance; nothing in this class derives one from the other or checks
	 * that available is at most balance.
	 */
	public Long getAvailableBalance() {
		return availableBalance==null?0L:availableBalance;
	}
	public void setAvailableBalance(Long availableBalance) {
		this.availableBalance = availableBalance;
	}
	@Override
	public String toString() {
		// Built from raw fields, so it shows nulls and unconverted paths, and it includes phone
		// and balances in any log it is written to.
		return "AppDoctorInfoResponse [doctorNo=" + doctorNo + ", name=" + name + ", level=" + level + ", menuId="
				+ menuId + ", phone=" + phone + ", sex=" + sex + ", age=" + age + ", province=" + province + ", city="
				+ city + ", area=" + area + ", address=" + address + ", hospital=" + hospital + ", departments="
				+ departments + ", graduateSchool=" + graduateSchool + ", simpleIntro=" + simpleIntro + ", headPath="
				+ headPath + ", frontWorkPermit=" + frontWorkPermit + ", reverceWorkPermit=" + reverceWorkPermit
				+ ", longitude=" + longitude + ", latitude=" + latitude + ", fansNum=" + fansNum + ", totalScore="
				+ totalScore + ", commentNum=" + commentNum + ", reservationPrice=" + reservationPrice + ", balance="
				+ balance + ", availableBalance=" + availableBalance + "]";
	}
	
	
	
}
