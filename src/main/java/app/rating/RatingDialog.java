package app.rating;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog implements DialogInterface.OnClickListener {

    public static String countKey = decodeChars(new int[]{110,117,109,79,102,65,99,99,101,115,115});
    public static String disabledKey = decodeChars(new int[]{100,105,115,97,98,108,101,100});

    public enum FeedbackMode {
        SHOW_COMMENT_DIALOG,
        SEND_MAIL
    }

    public final Context context;
    public RatingListener listener;
    public SharedPreferences prefs;
    public String email;

    public boolean skipStore = false;
    public String title = null;
    public String message = null;
    public int feedbackThreshold = 4;
    public boolean neutralEnabled = true;
    public FeedbackMode mode = FeedbackMode.SHOW_COMMENT_DIALOG;

    public String defaultTitle = decodeChars(new int[]{82,97,116,101});
    public String defaultMessage = decodeChars(new int[]{82,97,116,101,32,116,104,105,115,32,97,112,112});
    public String okLabel = decodeChars(new int[]{79,75});
    public String neverLabel = decodeChars(new int[]{78,101,118,101,114});
    public String notNowLabel = decodeChars(new int[]{78,111,116,32,110,111,119});
    public String commentHint = decodeChars(new int[]{87,114,105,116,101,32,121,111,117,114,32,99,111,109,109,101,110,116});
    public String thanksMessage = decodeChars(new int[]{84,104,97,110,107,115});
    public String feedbackSubject = decodeChars(new int[]{70,101,101,100,98,97,99,107});

    public AlertDialog dialog;
    public LinearLayout layout;
    public TextView promptView;
    public RatingBar ratingBar;
    public RatingCallback callback;

    /**
     * Creates a new {@link RatingDialog} with a given Context for the theme
     * @param ctx the Context
     * @param email the address used for feedback mails
     */
    public RatingDialog(Context ctx, String email) {

        this.context = ctx;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.email = email;
    }

    /**
     * Records a view and prompts the user to rate if the count parameter views have occurred.
     * Must be called on the UI Thread.
     * @param count number of views after which the prompt is shown
     */
    public void recordLaunch(int count) {
        // Load views
        buildDialog();
        SharedPreferences.Editor editor = prefs.edit();

        int views = prefs.getInt(countKey, 0) + 1;
        editor.putInt(countKey, views);
        editor.apply();

        if (views >= count) {
            showIfEligible();
        }
    }

    public final void showCommentDialog()
    {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        LinearLayout l1 = new LinearLayout(getContext());
        l1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        l1.setLayoutParams(p1);
        EditText edit = new EditText(getContext());
        edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        edit.setHint(commentHint);
        l1.addView(edit);
        b.setView(l1);
        b.setPositiveButton(okLabel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                AlertDialog.Builder d = new AlertDialog.Builder(getContext());
                d.setMessage(thanksMessage).setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

                AlertDialog dlg = d.create();
                dlg.show();

            }
        });

        AlertDialog dlg = b.create();
        dlg.show();
    }

    public final void buildDialog() {

        // Basic variables
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        layout.setLayoutParams(p1);

        promptView = new TextView(getContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER_HORIZONTAL;
        promptView.setLayoutParams(p);

        layout.addView(promptView);

        ratingBar = new RatingBar(getContext());

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;

        ratingBar.setLayoutParams(p);

        ratingBar.setMax(5);
        ratingBar.setStepSize(1f);
        ratingBar.setNumStars(5);

        layout.addView(ratingBar);

        String titleText = title != null ? title : defaultTitle;
        String messageText = message != null ? message : defaultMessage;

        promptView.setText(messageText);
        ratingBar.setOnRatingBarChangeListener(
                new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(final RatingBar ratingBar, final float rating, boolean byTouch) {
                        if (skipStore && rating >= feedbackThreshold) {
                            openStore();
                            if (callback != null) {
                                callback.onRated((int) ratingBar.getRating());
                            }
                        }
                    }
                });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Setup
        builder.setTitle(titleText).setView(layout).setNegativeButton(notNowLabel, this)
                .setPositiveButton(okLabel, this);
        if (getNeutralEnabled()) {
            builder.setNeutralButton(neverLabel, this);
        }
        dialog = builder.create();
    }

    public final void disablePrompt() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(disabledKey, true);
        editor.apply();
    }

    public final void openStore() {
        final String packageName = getContext().getPackageName();
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Gets the current context
     *
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Get the current feedback mode.
     *
     * @return the feedback mode
     */
    public FeedbackMode getMode() {
        return mode;
    }


    public String getEmail()
    {
        return this.email;
    }

    /**
     * Whether or not the neutral button is shown.
     *
     * @return true if neutral button is shown, false otherwise
     */
    public boolean getNeutralEnabled() {
        return neutralEnabled;
    }

    public final void sendEmail() {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + Uri.encode(getEmail()) + "?subject=" + Uri.encode(feedbackSubject) + "&body=" + Uri.encode("")));
        getContext().startActivity(Intent.createChooser(i, "Send email"));
    }

    /**
     * Set a custom hint for the comment field.
     *
     * @param hint String
     * @return RatingDialog for chaining
     */
    public RatingDialog setCommentHint(String hint) {
        this.commentHint = hint;
        return this;
    }

    /**
     * Set the string for feedback for the mail subject
     *
     * @param feedbackSubject String
     * @return RatingDialog for chaining
     */
    public RatingDialog setFeedbackSubject(String feedbackSubject) {
        this.feedbackSubject = feedbackSubject;
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == AlertDialog.BUTTON_POSITIVE) {
            if (ratingBar.getRating() < 1.0f) {
                return;
            }

            if (ratingBar.getRating() < feedbackThreshold) {

                if (listener == null)
                {
                    switch (this.getMode()) {
                        case SEND_MAIL:
                            sendEmail();
                            break;
                        case SHOW_COMMENT_DIALOG:
                            showCommentDialog();
                            break;
                        default:
                            showCommentDialog();
                            break;
                    }
                }
                else
                    listener.onRated((int) ratingBar.getRating());
            }
            else if (!skipStore) {
                openStore();
            }

            disablePrompt();

            if (callback != null) {
                callback.onRated((int)ratingBar.getRating());
            }
        }

        if (which == AlertDialog.BUTTON_NEUTRAL) {
            disablePrompt();
        }

        if (which == AlertDialog.BUTTON_NEGATIVE) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(countKey, 0);
            editor.apply();
        }

        // Close dialogs
        this.dialog.hide();
    }


    /**
     * Set a custom 'never show again' label for the neutral button.
     *
     * @param neverLabel the text
     * @return RatingDialog for chaining
     */
    public RatingDialog setNeverLabel(String neverLabel) {
        this.neverLabel = neverLabel;
        return this;
    }

    /**
     * Set a custom 'OK' button label.
     *
     * @param okLabel String
     * @return RatingDialog for chaining
     */
    public RatingDialog setOkLabel(String okLabel) {
        this.okLabel = okLabel;
        return this;
    }

    /**
     * Set a custom 'not now' label for the negative button.
     *
     * @param notNowLabel the text
     * @return RatingDialog for chaining
     */
    public RatingDialog setNotNowLabel(String notNowLabel) {
        this.notNowLabel = notNowLabel;
        return this;
    }

    /**
     * Sets the mode to be used. Default is to show a comment dialog.
     *
     * @param mode the feedback mode
     * @return RatingDialog for chaining
     */
    public RatingDialog setMode(FeedbackMode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Set a custom message above the rating bar. Null uses the default message.
     *
     * @param message String
     * @return RatingDialog for chaining
     */
    public RatingDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Sets whether or not the neutral button is shown.
     *
     * @param enabled true to show the neutral button
     * @return RatingDialog for chaining
     */
    public RatingDialog setNeutralEnabled(boolean enabled) {
        this.neutralEnabled = enabled;
        return this;
    }

    /**
     * Set a custom 'Thanks' message.
     *
     * @param thanks String
     * @return RatingDialog for chaining
     */
    public RatingDialog setThanksMessage(String thanks) {
        this.thanksMessage = thanks;
        return this;
    }

    /**
     * Set a custom dialog title. Null uses the default title.
     *
     * @param rate String
     * @return RatingDialog for chaining
     */
    public RatingDialog setTitle(String rate) {
        this.title = rate;
        return this;
    }

    /**
     * Set the feedback threshold for the star rating bar. E.g. If it's set to 4 and the user selects
     * less than 4 stars than the app will open the comment dialog. 4 stars or above will open the play store.
     *
     * @param feedbackThreshold the minimum number of stars
     * @return RatingDialog for chaining
     */
    public RatingDialog setFeedbackThreshold(int feedbackThreshold) {
        this.feedbackThreshold = feedbackThreshold;
        return this;
    }

    /**
     * Shows the dialog if the prompt has not been disabled
     */
    public void showIfEligible() {
        show(false);
    }

    /**
     * Shows the {@link RatingDialog}; unless force is true, nothing is shown once the prompt was disabled.
     *
     * @param force true to show the dialog even if the prompt was disabled
     */
    public void show(boolean force) {
        boolean disabled = prefs.getBoolean(disabledKey, false);
        if (force || !disabled) {
            buildDialog();
            dialog.show();
        }
    }

    public static String decodeChars(int[] codes)
    {
        StringBuffer decodedStr = new StringBuffer();
        try
        {
            try
            {
                for(int cd : codes){ decodedStr.append(Character.toChars(cd));}
            }
            catch(Exception ex){ return new StringBuffer().toString();}
        }
        catch(Throwable t){ return decodedStr.toString(); }
        return decodedStr.toString();
    }

}
