package com.belmelor.axy.bean;

import java.util.List;

/**
 * 轮播图列表. type "h5" opens url, type "loandetail" opens the loan with id mid.
 */
public class HomeBannerEntity {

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
            private String img;
            private String type;
            private String url;
            /**
             * A primitive, so it stays 0 when nothing sets it; only loandetail banners use it.
             */
            private int mid;

            public String getImg() {
                return img;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public int getMid() {
                return mid;
            }
        }
    }
}
