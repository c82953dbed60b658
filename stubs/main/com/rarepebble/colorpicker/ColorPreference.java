// Stand-in for rarepebble's ColorPreference (not served): a dialog preference storing an int colour under its key.
package com.rarepebble.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class ColorPreference extends DialogPreference {

    private int color;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The default is "#AARRGGBB" (or "#RRGGBB") or an int. */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        String s = a.getString(index);
        return s != null && s.startsWith("#") ? Color.parseColor(s) : a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setColor(getPersistedInt(defaultValue == null ? Color.BLACK : (Integer) defaultValue));
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        persistInt(color);
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        String hex = String.format("#%08X", color);
        return TextUtils.isEmpty(summary) ? hex : summary + " (" + hex + ")";
    }
}
