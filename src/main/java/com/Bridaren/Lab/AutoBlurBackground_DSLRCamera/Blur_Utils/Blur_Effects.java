/*
 * Apart from applyEffectNone, each public method sets one fixed 4×5 ColorMatrix as the view's
 * colour filter, replacing any earlier filter, so effects never stack; applyEffectNone clears the
 * filter instead. The matrices come from three sources: saturation for the grey, vivid and muted
 * effects, tint for a per-channel scale plus a shared offset, and raw row arrays for mixes that
 * feed one channel into another. A filter changes only how the view draws, not the bitmap it
 * holds.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects, each a colour matrix filter of its own set on the photo's view.
 */
public class Blur_Effects {

    /**
     * A new filter object is built on every call, and setColorFilter replaces whatever filter was
     * there before.
     */
    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * The 20 floats are read row by row as red, green, blue and alpha. Each row holds four
     * multipliers followed by an offset in the 0–255 range.
     */
    private static void apply(ImageView imageView, float... rows) {
        apply(imageView, new ColorMatrix(rows));
    }

    /**
     * setSaturation(0) gives luminance grey and 1 leaves colours unchanged. Values above 1
     * strengthen colour, so 2 gives vivid and 0.5 gives muted.
     */
    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /** Scales each channel and adds an offset to all three. */
    private static void tint(ImageView imageView, float red, float green, float blue, float offset) {
        // The alpha row stays identity, so transparency passes through unchanged.
        apply(imageView,
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0);
    }

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        apply(imageView,
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Inverted. */
    public static void applyEffect4(ImageView imageView) {
        // Each channel is inverted. For example, red 200 becomes −1·200 + 255 = 55.
        tint(imageView, -1, -1, -1, 255);
    }

    /** Warm. */
    public static void applyEffect5(ImageView imageView) {
        tint(imageView, 1.2f, 1.05f, 0.8f, 0);
    }

    /** Cool. */
    public static void applyEffect6(ImageView imageView) {
        tint(imageView, 0.8f, 1.0f, 1.25f, 0);
    }

    /** Vivid. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, saturation(2));
    }

    /** Muted. */
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, saturation(0.5f));
    }

    /** High contrast. */
    public static void applyEffect10(ImageView imageView) {
        // Values spread around mid-grey: 128 maps to 1.5·128 − 64 = 128, 64 drops to 32, and 200
        // rises to 236. Results outside 0–255 are clamped.
        tint(imageView, 1.5f, 1.5f, 1.5f, -64);
    }

    /** Red tone. */
    public static void applyEffect12(ImageView imageView) {
        tint(imageView, 1.4f, 0.8f, 0.8f, 0);
    }

    /** Green tone. */
    public static void applyEffect14(ImageView imageView) {
        tint(imageView, 0.8f, 1.3f, 0.8f, 0);
    }

    /** Purple tone. */
    public static void applyEffect15(ImageView imageView) {
        tint(imageView, 1.2f, 0.8f, 1.3f, 0);
    }

    /** Hard black and white. */
    public static void applyEffect16(ImageView imageView) {
        // The grey step comes first, and postConcat applies the contrast step after it. Each grey
        // level g becomes 2g − 128, so 64 turns to 0 and 192 turns to 255 once clamped.
        ColorMatrix matrix = saturation(0);
        matrix.postConcat(new ColorMatrix(new float[]{
                2, 0, 0, 0, -128,
                0, 2, 0, 0, -128,
                0, 0, 2, 0, -128,
                0, 0, 0, 1, 0}));
        apply(imageView, matrix);
    }

    /** Faded. */
    public static void applyEffect17(ImageView imageView) {
        // This lifts blacks and lowers whites: 0 becomes 50, and 255 becomes 0.7·255 + 50 ≈ 228.
        tint(imageView, 0.7f, 0.7f, 0.7f, 50);
    }

    /** Vintage: sepia, half strength. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView,
                0.7f, 0.38f, 0.1f, 0, 0,
                0.17f, 0.84f, 0.08f, 0, 0,
                0.14f, 0.27f, 0.57f, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Red and blue swapped. */
    public static void applyEffect19(ImageView imageView) {
        // This is a permutation: output red takes input blue, output blue takes input red, and
        // green is unchanged.
        apply(imageView,
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Brighter. */
    public static void applyEffect20(ImageView imageView) {
        // Forty is added to every channel, so anything at 215 or above clamps at 255.
        tint(imageView, 1, 1, 1, 40);
    }

    /** Darker. */
    public static void applyEffect21(ImageView imageView) {
        tint(imageView, 0.75f, 0.75f, 0.75f, 0);
    }

    /** Gold. */
    public static void applyEffect22(ImageView imageView) {
        tint(imageView, 1.25f, 1.1f, 0.6f, 10);
    }
}
