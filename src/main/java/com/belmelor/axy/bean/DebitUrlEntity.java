package com.belmelor.axy.bean;

/**
 * 借款协议文件地址: cont is the PDF url.
 */
public class DebitUrlEntity {

    private int code;
    private String msg;
    private ResponseBean response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        /**
         * Stays null when nothing sets it; check it before opening.
         */
        private String cont;

        public String getCont() {
            return cont;
        }
    }
}
