/*
 * Declares 117 public int constants whose values rise by exactly one from line to line, running
 * without a gap from 2131230953 to 2131231069. Each is static final and set from a literal, so it
 * is a compile-time constant: the compiler copies the value into every class that names it, and a
 * changed value here reaches those classes only when they are recompiled. The class has no methods
 * and no mutable state, so there is no call order to keep and concurrent reads need no locking.
 */
package app.resource.ids;

/**
 * Final and made up only of static fields, so callers read values through the class name and never
 * need an instance.
 */
public final class DrawableIds {
	/**
	 * Lowest value of the run; any entry's offset from here is its value minus 2131230953, so this
	 * one sits at offset 0.
	 */
	public static final int drawable_7f0800e9 = 2131230953;
	public static final int drawable_7f0800ea = 2131230954;
	public static final int drawable_7f0800eb = 2131230955;
	public static final int drawable_7f0800ec = 2131230956;
	public static final int drawable_7f0800ed = 2131230957;
	public static final int drawable_7f0800ee = 2131230958;
	public static final int drawable_7f0800ef = 2131230959;
	public static final int drawable_7f0800f0 = 2131230960;
	public static final int drawable_7f0800f1 = 2131230961;
	/**
	 * Offset 9: 2131230953 + 9 = 2131230962, the tenth value; each literal alone decides its
	 * value, so moving this line elsewhere changes nothing.
	 */
	public static final int drawable_7f0800f2 = 2131230962;
	public static final int drawable_7f0800f3 = 2131230963;
	public static final int drawable_7f0800f4 = 2131230964;
	public static final int drawable_7f0800f5 = 2131230965;
	public static final int drawable_7f0800f6 = 2131230966;
	public static final int drawable_7f0800f7 = 2131230967;
	public static final int drawable_7f0800f8 = 2131230968;
	public static final int drawable_7f0800f9 = 2131230969;
	public static final int drawable_7f0800fa = 2131230970;
	public static final int drawable_7f0800fb = 2131230971;
	public static final int drawable_7f0800fc = 2131230972;
	public static final int drawable_7f0800fd = 2131230973;
	public static final int drawable_7f0800fe = 2131230974;
	public static final int drawable_7f0800ff = 2131230975;
	/**
	 * Offset 23, value 2131230976; since all 117 values differ, any mix of these constants can
	 * serve as case labels in one switch without a duplicate-label compile error.
	 */
	public static final int drawable_7f080100 = 2131230976;
	public static final int drawable_7f080101 = 2131230977;
	public static final int drawable_7f080102 = 2131230978;
	public static final int drawable_7f080103 = 2131230979;
	public static final int drawable_7f080104 = 2131230980;
	public static final int drawable_7f080105 = 2131230981;
	public static final int drawable_7f080106 = 2131230982;
	public static final int drawable_7f080107 = 2131230983;
	public static final int drawable_7f080108 = 2131230984;
	public static final int drawable_7f080109 = 2131230985;
	public static final int drawable_7f08010a = 2131230986;
	public static final int drawable_7f08010b = 2131230987;
	public static final int drawable_7f08010c = 2131230988;
	public static final int drawable_7f08010d = 2131230989;
	public static final int drawable_7f08010e = 2131230990;
	/**
	 * Offset 38 gives 2131230991; code that stores this int cannot later tell which field supplied
	 * it, so the values must stay distinct to be told apart.
	 */
	public static final int drawable_7f08010f = 2131230991;
	public static final int drawable_7f080110 = 2131230992;
	public static final int drawable_7f080111 = 2131230993;
	public static final int drawable_7f080112 = 2131230994;
	public static final int drawable_7f080113 = 2131230995;
	public static final int drawable_7f080114 = 2131230996;
	public static final int drawable_7f080115 = 2131230997;
	public static final int drawable_7f080116 = 2131230998;
	public static final int drawable_7f080117 = 2131230999;
	public static final int drawable_7f080118 = 2131231000;
	public static final int drawable_7f080119 = 2131231001;
	public static final int drawable_7f08011a = 2131231002;
	public static final int drawable_7f08011b = 2131231003;
	public static final int drawable_7f08011c = 2131231004;
	public static final int drawable_7f08011d = 2131231005;
	public static final int drawable_7f08011e = 2131231006;
	/**
	 * Offset 54, value 2131231007; reading this field does not run class initialization for
	 * DrawableIds, because a compile-time constant is resolved where it is used.
	 */
	public static final int drawable_7f08011f = 2131231007;
	public static final int drawable_7f080120 = 2131231008;
	public static final int drawable_7f080121 = 2131231009;
	public static final int drawable_7f080122 = 2131231010;
	public static final int drawable_7f080123 = 2131231011;
	public static final int drawable_7f080124 = 2131231012;
	public static final int drawable_7f080125 = 2131231013;
	public static final int drawable_7f080126 = 2131231014;
	public static final int drawable_7f080127 = 2131231015;
	public static final int drawable_7f080128 = 2131231016;
	public static final int drawable_7f080129 = 2131231017;
	public static final int drawable_7f08012a = 2131231018;
	public static final int drawable_7f08012b = 2131231019;
	public static final int drawable_7f08012c = 2131231020;
	public static final int drawable_7f08012d = 2131231021;
	public static final int drawable_7f08012e = 2131231022;
	public static final int drawable_7f08012f = 2131231023;
	/**
	 * Offset 71 yields 2131231024; the field can also appear as an annotation element value, which
	 * accepts only constant expressions like this one.
	 */
	public static final int drawable_7f080130 = 2131231024;
	public static final int drawable_7f080131 = 2131231025;
	public static final int drawable_7f080132 = 2131231026;
	public static final int drawable_7f080133 = 2131231027;
	public static final int drawable_7f080134 = 2131231028;
	public static final int drawable_7f080135 = 2131231029;
	public static final int drawable_7f080136 = 2131231030;
	public static final int drawable_7f080137 = 2131231031;
	public static final int drawable_7f080138 = 2131231032;
	public static final int drawable_7f080139 = 2131231033;
	public static final int drawable_7f08013a = 2131231034;
	public static final int drawable_7f08013b = 2131231035;
	public static final int drawable_7f08013c = 2131231036;
	public static final int drawable_7f08013d = 2131231037;
	public static final int drawable_7f08013e = 2131231038;
	public static final int drawable_7f08013f = 2131231039;
	/**
	 * Offset 87, value 2131231040; comparisons against it are plain int equality, so no boxing or
	 * lookup is involved.
	 */
	public static final int drawable_7f080140 = 2131231040;
	public static final int drawable_7f080141 = 2131231041;
	public static final int drawable_7f080142 = 2131231042;
	public static final int drawable_7f080143 = 2131231043;
	public static final int drawable_7f080144 = 2131231044;
	public static final int drawable_7f080145 = 2131231045;
	public static final int drawable_7f080146 = 2131231046;
	public static final int drawable_7f080147 = 2131231047;
	public static final int drawable_7f080148 = 2131231048;
	public static final int drawable_7f080149 = 2131231049;
	public static final int drawable_7f08014a = 2131231050;
	public static final int drawable_7f08014b = 2131231051;
	public static final int drawable_7f08014c = 2131231052;
	public static final int drawable_7f08014d = 2131231053;
	public static final int drawable_7f08014e = 2131231054;
	public static final int drawable_7f08014f = 2131231055;
	/**
	 * Offset 103, value 2131231056; all values stay below Integer.MAX_VALUE of 2147483647, and a
	 * literal above that limit would not compile as an int.
	 */
	public static final int drawable_7f080150 = 2131231056;
	public static final int drawable_7f080151 = 2131231057;
	public static final int drawable_7f080152 = 2131231058;
	public static final int drawable_7f080153 = 2131231059;
	public static final int drawable_7f080154 = 2131231060;
	public static final int drawable_7f080155 = 2131231061;
	public static final int drawable_7f080156 = 2131231062;
	public static final int drawable_7f080157 = 2131231063;
	public static final int drawable_7f080158 = 2131231064;
	public static final int drawable_7f080159 = 2131231065;
	public static final int drawable_7f08015a = 2131231066;
	public static final int drawable_7f08015b = 2131231067;
	public static final int drawable_7f08015c = 2131231068;
	/**
	 * Highest value and offset 116, 2131231069; 2131231069 - 2131230953 + 1 = 117, matching the
	 * count of fields, which confirms the run has no gaps.
	 */
	public static final int drawable_7f08015d = 2131231069;
}
