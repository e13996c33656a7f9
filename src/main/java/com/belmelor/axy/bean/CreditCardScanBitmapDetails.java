package com.belmelor.axy.bean;

import java.io.Serializable;

/**
 * A scanned card image waiting for recognition, kept in the disk cache under
 * GlobalParams.SCAN_CARD_CACHE_NAME + index: the message id it belongs to and the image bytes.
 */
public class CreditCardScanBitmapDetails implements Serializable {

    private String mid;
    /**
     * The array is stored and returned as is, not copied, so changes through either reference show
     * in the other.
     */
    private byte[] bytes;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
