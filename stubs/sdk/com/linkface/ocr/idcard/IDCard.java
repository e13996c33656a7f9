// Stand-in for the LinkFace ID-card SDK (com.linkface.ocr.idcard): a scan result. Nothing is recognised
// here, so name and number are empty (the user types them).
package com.linkface.ocr.idcard;

public class IDCard {

    private final String name;
    private final String number;

    public IDCard() {
        this.name = "";
        this.number = "";
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
