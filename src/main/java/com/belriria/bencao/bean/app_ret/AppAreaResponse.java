/*
 * Carries an area number and a city name for an app response; both getters route the stored value
 * through AppCommonMethod.getStringField rather than returning it raw.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;

public class AppAreaResponse implements Serializable{

	private static final long serialVersionUID = -1414966326780355778L;

	//区域编号
	private String areaNo;
	
	//区名称
	private String city;

	public String getAreaNo() {
		return AppCommonMethod.getStringField(areaNo);
	}

	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	public String getCity() {
		return AppCommonMethod.getStringField(city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so its output can differ from what the getters return.
		return "AppAreaResponse [areaNo=" + areaNo + ", city=" + city + "]";
	}
	
	
}
