/*
 * Serializable holder of one resource's display strings: title, two description fields, icon URL,
 * points and leftThird.
 */
package com.dranero.escore.sdk.data;

import java.io.Serializable;

/**
 * 资源数据
 */
public class ResourceInfo implements Serializable{
	
	public String title;
	public String description;
	public String iconUrl;
	public String leftThird;
	public String points;
	public String desc;
	
}
