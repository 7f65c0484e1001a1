/*
 * Maps string resources to int ids whose field names give the same value in hex.
 */
package app.ids;

// String resource ids, each named after its hex value.
public abstract class StringIds
{
	/**
	 * Each id is the base 0x7f0f0000 (2131689472) plus an entry index. Here the index is 0x58
	 * (88), giving 2131689560.
	 */
	public static int string7f0f0058 = 2131689560;
	public static int string7f0f0059 = 2131689561;
	public static int string7f0f005a = 2131689562;
	public static int string7f0f005c = 2131689564;
	public static int string7f0f00ae = 2131689646;
	public static int string7f0f00af = 2131689647;
	public static int string7f0f0106 = 2131689734;
	public static int string7f0f010b = 2131689739;
	public static int string7f0f0111 = 2131689745;
	public static int string7f0f0116 = 2131689750;
	public static int string7f0f0124 = 2131689764;
	public static int string7f0f0125 = 2131689765;
	public static int string7f0f0126 = 2131689766;
	public static int string7f0f0127 = 2131689767;
	public static int string7f0f0149 = 2131689801;
}
