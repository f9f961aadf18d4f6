/*
 * Describes a shop for app responses: its identity, contact details, location, images, status and
 * decoction price, building on BaseBean. Most String getters pass the stored value through
 * AppCommonMethod.getStringField, and the two image paths go through getImagePath. shopNo,
 * shopName, status, decoctPrice and the two times are returned exactly as stored.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.bean.enums.ShopStatus;
import com.belriria.bencao.util.AppCommonMethod;

public class AppBencaoShopBean extends BaseBean{
	private static final long serialVersionUID = 1742822192047739265L;
	private String shopNo;
	private String shopName; 
	private String address;
	private String telephone;
	private String logopath;
	private String imgpath;
	private String longitude;
	private String latitude;
	private String county;
	private String province;
	private String city;
	private String area;
	private String areaNo;
	
	private String content;
	/**
	 * ShopStatus enum, returned with no null fallback.
	 */
	private ShopStatus status;
	
	/**
	 * Boxed Long price returned raw; no unit is applied here, and it stays null until a price is
	 * assigned.
	 */
	private Long decoctPrice;
	
	/**
	 * Creation and update times, boxed Long values that are set and read without conversion.
	 */
	private Long createTime;
	private Long updateTime;
	
	/**
	 * shopNo and shopName skip getStringField and hand back null as-is when unset, while the other
	 * shop strings pass through that helper.
	 */
	public String getShopNo() {
		return shopNo;
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

	public String getShopName() {
		return shopName;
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
	 * Both logopath and imgpath go through getImagePath, so a consumer receives the value that
	 * helper derives, not the raw stored path.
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

	/**
	 * Coordinates are kept as strings, so any numeric use requires the caller to parse them.
	 */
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
	public ShopStatus getStatus() {
		return status;
	}

	public void setStatus(ShopStatus status) {
		this.status = status;
	}

	public Long getDecoctPrice() {
		return decoctPrice;
	}

	public void setDecoctPrice(Long decoctPrice) {
		this.decoctPrice = decoctPrice;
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
		// The label reads AppBencaoShopInfoResponse rather than the class name. Fields print raw,
		// without getter processing, and BaseBean's fields are left out because super.toString()
		// is not called.
		return "AppBencaoShopInfoResponse [shopNo=" + shopNo + ", shopName=" + shopName + ", address=" + address
				+ ", telephone=" + telephone + ", logopath=" + logopath + ", imgpath=" + imgpath + ", longitude="
				+ longitude + ", latitude=" + latitude + ", county=" + county + ", province=" + province + ", city="
				+ city + ", area=" + area + ", areaNo=" + areaNo + ", content=" + content + ", status=" + status
				+ ", decoctPrice=" + decoctPrice + ", createTime=" + createTime + ", updateTime=" + updateTime + "]";
	}
}
