/*
 * Holds the client's server addresses as static strings, plus a download folder path and a helper
 * that reads the app's version name. Each address is built once, during class initialisation, by
 * appending a path to one base address. Java runs static initialisers in textual order, so
 * BASE_URL is resolved first and every later field copies its value at that moment. Reassigning
 * BASE_URL afterwards leaves the derived strings untouched. Most fields are public and non-final,
 * so any code can replace a single endpoint at runtime; the few final ones stay fixed for the life
 * of the process.
 */
package com.belmelor.axy.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belmelor.axy.utils.StringUtils;

/**
 * 存放服务器接口地址等常量
 */
public class ConstantValue {
    // 服务器地址
    public static String BASE_URL = System.getProperty("axy.base_url", "https://api.loanapp.example:8052");
    /**
     * BASE_URL comes from the axy.base_url system property and falls back to the literal default
     * when the property is unset. Set the property before anything touches this class, because
     * this concatenation and every one below it run only once. AUTH_PROTOCL is one of the /h5 page
     * paths, distinct from the /v1 API paths used by most fields.
     */
    public static String AUTH_PROTOCL = BASE_URL + "/h5/auth.html";
    /**
     * No separator is inserted between base and path. With the property set to X, this becomes
     * X/v1/zhima/authurl. A base value that ends in a slash would therefore produce a double slash
     * in every field.
     */
    public static String ZHIMA_AUTH = BASE_URL + "/v1/zhima/authurl";//芝麻信用
    public static String IDENTIFY_AUTH = BASE_URL + "/v1/user/identity";//身份认证
    public static String OCR_FACE = BASE_URL + "/v1/user/facade";//OCR当脸识别
    public static String OPERATOR_SHOP_AUTH = BASE_URL + "/h5/auth/appAuthUrl";//运营商认证跳转h5
    public static String RECOMEND_LIST = BASE_URL + "/v1/loan/recommend/list";//获取产品列表
    public static String ADD_LOAN_ORDER = BASE_URL + "/v1/user/order/add/list";//产品列表生成订单
    /**
     * Resolves to the same path as BORROWINFO_SUBMIT_TYPE_URL, but the two are independent
     * strings. Overriding one at runtime does not change the other.
     */
    public static String ADD_LOAN_ORDER_DAN = BASE_URL + "/v1/user/order/add";//单个产品生成订单
    public static String PHONE_STEP1 = BASE_URL + "/v1/user/operator/create";//运营商步骤一
    public static String PHONE_STEP2 = BASE_URL + "/v1/user/operator/acquire";//运营商步骤二
    public static String PHONE_STEP3 = BASE_URL + "/v1/user/operator/query";//运营商步骤三
    public static String PHONE_STEP4 = BASE_URL + "/v1/user/operator/sms/code";//运营商验证码

