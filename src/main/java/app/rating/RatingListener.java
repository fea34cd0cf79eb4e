package app.rating;

/**
 * A listener interface so one can be notified when feedback mode opens.
 */
public interface RatingListener {

    void onRated(int rating);
}
