// Stand-in for the LinkFace ID-card scan screen (com.linkface.idcard): there is no camera-driven
// recogniser, so it returns at once with the card result code (1) and, through LFIntentTransportData,
// an IDCard with nothing recognised plus a plain grey placeholder picture for each image asked for.
package com.linkface.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.linkface.ocr.idcard.IDCard;
import com.linkface.utils.LFIntentTransportData;

import java.io.ByteArrayOutputStream;

public class IDCardActivity extends Activity {

    /** Result code of a finished card scan (the callers' RESULT_CARD_INFO). */
    private static final int RESULT_CARD_INFO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LFIntentTransportData data = LFIntentTransportData.getInstance();
        data.putData("com.linkface.card.scanResult", new IDCard());
        if (intent.getBooleanExtra("com.linkface.card.rectifiedImage", false)) {
            data.putData("com.linkface.card.rectifiedImage", placeholderJpeg());
        }
        if (intent.getBooleanExtra("com.linkface.card.image", false)) {
            data.putData("com.linkface.card.image", placeholderJpeg());
        }
        setResult(RESULT_CARD_INFO, new Intent());
        finish();
    }

    /** A small solid grey picture in the proportions of an ID card. */
    private static byte[] placeholderJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
