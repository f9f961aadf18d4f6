/*
 * Thin wrapper over PayResult for payment screens.
 */
package com.belriria.bencao.zfbapi;

/**
 * 检查PayManager返回的支付宝支付结果
 */
public class ResultChecker {

	private PayResult payResult;

	public ResultChecker(String rawResult) {
		payResult = new PayResult(rawResult);
	}

	public String getResultStatus() {
		return payResult.getResultStatus();
	}

	/**
	 * 结果说明（支付宝返回的memo），可能为空
	 */
	public String getResult() {
		return payResult.getMemo();
	}

	/**
	 * Only status "9000" counts as paid; "8000" (processing) or an empty status returns false.
	 */
	public boolean isPayOk() {
		return "9000".equals(payResult.getResultStatus());
	}
}
