package com.alvarex.enrichai.app.driverapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alvarex.enrichai.app.driverapp.init.NavigationApplication;

/**
 * Small helpers shared by the screens and the stored models.
 */
public class Methods {

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Callers pass no context, so the message is shown through the application's.
     */
    public static void showPromptMessage(String message) {
        Toast.makeText(NavigationApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * True for a token that is not null and not blank.
     */
    public static boolean valid(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
