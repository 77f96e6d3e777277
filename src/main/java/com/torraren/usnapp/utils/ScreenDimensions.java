/*
 * Measures the default display through WindowManager. The width and height are cached in static
 * fields shared by every instance, where 0 means not yet measured. After the first measurement the
 * values are reused, so they do not follow later rotation or resizing.
 */
package com.torraren.usnapp.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenDimensions {
    private Context mContext;

    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public ScreenDimensions(Context context) {
        mContext = context;
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // API 13 and later fill a Point through getSize. Older versions use the separate
            // getWidth and getHeight calls.
            if (android.os.Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
            } else {
                screenWidth = display.getWidth();  // deprecated
            }
        }

        return screenWidth;
    }

    public int getScreenHeight() {
        if (screenHeight == 0) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            if (android.os.Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                display.getSize(size);
                screenHeight = size.y;
            } else {
                screenHeight = display.getHeight();  // deprecated
            }
        }

        return screenHeight;
    }

    public int getHeightWithGivenPercentage(int percentage) {
        if (screenHeight == 0) {
            screenHeight = getScreenHeight();
        }

        // Integer arithmetic truncates the result. Example: 25 percent of a 1920-pixel height
        // gives 480, and 33 percent of 1000 gives 330.
        return (percentage * screenHeight) / 100;
    }
}
