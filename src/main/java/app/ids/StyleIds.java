/*
 * Maps style resources to int ids, each a literal matching the hex in its field name.
 */
package app.ids;

// Style resource ids, each named after its hex value.
public abstract class StyleIds
{
	public static int style7f100143 = 2131755331;
	public static int style7f100225 = 2131755557;
	public static int style7f100268 = 2131755624;
	public static int style7f10026a = 2131755626;
	public static int style7f100271 = 2131755633;
	public static int style7f100272 = 2131755634;
	public static int style7f100280 = 2131755648;
	public static int style7f100288 = 2131755656;
	/**
	 * This sits out of hex order beside the next field, which has no effect. 0x7f10029a is
	 * 2131755674, 0x7f100296 is 2131755670, and neither reads the other.
	 */
	public static int style7f10029a = 2131755674;
	public static int style7f100296 = 2131755670;
	public static int style7f10029b = 2131755675;
	public static int style7f10029c = 2131755676;
	public static int style7f10029f = 2131755679;
	public static int style7f1002a3 = 2131755683;
	public static int style7f1002cf = 2131755727;
}
