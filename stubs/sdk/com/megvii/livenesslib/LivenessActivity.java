// Stand-in for the Megvii liveness screen (com.megvii.livenesslib): without a licence nothing can be
// detected, so it finishes at once with RESULT_CANCELED.
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
