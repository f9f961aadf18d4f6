/*
 * Holds one collection-point entry for a list, with its address parts, coordinates, distance and
 * decoction price. All of these are kept as strings; only the two timestamps are Long. Every
 * string getter goes through AppCommonMethod.getStringField, or through getImagePath for imgpath.
 * createTime and updateTime are returned as stored Long values with no formatting. Setters store
 * values unchanged, and toString prints the raw fields but leaves out decoctPrice.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;

public class AppMedicinalPointListResponse implements Serializable {

	private static final long serialVersionUID = -1827110742112256254L;

	/** 采集点编号 */
	private String pointNo;
	
	/** 采集点名称 */
	private String name;
	
	/** 采集点图片 */
	private String imgpath;
	
	/** 电话 */
	private String telephone;
	
	/** 采集点介绍 */
	private String content;
	
	/** 县区 */
	private String county;
	
	/** 省/直辖市 */
	private String province;
	
	/** 城市 */
	private String city;
	
	/** 地区 */
	private String areaNo;
	
	/** 采集点地址 */
	private String address;
	
	/** 店铺 */
	private String shopNo;
	
	/** 经度 */
	private String longitude;
	
	/** 纬度 */
	private String latitude;
	
	/** 创建时间 */
	private Long createTime;
	
	/** 修改时间 */
	private Long updateTime;
	
	/** 距离 */
	private String juli;
	
	/** 煎煮价格 */
	private String decoctPrice;

	public String getDecoctPrice() {
		// The price is kept and returned as text, not scaled like the Long amounts in the other
		// responses; any arithmetic needs the caller to parse it first.
		return AppCommonMethod.getStringField(decoctPrice);
	}

	public void setDecoctPrice(String decoctPrice) {
		this.decoctPrice = decoctPrice;
	}

	public String getPointNo() {
		return AppCommonMethod.getStringField(pointNo);
	}

	public void setPointNo(String pointNo) {
		this.pointNo = pointNo;
	}

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgpath() {
		return AppCommonMethod.getImagePath(imgpath);
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getTelephone() {
		return AppCommonMethod.getStringField(telephone);
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public String getContent() {
		return AppCommonMethod.getStringField(content);
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getAreaNo() {
		return AppCommonMethod.getStringField(areaNo);
	}

	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	public String getAddress() {
		return AppCommonMethod.getStringField(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShopNo() {
		return AppCommonMethod.getStringField(shopNo);
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

	public String getLongitude() {
		// Coordinates stay strings, and turning them into numbers is left to callers.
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

	public Long getCreateTime() {
		// May return null; unboxing the result without a check throws NullPointerException.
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
	
	public String getJuli() {
		// The only getter in this class that calls the two-argument getStringField, passing "0" as
		// the second argument for the distance.
		return AppCommonMethod.getStringField(juli, "0");
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	@Override
	public String toString() {
		// decoctPrice does not appear in this output.
		return "AppMedicinalPointListResponse [pointNo=" + pointNo + ", name="
				+ name + ", imgpath=" + imgpath + ", telephone=" + telephone
				+ ", content=" + content + ", county="
				+ county + ", province=" + province + ", city=" + city
				+ ", areaNo=" + areaNo + ", address=" + address + ", shopNo="
				+ shopNo + ", longitude=" + longitude + ", latitude="
				+ latitude + ", createTime=" + createTime + ", updateTime="
				+ updateTime + ", juli=" + juli + "]";
	}

}
