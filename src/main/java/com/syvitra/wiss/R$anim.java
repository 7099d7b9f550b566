/*
 * Gives each animation resource an int identifier that code can use by name. The values run one
 * apart from 0x7f040000 to 0x7f04000e, in the same order as the names.
 */
package com.syvitra.wiss;

/**
 * Every field is a compile-time constant that Java copies into the classes using it, so changing a
 * value means rebuilding those classes.
 */
public final class R$anim {
	public static final int anim_home_start = 0x7f040000;
	public static final int challenge_result = 0x7f040001;
	public static final int pk_blood = 0x7f040002;
	public static final int pk_match_load = 0x7f040003;
	public static final int result_again = 0x7f040004;
	public static final int time_text_compress = 0x7f040005;
	public static final int time_text_stretch = 0x7f040006;
	public static final int wrong_gone = 0x7f040007;
	public static final int wy_down_in = 0x7f040008;
	public static final int wy_layout_down_in = 0x7f040009;
	public static final int wy_layout_up_in = 0x7f04000a;
	public static final int wy_toast_enter = 0x7f04000b;
	public static final int wy_toast_exit = 0x7f04000c;
	public static final int wy_up_in = 0x7f04000d;
	public static final int wy_up_out = 0x7f04000e;
}
