package com.belmelor.axy.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens.
 */
public class Jump {

    private Jump() {
    }

    public static void forward(Context context, Class<?> target) {
        forward(context, target, null);
    }

    /**
     * Starts target with the bundle's entries as extras.
     */
    public static void forward(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
