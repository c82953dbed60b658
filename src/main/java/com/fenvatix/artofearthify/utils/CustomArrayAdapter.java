package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List adapter that adds each item's icon to the left of its text and enlarges the text once.
 */
public class CustomArrayAdapter extends ArrayAdapter<Item> {
    private final Context context;
    private final Item[] items;

    public CustomArrayAdapter(Context context, int resource, int textViewResourceId, Item[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView textView = v.findViewById(android.R.id.text1);
        textView.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

        // The computed size is cached in the content description so recycled views are not resized
        // again on each bind.
        String customTextSize = (String) textView.getContentDescription();
        if(!isNumeric(customTextSize)) {
            // Averages a 27 dp based size with about half the current text size.
            float textSize = (convertFromDp(27) + textView.getTextSize()/2.01f)/2.0f;
            textView.setTextSize(textSize);
            textView.setContentDescription("" + textSize);
        } else {
            textView.setTextSize(Float.parseFloat(textView.getContentDescription().toString()));
        }
        // 5 dp padding, rounded to the nearest pixel.
        textView.setCompoundDrawablePadding((int) (5 * context.getResources().getDisplayMetrics().density + 0.5f));
        return v;
    }

    /**
     * Divides the given size, less half a unit, by the display density
     *
     * @param dp the size to convert
     * @return The converted size
     */
    public float convertFromDp(int dp) {
        // The half unit is subtracted before dividing, not added for rounding.
        return (dp - 0.5f) / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Checks whether a string could be converted to a float
     *
     * @param str               The string to be translated to a float
     * @return                  Returns true if parsed to a float without errors
     */
    public boolean isNumeric(String str) {
        // Null, e.g. an unset content description, counts as not numeric.
        if (str == null) {
            return false;
        }
        try {
            Float.parseFloat(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