    /**
     * Paths ending in .shtml and paths without it are different URLs, so keep each suffix exactly
     * as written when editing or adding endpoints.
     */
    public static String LOAN_TOOKITS = BASE_URL + "/v1/loanrecommend/list.shtml";//贷款产品推荐列表
    public static String LOAN_QUERRY_PAGE = BASE_URL + "/v1/loannetwork/list.shtml";//贷款产品查询列表-页面
    public static String LOAN_QUERRY_ALL = BASE_URL + "/v1/loannetwork/type/list.shtml";//贷款产品查询列表-所有
    public static String BORROW_NOW = BASE_URL + "/v1/user/order/create";//立即借了按钮
    public static String AUTH_STATUS = BASE_URL + "/v1/user/auth/state";//贷款装备之一—判断按钮状态
    public static String IDENTIFY_INFO = BASE_URL + "/v1/user/identity/info";//实名认证回显
    public static String AUTH_IDENTIFY = BASE_URL + "/v1/user/identity/add";//实名认证提交
    public static String ECHO_BANK = BASE_URL + "/v1/user/infomation/userbank/info";//银行卡回显
    public static String ECHO_BASIC = BASE_URL + "/v1/user/infomation/userbasic/info";//基础信息（学历）回显
    public static String ECHO_WORK = BASE_URL + "/v1/user/infomation/userwork/info";//工作信息回显
    public static String ECHO_CONTACT = BASE_URL + "/v1/user/infomation/userlinkman/info";//联系人界面回显
    public static String UPLOADUSERINFO = BASE_URL + "/v1/user/constant/add";//上传用户常用信息（备用）
    public static String AUTH_BANK = BASE_URL + "/v1/user/infomation/userbank/add";//银行卡提交
    /**
     * Resolves to the same path as USER_BASIC_ADD, held in a separate field. The same caution
     * about overriding only one of them applies.
     */
    public static String AUTH_BASIC = BASE_URL + "/v1/user/basic/add";//基础信息提交（新接口新规则）
    /**
     * Declared final, unlike most neighbours, so it cannot be reassigned at runtime. Its
     * initialiser reads the non-final BASE_URL, so it is not a compile-time constant and is not
     * inlined into callers; it still reflects whatever base address was in effect at class
     * initialisation.
     */
    public static final String AUTH_WORK = BASE_URL + "/v1/user/infomation/userwork/add";//工作信息提交
    public static final String AUTH_CONTACT = BASE_URL + "/v1/user/infomation/userlinkman/add";//联系人提交
    public static String NEW_PD_SWITCH_STATUS = BASE_URL + "/v1/user/info/status";//信息优化（新判断脉动开关状态）
    public static String NEW_PD_SWITCH = BASE_URL + "/v1/user/info/update/status";//信息优化（新脉动开关）
    public static String NEW_PD_CLICK_RECORD = BASE_URL + "/v1/user/new/loan/record/add.shtml";//推荐列表单击点击记录
    public static String NEW_PD_LIST = BASE_URL + "/v1/user/new/loan/list.shtml";//脉动新版推荐产品列表（新接口）
    public static String LOAN_DETAIL = BASE_URL + "/v1/user/loan/question/info.shtml";//贷款详情
    public static String LIST_MESSAGE = BASE_URL + "/v1/user/message/list";//消息列表
    public static String UNREAD_MESSAGE = BASE_URL + "/v1/user/imessage/unread/count.shtml";//获取未读消息
    public static String NEW_MESSAGE_ADD = BASE_URL + "/v1/user/imessage/add.shtml";////单击小铃铛生成一条记录
    public static String LOAN_RECOMMEND = BASE_URL + "/v1/loan/rank/list.shtml";//低息强推
    public static String LOAN_RECORD = BASE_URL + "/v1/loan/record/list";//申请记录查询
    public static String HELP_CENTER = BASE_URL + "/v1/problem/list";//帮助中心
    public static String SYSTEM_CONSTANT = BASE_URL + "/v1/system/pool/info.shtml";//从系统取常量(备用)
    public static String BORROW_MONEY = BASE_URL + "/v1/user/loan/question/add.shtml";//申请借钱
    public static String UPLOAN_KEY = BASE_URL + "/v1/uploan/key";   //跳转小金库的key
    //------------------------------一下是之前的接口----------------------------------------------//
    public static String SMARTLOAN_LIST = BASE_URL + "/v1/loan/category/list.shtml";//获取秒贷列表（0-全部，1-秒贷，2-包过）
    public static String FASTLOAN_LIST = BASE_URL + "/v1/loan/subject/new/list.shtml";
    public static String NEW_SUBJECT_LIST_URL = BASE_URL + "/v1/loan/new/subject/list.shtml";
    public static String USER_BASIC_ADD = BASE_URL + "/v1/user/basic/add";//添加用户基本信息
    public static String RECORD_USER = BASE_URL + "/v1/user/record/add.shtml";//用户行为记录
    //注册模块新接口

    public static String GETPICTURECODE_URL = BASE_URL + "/v1/verify/captcha/info"; //获取图片验证码
    public static String UPDATEVERSION = BASE_URL + "/v1/app/version"; //检测更新版本  

    /**
     * The /lazycard/api paths here, like the /lazypower paths further down, share BASE_URL's
     * scheme, host and port with the /v1 routes. Pointing the base elsewhere moves all of them
     * together.
     */
    public static String OPTIMIZATION = BASE_URL + "/lazycard/api/reward/sift/list.shtml";//信用卡相关的标签
    public static String STATICS = BASE_URL + "/lazycard/api/comments/statis.shtml";//点赞的数目
    public static String REPLYLIST = BASE_URL + "/lazycard/api/comments/reply/list.shtml";//评论回复
    public static String GIVEPRISE = BASE_URL + "/lazycard/api/voteinfo/update/statis.shtml";//点赞接口
    public static String COMMENTDETAIL = BASE_URL + "/lazycard/api/comments/info.shtml";//评论详情接口
    public static String COMMENTLIST = BASE_URL + "/lazycard/api/comments/parent/list.shtml";//评论列表接口

