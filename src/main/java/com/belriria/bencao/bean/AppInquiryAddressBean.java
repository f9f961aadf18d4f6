/*
 * Holds one consultation address of a doctor as a serializable bean.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.util.AppCommonMethod;

/**
 * 医生坐诊地址
 */
public class AppInquiryAddressBean extends BaseBean {

	private static final long serialVersionUID = 3716520994370215811L;
	private String address;// 坐诊地址

	public String getAddress() {
		// The getter routes the stored value through getStringField, while toString prints the raw
		// field, which may be null.
		return AppCommonMethod.getStringField(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return "AppInquiryAddressBean [address=" + address + "]";
	}

}
