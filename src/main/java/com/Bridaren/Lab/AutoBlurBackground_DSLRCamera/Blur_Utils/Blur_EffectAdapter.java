/*
 * The adapter feeds a list of drawable ids to a Gallery row, reusing ImageViews and resetting each
 * one's size, icon and background on every getView call. selectedPosition only stores an index.
 * The highlight moves only once the list redraws and getView runs again, because getView is where
 * the background colour is chosen.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;

import java.util.ArrayList;

/**
 * Shows one icon per effect; the picked one stands on the highlight colour.
 */
public class Blur_EffectAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> icons;
    /**
     * This starts at 0, so the first icon is highlighted before any pick is made.
     */
    private int selected = 0;

    public Blur_EffectAdapter(Context context, ArrayList<Integer> icons) {
        this.context = context;
        this.icons = icons;
    }

    public void selectedPosition(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; anything else is replaced with a
        // new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The cell is 56 dp converted to pixels, so at density 2.0 it is 112 by 112 px. The
        // padding, by contrast, is in raw pixels and is not scaled.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setPadding(4, 4, 4, 4);
        imageView.setImageResource(icons.get(position));
        imageView.setBackgroundColor(position == selected ? context.getResources().getColor(R.color.selected) : Color.TRANSPARENT);
        return imageView;
    }
}
