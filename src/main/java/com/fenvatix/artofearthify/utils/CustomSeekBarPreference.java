/*
 * Reads a seek bar's saved value even when it was stored as a string, and falls back to the
 * default when that string is not a number.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SeekBarPreference;

/**
 * Custom class to fix some exceptions happening in androidx.preference.SeekBarPreference
 */
public class CustomSeekBarPreference extends SeekBarPreference {
    public CustomSeekBarPreference(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected int getPersistedInt(int defaultValue) {
        try{
            return super.getPersistedInt(defaultValue);
        }catch(ClassCastException e){
            EarthifyLogger.handleError(e);
        }
        // Reached only after a ClassCastException; the stored text is parsed, with the default as
        // text when nothing is stored.
        try{
            return Integer.parseInt(super.getPersistedString(Integer.toString(defaultValue)));
        }catch(NumberFormatException e){
            EarthifyLogger.handleError(e);
        }
        return defaultValue;
    }
}