    //添加更新记录
    public static String RECORD = BASE_URL + "/lazycard/api/loan/record.shtml";
    public static String POSITION = BASE_URL + "/v1/user/positionlog/add";  //添加定位
    public static String CONTACTS = BASE_URL + "/v1/user/contacts/add.shtml";//添加通讯录
    public static String CARDLIST = BASE_URL + "/v1/card/detail/list.shtml";//信用卡列表

    public static String PRODUCT_INFO = BASE_URL + "/v1/loan/info.shtml";// 贷款详情接口

    public static String PRODUCT_INFO_FOR_API = BASE_URL + "/v1/loan/new/info";// 贷款详情接口 API

    //---------------------------------新商城接口-----
    //获取我的优惠券
    public static String CDKEY_LIST = BASE_URL + "/lazypower/api/order/code/list.shtml";
    /**
     * The string ends with a question mark, so appending key=value pairs directly forms a query
     * string. Appending a path segment instead would place it inside the query.
     */
    public static final String GOODS_DETAIL = BASE_URL + "/lazypower/page/wap/goods_detail.shtml?";//商品详情
    public static String GOODS_LIST = BASE_URL + "/lazypower/api/goods/list.shtml";//商品列表
    /**
     * Final like GOODS_DETAIL and MAKE_ORDERS, so these three cannot be swapped at runtime the way
     * the surrounding non-final fields can.
     */
    public static final String HOT_CARD = BASE_URL + "/v1/card/new/hotcard/list.shtml";
    public static final String MAKE_ORDERS = BASE_URL + "/lazycard/api/order/add.shtml";//下单接口

    public static String GUIDE_LIST_URL = BASE_URL + "/lazycard/api/guide/list.shtml";//攻略列表
    public static String GETCONFIG_URL = BASE_URL + "/lazycard/api/user/conf/info.shtml";//获取配置信息
    public static String Bank_URL = BASE_URL + "/v1/bank/list.shtml";//银行列表

    public static String GETNEWCODE_URL = BASE_URL + "/v1/verify/sms/send";//获取验证码
    public static String NEWLOGIN_URL = BASE_URL + "/v1/user/sms/login";//验证码登录
    public static String NEWPWD_REGIST_URL = BASE_URL + "/v1/user/new/pwd/regist.shtml";//注册
    public static String PWD_LOGIN_URL = BASE_URL + "/v1/user/pwd/login.shtml";//密码登录
    public static String SET_PWD_URL = BASE_URL + "/v1/user/pwd/update.shtml";//设置密码

    public static String FORGET_PWD_URL = BASE_URL + "/v1/user/pwd/retrieve.shtml";//忘记登录密码
    public static String LOGOUT_URL = BASE_URL + "/v1/user/logout";//清除用户的登录记录
    public static String BANNER_URL = BASE_URL + "/v1/banner/list.shtml";//首頁接口（包括banner跟推荐产品）
    public static String APPLY_CARD_RECORD = BASE_URL + "/lazycard/api/userly/card/record";  //  申请信用卡

    public static String GET_SHOP_TAG = BASE_URL + "/lazycard/api/alias/list.shtml";//标签

