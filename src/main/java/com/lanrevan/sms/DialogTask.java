/*
 * Builds and shows a light-themed two-button alert dialog from the fields captured at
 * construction; the caller decides when and on which thread run executes, and the two listeners
 * receive the button clicks.
 */
package com.lanrevan.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import com.lanrevan.data.MessageStrings;

/**
 * Shows a non-cancelable dialog with a title, a message and a positive and a negative button.
 */
class DialogTask implements Runnable {

    private final Activity activity;
    private final String title;
    private final String content;
    private final DialogInterface.OnClickListener positiveListener;
    private final DialogInterface.OnClickListener negativeListener;

    DialogTask(Activity activity, String title, String content,
               DialogInterface.OnClickListener positiveListener,
               DialogInterface.OnClickListener negativeListener) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);

        // The message goes into a TextView whose text color is set to black, rather than through
        // setMessage, so its color does not follow the dialog theme.
        TextView messageView = new TextView(activity);
        messageView.setText(content);
        messageView.setTextColor(Color.BLACK);
        builder.setView(messageView);

        builder.setPositiveButton(MessageStrings.get((byte) 0), positiveListener);
        builder.setNegativeButton(MessageStrings.get((byte) 1), negativeListener);
        // With cancel turned off, back presses and outside touches do not close the dialog, so it
        // closes only through one of the two buttons.
        builder.setCancelable(false);

        // Creating and showing a dialog needs the activity's UI thread, so this task has to be
        // posted there.
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
