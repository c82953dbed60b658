/*
 * Builds, but does not show, a list AlertDialog whose rows come from a CustomArrayAdapter over
 * Item objects made from the parallel values and drawables arrays. The caller shows it, and the
 * listener receives the position of the clicked row.
 */
package com.fenvatix.artofearthify.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog {
    public static AlertDialog.Builder listDialog(Context context, String[] values, int[] drawables, String title, int dialogIcon, DialogInterface.OnClickListener listener) {

        final Item[] items = Item.createItemsArray(values,drawables);

        final CustomArrayAdapter itemsAdapter =
                new CustomArrayAdapter(context, android.R.layout.select_dialog_item,android.R.id.text1, items);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        // An icon id of 0 means no icon is set.
        if (dialogIcon != 0) {
            dialog.setIcon(dialogIcon);
        }

        dialog.setAdapter(itemsAdapter, listener);
        return dialog;
    }
}