    public static String GET_YOUHUI_TAG = BASE_URL + "/lazycard/api/tag/list.shtml";//Tag标签
    public static String CHECK_USER_INFO_URL = BASE_URL + "/v1/user/info";  //查询用户信息
    public static String CARD_INTRODUCE_URL = BASE_URL + "/v1/card/introduce/list.shtml";  //首页通知栏
    public static String SEARCH_CREDIT_CARD_URL = BASE_URL + "/v1/card/search/list.shtml";  // 搜索信用卡
    public static String NEW_HOT_BORROW_URL = BASE_URL + "/v1/loan/new/hotloan/list.shtml";  // 热门借款
    public static String GET_CARD_ORGANIZATION_LIST_URL = BASE_URL + "/v1/card/organize/list";  //获取信用卡机构列表
    public static String BANK_INFO_URL = BASE_URL + "/v1/bank/info.shtml";
    public static String CREDIT_CARD_BASE_INFO_URL = BASE_URL + "/v1/card/info/base.shtml"; //  信用卡详情基础信息
    public static String CREDIT_CARD_TYPE_LIST_URL = BASE_URL + "/v1/card/type/list.shtml"; //  信用卡分类
    public static String USER_MESSAGE_LIST_URL = BASE_URL + "/v1/user/message/list.shtml"; //  用户消息提醒列表
    public static String UPDATE_USER_MESSAGE_URL = BASE_URL + "/v1/user/message/update/status.shtml"; //  修改用户消息提醒状态
    //-------------------------------------首页改版
    public static String COMMENTSADD_URL = BASE_URL + "/lazycard/api/comments/add.shtml";//  评论
    public static String FEEDBACK_LIST_URL = BASE_URL + "/v1/feedback/list.shtml";
    public static String TAGLIB_URL = BASE_URL + "/v1/card/taglib/list.shtml";
    public static String FEEDBACK_COMMIT_URL = BASE_URL + "/v1/user/feedback/add";
    public static String CHANGE_USER_MESSAGE_STATUS_URL = BASE_URL + "/v1/user/message/change/status";
    public static String CLASSIFILIST_URL = BASE_URL + "/lazycard/api/alias/reward/list.shtml";
    public static String INTEGRALINFO_URL = BASE_URL + "/v1/card/integralinfo/list.shtml";

    //-------------------------------------信用卡新版刷卡
    public static String USER_BIND_CARD_LIST_URL = BASE_URL + "/lazycard/api/user/icard/list.shtml";//用户已开信用卡列表

    //----------------------------------------新版搜索
    public static String SEARCH_ALL = BASE_URL + "/lazycard/api/search/list.shtml";//搜索信用卡列表

    //--------------------芝麻集成------
    public static String AUTH_ZHIMA = BASE_URL + "/v1/user/zhima/add";  //  芝麻信用信息添加

    ////----------------------------------------美化详情活动接口-----------
    public static String ACTION_DETAILS_URL = BASE_URL + "/lazycard/api/activity/info.shtml";//获取详情接口

    //--------------------------------开卡礼
    public static String OPEN_CARD_GIFT_LIST_URL = BASE_URL + "/v1/card/firstbrushgift/list.shtml";
    //--------------------------------等级
    public static String CARD_LEVEL_LIST_URL = BASE_URL + "/v1/card/grand/list.shtml";
    //---------------------------------------等级权益
    public static String CARD_EQUITY_LIST_URL = BASE_URL + "/v1/card/equityitem/list.shtml";
    //-------------------------------------首次刷卡返现
    public static String CARD_REWARD_LIST_URL = BASE_URL + "/lazycard/api/reward/card/list.shtml";
    //-------------------------------------绑卡返现
    public static String BIND_CARD_REWARD_LIST_URL = BASE_URL + "/lazycard/api/user/myreward/list";//绑卡返现列表
    //-------------------------------------攻略分类
    public static String GUIDE_TITLE_LIST_URL = BASE_URL + "/lazycard/api/guide/type/list.shtml";//攻略分类
    //-------------------------------------借钱模块
    public static String BORROW_FAQ_LIST_URL = BASE_URL + "/lazycard/api/loan/loanqa/list.shtml";//借钱问答列表
    public static String BORROW_TIME_LIST_URL = BASE_URL + "/v1/loan/lvtime/list.shtml";//借钱时长列表
    public static String BORROW_CASH_LIST_URL = BASE_URL + "/v1/loan/amountrange/list.shtml";//借钱金额区间列表
    public static String BORROW_ORDER_LIST_URL = BASE_URL + "/lazycard/api/loan/sort/list.shtml";//借钱排序列表
    public static String BORROW_PRODUCT_LIST_URL = BASE_URL + "/v1/loan/new/list.shtml";//贷款列表
    ///-----------------------------------------等级新版接口
    public static String USER_BASIC_INFO = BASE_URL + "/v1/user/basic/info";//用户基础信息（等级用）
    public static String USER_PHONE_INFO = BASE_URL + "/v1/user/operator/info";//用户手机认证信息（等级用）
    public static String USER_ZHIMA_INFO = BASE_URL + "/v1/user/zhima/info";//芝麻认证信息（等级用）
    //-----------------------------------------借钱接口优化
    public static String AMOUNT_LIMIT = BASE_URL + "/v1/loan/other/money/deadline/range";//额度区间与期限区间
    public static String RECORD_GUIDE_READ_NUM_URL = BASE_URL + "/lazycard/api/record.shtml";//阅读攻略数目

