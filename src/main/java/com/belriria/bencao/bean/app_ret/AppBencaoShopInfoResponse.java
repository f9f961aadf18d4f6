/*
 * Holds one shop's details for an app response: identity, contact, images, coordinates,
 * administrative region, description, status, decoction service fee and timestamps. Setters store
 * values as given, and the string getters pass them through AppCommonMethod helpers on the way
 * out. The two image paths use getImagePath, and every other string uses getStringField. The enum
 * and the Long fee are returned untouched, so callers must handle null for those two. All fields
 * are independent, and no call order is required.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.bean.enums.ShopStatus;
import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;

public class AppBencaoShopInfoResponse implements Serializable{

	/**
	 * Fixed serialization id; changing it makes previously serialized instances of this class fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1742822192047739265L;
	
	//门店编号:
	private String shopNo;
	//门店名称:
	private String shopName;
	//门店地址:
	private String address;
	//门店电话:
	private String telephone;
	//门店头像路径:
	private String logopath;
	//滚动图路径:
	private String imgpath;
	//经度:
	private String longitude;
	//纬度:
	private String latitude;
	//区县:
	private String county;
	//省市:
	private String province;
	//市级:
	private String city;
	//区域:
	private String area;
	//区域号
	private String areaNo;
	//门店介绍:
	private String content;
	//状态
	private ShopStatus status;
	//中药煎药上门服务费
	private Long decoctPrice;
	//创建时间:
	private String createTime;
	//更新时间:
	private String updateTime;
	
	public String getShopNo() {
		return AppCommonMethod.getStringField(shopNo);
	}
	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}
	public String getShopName() {
		return AppCommonMethod.getStringField(shopName);
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getAddress() {
		return AppCommonMethod.getStringField(address);
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelephone() {
		return AppCommonMethod.getStringField(telephone);
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * Goes through getImagePath rather than getStringField, as imgpath does, so the value the app
	 * sees can differ from the stored path.
	 */
	public String getLogopath() {
		return AppCommonMethod.getImagePath(logopath);
	}
	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}
	public String getImgpath() {
		return AppCommonMethod.getImagePath(imgpath);
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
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
	public String getAreaNo() {
		return AppCommonMethod.getStringField(areaNo);
	}
	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}
	public String getContent() {
		return AppCommonMethod.getStringField(content);
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returned as stored with no helper applied, so it is null when never set.
	 */
	public ShopStatus getStatus() {
		return status;
	}
	public void setStatus(ShopStatus status) {
		this.status = status;
	}
	/**
	 * Unlike the doctor beans, this Long has no null-to-zero substitution; a caller doing
	 * arithmetic or unboxing must check for null first.
	 */
	public Long getDecoctPrice() {
		return decoctPrice;
	}
	public void setDecoctPrice(Long decoctPrice) {
		this.decoctPrice = decoctPrice;
	}
	/**
	 * Both timestamps are plain strings here; their format is whatever the setter was given.
	 */
	public String getCreateTime() {
		return AppCommonMethod.getStringField(createTime);
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return AppCommonMethod.getStringField(updateTime);
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	@Override
	public String toString() {
		// Uses the raw fields, not the getters, so image paths appear as stored and unset values
		// print as "null".
		return "AppBencaoShopInfoResponse [shopNo=" + shopNo + ", shopName=" + shopName + ", address=" + address
				+ ", telephone=" + telephone + ", logopath=" + logopath + ", imgpath=" + imgpath + ", longitude="
				+ longitude + ", latitude=" + latitude + ", county=" + county + ", province=" + province + ", city="
				+ city + ", area=" + area + ", areaNo=" + areaNo + ", content=" + content + ", status=" + status
				+ ", decoctPrice=" + decoctPrice + ", createTime=" + createTime + ", updateTime=" + updateTime + "]";
	}
	
}
