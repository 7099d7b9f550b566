package com.dranero.escore.sdk.data;

/**
 * SDK回调接口
 */
public interface CallbackListener{

	/**
	 * Reports a failure; processCode and subCode are passed through as given, and appTag
	 * identifies the app concerned.
	 */
	void onError(int processCode, int subCode, String appTag);
	
	void onProgress(int downSize, int percent, int processCode, String appTag);

}
