/*
 * Holds process-wide static state: the home activity that the pager and the fragments call
 * through, plus the settings the rating dialog reads.
 */
package app.shared;

import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;

import app.rating.RatingDialog;

public class AppState {

    /**
     * Actividad de la pantalla principal
     */
    public static HomeActivity activity = null;
    public static int rateAfterDownloads = 2, rateThreshold = 4;
    public static RatingDialog.FeedbackMode feedbackMode = RatingDialog.FeedbackMode.SEND_MAIL;
    public static boolean rateNeverAfterDownload = false;

}
