// Stand-in for the LinkFace liveness SDK (com.linkface.liveness.util): what the liveness screen returns
// in the extra "key_detect_result".
package com.linkface.liveness.util;

import com.linkface.liveness.LFLivenessSDK;

import java.io.Serializable;

public class LFReturnResult implements Serializable {

    private LFLivenessSDK.LFLivenessImageResult[] imageResults;

    public LFLivenessSDK.LFLivenessImageResult[] getImageResults() {
        return imageResults;
    }

    public void setImageResults(LFLivenessSDK.LFLivenessImageResult[] imageResults) {
        this.imageResults = imageResults;
    }
}
