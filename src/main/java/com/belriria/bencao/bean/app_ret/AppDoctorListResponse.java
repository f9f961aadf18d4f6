/*
 * Holds one doctor entry for a list response, with profile, location, rating counters, price and
 * distance. Setters store values as given, and getters normalise them. Strings go through
 * AppCommonMethod.getStringField or getImagePath, and numeric wrappers return 0 for null. Two
 * getters compute values. getScore averages totalScore over commentNum, capped at 5.
 * getReservationPrice turns the stored fen amount into a two-decimal BigDecimal. Because of this,
 * the price getter and setter work with different types.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.bean.enums.Sex;
import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;
import java.math.BigDecimal;

public class AppDoctorListResponse implements Serializable{

	/**
	 * Fixed serialization id; altering it breaks reading instances that were serialized earlier.
	 */
	private static final long serialVersionUID = 588125737175091773L;

	//医生编号
	private String doctorNo;
	//中文姓名<font color=red>*</font>
	private String name;
	//医生等级
	private String level;
	//中医本草菜单id<font color=red>*</font>
	private Long menuId;
	//性别<font color=red>*</font>
	private Sex sex;
	//年龄
	private Integer age;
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
	//个人简介
	private String simpleIntro;
	//个人简介
	private String introduction;
	//头像
	private String headPath;
	//经度
	private String longitude;
	//纬度
	private String latitude;
	//粉丝数量
	private Integer fansNum;
	//综合评分
	private Integer totalScore;
	//评论数量
	private Integer commentNum;
	//预约价格单位(分)
	private Long reservationPrice;
	//距离
	private String juli;
	
	public String getArea() {
		return AppCommonMethod.getStringField(area);
	}

	public void setArea(String area) {
		this.area = area;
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

	/**
	 * menuId is a Long here, with null read as 0L; AppDoctorInfoResponse stores it as a String.
	 */
	public Long getMenuId() {
		return menuId==null?0L:menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	/**
	 * Null age reads as 0, so a zero from this getter may mean the age was never set.
	 */
	public Integer getAge() {
		return age==null?0:age;
	}

	public void setAge(Integer age) {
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

	/**
	 * Passes a second argument, the Chinese text meaning "no personal introduction yet", which the
	 * other string getters here do not supply.
	 */
	public String getSimpleIntro() {
		return AppCommonMethod.getStringField(simpleIntro,"暂无个人简介");
	}

	public void setSimpleIntro(String simpleIntro) {
		this.simpleIntro = simpleIntro;
	}

	public String getIntroduction() {
		return AppCommonMethod.getStringField(introduction);
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * The avatar goes through getImagePath, not getStringField.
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

	public Integer getFansNum() {
		return fansNum==null?0:fansNum;
	}

	public void setFansNum(Integer fansNum) {
		this.fansNum = fansNum;
	}

	/**
	 * Null reads as 0, which getScore relies on when it builds its dividend.
	 */
	public Integer getTotalScore() {
		return totalScore==null?0:totalScore;
	}

	public void setTotalScore(Integer totalScore) {
		this.totalScore = totalScore;
	}
	// 平均评分，最高为5
	public BigDecimal getScore() {
		// The dividend comes from getTotalScore(), so a null total counts as 0, while the divisor
		// check below reads the raw commentNum field.
		BigDecimal b = new BigDecimal(getTotalScore());
		BigDecimal s = new BigDecimal(0);
		// A null or zero comment count leaves the score at 0 with scale 0, which avoids division
		// by zero.
		if(commentNum!=null&&commentNum!=0){
			// Rounds to one decimal using half-even; for example, a total of 23 over 5 comments
			// gives 4.6, and 47 over 6 gives 7.8333… which rounds to 7.8.
			s = b.divide(new BigDecimal(commentNum), 1, BigDecimal.ROUND_HALF_EVEN);
		}
		// Caps the average at 5; for example, 47 over 5 gives 9.4, which is returned as 5 with
		// scale 0, so it is "5", not "5.0".
		if(s.compareTo(new BigDecimal(5))>0) {
			s = new BigDecimal(5);
		}
		
		return s;
	}

	/**
	 * Null reads as 0; getScore does not call this getter and checks the field directly.
	 */
	public Integer getCommentNum() {
		return commentNum==null?0:commentNum;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * Returns a BigDecimal although the setter takes a Long, so the bean's price property has
	 * different types for reading and writing.
	 */
	public BigDecimal getReservationPrice() {
		// A null price becomes 0; for example, null gives 0.00 after the division below.
		BigDecimal b = new BigDecimal(reservationPrice==null?0L:reservationPrice);
		// Converts fen to yuan with two decimals; 12345 gives 123.45 and 5 gives 0.05. Dividing a
		// whole number by 100 at scale 2 is always exact, so the rounding mode never changes the
		// result.
		return b.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_EVEN);
	}

	public void setReservationPrice(Long reservationPrice) {
		this.reservationPrice = reservationPrice;
	}

	public String getJuli() {
		// Distance is kept as a String, and "0" is passed as the extra argument to getStringField,
		// as with age in the detail bean.
		return AppCommonMethod.getStringField(juli,"0");
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	@Override
	public String toString() {
		// Prints raw fields, so reservationPrice appears in fen and the computed score is absent.
		return "AppDoctorListResponse [doctorNo=" + doctorNo + ", name=" + name + ", level=" + level + ", menuId="
				+ menuId + ", sex=" + sex + ", age=" + age + ", province=" + province + ", city=" + city + ", area="
				+ area + ", address=" + address + ", hospital=" + hospital + ", departments=" + departments
				+ ", graduateSchool=" + graduateSchool + ", simpleIntro=" + simpleIntro + ", introduction="
				+ introduction + ", headPath=" + headPath + ", longitude=" + longitude + ", latitude=" + latitude
				+ ", fansNum=" + fansNum + ", totalScore=" + totalScore + ", commentNum=" + commentNum
				+ ", reservationPrice=" + reservationPrice + ", juli=" + juli + "]";
	}
	
}
