package com.belmelor.axy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐申请的产品列表 (also the reply of placing a loan order). cont 1 means the authorisation
 * agreement was already accepted.
 */
public class ApplyImmediatelyListBean {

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
         * Defaults to 0 when nothing sets it, which reads as not yet accepted.
         */
        private int cont;
        private List<ListBean> list;

        public int getCont() {
            return cont;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable because the list is handed to the success screen inside a Bundle.
         */
        public static class ListBean implements Serializable {
            private int id;
            private String name;
            private String logo;
            private String title;
            private int maxMoney;
            /**
             * Whether the product is checked in the list; set on the device, not by the server.
             */
            private boolean state;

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

            public int getMaxMoney() {
                return maxMoney;
            }

            public boolean isState() {
                return state;
            }

            public void setState(boolean state) {
                this.state = state;
            }
        }
    }
}
