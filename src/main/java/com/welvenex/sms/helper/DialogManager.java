/*
 * Shows two fixed AlertDialogs: a question whose positive button runs the callback while the
 * negative one only closes it, and an error notice whose single button runs its callback.
 */
package com.welvenex.sms.helper;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class DialogManager {

    public interface onClick {
        void positiveClick();
    }

    /**
     * A yes/no question; yes runs the callback.
     */
    public static void showSecondDialog(Context context, String message, onClick callback) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("بله", (dialog, which) -> callback.positiveClick())
                .setNegativeButton("خیر", null).show();
    }

    public static void showError(Context context, onClick onClick) {
        // The dialog stays cancelable, so back closes it without running the callback.
        new AlertDialog.Builder(context).setMessage("خطا در ارتباط با سرور")
                .setPositiveButton("تایید", (dialog, which) -> onClick.positiveClick()).show();
    }
}
