package com.belmelor.axy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen sizes, screenshots and blurring.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /** Screen width in pixels. */
    public static int getWidth(Context context) {
        // Works from any Context, unlike getScreenWidth, which needs an Activity.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * What the activity's window shows now, drawn into a new bitmap.
     */
    public static Bitmap getScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before the first layout the decor view measures 0, and createBitmap throws on a zero
        // side, so the display size stands in.
        int width = view.getWidth() > 0 ? view.getWidth() : getScreenWidth(activity);
        int height = view.getHeight() > 0 ? view.getHeight() : getScreenHeight(activity);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A blurred copy of the bitmap: it is first shrunk by scale (5 gives a fifth of each side),
     * then box-blurred with the given radius in pixels of the shrunk image, horizontally and
     * vertically. The result keeps the shrunk size; an ImageView stretches it back.
     */
    public static Bitmap getBlurBitmap(Bitmap source, int scale, int radius) {
        // scale must be at least 1. Integer division yields 0 for images smaller than scale; max
        // keeps each side at least 1, e.g. 1080 / 5 = 216.
        int width = Math.max(1, source.getWidth() / scale);
        int height = Math.max(1, source.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[width * height];
        // Rows into temp, then columns back into pixels: two one-dimensional passes equal a square
        // box of side 2 * radius + 1 at far less cost.
        boxBlur(pixels, temp, width, height, radius, true);
        boxBlur(temp, pixels, width, height, radius, false);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, with edge pixels repeated.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Each output averages window pixels, e.g. radius 2 averages 5.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Sums start with the window around index 0; clamp counts the edge pixel radius + 1
            // times.
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha in 0..255; the other channels are masked.
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // The average is written before the window slides: the pixel at i - radius leaves
                // and the one at i + radius + 1 enters.
                out[index(line, i, width, horizontal)] = (int) ((a / window) << 24 | (r / window) << 16
                        | (g / window) << 8 | (b / window));
                int cOut = in[index(line, clamp(i - radius, length), width, horizontal)];
                int cIn = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Column passes step by width through the row-major array.
        return horizontal ? line * width + i : i * width + line;
    }
}
