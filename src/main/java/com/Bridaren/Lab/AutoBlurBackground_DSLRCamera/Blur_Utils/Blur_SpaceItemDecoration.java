package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives each item of a list the same space on every side.
 */
public class Blur_SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public Blur_SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
