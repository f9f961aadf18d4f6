/*
 * Holds a member's profile, a token and two balances, and supplies defaults when values are read.
 * Text goes through AppCommonMethod.getStringField and the head image through getImagePath. A null
 * age reads as 0, a null sex as Sex.UNKNOWN and a null member type as MemberType.common. Both
 * balances are scaled from whole numbers to two-decimal BigDecimal values. Setters store values
 * unchanged, so the raw fields may still be null, and toString prints raw fields and omits the
 * token.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.bean.enums.MemberType;
import com.belriria.bencao.bean.enums.Sex;
import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;
import java.math.BigDecimal;

public class AppMemberInfoResponse implements Serializable {

	private static final long serialVersionUID = 3252314164121569303L;

	/** 用户Token */
	private String token;
	
	/** 会员编号 */
	private String memberNo;
	
	/** 头像路径 */
	private String headPath;
	
	/** 手机号码 */
	private String mobileNo;
	
	/** 会员名称 */
	private String memberName;
	
	/** 会员年龄 */
	private Integer age;
	
	/** 会员性别 */
	private Sex sex;
	
	/** 个性签名 */
	private String psignature;
	
	/** 会员类型 */
	private MemberType memberType;
	
	/** 会员等级 */
	private int memberGrade;

	/** 工作 */
	private String job;
	
	/** 县/区 */
	private String county;
	
	/** 省/直辖市 */
	private String province;
	
	/** 市 */
	private String city;
	
	/** 地区  */
	private String area;
	
	/** 地址  */
	private String address;
	
	/** 总金额  */
	private Long balance;
	
	/** 可用金额  */
	private Long availableBalance;

	public String getToken() {
		// Returned without getStringField, so a null token stays null.
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMemberNo() {
		return AppCommonMethod.getStringField(memberNo);
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public BigDecimal getBalance() {
		// A null balance reads as 0.00; otherwise the stored whole number is divided by 100 at
		// scale 2, so 250 becomes 2.50 exactly and HALF_EVEN never rounds.
		BigDecimal b = new BigDecimal(balance==null ? 0L : balance.longValue());
		return b.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_EVEN);
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public BigDecimal getAvailableBalance() {
		// Same scaling as getBalance, applied to the available amount: null gives 0.00 and 99
		// gives 0.99.
		BigDecimal b = new BigDecimal(availableBalance==null ? 0L : availableBalance.longValue());
		return b.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_EVEN);
	}

	public void setAvailableBalance(Long availableBalance) {
		this.availableBalance = availableBalance;
	}

	public String getHeadPath() {
		return AppCommonMethod.getImagePath(headPath);
	}
	
	public String getPreHeadPath() {
		// Returns exactly the same value as getHeadPath.
		return AppCommonMethod.getImagePath(headPath);
	}
	
	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}
	
	public String getMobileNo() {
		return AppCommonMethod.getStringField(mobileNo);
	}
	
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	
	public String getMemberName() {
		return AppCommonMethod.getStringField(memberName);
	}
	
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	
	public Integer getAge() {
		// A null age reads as 0, so an unknown age cannot be told apart from an age of 0.
		return age==null ? 0 : age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Sex getSex() {
		// A null sex falls back to Sex.UNKNOWN, so callers can switch on the result without a null
		// check.
		return sex==null ? Sex.UNKNOWN : sex;
	}
	
	public void setSex(Sex sex) {
		this.sex = sex;
	}
	
	public String getPsignature() {
		return AppCommonMethod.getStringField(psignature);
	}
	
	public void setPsignature(String psignature) {
		this.psignature = psignature;
	}
	
	public MemberType getMemberType() {
		// A null member type falls back to MemberType.common.
		return memberType==null ? MemberType.common : memberType;
	}
	
	public void setMemberType(MemberType memberType) {
		this.memberType = memberType;
	}
	
	public int getMemberGrade() {
		// The field is a primitive int, so a grade that was never set reads as 0 rather than null.
		return memberGrade;
	}
	
	public void setMemberGrade(int memberGrade) {
		this.memberGrade = memberGrade;
	}

	public String getJob() {
		return AppCommonMethod.getStringField(job);
	}

	public void setJob(String job) {
		this.job = job;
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

	@Override
	public String toString() {
		// Built from the raw fields, so balances appear unscaled and unset values print as null;
		// the token is left out.
		return "AppMemberInfoResponse [memberNo=" + memberNo + ", headPath="
				+ headPath + ", mobileNo=" + mobileNo + ", memberName="
				+ memberName + ", age=" + age + ", sex=" + sex
				+ ", psignature=" + psignature + ", memberType=" + memberType
				+ ", memberGrade=" + memberGrade + ", job=" + job
				+ ", county=" + county + ", province=" + province + ", city="
				+ city + ", area=" + area + ", address=" + address
				+ ", balance=" + balance + ", availableBalance="
				+ availableBalance + "]";
	}
	
}
