/*
 * Maps layout resources to int ids, each a literal equal to the hex in its field name.
 */
package app.ids;

// Layout resource ids, each named after its hex value.
public abstract class LayoutIds
{
	/**
	 * Worked example: base 0x7f0c0000 is 2131492864, and adding entry 0x3f (63) gives 2131492927.
	 */
	public static int layout7f0c003f = 2131492927;
	public static int layout7f0c0040 = 2131492928;
	public static int layout7f0c0041 = 2131492929;
	public static int layout7f0c0078 = 2131492984;
	public static int layout7f0c0079 = 2131492985;
	public static int layout7f0c007b = 2131492987;
	public static int layout7f0c007d = 2131492989;
	public static int layout7f0c0080 = 2131492992;
	public static int layout7f0c0081 = 2131492993;
	public static int layout7f0c0085 = 2131492997;
	public static int layout7f0c0086 = 2131492998;
}
