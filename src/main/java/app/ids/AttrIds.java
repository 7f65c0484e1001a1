/*
 * Holds Android attribute resource ids as non-final public static ints. Most are integer literals
 * that equal the hex spelled in the field name. The last two are copied from the generated R class
 * when this class is initialized.
 */
package app.ids;

import com.cyvetec.iloyalty.R;

// Attribute resource ids, each named after its hex value.
public abstract class AttrIds
{
	/**
	 * Worked example: 0x7f040000 is 2130968576, and adding entry 0x34f (847) gives 2130969423.
	 * Literals like this keep their value even if resources are renumbered.
	 */
	public static int attr7f04034f = 2130969423;
	public static int attr7f04036e = 2130969454;
	public static int attr7f040030 = 2130968624;
	public static int attr7f040036 = 2130968630;
	public static int attr7f04005f = 2130968671;
	public static int attr7f04008e = 2130968718;
	public static int attr7f040099 = 2130968729;
	public static int attr7f0400a8 = 2130968744;
	public static int attr7f0400be = 2130968766;
	public static int attr7f0400bf = 2130968767;
	public static int attr7f0400c7 = 2130968775;
	public static int attr7f0400c8 = 2130968776;
	public static int attr7f0400cb = 2130968779;
	public static int attr7f0400cf = 2130968783;
	public static int attr7f040137 = 2130968887;
	public static int attr7f040139 = 2130968889;
	public static int attr7f04013a = 2130968890;
	public static int attr7f0401b9 = 2130969017;
	public static int attr7f040244 = 2130969156;
	public static int attr7f04024e = 2130969166;
	public static int attr7f040251 = 2130969169;
	public static int attr7f0402b5 = 2130969269;
	public static int attr7f0402fb = 2130969339;
	public static int attr7f0402fc = 2130969340;
	public static int attr7f0402fe = 2130969342;
	public static int attr7f0402ff = 2130969343;
	public static int attr7f04033d = 2130969405;
	public static int attr7f04034c = 2130969420;
	// Named resources (aapt-generated com.cyvetec.iloyalty.R).
	public static int attrAlt = R.attr.attrAlt;
	/**
	 * Like attrAlt, this takes R's value at class initialization instead of holding a fixed
	 * literal.
	 */
	public static int themeOverlay = R.attr.themeOverlay;
}
