/*
 * Maps bank names, card organization names and card levels to drawable resource ids for logos and
 * badges. getBankLogoImg and the two organization setters match by substring in a fixed order, so
 * the first branch whose text appears in the name wins. The organization setters write straight
 * into one or two ImageViews and show or hide the second one. The level lookups compare whole
 * strings and return -1 when nothing matches, while the bank lookup returns 0.
 */
package com.belmelor.axy.ui.activity.utils;

import android.view.View;
import android.widget.ImageView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;

import java.util.List;

public class BankLogoUtil {

    /**
     * 获取银行logo
     */
    public static int getBankLogoImg(String bankName) {
        // 0 is the "no logo" result, returned for a null name or for a name that matches no
        // branch.
        int mDrawable = 0;

        if (bankName == null) {
            return mDrawable;
        }

        // The order of these checks matters because names overlap: "中国工商银行" contains both "工商" and
        // "中国" but gets the 工商 logo because that branch comes first, and only a name like "中国银行"
        // falls through to the 中国 branch. Likewise "中国光大银行" gets the 光大 logo, and "上海浦东发展银行" gets
        // the pufa logo through "浦东".
        if (bankName.contains("北京")) {
            mDrawable = R.drawable.beijing_2x;
        } else if (bankName.contains("工商")) {
            mDrawable = R.drawable.gongshang_2x;
        } else if (bankName.contains("光大")) {
            mDrawable = R.drawable.guangda_2x;
        } else if (bankName.contains("广发") || bankName.contains("广东")) {
            mDrawable = R.drawable.guangfa_2x;
        } else if (bankName.contains("花旗")) {
            mDrawable = R.drawable.huaqi_2x;
        } else if (bankName.contains("华夏")) {
            mDrawable = R.drawable.huaxia_2x;
        } else if (bankName.contains("建设")) {
            mDrawable = R.drawable.jianshe_2x;
        } else if (bankName.contains("交通")) {
            mDrawable = R.drawable.jiaotong_2x;
        } else if (bankName.contains("民生")) {
            mDrawable = R.drawable.minsheng_2x;
        } else if (bankName.contains("农业")) {
            mDrawable = R.drawable.nongye_2x;
        } else if (bankName.contains("平安")) {
            mDrawable = R.drawable.pingan_2x;
        } else if (bankName.contains("浦发") || bankName.contains("浦东")) {
            mDrawable = R.drawable.pufa_2x;
        } else if (bankName.contains("兴业")) {
            mDrawable = R.drawable.xingye_2x;
        } else if (bankName.contains("招商")) {
            mDrawable = R.drawable.zhaoshang_2x;
        } else if (bankName.contains("中国")) {
            mDrawable = R.drawable.zhongguo_2x;
        } else if (bankName.contains("中信")) {
            mDrawable = R.drawable.zhongxin_2x;
        }
        return mDrawable;
    }

    /**
     * <p>设置卡片组织图片</p>
     */
    public static void setCardOrganizationImg(List<LazyCardEntityResponse.CreditCardOrganizationDetails> mDetailsList, ImageView cardImg1, ImageView cardImg2) {
        // Only lists of size one or two change the views; a null, empty or longer list leaves both
        // ImageViews as they were.
        if (mDetailsList != null && mDetailsList.size() != 0) {
            if (mDetailsList.size() == 1) {
                int mDrawable = 0;
                String name = mDetailsList.get(0).supername;
                if (name.contains("银联")) {
                    mDrawable = R.drawable.card_yl_icon;
                } else if (name.contains("万事达")) {
                    mDrawable = R.drawable.card_wsd_icon;
                } else if (name.contains("运通")) {
                    mDrawable = R.drawable.card_yt_icon;
                } else if (name.contains("VISA")) {
                    mDrawable = R.drawable.card_visa_icon;
                } else if (name.contains("JCB")) {
                    mDrawable = R.drawable.card_jcb_icon;
                } else if (name.contains("大来")) {
                    mDrawable = R.drawable.card_dl_icon;
                }
                // An unmatched name leaves mDrawable at 0, which is passed to setImageResource
                // unchanged.
                cardImg1.setImageResource(mDrawable);
                // A single organization hides the second slot so the layout shows one badge.
                cardImg2.setVisibility(View.GONE);
            } else if (mDetailsList.size() == 2) {
                int mDrawable = 0;
                String name;
                // Index 0 goes to cardImg1 and index 1 to cardImg2, which is made visible in case
                // an earlier one-item call hid it.
                for (int i = 0; i < mDetailsList.size(); i++) {
                    name = mDetailsList.get(i).supername;
                    if (name.contains("银联")) {
                        mDrawable = R.drawable.card_yl_icon;
                    } else if (name.contains("万事达")) {
                        mDrawable = R.drawable.card_wsd_icon;
                    } else if (name.contains("运通")) {
                        mDrawable = R.drawable.card_yt_icon;
                    } else if (name.contains("VISA")) {
                        mDrawable = R.drawable.card_visa_icon;
                    } else if (name.contains("JCB")) {
                        mDrawable = R.drawable.card_jcb_icon;
                    } else if (name.contains("大来")) {
                        mDrawable = R.drawable.card_dl_icon;
                    }
                    if (i == 0) {
                        cardImg1.setImageResource(mDrawable);
                    } else if (i == 1) {
                        cardImg2.setVisibility(View.VISIBLE);
                        cardImg2.setImageResource(mDrawable);
                    }
                }
            }
        }
    }

