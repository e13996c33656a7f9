package com.belmelor.axy.bean;

import java.util.List;

/**
 * Generic server reply: a code, a message and a response holding an untyped cont value and an
 * untyped list. code is an Integer so a reply without a code reads as null.
 */
public class JsonResult {

    private Integer code;
    private String msg;
    private ResponseBean response;

    /**
     * May be null. Compare with equals, or check for null before unboxing, since unboxing a null
     * code throws NullPointerException.
     */
    public Integer getCode() {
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
         * A plain JSON number lands here as a Double, so 1 prints as "1.0".
         */
        private Object cont;
        /**
         * The elements are untyped, so callers must check and cast each one.
         */
        private List<Object> list;

        public Object getCont() {
            return cont;
        }

        public List<Object> getList() {
            return list;
        }
    }
}
