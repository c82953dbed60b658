/*
 * Pairs a label with an icon value; toString returns the label.
 */
package com.fenvatix.artofearthify.utils;

public class Item {
    public final String text;
    public final int icon;
    public Item(String text, Integer icon) {
        this.text = text;
        this.icon = icon;
    }
    @Override 
    public String toString() {
        return text;
    }

    /**
     * Pairs entries by index, so icons must be at least as long as strings.
     */
    public static Item[] createItemsArray(String[] strings, int[] icons) {
        Item[] items = new Item[strings.length];

        for (int i = 0; i < strings.length; ++i) {
            items[i] = new Item(strings[i], icons[i]);
        }

        return items;
    }
}
