/*
 * Reads a Drawable from an image bundled on the classpath, looked up through a class the caller
 * gives or through ImageLoader itself; any exception is logged through Logger2 and becomes a null
 * return.
 */
package com.dranero.escore.sdk.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.download.net.Logger2;

/**
 * 资源图片读取
 */
public class ImageLoader{
	
	/**
	 * 通过指定类读取其资源路径下的图片
	 * @param activity 用于读取资源的类
	 * @param imageName 图片的资源路径名
	 * @return 读取失败时返回null
	 */
	public static Drawable fetchDrawable(Class activity, String imageName){
		Drawable icon=null;
		try {
			// Class.getResourceAsStream resolves a name without a leading slash against that
			// class's package, so one name can find different files for different classes.
			icon=BitmapDrawable.createFromStream(activity.getResourceAsStream(imageName), imageName);
		} catch (Exception e) {
			Logger2.debug("[ERR]","fetchDrawable: "+e);
		}
		return icon;
	}

	/**
	 * 读取本类资源路径下的图片
	 * @param imageName 图片的资源路径名
	 * @return 读取失败时返回null
	 */
	public static Drawable fetchDrawable(String imageName){
		Drawable icon=null;
		try {
			// A bare name such as "detail_back.png" is looked up in this class's own package,
			// com/dranero/escore/sdk/ui.
			icon=BitmapDrawable.createFromStream(ImageLoader.class.getResourceAsStream(imageName), imageName);
		} catch (Exception e) {
			Logger2.debug("[ERR]","fetchDrawable: "+e);
		}
		return icon;
	}

}
