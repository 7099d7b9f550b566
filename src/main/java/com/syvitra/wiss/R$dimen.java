/*
 * Int identifiers for dimension resources. The 35 values fill 0x7f070000 to 0x7f070022 with no
 * gaps and no repeats, though the fields are listed by name, not by number.
 */
package com.syvitra.wiss;

public final class R$dimen {
	public static final int answer_margin_top = 0x7f070017;
	public static final int challenge_back_margin_right = 0x7f07000f;
	public static final int challenge_back_w = 0x7f070018;
	public static final int challenge_mian_margin_left = 0x7f070010;
	public static final int day_gridview_item_space = 0x7f07000b;
	public static final int day_gridview_item_width = 0x7f07000a;
	public static final int home_space = 0x7f07001c;
	public static final int mode_space = 0x7f07001b;
	public static final int month_gridview_h_space = 0x7f07000e;
	public static final int month_gridview_item_width = 0x7f07000c;
	public static final int month_gridview_v_space = 0x7f07000d;
	/**
	 * The person_x and person_y series hold the lowest values, 0x00 through 0x07, in one unbroken
	 * run.
	 */
	public static final int person_x_1 = 0x7f070000;
	public static final int person_x_2 = 0x7f070001;
	public static final int person_x_3 = 0x7f070002;
	public static final int person_y_1 = 0x7f070003;
	public static final int person_y_2 = 0x7f070004;
	public static final int person_y_3 = 0x7f070005;
	public static final int person_y_4 = 0x7f070006;
	public static final int person_y_5 = 0x7f070007;
	public static final int question_h = 0x7f070016;
	public static final int question_margin_top = 0x7f070013;
	public static final int question_w = 0x7f070015;
	/**
	 * Height here is 0x09 and width below is 0x08, so even within a pair the numbers do not follow
	 * the order of the names.
	 */
	public static final int saf_folder_cover_arrow_height = 0x7f070009;
	public static final int saf_folder_cover_arrow_width = 0x7f070008;
	public static final int share_w = 0x7f070011;
	public static final int shop_grid_bottom = 0x7f070014;
	public static final int shop_left_spacing = 0x7f07001e;
	public static final int shop_margin_right = 0x7f070012;
	public static final int shop_right_spacing = 0x7f07001d;
	public static final int time_score_margin_right = 0x7f07001a;
	public static final int time_score_margin_top = 0x7f070019;
	/**
	 * These last four fields carry the top values, 0x1f to 0x22. As compile-time constants, they
	 * are inlined into any class that reads them.
	 */
	public static final int wy_dialog_padding = 0x7f070022;
	public static final int wy_portrait_frame_size = 0x7f070020;
	public static final int wy_portrait_large_frame_size = 0x7f070021;
	public static final int wy_roundrect_radius = 0x7f07001f;
}
