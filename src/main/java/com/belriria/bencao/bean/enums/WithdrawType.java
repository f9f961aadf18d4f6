/*
 * Lists the two withdrawal methods that a payout can use.
 */
package com.belriria.bencao.bean.enums;

/**
 * 提现方式
 */
public enum WithdrawType {

	weixin,
	zhifubao;

}
