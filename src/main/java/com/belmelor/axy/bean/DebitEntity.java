package com.belmelor.axy.bean;

import java.util.List;

/**
 * 借款协议列表 (unsigned or signed, by flag).
 */
public class DebitEntity {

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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String debitOrderNo;
            private String logo;
            private String productName;
            /**
             * 借款金额, shown as is.
             */
            private String loanAmount;
            /**
             * 还款日, in milliseconds.
             */
            private long repayDate;
            /**
             * 借款期限, in days.
             */
            private int loanDate;

            public String getDebitOrderNo() {
                return debitOrderNo;
            }

            public String getLogo() {
                return logo;
            }

            public String getProductName() {
                return productName;
            }

            public String getLoanAmount() {
                return loanAmount;
            }

            public long getRepayDate() {
                return repayDate;
            }

            public int getLoanDate() {
                return loanDate;
            }
        }
    }
}
