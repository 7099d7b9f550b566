/*
 * Default user-facing strings, each a public field that can be replaced. The detail screen reads
 * several of them through SdkConfig.texts, such as backText for the title-bar button,
 * networkErrorText for the load-failure toast, and the open or download labels chosen in onResume.
 */
package com.dranero.escore.sdk.data;

/**
 *  SDK所需的文本
 */
public class ResourceTexts{
	public String loginFailedText = "SDK登录失败!";
	public String loadingText = "加载中...";
	public String networkErrorText = "网络超时或异常!";
	public String storageFullText = "存储空间已满!";
	public String prepareDownloadText = "准备下载, 请稍候...";
	public String downloadingText = "正在下载...";
	public String downloadCompleteText = "下载完成!";
	public String resourceIncompleteText = "资源包信息不完整!";
	public String downloadingProgressText = "正在下载, 当前已下载";
	public String cancelDownloadText = "  点击取消下载!";
	public String backText = "返回";
	public String downloadButtonText = "下载";
	public String openButtonText = "打开";
	public String installNowText = "立即下载";
	public String openNowText = "立即打开";
}
