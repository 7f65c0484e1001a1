package app.resources;

/**
 * Resource ids of the 0x7f0c group; each field is named after its hexadecimal value.
 */
public abstract class SecondaryResourceIds {

    /**
     * The same layout applies with type byte 0x0c: 0x7f0c0000 = 2131492864, and 0x2a (42) added
     * gives 2131492906. Ids from this class and PrimaryResourceIds never collide, because their
     * type bytes differ. The difference 0x7f0c0000 - 0x7f090000 = 196608 = 3 × 65536.
     */
    public static int resId7f0c002a = 2131492906;
    public static int resId7f0c002b = 2131492907;
    public static int resId7f0c0031 = 2131492913;
    public static int resId7f0c0042 = 2131492930;
    public static int resId7f0c0043 = 2131492931;
    public static int resId7f0c0044 = 2131492932;
    public static int resId7f0c0045 = 2131492933;
    public static int resId7f0c0046 = 2131492934;
    public static int resId7f0c0047 = 2131492935;
    public static int resId7f0c0048 = 2131492936;
    public static int resId7f0c004a = 2131492938;
    public static int resId7f0c004b = 2131492939;
    public static int resId7f0c004d = 2131492941;
    public static int resId7f0c004e = 2131492942;
    public static int resId7f0c004f = 2131492943;
    public static int resId7f0c0050 = 2131492944;
    public static int resId7f0c0051 = 2131492945;
    public static int resId7f0c0052 = 2131492946;
    public static int resId7f0c0053 = 2131492947;
    public static int resId7f0c0055 = 2131492949;
    public static int resId7f0c0056 = 2131492950;
    public static int resId7f0c0057 = 2131492951;
    public static int resId7f0c005b = 2131492955;
    public static int resId7f0c005c = 2131492956;
    public static int resId7f0c005d = 2131492957;
    public static int resId7f0c005e = 2131492958;
    public static int resId7f0c005f = 2131492959;
    public static int resId7f0c0060 = 2131492960;
    public static int resId7f0c0061 = 2131492961;
    public static int resId7f0c0062 = 2131492962;
    public static int resId7f0c0063 = 2131492963;
    public static int resId7f0c0064 = 2131492964;
    public static int resId7f0c0065 = 2131492965;
    public static int resId7f0c0067 = 2131492967;
    public static int resId7f0c0068 = 2131492968;
    public static int resId7f0c0069 = 2131492969;
    public static int resId7f0c006a = 2131492970;
    public static int resId7f0c006b = 2131492971;
    /**
     * Index jumps from 0x6b to 0x8e, 35 entries: 2131493006 - 2131492971 = 35. Only the listed
     * indexes have fields.
     */
    public static int resId7f0c008e = 2131493006;
    public static int resId7f0c008f = 2131493007;
    public static int resId7f0c0090 = 2131493008;
    public static int resId7f0c0091 = 2131493009;
    public static int resId7f0c0093 = 2131493011;
    public static int resId7f0c0094 = 2131493012;
    public static int resId7f0c0097 = 2131493015;
    public static int resId7f0c00a8 = 2131493032;
    public static int resId7f0c00a9 = 2131493033;
    public static int resId7f0c00ad = 2131493037;
    public static int resId7f0c00ae = 2131493038;
    public static int resId7f0c00af = 2131493039;
    public static int resId7f0c00b0 = 2131493040;
    public static int resId7f0c00b1 = 2131493041;
    public static int resId7f0c00b3 = 2131493043;
    public static int resId7f0c00b4 = 2131493044;
    public static int resId7f0c00b5 = 2131493045;
    public static int resId7f0c00b6 = 2131493046;
    public static int resId7f0c00b7 = 2131493047;
    public static int resId7f0c00b9 = 2131493049;
    public static int resId7f0c00ba = 2131493050;
    public static int resId7f0c00bb = 2131493051;
    public static int resId7f0c00bc = 2131493052;
    public static int resId7f0c00bd = 2131493053;
    public static int resId7f0c00be = 2131493054;
    public static int resId7f0c00bf = 2131493055;
    public static int resId7f0c00c0 = 2131493056;
    public static int resId7f0c00c1 = 2131493057;
    public static int resId7f0c00c2 = 2131493058;
    public static int resId7f0c00c3 = 2131493059;
    public static int resId7f0c00c7 = 2131493063;
    public static int resId7f0c00c8 = 2131493064;
    public static int resId7f0c00c9 = 2131493065;
    public static int resId7f0c00ca = 2131493066;
    public static int resId7f0c00cc = 2131493068;
    public static int resId7f0c00cd = 2131493069;
    public static int resId7f0c00ce = 2131493070;
    public static int resId7f0c00d0 = 2131493072;
    public static int resId7f0c00d1 = 2131493073;
    public static int resId7f0c00d2 = 2131493074;
    public static int resId7f0c00d3 = 2131493075;
    public static int resId7f0c00d4 = 2131493076;
    public static int resId7f0c00d5 = 2131493077;
    public static int resId7f0c00d7 = 2131493079;
    public static int resId7f0c00d8 = 2131493080;
    public static int resId7f0c00d9 = 2131493081;
    public static int resId7f0c00da = 2131493082;
    public static int resId7f0c00db = 2131493083;
    public static int resId7f0c00dc = 2131493084;
    public static int resId7f0c00de = 2131493086;
    public static int resId7f0c00df = 2131493087;
    public static int resId7f0c00e0 = 2131493088;
    public static int resId7f0c00e1 = 2131493089;
    public static int resId7f0c00e2 = 2131493090;
    public static int resId7f0c00e3 = 2131493091;
    public static int resId7f0c00e4 = 2131493092;
    public static int resId7f0c00e6 = 2131493094;
    public static int resId7f0c00e7 = 2131493095;
    public static int resId7f0c00e8 = 2131493096;
    public static int resId7f0c00e9 = 2131493097;
    public static int resId7f0c00ea = 2131493098;
    public static int resId7f0c00eb = 2131493099;
    public static int resId7f0c00ec = 2131493100;
    public static int resId7f0c00ee = 2131493102;
    public static int resId7f0c00ef = 2131493103;
    public static int resId7f0c00f0 = 2131493104;
    public static int resId7f0c00f1 = 2131493105;
    public static int resId7f0c00f2 = 2131493106;
    public static int resId7f0c00f3 = 2131493107;
    public static int resId7f0c00f4 = 2131493108;
    public static int resId7f0c00f5 = 2131493109;
    public static int resId7f0c00f7 = 2131493111;
    public static int resId7f0c00f8 = 2131493112;
    public static int resId7f0c00fa = 2131493114;
    /**
     * 0x7f0c010a = 2131492864 + 266 = 2131493130. Crossing 0xff to 0x10a does not change the 0x0c
     * type byte.
     */
    public static int resId7f0c010a = 2131493130;
    public static int resId7f0c010b = 2131493131;
    public static int resId7f0c010c = 2131493132;
    public static int resId7f0c010d = 2131493133;
    public static int resId7f0c010f = 2131493135;
    public static int resId7f0c0110 = 2131493136;
    public static int resId7f0c0113 = 2131493139;
    public static int resId7f0c0114 = 2131493140;
    /**
     * The highest index in this group is 0x115 (277), giving 2131493141. New entries go in hex
     * order, with a value of 2131492864 plus the index.
     */
    public static int resId7f0c0115 = 2131493141;

}
