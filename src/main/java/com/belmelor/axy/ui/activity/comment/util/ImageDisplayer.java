package com.belmelor.axy.ui.activity.comment.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;

import java.io.File;

/**
 * Shows local pictures in image views, loading and scaling them off the main thread.
 */
public class ImageDisplayer {

    /**
     * Created on first use under the class lock, then shared.
     */
    private static ImageDisplayer sInstance;

    private final Context mContext;

    private ImageDisplayer(Context context) {
        mContext = context;
    }

    /**
     * Keeps the application context, so the singleton never holds on to a screen.
     */
    public static synchronized ImageDisplayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageDisplayer(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Shows the thumbnail when showThumb is true and a thumbnail path is given, otherwise the
     * source picture.
     */
    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath, boolean showThumb) {
        // An empty thumbnail path falls back to the source path, and so does showThumb false.
        String path = (showThumb && !TextUtils.isEmpty(thumbPath)) ? thumbPath : sourcePath;
        // With both paths empty, the placeholder is set directly and Glide is never called.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.screens_img_placeholder);
            return;
        }
        // Loads through the application context, so the load is not tied to the screen's
        // lifecycle. A missing or unreadable file shows the same placeholder.
        Glide.with(mContext).load(new File(path))
                .placeholder(R.drawable.screens_img_placeholder)
                .error(R.drawable.screens_img_placeholder)
                .into(imageView);
    }
}
