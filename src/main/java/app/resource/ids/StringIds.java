/*
 * Declares 125 public int compile-time constants in strictly ascending order, from 2131755035 to
 * 2131755316. The first four are spaced unevenly. After them come two runs that rise by one per
 * line: 86 values from 2131755193 to 2131755278, and 35 values from 2131755282 to 2131755316.
 * Because values are inlined where they are used, editing a literal affects other classes only
 * after they are recompiled, and code that turns a value into a position must account for the
 * uneven steps.
 */
package app.resource.ids;

/**
 * Holds only static final fields and no methods, so it carries no state that could change between
 * reads.
 */
public final class StringIds {
	/**
	 * Lowest value, 2131755035; every later field is larger, so a sorted search over these values
	 * in declaration order stays valid.
	 */
	public static final int string_7f10001b = 2131755035;
	/**
	 * Two above the previous entry rather than one: 2131755037 - 2131755035 = 2, so subtracting
	 * the first value does not give a line position here.
	 */
	public static final int string_7f10001d = 2131755037;
	/**
	 * Step of 118 from the entry above (2131755155 - 2131755037), the widest step in this class.
	 */
	public static final int string_7f100093 = 2131755155;
	/**
	 * Step of 35 from 2131755155; all values differ, so these fields may share one switch as case
	 * labels.
	 */
	public static final int string_7f1000b6 = 2131755190;
	/**
	 * Step of 3 from 2131755190, and the start of the 86-value run; within it a field's value is
	 * 2131755193 plus its offset from this line.
	 */
	public static final int string_7f1000b9 = 2131755193;
	public static final int string_7f1000ba = 2131755194;
	public static final int string_7f1000bb = 2131755195;
	public static final int string_7f1000bc = 2131755196;
	public static final int string_7f1000bd = 2131755197;
	public static final int string_7f1000be = 2131755198;
	public static final int string_7f1000bf = 2131755199;
	public static final int string_7f1000c0 = 2131755200;
	public static final int string_7f1000c1 = 2131755201;
	public static final int string_7f1000c2 = 2131755202;
	public static final int string_7f1000c3 = 2131755203;
	public static final int string_7f1000c4 = 2131755204;
	public static final int string_7f1000c5 = 2131755205;
	public static final int string_7f1000c6 = 2131755206;
	public static final int string_7f1000c7 = 2131755207;
	public static final int string_7f1000c8 = 2131755208;
	/**
	 * Offset 16 in the first run: 2131755193 + 16 = 2131755209.
	 */
	public static final int string_7f1000c9 = 2131755209;
	public static final int string_7f1000ca = 2131755210;
	public static final int string_7f1000cb = 2131755211;
	public static final int string_7f1000cc = 2131755212;
	public static final int string_7f1000cd = 2131755213;
	public static final int string_7f1000ce = 2131755214;
	public static final int string_7f1000cf = 2131755215;
	public static final int string_7f1000d0 = 2131755216;
	public static final int string_7f1000d1 = 2131755217;
	public static final int string_7f1000d2 = 2131755218;
	public static final int string_7f1000d3 = 2131755219;
	public static final int string_7f1000d4 = 2131755220;
	public static final int string_7f1000d5 = 2131755221;
	public static final int string_7f1000d6 = 2131755222;
	public static final int string_7f1000d7 = 2131755223;
	public static final int string_7f1000d8 = 2131755224;
	public static final int string_7f1000d9 = 2131755225;
	public static final int string_7f1000da = 2131755226;
	public static final int string_7f1000db = 2131755227;
	public static final int string_7f1000dc = 2131755228;
	public static final int string_7f1000dd = 2131755229;
	public static final int string_7f1000de = 2131755230;
	public static final int string_7f1000df = 2131755231;
	public static final int string_7f1000e0 = 2131755232;
	public static final int string_7f1000e1 = 2131755233;
	public static final int string_7f1000e2 = 2131755234;
	public static final int string_7f1000e3 = 2131755235;
	public static final int string_7f1000e4 = 2131755236;
	public static final int string_7f1000e5 = 2131755237;
	public static final int string_7f1000e6 = 2131755238;
	/**
	 * Offset 46 gives 2131755239; each value comes from its own literal, so reordering lines
	 * inside the run keeps every value but breaks the offset formula.
	 */
	public static final int string_7f1000e7 = 2131755239;
	public static final int string_7f1000e8 = 2131755240;
	public static final int string_7f1000e9 = 2131755241;
	public static final int string_7f1000ea = 2131755242;
	public static final int string_7f1000eb = 2131755243;
	public static final int string_7f1000ec = 2131755244;
	public static final int string_7f1000ed = 2131755245;
	public static final int string_7f1000ee = 2131755246;
	public static final int string_7f1000ef = 2131755247;
	public static final int string_7f1000f0 = 2131755248;
	public static final int string_7f1000f1 = 2131755249;
	public static final int string_7f1000f2 = 2131755250;
	public static final int string_7f1000f3 = 2131755251;
	public static final int string_7f1000f4 = 2131755252;
	public static final int string_7f1000f5 = 2131755253;
	public static final int string_7f1000f6 = 2131755254;
	public static final int string_7f1000f7 = 2131755255;
	public static final int string_7f1000f8 = 2131755256;
	public static final int string_7f1000f9 = 2131755257;
	public static final int string_7f1000fa = 2131755258;
	/**
	 * Offset 66, value 2131755259; reading this constant does not initialize the class, since the
	 * compiler resolves it at the use site.
	 */
	public static final int string_7f1000fb = 2131755259;
	public static final int string_7f1000fc = 2131755260;
	public static final int string_7f1000fd = 2131755261;
	public static final int string_7f1000fe = 2131755262;
	public static final int string_7f1000ff = 2131755263;
	public static final int string_7f100100 = 2131755264;
	public static final int string_7f100101 = 2131755265;
	public static final int string_7f100102 = 2131755266;
	public static final int string_7f100103 = 2131755267;
	public static final int string_7f100104 = 2131755268;
	public static final int string_7f100105 = 2131755269;
	public static final int string_7f100106 = 2131755270;
	public static final int string_7f100107 = 2131755271;
	public static final int string_7f100108 = 2131755272;
	public static final int string_7f100109 = 2131755273;
	public static final int string_7f10010a = 2131755274;
	public static final int string_7f10010b = 2131755275;
	public static final int string_7f10010c = 2131755276;
	public static final int string_7f10010d = 2131755277;
	/**
	 * Last of the first run at offset 85: 2131755193 + 85 = 2131755278, so the run spans 86
	 * values.
	 */
	public static final int string_7f10010e = 2131755278;
	/**
	 * Step of 4 from 2131755278 to 2131755282, which starts the second run of 35; offsets restart
	 * here, so the formula from the first run would be off by 3.
	 */
	public static final int string_7f100112 = 2131755282;
	public static final int string_7f100113 = 2131755283;
	public static final int string_7f100114 = 2131755284;
	public static final int string_7f100115 = 2131755285;
	public static final int string_7f100116 = 2131755286;
	public static final int string_7f100117 = 2131755287;
	public static final int string_7f100118 = 2131755288;
	public static final int string_7f100119 = 2131755289;
	public static final int string_7f10011a = 2131755290;
	public static final int string_7f10011b = 2131755291;
	public static final int string_7f10011c = 2131755292;
	public static final int string_7f10011d = 2131755293;
	public static final int string_7f10011e = 2131755294;
	public static final int string_7f10011f = 2131755295;
	public static final int string_7f100120 = 2131755296;
	public static final int string_7f100121 = 2131755297;
	public static final int string_7f100122 = 2131755298;
	/**
	 * Offset 17 in the second run: 2131755282 + 17 = 2131755299.
	 */
	public static final int string_7f100123 = 2131755299;
	public static final int string_7f100124 = 2131755300;
	public static final int string_7f100125 = 2131755301;
	public static final int string_7f100126 = 2131755302;
	public static final int string_7f100127 = 2131755303;
	public static final int string_7f100128 = 2131755304;
	public static final int string_7f100129 = 2131755305;
	public static final int string_7f10012a = 2131755306;
	public static final int string_7f10012b = 2131755307;
	public static final int string_7f10012c = 2131755308;
	public static final int string_7f10012d = 2131755309;
	public static final int string_7f10012e = 2131755310;
	public static final int string_7f10012f = 2131755311;
	public static final int string_7f100130 = 2131755312;
	public static final int string_7f100131 = 2131755313;
	public static final int string_7f100132 = 2131755314;
	public static final int string_7f100133 = 2131755315;
	/**
	 * Highest value in the class, at offset 34 of the second run: 2131755282 + 34 = 2131755316;
	 * the whole class spans 2131755316 - 2131755035 = 281, far more than its 125 fields, because
	 * of the uneven steps.
	 */
	public static final int string_7f100134 = 2131755316;
}
