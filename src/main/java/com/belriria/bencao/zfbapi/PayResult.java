/*
 * Parses the raw Alipay result into resultStatus and memo, each left empty when missing or
 * malformed.
 */
package com.belriria.bencao.zfbapi;

/**
 * 支付宝支付结果："resultStatus={..};memo={..};result={..}"
 */
public class PayResult {

	private String resultStatus = "";
	private String memo = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Example: "resultStatus={9000};memo={ok}" splits into two items, and getValue strips
		// "key={" and the closing brace, leaving "9000" and "ok".
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			} else if (item.startsWith("memo")) {
				memo = getValue(item, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		if (!content.startsWith(prefix) || !content.endsWith("}")) {
			return "";
		}
		return content.substring(prefix.length(), content.length() - 1);
	}

	/**
	 * 9000：支付成功；8000：处理中
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