    //---------------------------实时动态------
    public static String BORROW_TRENDS_NEW_URL = BASE_URL + "/v1/loan/new/carousel/list.shtml";//实时动态

    //---------------------------产品分类
    public static String BORROW_TYPE_LIST_URL = BASE_URL + "/v1/loan/type/list.shtml";//贷款产品分类

    //---------------------------贷款首页
    public static String HOME_TYPE_LIST_URL = BASE_URL + "/v1/loan/hot/list";//贷款首页
    //---------------------------贷款列表
    public static String BORROW_PAGE_LIST_URL = BASE_URL + "/v1/loan/list";//贷款列表

    //---------------------------贷款产品详情
    public static String BORROWINFO_TYPE_URL = BASE_URL + "/v1/loan/info";//贷款详情

    //---------------------------提交贷款产品
    public static String BORROWINFO_SUBMIT_TYPE_URL = BASE_URL + "/v1/user/order/add";//提交贷款详情

    //---------------------------贷款首页
    public static String HOME_BANNER_TYPE_URL = BASE_URL + "/v1/banner/list";//贷款产品轮播图
    public static String HOME_RANGE_TYPE_URL = BASE_URL + "/v1/loan/other/range";//获取额度 期限 利率 砍头息
    public static String HOME_NEWPRODUCT_TYPE_URL = BASE_URL + "/v1/loan/new/list";//获取最新贷款
    public static String DEBIT_LIST_URL = BASE_URL + "/v1/loan/debit/list";//脉动贷
    /**
     * Another /h5 page path, like AUTH_PROTOCL and OPERATOR_SHOP_AUTH. DEBIT_URL_URL on the next
     * line is an API route under /v1.
     */
    public static String DEBIT_QIANDINFG_URL = BASE_URL + "/h5/auth/sign";//脉动贷签合同跳转H5
    public static String DEBIT_URL_URL = BASE_URL + "/v1/loan/debit/getDebitUrl";//脉动贷借款请求
    /**
     * FOLDER_NAME is package-private and non-final. DOWNLOAD_CACHE copies it during
     * initialisation, so a later change to FOLDER_NAME does not reach DOWNLOAD_CACHE.
     */
    static String FOLDER_NAME = "/AXJ";
    /**
     * Evaluates to /AXJ/download, a path with no storage root in front of it. It is not joined to
     * any storage directory here, so code that writes files must supply that base itself.
     */
    public static String DOWNLOAD_CACHE = FOLDER_NAME + "/download";

    // 获取版本名，含非数字字符时只保留其中的数字部分，失败时返回空串
    public static String getAppVersionName(Context context) {
        // Starting from the empty string makes it the result whenever an exception is thrown
        // before the first assignment. Examples are a null context, which throws a
        // NullPointerException inside the try, or a package lookup failure.
        String versionName = "";
        try {
            // The lookup uses the running app's own package name with flags 0. That requests no
            // optional sections of PackageInfo; versionName is filled in either way.
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Only a non-null, non-empty name goes through StringUtils. stringContainsCharacter
            // decides whether getNumberInString replaces the name; otherwise the name is returned
            // exactly as read from PackageInfo.
            if (null != versionName && versionName.length() > 0) {
                if (StringUtils.stringContainsCharacter(versionName)) {
                    versionName = StringUtils.getNumberInString(versionName);
                }
            } else {
                // A null versionName from PackageInfo is turned into the empty string here, so
                // that case is not passed on as null.
                versionName = "";
            }
        } catch (Exception e) {
        }
        // The catch block is empty, so nothing is logged on failure. If an exception is thrown
        // inside the StringUtils calls, versionName keeps the raw pi.versionName instead of
        // falling back to the empty string.
        return versionName;
    }

}
