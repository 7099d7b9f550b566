/*
 * Int identifiers for color resources, all sharing the 0x7f06 high half and differing only in the
 * low byte. No two values are the same, but they are not listed in numeric order. They span
 * 0x7f060000 to 0x7f06001b, and 0x7f060019 is not used.
 */
package com.syvitra.wiss;

public final class R$color {
	/**
	 * pk_match_text takes 0x01 while result_text, listed after it, takes 0x00, so the order of the
	 * names says nothing about the numbers.
	 */
	public static final int pk_match_text = 0x7f060001;
	public static final int result_text = 0x7f060000;
	public static final int wy_cell_bg = 0x7f060013;
	public static final int wy_cell_bg_dark = 0x7f060014;
	public static final int wy_cell_primary_text_color = 0x7f060010;
	public static final int wy_cell_secondary_text_color = 0x7f060011;
	public static final int wy_cell_secondary_text_color_2 = 0x7f060012;
	public static final int wy_dialog_button_color_style1 = 0x7f06001b;
	public static final int wy_header_cell_text_color = 0x7f06000f;
	public static final int wy_hint_bar_bg = 0x7f060016;
	public static final int wy_loading_view_bg = 0x7f060007;
	public static final int wy_primary_text_dark = 0x7f060008;
	public static final int wy_primary_text_light = 0x7f060009;
	public static final int wy_roundrect_bar_bg = 0x7f060006;
	public static final int wy_roundrect_container_bg = 0x7f060003;
	public static final int wy_roundrect_container_inner_border = 0x7f060005;
	public static final int wy_roundrect_container_outter_border = 0x7f060004;
	/**
	 * Like every field here, a compile-time constant that Java inlines into callers, so
	 * renumbering one means rebuilding them.
	 */
	public static final int wy_score_color = 0x7f060017;
	public static final int wy_secondary_text_dark = 0x7f06000a;
	public static final int wy_secondary_text_light = 0x7f06000b;
	public static final int wy_smily_bg = 0x7f06001a;
	public static final int wy_status_text_color = 0x7f060015;
	public static final int wy_tertiary_text_dark = 0x7f06000c;
	public static final int wy_tertiary_text_light = 0x7f06000d;
	public static final int wy_title_secondary_text_color = 0x7f060018;
	public static final int wy_top_container_bg = 0x7f060002;
	public static final int wy_warning_text_color = 0x7f06000e;
}
