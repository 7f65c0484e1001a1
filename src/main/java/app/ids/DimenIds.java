/*
 * Maps dimension resources to int ids, each field a literal equal to the hex in its name.
 */
package app.ids;

// Dimension resource ids, each named after its hex value.
public abstract class DimenIds
{
	/**
	 * Every value shares the 0x7f07 prefix, whose base is 2131165184. This one adds entry 0x1a7
	 * (423) to reach 2131165607, the highest here. Order carries no meaning because no initializer
	 * reads another field.
	 */
	public static int dimen7f0701a7 = 2131165607;
	public static int dimen7f070091 = 2131165329;
	public static int dimen7f07009f = 2131165343;
	public static int dimen7f0700a9 = 2131165353;
	public static int dimen7f0700b7 = 2131165367;
	public static int dimen7f0700b8 = 2131165368;
	public static int dimen7f0700be = 2131165374;
	public static int dimen7f070138 = 2131165496;
	public static int dimen7f070139 = 2131165497;
	public static int dimen7f07013b = 2131165499;
	public static int dimen7f07013f = 2131165503;
	public static int dimen7f070140 = 2131165504;
	public static int dimen7f070141 = 2131165505;
	public static int dimen7f07014d = 2131165517;
	public static int dimen7f07014e = 2131165518;
	public static int dimen7f07014f = 2131165519;
	public static int dimen7f070150 = 2131165520;
	public static int dimen7f070151 = 2131165521;
	public static int dimen7f070167 = 2131165543;
	public static int dimen7f070168 = 2131165544;
	public static int dimen7f07016a = 2131165546;
	public static int dimen7f070189 = 2131165577;
	public static int dimen7f070192 = 2131165586;
	public static int dimen7f07019e = 2131165598;
	public static int dimen7f0701a4 = 2131165604;
	public static int dimen7f0701a5 = 2131165605;
	/**
	 * Fields are not final, so readers get whatever value was stored last, and any code can
	 * reassign them.
	 */
	public static int dimen7f0701a6 = 2131165606;
}
