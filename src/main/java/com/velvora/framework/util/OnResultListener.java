package com.velvora.framework.util;

public interface OnResultListener {
	/**
	 * Receives whether the homework submission succeeded.
	 */
	public void onResult(boolean isSubmitHomeworkSuccess);
}
