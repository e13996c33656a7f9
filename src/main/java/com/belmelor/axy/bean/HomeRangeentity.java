package com.belmelor.axy.bean;

/**
 * 首页可申请额度范围.
 */
public class HomeRangeentity {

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
        private ContBean cont;

        public ContBean getCont() {
            return cont;
        }

        /**
         * Nothing here checks that minMoney is at most maxMoney, so callers that build a range
         * from them must not assume it.
         */
        public static class ContBean {
            private int minMoney;
            private int maxMoney;

            public int getMinMoney() {
                return minMoney;
            }

            public int getMaxMoney() {
                return maxMoney;
            }
        }
    }
}
