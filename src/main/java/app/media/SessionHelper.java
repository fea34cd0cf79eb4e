package app.media;

import app.shared.AppState;

/**
 * Help mode of the main pager: while on, the search page takes slot 0.
 */
public class SessionHelper {

    public static boolean isHelpEnabled() {
        return AppState.activity.shouldShowSearch();
    }

    public static void nextHelpPage() {
    }

    public static void beforeSearch() {
    }
}
