package com.dranero.escore.sdk.data;

/**
 * SDK回调接口
 */
public interface CallbackListener{

	/**
	 * Reports a failure; requestType and code are passed through as given, and message
	 * describes it.
	 */
	void onError(int requestType, int code, String message);
	
	void onProgress(int requestType, int score, int updateScore, String unit);

}
