/*
 * Contract for implementers that show a waiting dialog, with or without a title, and dismiss it.
 */
package com.belriria.bencao.interfaces;

public interface WaitingProcessInterface {

	/**显示进度等待对话框*/
	public void showProgressDialog(CharSequence title);

	/**显示进度等待对话框*/
	public void showProgressDialog();

	/**取消显示进度等待对话框*/
	public void dismissProgressDialog();

}
