/*
 * Shows a Snackbar on the given layout with a background color chosen by message priority and bold
 * text whose size and line limit come from Constants.
 */
package com.drabevik.skynet.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;

public class SnackbarCreator {

    public static void createSnacbarWithMessage(Context context, int priority, RelativeLayout relativeLayout, String message) {
        // The duration also comes from Constants, so every snackbar built here stays up for the
        // same time.
        Snackbar snackbar = Snackbar
                .make(relativeLayout, message, Constants.SNACKBAR_DURATION);
        View sbView = snackbar.getView();
        // Info gets black, error red and warning yellow; any other priority keeps the Snackbar's
        // default background.
        if (priority != Constants.SNACKBAR_TYPE_INFO) {
            switch (priority) {
                case Constants.SNACKBAR_TYPE_ERROR:
                    sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                    break;
                case Constants.SNACKBAR_TYPE_WARNING:
                    sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.Yellow));
                    break;
                default:
                    break;
            }
        } else {
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        }
        // snackbar_text is the message TextView inside the design library's Snackbar layout, so
        // styling it changes the shown message.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(Constants.SNACKBAR_TEXT_SIZE);
        textView.setMaxLines(Constants.SNACKBAR_TEXT_MAX_LINES);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        snackbar.show();

    }
}
