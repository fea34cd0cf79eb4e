package app.rating;

/**
 * A listener interface for receiving notification that the app was rated
 */
public interface RatingCallback {

    /**
     * Indicates that the user rated the app
     *
     * @param rating amount of stars given on rating bar
     */
    void onRated(int rating);
}
