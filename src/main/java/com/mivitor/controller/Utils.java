/*
 * Shows a short toast with the given text in the given context.
 */
package com.mivitor.controller;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
