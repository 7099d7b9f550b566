/*
 * Lazily created singleton that holds a Context and forwards show requests to AdPopupHelper, which
 * fetches and shows the popup asynchronously.
 */
package com.dranero.escore.popup;

import android.content.Context;
import android.view.View;

public class PopupManager {
    private Context context = null;
    public static PopupManager instance = null;

    private PopupManager() {
    }

    public static PopupManager getInstance(Context context) {
        if (instance == null) {
            instance = new PopupManager();
        }
        // The context is replaced on every getInstance call, so show always uses the one from the
        // latest call.
        instance.setContext(context);
        return instance;
    }

	private void setContext(Context context){
		this.context = context;
	}

	/**
	 * 在指定的 View 上异步弹出悬浮广告
	 * @param container 用来弹出对话框的父容器
	 * @param prominent 为 2 时请求图片类型 2，否则请求图片类型 3
	 */
	public void show(View container, int prominent) {
		AdPopupHelper.showPopupAsync(context, container, prominent);
	}

}
