package app.ids;

// Color resource ids, each named after its hex value.
public abstract class ColorIds
{
	/**
	 * The 0x7f06 prefix marks this type. For example 0x7f060082 = 2131099648 + 130 = 2131099778.
	 */
	public static int color7f060082 = 2131099778;
	public static int color7f0600d9 = 2131099865;
	public static int color7f0600eb = 2131099883;
	public static int color7f0600ec = 2131099884;
	public static int color7f0600ef = 2131099887;
}
