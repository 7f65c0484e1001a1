package app.ids;

// Integer resource ids, each named after its hex value.
public abstract class IntegerIds
{
	/**
	 * 0x7f0a0002 = 2131361792 + 2 = 2131361794.
	 */
	public static int integer7f0a0002 = 2131361794;
	public static int integer7f0a0014 = 2131361812;
}
