/*
 * Int identifiers for three array resources, 0x7f0a0000 through 0x7f0a0002.
 */
package com.syvitra.wiss;

public final class R$array {
	public static final int UMageList = 0x7f0a0000;
	public static final int UMgenderList = 0x7f0a0001;
	public static final int wy_smily_array = 0x7f0a0002;
}
