/*
 * Holds one fixed build timestamp, made from epoch milliseconds when the class initializes.
 */
package app.build;

import java.util.Date;

public final class BuildInfo {
	public static final Date buildDate = new Date(1631813035537L);
}
