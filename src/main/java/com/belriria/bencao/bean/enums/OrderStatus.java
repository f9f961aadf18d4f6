/*
 * Order states, from awaiting payment through paid, dispensing, decocting, delivery and receipt,
 * plus cancellation by user, doctor or administrator, refund request, refusal and completion, and
 * a final completed state.
 */
package com.belriria.bencao.bean.enums;

public enum OrderStatus {

	nopay("等待付款"),
	completePay("已支付"),
	dispensing("配药中"),
	decoctMedicine("煎药中"),
	distribute("配送中"),
	confirmReceipt("确认收货"),
	memberCancelOrder("用户取消订单"),
	doctorCancelOrder("医生取消订单"),
	adminCancelOrder("管理员取消订单"),
	refund("退款申请"),
	refundRefuse("退款拒绝"),
	refundComplete("退款完成"),
	complete("完成订单");
	private String chName;
	
	OrderStatus(String chName) {
		this.chName = chName;
	}

	public String getChName() {
		return chName;
	}

	/**
	 * Enum constants are single shared instances, so this changes the label for every user of the
	 * constant in the JVM.
	 */
	public void setChName(String chName) {
		this.chName = chName;
	}
	
}
