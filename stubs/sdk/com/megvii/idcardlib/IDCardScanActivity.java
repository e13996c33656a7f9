// Stand-in for the Megvii ID-card scan screen (com.megvii.idcardlib): without a licence nothing can be
// scanned, so it finishes at once with RESULT_CANCELED.
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
