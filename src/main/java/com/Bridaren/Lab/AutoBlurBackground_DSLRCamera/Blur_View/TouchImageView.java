/*
 * The view keeps its own Matrix, which both gestures change in place. The scale detector
 * multiplies it about the pinch focus, and each drag move adds the pointer's shift since the
 * previous event; every change is pushed back with setImageMatrix. The first touch copies the
 * current image matrix and switches to the MATRIX scale type, so gestures start from the displayed
 * position rather than from identity.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_View;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that zooms with a pinch and pans with a drag, starting from the fitted image.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * These hold the pointer position from the previous event, which is the base for each drag
     * step.
     */
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This block runs only while the scale type is not MATRIX, and it sets MATRIX itself on
        // the first touch.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        // Panning happens only when no pinch is in progress, so a two-finger gesture zooms without
        // also dragging.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // The position is updated on every event, including the down and pinch events. This way
        // the next move shifts by the distance from the last known point instead of jumping from
        // an old one.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps delivering the rest of the gesture to this view.
        return true;
    }
}
