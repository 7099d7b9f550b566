/*
 * Serializable set of default image file names, one per element of the wall list and detail
 * screens, each a public field that can be reassigned. The view code shown passes the same names
 * as string literals to ImageLoader and as keys of SdkConfig.drawables, so editing a field here
 * does not change those lookups.
 */
package com.dranero.escore.sdk.data;

import java.io.Serializable;

/**
 * SDK所需的图片资源
 */
public class ImageResourceNames implements Serializable{
	
	public String wallBigFreeButton = "wall_big_free_button.png";
	public String wallBigOpenButton = "wall_big_open_button.png";
	public String wallListDown = "wall_list_down.png";
	public String wallSmallFreeButton = "wall_small_free_button.png";
	public String wallTopBackground = "wall_top_background.png";
	public String wallGridTop = "wall_grid_top.png";
	public String detailBack = "detail_back.png";
	public String detailBigButton = "detail_big_button.png";
	public String detailContentBackground = "detail_content_background.png";
	public String detailImageBackground = "detail_image_background.png";
	public String detailPointDown = "detail_point_down.png";
	public String detailPoint = "detail_point.png";
	public String detailSmallButton = "detail_small_button.png";
	public String detailImageBottom = "detail_image_bottom.png";

}
