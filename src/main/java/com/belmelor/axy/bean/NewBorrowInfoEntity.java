package com.belmelor.axy.bean;

import java.util.List;

/**
 * 借款产品详情: the loan, the user's auth state for it and the user's order (if any).
 */
public class NewBorrowInfoEntity {

    /**
     * A reply without a code keeps it at 0, the int default.
     */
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

        public static class ContBean {
            private LoanBean loan;
            private UserAuthenBean userAuthen;
            /**
             * Kept as Object because its shape is not mapped here. Check it for null and for its
             * type before use.
             */
            private Object userOrder;

            public LoanBean getLoan() {
                return loan;
            }

            public UserAuthenBean getUserAuthen() {
                return userAuthen;
            }

            public Object getUserOrder() {
                return userOrder;
            }

            /**
             * deadMoney and deadline are display text only. The numbers to compute with are in the
             * two choice lists.
             */
            public static class LoanBean {
                private int id;
                private String name;
                private String title;
                private String logo;
                /**
                 * 利率说明.
                 */
                private String rateDesc;
                /**
                 * 申请条件.
                 */
                private String application;
                /**
                 * 额度文字, shown as is.
                 */
                private String deadMoney;
                /**
                 * 期限文字, shown as is.
                 */
                private String deadline;
                /**
                 * In each entry, text and price belong together. Nothing ties this list to
                 * deadlineLoanConstants in length or order.
                 */
                private List<MoneyLoanConstantsBean> moneyLoanConstants;
                private List<DeadlineLoanConstantsBean> deadlineLoanConstants;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getTitle() {
                    return title;
                }

                public String getLogo() {
                    return logo;
                }

                public String getRateDesc() {
                    return rateDesc;
                }

                public String getApplication() {
                    return application;
                }

                public String getDeadMoney() {
                    return deadMoney;
                }

                public String getDeadline() {
                    return deadline;
                }

                /**
                 * Returns the held list itself, not a copy. It is null if the field was never
                 * filled.
                 */
                public List<MoneyLoanConstantsBean> getMoneyLoanConstants() {
                    return moneyLoanConstants;
                }

                public List<DeadlineLoanConstantsBean> getDeadlineLoanConstants() {
                    return deadlineLoanConstants;
                }

                /**
                 * One amount choice: text to show, price the amount in yuan.
                 */
                public static class MoneyLoanConstantsBean {
                    private String text;
                    private int price;

                    public String getText() {
                        return text;
                    }

                    public int getPrice() {
                        return price;
                    }
                }

                /**
                 * One term choice: text to show, price the term's number.
                 */
                public static class DeadlineLoanConstantsBean {
                    private String text;
                    private int price;

                    public String getText() {
                        return text;
                    }

                    public int getPrice() {
                        return price;
                    }
                }
            }

            /**
             * Each flag counts as done only at 1. A 0 or any other value means that step is still
             * open.
             */
            public static class UserAuthenBean {
                /**
                 * 1 once the user has accepted the authorisation agreement.
                 */
                private int protocolStatus;
                /**
                 * 1 once the user's credit information is verified.
                 */
                private int authStatus;

                public int getProtocolStatus() {
                    return protocolStatus;
                }

                public int getAuthStatus() {
                    return authStatus;
                }
            }
        }
    }
}
