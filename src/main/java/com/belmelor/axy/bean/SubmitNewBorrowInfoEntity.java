package com.belmelor.axy.bean;

/**
 * Reply to submitting a loan request from the loan details screen; only code and msg are read.
 */
public class SubmitNewBorrowInfoEntity {

    private int code;
    private String msg;

    /**
     * A reply without a code keeps it at 0, the int default.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
