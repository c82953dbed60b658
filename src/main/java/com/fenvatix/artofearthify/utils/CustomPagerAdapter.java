/*
 * Supplies ViewPager pages from an array of layout resource IDs, one page per entry in order. Each
 * page is inflated when the pager asks for it and attached to the container. The view itself is
 * returned as the page key, so isViewFromObject can match keys to views by identity and
 * destroyItem can remove the key directly.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter that inflates one page per layout resource
 */
public class CustomPagerAdapter extends PagerAdapter {
    /**
     * Creates an adapter over the given layout resources
     */
    public CustomPagerAdapter(int[] layouts, Context context) {
        this.layouts = layouts;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // Inflated with attachToRoot false so the inflated view itself comes back, and addView
            // below attaches it exactly once.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }catch (InflateException e){
            EarthifyLogger.handleError(e);
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private LayoutInflater layoutInflater;
    private int[] layouts;
    private Context context;
}
