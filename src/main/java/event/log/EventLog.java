/*
 * Writes debug-level messages under one fixed tag; log passes to logWithDetail, which prints
 * nothing until setEnabled(true), since the switch starts off.
 */
package event.log;

import android.text.TextUtils;
import android.util.Log;

public class EventLog {
	private static final String APP_NAME = "EventService";
	private static boolean enabled;

	public static void log(String source, String action) {
		logWithDetail(source, action, null);
	}

	public static void logWithDetail(String source, String action, String detail) {
		if (!enabled) {
			return;
		}

		// Null or empty detail picks the short form: ("Sync", "start") gives "Sync [start]", while
		// detail "ok" gives "Sync [start]: ok".
		Log.d(APP_NAME, TextUtils.isEmpty(detail)
			? String.format("%s [%s]", source, action)
			: String.format("%s [%s]: %s", source, action, detail)
		);
	}

	/**
	 * Ignores the enabled switch; only a null exception is skipped.
	 */
	public static void logException(Throwable exception) {
		if (exception != null) {
			Log.d(APP_NAME, "Exception", exception);
		}
	}

	public static void setEnabled(boolean enabled) {
		EventLog.enabled = enabled;
	}
}
