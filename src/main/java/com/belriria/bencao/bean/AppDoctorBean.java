/*
 * Represents a doctor profile for app responses, building on BaseBean and supporting clone. Every
 * field is a String, including age, prices and balances. Text getters pass through
 * AppCommonMethod.getStringField; age, reservation price and both balances also pass "0" as a
 * second argument. The head image and both work-permit images go through getImagePath, and sex
 * falls back to the text of Sex.UNKNOWN. Setters store values unchanged, so the getters alone
 * decide what callers read.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.bean.enums.Sex;
import com.belriria.bencao.util.AppCommonMethod;

/**
 * 本草App 医生类对象
 */
public class AppDoctorBean extends BaseBean implements Cloneable {
	
	private static final long serialVersionUID = 1918741810776711223L;

	/**
	 * Kept as a plain profile field and read through getStringField like the other text.
	 */
	private String token;
	private String doctorNo;
	private String name;
	private String level;//医生级别
	private String menuId;//所属科室
	private String phone;
	/**
	 * Sex is kept as a String here, unlike AppBaseBean, which stores the Sex enum. The getter maps
	 * null to the text form of Sex.UNKNOWN.
	 */
	private String sex;
	private String age;
	private String province;
	private String city;
	private String area;
	private String address;
	private String hospital;//所属机构
	private String departments;//科室
	private String graduateSchool;//毕业院校
	private String simpleIntro;//简介
	private String introduction;//详细信息
	private String headPath;
	private String longitude;
	private String latitude;
	private String fansNum;
	private String totalScore;
	private String commentNum;
	/**
	 * Money-like values are Strings, and their getters pass "0" as the second argument of
	 * getStringField. Any sum needs parsing first: balance "100" plus reservationPrice "20" joined
	 * as strings gives "10020", not 120.
	 */
	private String reservationPrice;
	private String balance;
	private String availableBalance;
	private String frontWorkPermit;
	private String reverceWorkPermit;
	public String getArea() {
		return AppCommonMethod.getStringField(area);
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getIntroduction() {
		return AppCommonMethod.getStringField(introduction);
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * The front and back work-permit images both go through getImagePath, the same helper used for
	 * headPath.
	 */
	public String getFrontWorkPermit() {
		return AppCommonMethod.getImagePath(frontWorkPermit);
	}

	public void setFrontWorkPermit(String frontWorkPermit) {
		this.frontWorkPermit = frontWorkPermit;
	}

	public String getReverceWorkPermit() {
		return AppCommonMethod.getImagePath(reverceWorkPermit);
	}

	public void setReverceWorkPermit(String reverceWorkPermit) {
		this.reverceWorkPermit = reverceWorkPermit;
	}

	public String getToken() {
		return AppCommonMethod.getStringField(token);
	}

	public void setToken(String token) {
		this.token = token;
	}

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
	 * This is the only getter here that uses neither helper. A null sex becomes the text of
	 * Sex.UNKNOWN, while any other stored text passes through unchanged, even text that is not a
	 * Sex constant.
	 */
	public String getSex() {
		return sex == null ? Sex.UNKNOWN.toString() : sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return AppCommonMethod.getStringField(age,"0");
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

	public String getReservationPrice() {
		return AppCommonMethod.getStringField(reservationPrice,"0");
	}

	public void setReservationPrice(String reservationPrice) {
		this.reservationPrice = reservationPrice;
	}

	public String getBalance() {
		return AppCommonMethod.getStringField(balance,"0");
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAvailableBalance() {
		return AppCommonMethod.getStringField(availableBalance,"0");
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	@Override
	public String toString() {
		// Prints raw fields, not getter output, so a null sex shows as null here although getSex
		// would return the UNKNOWN text. BaseBean's fields are not printed.
		return "AppDoctorBean [token=" + token + ", doctorNo=" + doctorNo + ", name=" + name + ", level=" + level
				+ ", menuId=" + menuId + ", phone=" + phone + ", sex=" + sex + ", age=" + age + ", province="
				+ province + ", city=" + city + ", area=" + area + ", address=" + address + ", hospital=" + hospital
				+ ", departments=" + departments + ", graduateSchool=" + graduateSchool + ", simpleIntro=" + simpleIntro
				+ ", introduction=" + introduction + ", headPath=" + headPath + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", fansNum=" + fansNum + ", totalScore=" + totalScore + ", commentNum="
				+ commentNum + ", reservationPrice=" + reservationPrice + ", balance=" + balance + ", availableBalance="
				+ availableBalance + ", frontWorkPermit=" + frontWorkPermit + ", reverceWorkPermit=" + reverceWorkPermit
				+ "]";
	}
	
	/**
	 * Delegates to super.clone(). All fields declared here are immutable Strings, so a
	 * field-by-field copy, as Object.clone makes, leaves the clone independent for these fields.
	 * Callers must catch the declared CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
