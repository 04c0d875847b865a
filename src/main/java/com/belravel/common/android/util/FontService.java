package com.belravel.common.android.util;

import android.graphics.Typeface;

/**
 * The app's primary typefaces (the system sans-serif, regular and bold).
 */
public class FontService {

    public static Typeface primaryRegular() {
        return Typeface.DEFAULT;
    }

    public static Typeface primaryBold() {
        return Typeface.DEFAULT_BOLD;
    }
}
