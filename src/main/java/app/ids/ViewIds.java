/*
 * Maps view id resources to int literals that equal the hex in each field name, all under the
 * 0x7f09 prefix.
 */
package app.ids;

// View id resources, each named after its hex value.
public abstract class ViewIds
{
	/**
	 * Listed first though highest in value: 0x7f0903bd is 2131296256 + 957 = 2131297213. Order has
	 * no effect because each initializer is a constant.
	 */
	public static int view7f0903bd = 2131297213;
	/**
	 * This is the lowest entry here, 0x96 (150), giving 2131296406.
	 */
	public static int view7f090096 = 2131296406;
	public static int view7f0900d4 = 2131296468;
	public static int view7f0900fc = 2131296508;
	public static int view7f0900fd = 2131296509;
	public static int view7f0901cc = 2131296716;
	public static int view7f0901ce = 2131296718;
	public static int view7f0901cf = 2131296719;
	public static int view7f0901d0 = 2131296720;
	public static int view7f0901d4 = 2131296724;
	public static int view7f0901d6 = 2131296726;
	public static int view7f0901d7 = 2131296727;
	public static int view7f0901d8 = 2131296728;
	public static int view7f0901d9 = 2131296729;
	public static int view7f0901da = 2131296730;
	public static int view7f0901dd = 2131296733;
	public static int view7f0901e4 = 2131296740;
	public static int view7f0901e6 = 2131296742;
	public static int view7f0901ea = 2131296746;
	public static int view7f09028a = 2131296906;
	public static int view7f0902f0 = 2131297008;
	public static int view7f0902f1 = 2131297009;
	/**
	 * Entries 0x3b8 through 0x3bd form one consecutive run, so adjacent values differ by exactly
	 * one, from 2131297208 to 2131297213.
	 */
	public static int view7f0903b8 = 2131297208;
	public static int view7f0903b9 = 2131297209;
	public static int view7f0903ba = 2131297210;
	public static int view7f0903bb = 2131297211;
	public static int view7f0903bc = 2131297212;
}
