/*
 * A response item for one common disease: its name, an HTML body and an update time. It implements
 * Serializable directly rather than through BaseBean.
 */
package com.belriria.bencao.bean.app_ret;

import com.belriria.bencao.util.AppCommonMethod;

import java.io.Serializable;

/**
 * 常见病种
 */
public class AppDiseaseListResponse implements Serializable {

	private static final long serialVersionUID = 6913485274032867519L;

	/** 病种名称 */
	private String name;

	/** 内容（HTML） */
	private String content;

	/** 更新时间 */
	private Long updateTime;

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		// The HTML body is returned through getStringField like the name, so both text getters
		// share the same handling of missing values.
		return AppCommonMethod.getStringField(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Unlike the string getters, this returns the stored Long as is, so it is null when the
	 * response left it out; check before unboxing.
	 */
	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		return "AppDiseaseListResponse [name=" + name + ", content=" + content + ", updateTime=" + updateTime + "]";
	}

}
