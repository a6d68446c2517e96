package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Lays its items out in a row that scrolls sideways and reports a tapped item to its
 * OnItemClickListener.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
