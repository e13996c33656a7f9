package com.belmelor.axy.bean;

import java.util.List;

/**
 * 借款产品列表 (home hot loans, loan list page and the new-product dialog).
 */
public class HomeEntity {

    private int code;
    private String msg;
    private ResponseBean response;

    /**
     * A reply that leaves code out keeps it at 0, the int default. JsonResult uses an Integer so
     * that case can be told apart.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResponseBean getResponse() {
        return response;
    }

    /**
     * Holds only list, and each entry is one loan product.
     */
    public static class ResponseBean {
        private List<ListBean> list;

        /**
         * Returns the held list itself, not a copy, so sorting or trimming it changes this reply.
         * It is null if the field was never filled.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String name;
            private String logo;
            private String title;
            /**
             * 额度文字, shown as is.
             */
            private String deadMoney;
            /**
             * 最高额度, a whole number of yuan.
             */
            private int maxMoney;
            /**
             * These are the product's labels. Each TagsBean wraps one tag string.
             */
            private List<TagsBean> tags;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }

            public String getDeadMoney() {
                return deadMoney;
            }

            public int getMaxMoney() {
                return maxMoney;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public static class TagsBean {
                private String tag;

                public String getTag() {
                    return tag;
                }
            }
        }
    }
}
