/*
 * Holds one int compile-time constant, 2131361821, which callers inline when compiled.
 */
package app.resource.ids;

public final class LayoutIds {
	public static final int layout_7f0a001d = 2131361821;
}
