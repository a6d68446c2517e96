package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils;

import android.graphics.Bitmap;

/**
 * State handed between screens: the start sets finalBitmap to the crop, the edit screen works on
 * it and Save replaces it with the composite, whose file path goes to the share screen.
 */
public class Blur_Constants {
    public static Bitmap finalBitmap;
    public static String urlForShareImage;
}
