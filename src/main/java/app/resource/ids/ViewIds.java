/*
 * Declares 192 public int compile-time constants in ascending order from 2131296638 to 2131296981.
 * Three lead values sit apart from the rest. After them, 189 values rise by exactly one per line
 * from 2131296793. The class has no methods and no mutable state; other classes embed these values
 * when compiled, so a changed literal reaches them only after a rebuild, and any mapping from
 * value to position has to treat the three lead entries separately.
 */
package app.resource.ids;

/**
 * Final with only static members, so the values are read through the class name and no object is
 * ever needed.
 */
public final class ViewIds {
	/**
	 * Lowest value, 2131296638; the next field is 20 higher, not 1 higher.
	 */
	public static final int id_7f09017e = 2131296638;
	/**
	 * 2131296658, one below the next field, so these two lead entries form a pair of adjacent
	 * values.
	 */
	public static final int id_7f090192 = 2131296658;
	/**
	 * 2131296659; the step to the next field is 134 (2131296793 - 2131296659), the largest gap in
	 * the class.
	 */
	public static final int id_7f090193 = 2131296659;
	/**
	 * Start of the 189-value run; inside it a field's value is 2131296793 plus its line offset
	 * from here, this one at offset 0.
	 */
	public static final int id_7f090219 = 2131296793;
	public static final int id_7f09021a = 2131296794;
	public static final int id_7f09021b = 2131296795;
	public static final int id_7f09021c = 2131296796;
	public static final int id_7f09021d = 2131296797;
	public static final int id_7f09021e = 2131296798;
	public static final int id_7f09021f = 2131296799;
	public static final int id_7f090220 = 2131296800;
	public static final int id_7f090221 = 2131296801;
	public static final int id_7f090222 = 2131296802;
	public static final int id_7f090223 = 2131296803;
	public static final int id_7f090224 = 2131296804;
	public static final int id_7f090225 = 2131296805;
	public static final int id_7f090226 = 2131296806;
	public static final int id_7f090227 = 2131296807;
	public static final int id_7f090228 = 2131296808;
	public static final int id_7f090229 = 2131296809;
	/**
	 * Offset 17: 2131296793 + 17 = 2131296810.
	 */
	public static final int id_7f09022a = 2131296810;
	public static final int id_7f09022b = 2131296811;
	public static final int id_7f09022c = 2131296812;
	public static final int id_7f09022d = 2131296813;
	public static final int id_7f09022e = 2131296814;
	public static final int id_7f09022f = 2131296815;
	public static final int id_7f090230 = 2131296816;
	public static final int id_7f090231 = 2131296817;
	public static final int id_7f090232 = 2131296818;
	public static final int id_7f090233 = 2131296819;
	/**
	 * Offset 27: 2131296820 minus 2131296793 gives back 27.
	 */
	public static final int id_7f090234 = 2131296820;
	public static final int id_7f090235 = 2131296821;
	public static final int id_7f090236 = 2131296822;
	public static final int id_7f090237 = 2131296823;
	public static final int id_7f090238 = 2131296824;
	public static final int id_7f090239 = 2131296825;
	public static final int id_7f09023a = 2131296826;
	public static final int id_7f09023b = 2131296827;
	public static final int id_7f09023c = 2131296828;
	public static final int id_7f09023d = 2131296829;
	/**
	 * Offset 37 gives 2131296830; since no two fields share a value, any of them can be case
	 * labels in the same switch statement.
	 */
	public static final int id_7f09023e = 2131296830;
	public static final int id_7f09023f = 2131296831;
	public static final int id_7f090240 = 2131296832;
	public static final int id_7f090241 = 2131296833;
	public static final int id_7f090242 = 2131296834;
	public static final int id_7f090243 = 2131296835;
	public static final int id_7f090244 = 2131296836;
	public static final int id_7f090245 = 2131296837;
	public static final int id_7f090246 = 2131296838;
	public static final int id_7f090247 = 2131296839;
	/**
	 * Offset 47, value 2131296840; a new field valued 2131296982 would extend the run, while
	 * reusing an existing value would make two fields equal.
	 */
	public static final int id_7f090248 = 2131296840;
	public static final int id_7f090249 = 2131296841;
	public static final int id_7f09024a = 2131296842;
	public static final int id_7f09024b = 2131296843;
	public static final int id_7f09024c = 2131296844;
	public static final int id_7f09024d = 2131296845;
	public static final int id_7f09024e = 2131296846;
	public static final int id_7f09024f = 2131296847;
	public static final int id_7f090250 = 2131296848;
	public static final int id_7f090251 = 2131296849;
	/**
	 * Offset 57, value 2131296850; code comparing an int against this field uses plain equality,
	 * with no boxing or table lookup.
	 */
	public static final int id_7f090252 = 2131296850;
	public static final int id_7f090253 = 2131296851;
	public static final int id_7f090254 = 2131296852;
	public static final int id_7f090255 = 2131296853;
	public static final int id_7f090256 = 2131296854;
	public static final int id_7f090257 = 2131296855;
	public static final int id_7f090258 = 2131296856;
	public static final int id_7f090259 = 2131296857;
	public static final int id_7f09025a = 2131296858;
	public static final int id_7f09025b = 2131296859;
	/**
	 * Offset 67 gives 2131296860.
	 */
	public static final int id_7f09025c = 2131296860;
	public static final int id_7f09025d = 2131296861;
	public static final int id_7f09025e = 2131296862;
	public static final int id_7f09025f = 2131296863;
	public static final int id_7f090260 = 2131296864;
	public static final int id_7f090261 = 2131296865;
	public static final int id_7f090262 = 2131296866;
	public static final int id_7f090263 = 2131296867;
	public static final int id_7f090264 = 2131296868;
	public static final int id_7f090265 = 2131296869;
	/**
	 * Offset 77, value 2131296870; naming this field does not initialize ViewIds, because constant
	 * variables are resolved at compile time.
	 */
	public static final int id_7f090266 = 2131296870;
	public static final int id_7f090267 = 2131296871;
	public static final int id_7f090268 = 2131296872;
	public static final int id_7f090269 = 2131296873;
	public static final int id_7f09026a = 2131296874;
	public static final int id_7f09026b = 2131296875;
	public static final int id_7f09026c = 2131296876;
	public static final int id_7f09026d = 2131296877;
	public static final int id_7f09026e = 2131296878;
	public static final int id_7f09026f = 2131296879;
	public static final int id_7f090270 = 2131296880;
	public static final int id_7f090271 = 2131296881;
	public static final int id_7f090272 = 2131296882;
	public static final int id_7f090273 = 2131296883;
	public static final int id_7f090274 = 2131296884;
	public static final int id_7f090275 = 2131296885;
	public static final int id_7f090276 = 2131296886;
	public static final int id_7f090277 = 2131296887;
	public static final int id_7f090278 = 2131296888;
	public static final int id_7f090279 = 2131296889;
	/**
	 * Offset 97 gives 2131296890; the field is a constant expression, so it may also be used as an
	 * annotation element value.
	 */
	public static final int id_7f09027a = 2131296890;
	public static final int id_7f09027b = 2131296891;
	public static final int id_7f09027c = 2131296892;
	public static final int id_7f09027d = 2131296893;
	public static final int id_7f09027e = 2131296894;
	public static final int id_7f09027f = 2131296895;
	public static final int id_7f090280 = 2131296896;
	public static final int id_7f090281 = 2131296897;
	public static final int id_7f090282 = 2131296898;
	public static final int id_7f090283 = 2131296899;
	/**
	 * Offset 107, value 2131296900; as a public static final int it cannot be reassigned, so every
	 * reader sees this same number.
	 */
	public static final int id_7f090284 = 2131296900;
	public static final int id_7f090285 = 2131296901;
	public static final int id_7f090286 = 2131296902;
	public static final int id_7f090287 = 2131296903;
	public static final int id_7f090288 = 2131296904;
	public static final int id_7f090289 = 2131296905;
	public static final int id_7f09028a = 2131296906;
	public static final int id_7f09028b = 2131296907;
	public static final int id_7f09028c = 2131296908;
	public static final int id_7f09028d = 2131296909;
	/**
	 * Offset 117, value 2131296910; each value comes only from its literal, so moving lines around
	 * keeps values but breaks the offset rule.
	 */
	public static final int id_7f09028e = 2131296910;
	public static final int id_7f09028f = 2131296911;
	public static final int id_7f090290 = 2131296912;
	public static final int id_7f090291 = 2131296913;
	public static final int id_7f090292 = 2131296914;
	public static final int id_7f090293 = 2131296915;
	public static final int id_7f090294 = 2131296916;
	public static final int id_7f090295 = 2131296917;
	public static final int id_7f090296 = 2131296918;
	public static final int id_7f090297 = 2131296919;
	/**
	 * Offset 127: 2131296793 + 127 = 2131296920.
	 */
	public static final int id_7f090298 = 2131296920;
	public static final int id_7f090299 = 2131296921;
	public static final int id_7f09029a = 2131296922;
	public static final int id_7f09029b = 2131296923;
	public static final int id_7f09029c = 2131296924;
	public static final int id_7f09029d = 2131296925;
	public static final int id_7f09029e = 2131296926;
	public static final int id_7f09029f = 2131296927;
	public static final int id_7f0902a0 = 2131296928;
	public static final int id_7f0902a1 = 2131296929;
	/**
	 * Offset 137 gives 2131296930; an int holding this value carries no trace of the field name,
	 * so only distinct values keep fields apart at run time.
	 */
	public static final int id_7f0902a2 = 2131296930;
	public static final int id_7f0902a3 = 2131296931;
	public static final int id_7f0902a4 = 2131296932;
	public static final int id_7f0902a5 = 2131296933;
	public static final int id_7f0902a6 = 2131296934;
	public static final int id_7f0902a7 = 2131296935;
	public static final int id_7f0902a8 = 2131296936;
	public static final int id_7f0902a9 = 2131296937;
	public static final int id_7f0902aa = 2131296938;
	public static final int id_7f0902ab = 2131296939;
	public static final int id_7f0902ac = 2131296940;
	public static final int id_7f0902ad = 2131296941;
	public static final int id_7f0902ae = 2131296942;
	public static final int id_7f0902af = 2131296943;
	public static final int id_7f0902b0 = 2131296944;
	public static final int id_7f0902b1 = 2131296945;
	public static final int id_7f0902b2 = 2131296946;
	public static final int id_7f0902b3 = 2131296947;
	public static final int id_7f0902b4 = 2131296948;
	public static final int id_7f0902b5 = 2131296949;
	/**
	 * Offset 157, value 2131296950; the largest value here is still about 16.2 million below
	 * Integer.MAX_VALUE, so these fit in int without wrapping.
	 */
	public static final int id_7f0902b6 = 2131296950;
	public static final int id_7f0902b7 = 2131296951;
	public static final int id_7f0902b8 = 2131296952;
	public static final int id_7f0902b9 = 2131296953;
	public static final int id_7f0902ba = 2131296954;
	public static final int id_7f0902bb = 2131296955;
	public static final int id_7f0902bc = 2131296956;
	public static final int id_7f0902bd = 2131296957;
	public static final int id_7f0902be = 2131296958;
	public static final int id_7f0902bf = 2131296959;
	/**
	 * Offset 167, value 2131296960; reading a constant from several threads at once needs no
	 * locking, as it is never written.
	 */
	public static final int id_7f0902c0 = 2131296960;
	public static final int id_7f0902c1 = 2131296961;
	public static final int id_7f0902c2 = 2131296962;
	public static final int id_7f0902c3 = 2131296963;
	public static final int id_7f0902c4 = 2131296964;
	public static final int id_7f0902c5 = 2131296965;
	public static final int id_7f0902c6 = 2131296966;
	public static final int id_7f0902c7 = 2131296967;
	public static final int id_7f0902c8 = 2131296968;
	public static final int id_7f0902c9 = 2131296969;
	/**
	 * Offset 177: 2131296793 + 177 = 2131296970.
	 */
	public static final int id_7f0902ca = 2131296970;
	public static final int id_7f0902cb = 2131296971;
	public static final int id_7f0902cc = 2131296972;
	public static final int id_7f0902cd = 2131296973;
	public static final int id_7f0902ce = 2131296974;
	public static final int id_7f0902cf = 2131296975;
	public static final int id_7f0902d0 = 2131296976;
	public static final int id_7f0902d1 = 2131296977;
	public static final int id_7f0902d2 = 2131296978;
	public static final int id_7f0902d3 = 2131296979;
	public static final int id_7f0902d4 = 2131296980;
	/**
	 * Highest value, at offset 188: 2131296793 + 188 = 2131296981, and 188 + 1 = 189 matches the
	 * run's field count, confirming no gaps.
	 */
	public static final int id_7f0902d5 = 2131296981;
}
