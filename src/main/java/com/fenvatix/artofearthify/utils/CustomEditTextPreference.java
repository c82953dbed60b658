/*
 * EditTextPreference that tolerates a value stored as an int. Reading it as a string throws
 * ClassCastException; the error is logged and the int is read and returned as its decimal string,
 * so a stored 30 comes back as "30".
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

public class CustomEditTextPreference extends EditTextPreference {
    public CustomEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Handle the old implementation where an int value was presaved
     */
    @Override
    protected String getPersistedString(String defaultReturnValue) {
        String returnValue;
        try {
            returnValue = super.getPersistedString(defaultReturnValue);
        } catch (ClassCastException e) {
            EarthifyLogger.handleError(e);
            // A null default becomes 0; a default that is not a decimal integer makes parseInt
            // throw NumberFormatException.
            int intValue = super.getPersistedInt(Integer.parseInt(defaultReturnValue == null ? "0" : defaultReturnValue));
            returnValue = Integer.toString(intValue);
        }
        return returnValue;
    }
}
