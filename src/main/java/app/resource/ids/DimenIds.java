/*
 * Four int compile-time constants rising by one, 2131165622 to 2131165625, which callers inline.
 */
package app.resource.ids;

public final class DimenIds {
	public static final int dimen_7f0701b6 = 2131165622;
	public static final int dimen_7f0701b7 = 2131165623;
	public static final int dimen_7f0701b8 = 2131165624;
	public static final int dimen_7f0701b9 = 2131165625;
}
