/*
 * Serializable parent of the price, prescription, disease and medicine beans.
 */
package com.belriria.bencao.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{

	private static final long serialVersionUID = -8952415364913961570L;
	
	public BaseBean() {
	}

}
