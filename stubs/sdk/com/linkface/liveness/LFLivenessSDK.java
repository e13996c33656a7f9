// Stand-in for the LinkFace liveness SDK (com.linkface.liveness): the image-result type the liveness
// screen returns.
package com.linkface.liveness;

import java.io.Serializable;

public class LFLivenessSDK {

    public static class LFLivenessImageResult implements Serializable {
        /** JPEG bytes of one captured frame. */
        public byte[] image;

        public LFLivenessImageResult(byte[] image) {
            this.image = image;
        }
    }
}
