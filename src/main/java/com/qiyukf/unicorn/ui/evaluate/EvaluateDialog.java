package com.qiyukf.unicorn.ui.evaluate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.account.attachment.evaluate.EvaluateAttachment;
import com.qiyukf.unicorn.session.EvaluationManager;

/**
 * The evaluation of a session: up to 5 stars and a remark, either to give and submit,
 * or, once given, to look at.
 */
public class EvaluateDialog {

    /**
     * Opens the evaluation of the session with score stars selected; submitting keeps the
     * evaluation through the session manager's EvaluationManager.
     */
    public EvaluateDialog(Context context, final String sessionId, int score) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final RatingBar ratingBar = newRatingBar(context, score);
        final EditText remark = new EditText(context);
        remark.setHint(R.string.ysf_evaluation_remark_hint);
        layout.addView(ratingBar);
        layout.addView(remark);
        new AlertDialog.Builder(context)
                .setTitle(R.string.ysf_evaluation)
                .setView(layout)
                .setPositiveButton(R.string.ysf_evaluation_submit, (d, which) -> {
                    EvaluationManager manager = SdkContext.getSessionManager().getEvaluationManager();
                    // The manager is shared, so the session id is set first to make the evaluation
                    // count for this session.
                    manager.setSessionId(sessionId);
                    // Whole stars only, since the step size is 1: 4.0 becomes 4. An empty remark
                    // is sent as "".
                    manager.evaluate((int) ratingBar.getRating(), remark.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shows the evaluation given: its stars, which can't be changed here, and its remark.
     */
    public EvaluateDialog(Activity activity, EvaluateAttachment attachment) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ysf_already_evaluation_str)
                .setView(newRatingBar(activity, attachment.getScore()))
                .setMessage(attachment.getRemark())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shared by both dialogs.
     */
    private static RatingBar newRatingBar(Context context, int score) {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(score);
        // The bar shows exactly numStars stars only when its width wraps its content.
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return ratingBar;
    }
}
