package app.media;

import app.shared.AppState;

/**
 * Search mode of the main pager: while the search page is shown, it takes slot 0.
 */
public class SessionHelper {

    public static boolean isSearchShown() {
        return AppState.activity.shouldShowSearch();
    }

    public static void nextHelpPage() {
    }

    public static void beforeSearch() {
    }
}
