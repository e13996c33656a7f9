// Stand-in for the LinkFace liveness screen (com.linkface.liveness.ui): there is no camera-driven
// detector, so it returns at once with RESULT_OK and an LFReturnResult ("key_detect_result") holding
// one plain grey placeholder frame for each of the four motions (blink, mouth, nod, yaw).
package com.linkface.liveness.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.linkface.liveness.LFLivenessSDK;
import com.linkface.liveness.util.LFReturnResult;

import java.io.ByteArrayOutputStream;

public class LivenessActivity extends Activity {

    private static final int FRAME_COUNT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LFLivenessSDK.LFLivenessImageResult[] images = new LFLivenessSDK.LFLivenessImageResult[FRAME_COUNT];
        for (int i = 0; i < FRAME_COUNT; i++) {
            images[i] = new LFLivenessSDK.LFLivenessImageResult(placeholderJpeg());
        }
        LFReturnResult result = new LFReturnResult();
        result.setImageResults(images);
        Intent data = new Intent();
        data.putExtra("key_detect_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    /** A small solid grey frame. */
    private static byte[] placeholderJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
