package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Plain dialogs shown over an activity: a message with OK, or a message with two labelled
 * buttons that each run their action.
 */
public class Popup {

    public static void popup(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void actionPopup(Activity activity, String title, String message,
                                   final Runnable positiveAction, String positiveLabel,
                                   final Runnable negativeAction, String negativeLabel) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, (dialog, which) -> positiveAction.run())
                .setNegativeButton(negativeLabel, (dialog, which) -> negativeAction.run())
                .show();
    }
}
