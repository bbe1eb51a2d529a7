/*
 * Wraps one boolean result, set by the constructor through setResult and readable with isResult.
 */
package com.brarenor.event;

/**
 * Qcss支付结果事件
 * 
 */
public class QcssPayResultEvent {
	private boolean result;

	public QcssPayResultEvent(boolean result) {
		setResult(result);
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
	

}
