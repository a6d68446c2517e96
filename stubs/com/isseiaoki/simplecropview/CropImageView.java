// Stand-in for the SimpleCropView library's CropImageView: it keeps the image, turns it, and
// crops the largest centred frame of the chosen ratio (the whole image for FREE and FIT_IMAGE).
// It outlines that frame over the shown image; the frame can't be dragged.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        FREE(0, 0), FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3),
        RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int ratioX, ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    /** 0 for a frame that spans the whole image. */
    private int ratioX, ratioY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.ratioX, mode.ratioY);
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The frame to crop, in the image's pixels. */
    private Rect cropRect() {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                width = height * ratioX / ratioY;
            } else {
                height = width * ratioY / ratioX;
            }
        }
        int left = (bitmap.getWidth() - width) / 2, top = (bitmap.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        Rect crop = cropRect();
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getDrawable() == null) return;
        // The image matrix maps the drawable's bounds, which may differ from the bitmap's pixels.
        RectF frame = new RectF(cropRect());
        Matrix toView = new Matrix();
        toView.setScale(getDrawable().getIntrinsicWidth() / (float) bitmap.getWidth(),
                getDrawable().getIntrinsicHeight() / (float) bitmap.getHeight());
        toView.postConcat(getImageMatrix());
        toView.postTranslate(getPaddingLeft(), getPaddingTop());
        toView.mapRect(frame);
        float inset = framePaint.getStrokeWidth() / 2;
        frame.inset(inset, inset);
        canvas.drawRect(frame, framePaint);
    }
}
