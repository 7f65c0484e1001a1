package app.ids;

// Drawable resource ids, each named after its hex value.
public abstract class DrawableIds
{
	/**
	 * Every id shares the 0x7f08 prefix, for example 0x7f0800a1 = 2131230720 + 161 = 2131230881.
	 */
	public static int drawable7f0800a1 = 2131230881;
	public static int drawable7f0800e0 = 2131230944;
	public static int drawable7f0800e2 = 2131230946;
	public static int drawable7f0800fa = 2131230970;
	public static int drawable7f0800fb = 2131230971;
	public static int drawable7f0800fd = 2131230973;
	public static int drawable7f080102 = 2131230978;
}