    /**
     * <p>设置卡片组织图片（no name 样式图标）</p>
     */
    public static void setNoNameCardOrganizationImg(List<LazyCardEntityResponse.CreditCardOrganizationDetails> mDetailsList, ImageView cardImg1, ImageView cardImg2) {
        // Same size-one and size-two handling as setCardOrganizationImg, but it uses the no-name
        // style drawables.
        if (mDetailsList != null && mDetailsList.size() != 0) {
            if (mDetailsList.size() == 1) {
                int mDrawable = 0;
                String name = mDetailsList.get(0).supername;
                if (name.contains("银联")) {
                    mDrawable = R.drawable.yinlian_no_name_icon;
                } else if (name.contains("万事达")) {
                    mDrawable = R.drawable.master_no_name_icon;
                } else if (name.contains("运通")) {
                    mDrawable = R.drawable.yuntong_no_name_icon;
                } else if (name.contains("VISA")) {
                    mDrawable = R.drawable.visa_no_name_icon;
                } else if (name.contains("JCB")) {
                    mDrawable = R.drawable.jcb_no_name_icon;
                } else if (name.contains("大来")) {
                    mDrawable = R.drawable.dalai_no_name_icon;
                }
                cardImg1.setImageResource(mDrawable);
                cardImg2.setVisibility(View.GONE);
            } else if (mDetailsList.size() == 2) {
                int mDrawable = 0;
                String name;
                for (int i = 0; i < mDetailsList.size(); i++) {
                    name = mDetailsList.get(i).supername;
                    if (name.contains("银联")) {
                        mDrawable = R.drawable.yinlian_no_name_icon;
                    } else if (name.contains("万事达")) {
                        mDrawable = R.drawable.master_no_name_icon;
                    } else if (name.contains("运通")) {
                        mDrawable = R.drawable.yuntong_no_name_icon;
                    } else if (name.contains("VISA")) {
                        mDrawable = R.drawable.visa_no_name_icon;
                    } else if (name.contains("JCB")) {
                        mDrawable = R.drawable.jcb_no_name_icon;
                    } else if (name.contains("大来")) {
                        mDrawable = R.drawable.dalai_no_name_icon;
                    }
                    if (i == 0) {
                        cardImg1.setImageResource(mDrawable);
                    } else if (i == 1) {
                        // The second slot is made visible again because a previous one-item call
                        // may have set it to GONE.
                        cardImg2.setVisibility(View.VISIBLE);
                        cardImg2.setImageResource(mDrawable);
                    }
                }
            }
        }
    }


    /**
     * 根据卡片等级获取图标，未匹配时返回 -1
     */
    public static int getCardLevelImg(String cardLevel) {
        // -1 is the "no match" result, so callers must check for -1 rather than 0, which
        // getBankLogoImg uses instead.
        int iconResId = -1;
        // Calling equals on the literal makes a null cardLevel match nothing and return -1 instead
        // of throwing; the comparison is exact, so "金卡 " with a trailing space also returns -1.
        if ("普卡".equals(cardLevel)) {
            iconResId = R.drawable.normal_card_icon;
        } else if ("金卡".equals(cardLevel)) {
            iconResId = R.drawable.gold_card_icon;
        } else if ("白金卡".equals(cardLevel)) {
            iconResId = R.drawable.white_card_icon;
        } else if ("无限卡".equals(cardLevel)) {
            // The five top levels (无限卡, 世界之极卡, 世界卡, 黑金卡 and 钻石卡) all share the black card icon.
            iconResId = R.drawable.black_card_icon;
        } else if ("世界之极卡".equals(cardLevel)) {
            iconResId = R.drawable.black_card_icon;
        } else if ("世界卡".equals(cardLevel)) {
            iconResId = R.drawable.black_card_icon;
        } else if ("黑金卡".equals(cardLevel)) {
            iconResId = R.drawable.black_card_icon;
        } else if ("钻石卡".equals(cardLevel)) {
            iconResId = R.drawable.black_card_icon;
        }
        return iconResId;
    }


    /**
     * 根据卡片等级获取 no name 样式图标，未匹配时返回 -1
     */
    public static int getCardLevelImgNoName(String cardLevel) {
        // Same exact-match table as getCardLevelImg, using the no-name icon set, and it also
        // returns -1 when nothing matches.
        int iconResId = -1;
        if ("普卡".equals(cardLevel)) {
            iconResId = R.drawable.normal_card_ic;
        } else if ("金卡".equals(cardLevel)) {
            iconResId = R.drawable.gold_card_ic;
        } else if ("白金卡".equals(cardLevel)) {
            iconResId = R.drawable.white_card_ic;
        } else if ("无限卡".equals(cardLevel)) {
            iconResId = R.drawable.black_card_ic;
        } else if ("世界之极卡".equals(cardLevel)) {
            iconResId = R.drawable.black_card_ic;
        } else if ("世界卡".equals(cardLevel)) {
            iconResId = R.drawable.black_card_ic;
        } else if ("黑金卡".equals(cardLevel)) {
            iconResId = R.drawable.black_card_ic;
        } else if ("钻石卡".equals(cardLevel)) {
            iconResId = R.drawable.black_card_ic;
        }
        return iconResId;
    }
}
