/*
 * Declares the data shapes used for server replies across the app: loan products, credit cards,
 * rewards and shops, community posts, user profile and verification, payments, goods and orders,
 * plus a few client-side selection and scan models. Most replies follow a three-level chain: a
 * holder with an int code, a msg string and a response object; that response carries one cont
 * value and a list; and detail classes fill those two slots. Every type is nested in one
 * Serializable outer class, and all but ContactInfo, FeatureHomeEntity and SiftItems are inner
 * classes, so each of their instances keeps a hidden reference to an enclosing
 * LazyCardEntityResponse. The types share no state, and the only behaviour is two toString
 * overrides and three explicit constructors.
 */
package com.belmelor.axy.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *  Desc: 服务端响应的对象
 */
public class LazyCardEntityResponse implements Serializable{

    /**
     * Holder for replies whose content is left untyped: response.cont is Object and response.list
     * is List<Object>, so a reader must cast or test instanceof before using anything inside.
     * Unlike most holders further down it does not implement Serializable, so it cannot go where
     * java.io.Serializable is required.
     */
    public class WithOutResults {
        /**
         * The code, msg and response trio repeats in almost every holder below. code is a
         * primitive int, so a holder built without a value reads 0, not null; msg and response are
         * references and start as null.
         */
        public int code;
        public String msg;
        public WithOutResult response;
    }

    public class WithOutResult {
        /**
         * Single-value slot of the reply. As Object its runtime type is whatever was stored, and
         * it is null until something sets it.
         */
        public Object cont;
        /**
         * Many-value slot paired with cont. Nothing initialises it, so it can be null rather than
         * empty; iterate only after a null check.
         */
        public List<Object> list;

    }

    /**
     * 金额，期限上下限数据 Bean
     */
    public class AmountLimits {
        /**
         * Envelope for the amount and term limit data; response.cont is an AmountLimitBean and
         * response.list stays untyped.
         */
        public int code;
        public String msg;
        public AmountLimit response;
    }

    public class AmountLimit {
        public AmountLimitBean cont;
        public List<Object> list;
    }

    /**
     * Two lists of the same LoanConstants shape, told apart only by field name into deadline and
     * money entries. Nothing ties them together, so their lengths and orders can differ.
     */
    public class AmountLimitBean {
        public List<LoanConstants> deadlineLoanConstants;
        public List<LoanConstants> moneyLoanConstants;
    }

    /**
     * Each entry carries an id, type and text strings, and int priority and price. Because the
     * numbers are primitives, an unset price reads 0 and cannot be told apart from a real price of
     * 0.
     */
    public class LoanConstants {
        public int id;
        public String type;
        public String text;
        public int priority;
        public int price;
    }

    /**
     * 上传图片的References
     */
    public class UploadKeys {
        /**
         * Envelope for upload details: response.cont is an UploadKeyBean that pairs a bucket name
         * with an UploadBean of credentials.
         */
        public int code;
        public String msg;
        public UploadKey response;
    }

    public class UploadKey {
        public UploadKeyBean cont;
        public List<Object> list;
    }

    public class UploadKeyBean {
        public String bucket;
        public UploadBean credentials;
    }

    /**
     * Four strings that travel as one credential set. expiration is a String, so any check against
     * the clock needs it parsed first; nothing in this class parses, validates or refreshes it.
     */
    public class UploadBean {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
    }


    /**
     * 版本更新
     */
    public class CheckVersions implements Serializable{
        /**
         * Version-check envelope; it and CheckVersion implement Serializable, and serialising
         * either also writes the enclosing outer instance because both are inner classes.
         */
        public int code;
        public String msg;
        public CheckVersion response;
    }

    public class CheckVersion implements Serializable{

        public CheckVs cont;
        public List<Object> list;
    }

    /**
     * Version record: os, version, channel, download url, description and publish time. id is a
     * boxed Integer, so it may be null.
     */
    public class CheckVs {

        public Integer id;
        public String os;
        public String version;
        public String description;
        public String channel;
        public String url;
        /**
         * Kept as a mutable java.util.Date, whereas UpdateVersionDetaisl stores the same idea as a
         * long; moving data between the two needs getTime() or new Date(long).
         */
        public Date publishtime;
    }

    /**
     * 贷款介绍Bean
     */
    //借款Item
    public class BorrowTypeRequest implements Serializable{
        /**
         * Loan-type envelope; its response offers both a single BorrowTypeItemDetails in cont and
         * a list of them, and either may be null.
         */
        public int code;
        public String msg;
        public BorrowTypeResponse response;
    }
    /**
     * 组建待选择的组
     */
    //借款response
    public class BorrowTypeResponse implements Serializable{
        public BorrowTypeItemDetails cont;
        public List<BorrowTypeItemDetails> list;
    }

    /**
     * 组件Item内容
     */
    // 借款Item 内容
    public class BorrowTypeItemDetails implements Serializable{
        /**
         * Loan-type entry with boxed id, priority and status, so any of them can be null; unboxing
         * a null one, for example in a comparison with an int, throws NullPointerException.
         */
        public Integer id;
        public String name;
        public String img;
        public Integer priority;
        public Integer status;
        /**
         * Client-side selection flag stored on the same object as the server fields. Toggling it
         * changes the shared instance, so every list or screen holding that instance sees the new
         * value; it starts false.
         */
        public boolean isSelected;
    }

    /**
     * Minimal selectable item of just a flag and a name. With no id, two entries with equal names
     * can only be told apart by object identity.
     */
    public class BorrowTypeDetails implements Serializable{
        public boolean isSelected;
        public String name;
    }


    /**
     * 最新动态 json bean
     */
    public class BorrowTrendsRequest implements Serializable{
        /**
         * Envelope for the latest-activity feed; the rows arrive in response.list as
         * BorrowTrendsDetails.
         */
        public int code;
        public String msg;
        public BorrowTrendsResponse response;
    }

    public class BorrowTrendsResponse implements Serializable{
        /**
         * cont is a String in this reply and the useful data sits in list; BorrowResponse below
         * uses an int cont instead.
         */
        public String cont;
        public List<BorrowTrendsDetails> list;
    }

    public class BorrowTrendsDetails implements Serializable{
        public Integer loanid;
        public String name;
        public Integer money;
        public String loanname;
        /**
         * Boxed, so it may be null. Test it with Integer.valueOf(1).equals(isApi) or a null check
         * first, because isApi == 1 unboxes and throws NullPointerException on null.
         */
        public Integer isApi; //0为本地产品，1为api产品，2为存卡产品

    }

    /**
     * 借款列表
     */
    public class BorrowRequest implements Serializable{
        /**
         * Envelope for the loan list; the rows are full BorrowDetails records.
         */
        public int code;
        public String msg;
        public BorrowResponse response;
    }

    public class BorrowResponse implements Serializable{
        /**
         * A primitive int cont, so it reads 0 when unset; the rows themselves are in list.
         */
        public int cont;
        public List<BorrowDetails> list;
    }

    /**
     * 借款排序
     */
    public class BorrowOrderRequest implements Serializable{
        /**
         * Envelope for loan sort options; each option is a BorrowOrderDetails with a boxed id, a
         * name and a selection flag.
         */
        public int code;
        public String msg;
        public BorrowOrderResponse response;
    }

    public class BorrowOrderResponse implements Serializable{
        public BorrowOrderDetails cont;
        public List<BorrowOrderDetails> list;
    }

    public class BorrowOrderDetails implements Serializable{
        /**
         * Boxed id, so an unset option has id null rather than 0.
         */
        public Integer id;
        public boolean isSelected;
        public String name;
    }

    /**
     * 借款金额
     */
    public class BorrowCashRequest implements Serializable{
        /**
         * Envelope for loan amount options, built like the sort and time option replies.
         */
        public int code;
        public String msg;
        public BorrowCashResponse response;
    }

    public class BorrowCashResponse implements Serializable{
        public BorrowCashDetails cont;
        public List<BorrowCashDetails> list;
    }

    public class BorrowCashDetails implements Serializable{
        /**
         * id is a String here, while the sibling order and time details use Integer ids, so equals
         * across these kinds always returns false even for the same digits.
         */
        public String id;
        public boolean isSelected;
        public String name;
        /**
         * Plain int beside the name; reads 0 when unset.
         */
        public int num;
    }

    /**
     * 放款时间
     */
    public class BorrowTimeRequest implements Serializable{
        /**
         * Envelope for loan payout time options; the same BorrowTimeDetails type is also reused by
         * BorrowDetails.loanVerifytime.
         */
        public int code;
        public String msg;
        public BorrowTimeResponse response;
    }

    public class BorrowTimeResponse implements Serializable{
        public BorrowTimeDetails cont;
        public List<BorrowTimeDetails> list;
    }

    public class BorrowTimeDetails implements Serializable{
        public Integer id;
        public boolean isSelected;
        public String name;
        /**
         * Boxed rank, so sorting by it must place or skip null entries before unboxing.
         */
        public Integer rank;
    }

    /******************************************************************************************/
    /**
     * 广场跟订单Bean
     */

    public class BannerRequest implements Serializable{
        /**
         * Banner envelope; cont and list both use BannerDetails.
         */
        public int code;
        public String msg;
        public BannerResponse response;
    }

    public class BannerResponse implements Serializable{
        public BannerDetails cont;
        public List<BannerDetails> list;

    }

    /**
     * Banner record with boxed flags and ids. Unlike the primitive fields of HomeBanner and
     * BannerItem, the boxed ones here can be null except those given defaults below.
     */
    public class BannerDetails implements Serializable{
        public Integer id;
        public String name;
        public String type;
        public String url;
        public String img;
        public String sharetitle;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public long starttime;     // bannner开始显示时间
        public long endtime;       // banner结束显示时间
        /**
         * Starts at 0 instead of null, so unboxing works on a freshly built instance; sorted
         * largest first under the existing rule, priorities 5, 0 and 3 come out as 5, 3, 0. A
         * later null assignment would still make unboxing throw.
         */
        public Integer priority = 0;    //优先级,数值越大优先级越高
        public Integer shareflag;       // 是否需要分享
        public String position;
        /**
         * Boxed, unlike tokenflag in ActionDetails and HomeBanner, so it needs a null check before
         * use as a number.
         */
        public Integer tokenflag;
        public Integer refid;
        public Integer isApi;
        public Integer status = 0;                    // 状态: 0：未审核,1：已完成,2：已删除
        public Integer shareurlsrcflag = 0;           // 0：分享页面URL使用分享传入的分享参数 1：分享页面URL使用url参数拼接
    }

    /**
     * 活动
     */
    public class ActionDetails implements Serializable{
        /**
         * Activity record using primitives for the flags BannerDetails boxes (shareurlsrcflag,
         * tokenflag, shareflag), so here they can never be null. Only shareflag has an explicit
         * default, and 0 equals the implicit one anyway.
         */
        public String description;
        public long endtime;
        public int id;
        public String sharedesc;
        public String shareimg;
        public String sharetitle;
        public String shareurl;
        public int shareurlsrcflag;
        public long starttime;
        public String title;
        public int tokenflag;
        public String url;
        /**
         * The explicit 0 has the same effect as leaving it out, since an int field starts at 0.
         */
        public int shareflag = 0;
    }

    /**
     *  限时专享
     */
    public class TodayRewardRequest implements Serializable{
        /**
         * Envelope for the limited-time offers list; its detail type links cards and shops.
         */
        public int code;
        public String msg;
        public TodayRewardResponse response;
    }

    public class TodayRewardResponse implements Serializable{
        public TodayRewardDetails cont;
        public List<TodayRewardDetails> list;
    }

    /**
     * Offer record linking two other detail types: cards as CreditCardDetails and stores as
     * NearShopItem. Both lists may be null, and weekday starts at 0 rather than null.
     */
    public class TodayRewardDetails implements Serializable{

        public Integer id;
        public Integer rid;
        public Integer priority;
        public String description;
        public String title;
        public long starttime;
        public long endtime;
        public String img;
        public List<CreditCardDetails> cards;
        public List<NearShopItem> stores;
        public String special;
        /**
         * Boxed with a default of 0, so unboxing is safe on a new instance; an explicit null later
         * would still throw on unboxing.
         */
        public Integer weekday = 0;
    }

    /**
     * Selectable day entry of a flag and a name, in the same style as BorrowTypeDetails.
     */
    public class DayRewardDetails implements Serializable{
        public boolean isSelected;
        public String name;
    }


    /**
     *  限时专享
     */
    public class DecRewardDetailsRequest implements Serializable{
        /**
         * Second offers envelope, built around DecRewardDetails, which adds a bank and
         * remaining-time text to the TodayRewardDetails fields.
         */
        public int code;
        public String msg;
        public DecRewardDetailsResponse response;
    }

    public class DecRewardDetailsResponse implements Serializable{
        public DecRewardDetails cont;
        public List<DecRewardDetails> list;
    }

    public class DecRewardDetails implements Serializable{

        public Integer id;
        public String title;
        public long starttime;
        public long endtime;
        /**
         * Remaining time is kept as ready text, so nothing here computes it from starttime and
         * endtime.
         */
        public String timeleft;    // 剩余时间
        public String description;
        public List<CreditCardDetails> icards;
        public BankItem bank;
        /**
         * Boxed Long, so it may be null, whereas scount in RewardItemDetails is a primitive long
         * that reads 0.
         */
        public Long scount;
        public Integer weekday = 0;
        public Integer status = 0; // 状态: 0 未审核 1 活动审核通过 2活动已删除
        /**
         * Starts at 1, one of the few non-zero defaults in this file, so a new instance already
         * has the flag set.
         */
        public Integer timeleftflag = 1;
    }


    /**
     * 查询卡片配置的摘要Bean
     */
    public class CardTipRequest implements Serializable{
        /**
         * Envelope for card tip summaries; the response type is spelled CardTipRespnse and must be
         * referenced by that spelling.
         */
        public int code;
        public String msg;
        public CardTipRespnse response;
    }

    public class CardTipRespnse implements Serializable{
        public CardTipDetails cont;
        public List<CardTipDetails> list;
    }

    /**
     * Article-style summary: title, author, image, link, summary and a long createtime. id is a
     * primitive int and reads 0 when unset.
     */
    public class CardTipDetails implements Serializable{
        public int id;
        public String title;
        public String author;
        public String img;
        public String url;
        public String summary;
        public long createtime;

    }


    /**
     * 查询卡片配置的信息
     */
    public class CardIntroduceRequest implements Serializable{
        /**
         * Envelope for card introduction entries; CreditCardDetails also embeds a list of the same
         * detail type in cardIntroduces.
         */
        public int code;
        public String msg;
        public CardIntroduceResponse response;
    }

    public class CardIntroduceResponse implements Serializable{
        public CardIntroduceDetails cont;
        public List<CardIntroduceDetails> list;
    }

    /**
     * worth and unit are separate strings, so a shown value joins them as text and no arithmetic
     * is possible without parsing.
     */
    public class CardIntroduceDetails implements Serializable{
        public String name;
        public String img;
        public String url;
        public String description;
        public String type;
        public String worth;
        public String unit;
        public String shareimg;
        public String sharetitle;
        public String sharedesc;
        public String shareurl;
        /**
         * Boxed, so besides the two documented values it can also be null, which neither
         * documented case covers.
         */
        public Integer shareflag;//分享处理标记: 0：从服务器获取分享说明 1：从卡片详情页获取分享说明
        }

    /**
     * 信用卡Bean
     */
    public class CreditCardDetailsRequest implements Serializable{
        /**
         * Envelope for card details; cont holds one CreditCardDetails and list holds several.
         */
        public int code;
        public String msg;
        public CreditCardDetailsResponse response;
    }

    public class CreditCardDetailsResponse implements Serializable{
        public CreditCardDetails cont;
        public List<CreditCardDetails> list;
    }

    /**
     * Central card record, referenced by rewards, guides, news, gifts, topics, image matches and
     * the card bag. It nests many detail lists, and similarCards holds further CreditCardDetails,
     * so one instance can carry a tree of cards; Java serialization writes each shared object once
     * and keeps back-references, so repeated or cyclic links do not duplicate data.
     */
    public class CreditCardDetails implements Serializable{
        public int id;
        public int status;
        public String name;
        public int priority;
        public String cardgrand;
        /**
         * bank and bid both identify the issuing bank, and nothing here keeps them in step, so bid
         * can disagree with bank.id if only one is updated.
         */
        public BankItem bank;
        public String img;
        public String backimg;
        public String diffimg; //功能说明图   difference
        public String item;
        public int bid; // 发卡银行ID
        public String applycondition;//申请流程
        public int ctid;
        public String remark;// 备注
        public String feepolicy;// 费用政策
        public String cashrate;// 提现费率
        public String latefee;//滞纳息费
        public String nominalfee;// 年费标准
        /**
         * Client-side flag like isUnBindCard and isLongClick below; all three start false and are
         * not part of any nested type.
         */
        public boolean isSelected;
        public List<CreditCardIntegralDetails> integralItems;
        public List<CreditCardEquityDetails> equityItems;
        public List<TagDetails> tagLibs;
        public List<CreditCardOrganizationDetails> cardOrganizes;
        public CreditCardTypeDetails cardType;
        public List<AskDetails> askItems;
        public List<CardIntroduceDetails> cardIntroduces;
        public String mainreward;//主卡奖励
        public String stagerate; //分期费率
        public String stagingfee;
        public String stagingrrate;//分期应用(商圈)
        public List<CreditCardDetails> similarCards;//相似卡片
        public String yearfeepolicy;
        /**
         * Money-like values in this file use BigDecimal. Compare them with compareTo, because
         * equals also checks scale: new BigDecimal("1.0").equals(new BigDecimal("1.00")) is false
         * while compareTo returns 0.
         */
        public BigDecimal yearfeenum;
        public String typelink;
        public String privilege;
        /**
         * Primitive, so an unset value reads 0 and cannot be told apart from an explicit 0.
         */
        public int applyonline; // 是否可在线办理
        public String applyurl;  //申请链接
        public String applyurls;  //手机申请链接
        public BigDecimal drawcash; //取现额度，注意，是额度，不是费率
        public String drawfee; //取现额费用
        /**
         * Primitive count, starts at 0.
         */
        public int applynum; // 申卡人数
        public List<CardBagOpenCardGiftDetails> firstBrushGifts;
        public String firstyearpolicy;
        public String secondyearpolicy;
        /**
         * Defaults to 0, the first code in the existing list, so a new instance already counts as
         * the 0 case.
         */
        public int outsidecard = 0;//外卡 | 0、本地卡;1、Visa;2、MasterCard;3、JCB;4、AmericanExpress
        public List<RewardItemDetails> rewards;
        /**
         * Defaults to 0, which lies outside the listed codes 1 to 4, so a new instance matches
         * none of the documented policies until set.
         */
        public int yearfeefree = 0;//年费政策 | 刷卡免:1、刷卡免;2、单笔消费免;消费万免:3、单笔消费万免;4、累计消费万免;| 必填
        public boolean isUnBindCard;
        public List<SpecialItemDetails> subjects;
        public boolean isLongClick;
    }

    /**
     * Question-and-answer pair tied to a card by cid, with an int priority for ordering; the same
     * type fills CreditCardDetails.askItems.
     */
    public class AskDetails implements Serializable{

        public int id;
        public int cid;
        public String question;//问题
        public String answer; // 答案
        public int priority;
    }

    //// 标签查询Bean
    public class TagDetails implements Serializable{
    }

    /**
     * 搜索组件Bean
     */
    /**
     *  搜索Item
     */
    public class CardTypeRequest implements Serializable{

        /**
         * Envelope for the search card-type options; cont and list use CreditCardTypeDetails, the
         * same type held by CreditCardDetails.cardType.
         */
        public int code;
        public String msg;
        public CardTypeResponse response;
    }

    /**
     * 搜索返回的内容 组件
     */
    public class CardTypeResponse implements Serializable{
        public CreditCardTypeDetails cont;
        public List<CreditCardTypeDetails> list;
    }
    /**
     *  搜索数据的组成内容
     */
    public class CreditCardTypeDetails implements Serializable{
       /**
        * Search option with primitive id and priority, an image, and a client selection flag.
        */
       public int id;
       public int priority;
       public String name;
       public String img;
       public boolean isSelected;
    }

    /**
     *  搜索组件Bean
     */

    public class CardOrgRequest implements Serializable{
        /**
         * Envelope for card organisation options, filled with CreditCardOrganizationDetails.
         */
        public int code;
        public String msg;
        public CardOrgResponse response;
    }

    public class CardOrgResponse implements Serializable{
        public CreditCardOrganizationDetails cont;
        public List<CreditCardOrganizationDetails> list;
    }

    /**
     * Organisation entry; superid and supername refer to a parent by id and name only, never by
     * object reference, so resolving a parent means looking it up by superid.
     */
    public class CreditCardOrganizationDetails implements Serializable{
        public int id;
        public String name;
        public int superid;
        public String supername;
        public boolean isSelected;
    }
    /**
     * 卡级Bean
     */
    public class CardLevelRequest implements Serializable{
        /**
         * Envelope for card level options, filled with CardLevelDetails.
         */
        public int code;
        public String msg;
        public CardLevelResponse response;
    }

    public class CardLevelResponse implements Serializable{
        public CardLevelDetails cont;
        public List<CardLevelDetails> list;
    }

    public class CardLevelDetails implements Serializable{
        public String badge; // 卡级  | 必填
        public String name;//badge的中文名字 | 必填
        /**
         * Boxed, so sorting by the listed ranks 1 to 6 must handle null first; ascending, ranks 4,
         * 1 and 6 come out 1, 4, 6.
         */
        public Integer rank; // 1初，2普，3轻、商，4金，5钛，6白
        public boolean isSelected;

    }

    /**
     * 攻略类型Bean
     */
    public class GuideTypeRequest implements Serializable{
        /**
         * Envelope for guide type options; each GuideTypeDetails has boxed id, priority and
         * status.
         */
        public int code;
        public String msg;
        public GuideTypeResponse response;
    }

    public class GuideTypeResponse implements Serializable{
        public GuideTypeDetails cont;
        public List<GuideTypeDetails> list;

    }

    public class GuideTypeDetails implements Serializable {
        public Integer id;
        public String name;
        public String img;
        public Integer priority;
        public Integer status;
    }

    /**
     *  选卡攻略
     */

    public class GuideRequest implements Serializable{
        /**
         * Envelope for card guides; cont and list use GuideDetails.
         */
        public int code;
        public String msg;
        public GuideResponse response;
    }

    public class GuideResponse implements Serializable {
        public GuideDetails cont;
        public List<GuideDetails> list;
    }

    /**
     * Guide record whose numeric fields are all boxed and may be null, with an embedded BankItem
     * next to its bid; nothing keeps bid equal to bank.id.
     */
    public class GuideDetails implements Serializable {
        public Integer id;
        public Integer gtid;
        public Integer bid;
        public Integer type;
        public Integer sift;
        public Integer status;
        public String title;
        public String img;
        public String auximg;
        public String content;
        public String url;
        public Integer pv;
        public long createtime;
        public BankItem bank;
        public String author;
    }

    /**
     * 热门贷款产品Bean
     */

    public class HotLoans implements Serializable{
        /**
         * Envelope for hot loan products; response.cont is an int and the products are in
         * response.list.
         */
        public int code;
        public String msg;
        public HotLoan response;
    }
    public class HotLoan implements Serializable{
        public int cont;
        public List<HotLoanBean> list;
    }
    /**
     * Hot-loan entry whose isApi is a primitive int here, so it reads 0 when unset, while most
     * other isApi fields are boxed Integer.
     */
    public class HotLoanBean implements Serializable{

        public int lid;
        public String name;
        public String img;
        public int isApi;

    }

    //申贷攻略Bean

    public class BorrowFaqRequest implements Serializable {
        /**
         * Envelope for loan FAQ entries, filled with BorrowFaqDetails.
         */
        public int code;
        public String msg;
        public BorrowFaqResponse response;
    }

    public class BorrowFaqResponse implements Serializable{
        public BorrowFaqDetails cont;
        public List<BorrowFaqDetails> list;
    }

    /**
     * FAQ entry with title, content, link, a boxed priority and a primitive long createtime.
     */
    public class BorrowFaqDetails implements Serializable{
        public Integer id;
        public String title;
        public String content;
        public String url;
        public Integer priority;
        public long createtime;
    }
    //***************************************************************************************************//

    /**
     * 支付情况 Bean
     */

    public class PayStatuesRequest implements Serializable {
        /**
         * Envelope for payment status; response.cont holds one PayStatuesDetails.
         */
        public int code;
        public String msg;
        public PayStatuesResponse response;
    }

    public class PayStatuesResponse implements Serializable {
        public PayStatuesDetails cont;
        public List<PayStatuesDetails> list;
    }

    /**
     * All three values are Strings, so status checks compare text, not numbers.
     */
    public class PayStatuesDetails implements Serializable {
        public String state;
        public String payment;
        public String orderNo;
    }

    /**
     * 订单
     */
    public class OrderRequest implements Serializable {
        /**
         * Envelope for orders; each OrderDetails links down to its items, codes and code
         * libraries.
         */
        public int code;
        public String msg;
        public OrderResponse response;
    }

    public class OrderResponse implements Serializable {
        public OrderDetails cont;
        public List<OrderDetails> list;
    }

    /**
     * Holds a unit price and quantity next to totalPrice and expressFee, but nothing here computes
     * one from the others: price 2.50 with quantity 3 yields a totalPrice of 7.50 only if the
     * sender filled it that way. Multiplying needs BigDecimal.valueOf(quantity) and a null check,
     * since quantity is boxed.
     */
    public class OrderDetails implements Serializable {
        public String body;
        public long createTime;
        public long expireTime;
        public BigDecimal expressFee;
        public String expressNo;
        public String expressType;
        public String openId;
        /**
         * First link of the order chain: OrderDetails to SubOrderDetails, then to
         * OrderCodeDetails, then to OrderCodeLibraryDetails.
         */
        public List<SubOrderDetails> orderItems;
        public String orderNo;
        public long payTime;
        public String payment;
        public BigDecimal price;
        public Integer quantity;
        public String status;
        public String subject;
        public BigDecimal totalPrice;
        public String tradeNo;
        public long updateTime;
        public Integer userId;
    }

    /**
     * Order line: goods and SKU identity, name, image and status, price and quantity, and the
     * codes issued for it in codeItems.
     */
    public class SubOrderDetails implements Serializable {
        public List<OrderCodeDetails> codeItems;
        public Integer goodsId;
        public String goodsName;
        public Integer id;
        public String orderNo;
        public BigDecimal price;
        public Integer quantity;
        public Integer skuId;
        public String skuImg;
        public String skuName;
        public String skuStatus;
        public String status;
    }

    /**
     * Issued code record holding account, cdkey, expiry and use times, and a link to its code
     * library entry; CodeItem further down has the same fields as a separate type.
     */
    public class OrderCodeDetails implements Serializable {
        public String account;
        public String cdkey;
        public Integer codeId;
        public OrderCodeLibraryDetails codeLib;
        public long expireTime;
        public Integer id;
        public String orderNo;
        public Integer skuId;
        public long usedTime;
    }

    /**
     * Same three fields as CodeLib further down; the two are distinct types, so a value of one
     * cannot be assigned to the other.
     */
    public class OrderCodeLibraryDetails implements Serializable {
        public String description;
        public Integer id;
        public String name;
    }

    /**
     * Selectable filter option of a display name and a value string; OrderTimeFilterDetails has
     * the identical shape.
     */
    public class OrderPayFilterDetails implements Serializable {
        public boolean isSelected;
        public String name;
        public String value;
    }

    public class OrderTimeFilterDetails implements Serializable {
        public boolean isSelected;
        public String name;
        public String value;
    }


    /**
     * 商家
     */
    public class NearShopRequest implements Serializable {
        /**
         * Envelope for nearby shops; cont is untyped and the shops arrive in list as NearShopItem.
         */
        public int code;
        public String msg;
        public NearShopResponse response;
    }

    public class NearShopResponse implements Serializable { // 可为NULL
        public Object cont;
        public List<NearShopItem> list;
    }

    /**
     * Shop record that carries both flattened brand fields (bid, bname, blogo) and a full
     * BrandsDetails in brand; nothing keeps the two in step.
     */
    public class NearShopItem implements Serializable{
        public int id;
        public String name;
        public int bid;
        public String bname;
        public String blogo;
        public BrandsDetails brand;
        public String description;
        public String province;
        public String city;
        public String district;
        public String area;
        public String address;
        /**
         * Coordinates are Strings here, BigDecimal in StoreDoc and double in UserConfDetails, so
         * moving a location between these types needs parsing or conversion.
         */
        public String lng;
        public String lat;
        public String img;
        public String contactor;
        public String phone;
        public int priority;      //排序
        public int status;        //审核状态
        public String calias;     //城市别名
        /**
         * Boxed, so it may be null; with the existing unit, 1500 reads as 1.5 km.
         */
        public Long dist;         //到当前商家的距离 单位米
        public long createtime;   //创建时间
        public long updatetime;   //更新时间
        public List<RewardItemDetails> rewards;
    }

    public class NearByCounts implements Serializable {
        /**
         * Envelope for a nearby count; response.cont is a primitive int.
         */
        public int code;
        public String msg;
        public NearByCount response;
    }

    public class NearByCount implements Serializable {
        public int cont;
        public List<Object> list;
    }

    /**
     * 热门帖子
     */
    public class Questions implements Serializable {
        /**
         * Envelope for a single hot post: response.cont is a QuestionItemDetails and response.list
         * holds plain strings.
         */
        public int code;
        public String msg;
        public QuestionsItem response;
    }

    public class QuestionsItem implements Serializable {
        public QuestionItemDetails cont;
        public List<String> list;
    }

    /**
     * Post record combining content, money and points values, counters and nested answer, area and
     * user objects. Counters are primitive longs starting at 0, while the paid amounts are
     * BigDecimal and may be null.
     */
    public class QuestionItemDetails implements Serializable {

        /**************************************************/
        public int id;
        public int sid;                //赚钱领域id
        public String name;            //  帖子内容
        public int uid;                //  提问人id
        public int replyuid;           //  回答人id
        public int type;               //  0文字，1图片
        public long createtime;        //  创建时间
        public long updatetime;        //  更新时间
        public long expiretime;        //  有效时长
        public BigDecimal cashnum;     //  付费金额
        public BigDecimal integralnum; //  付费积分
        public int status;             //  帖子状态
        public int flag;
        public int visitflag = 0;

        /**
         * Answer attached to the post; its replyuser and this object's user both use
         * CommunityUserInfoDetails.
         */
        public AnswerItemDetails answer;

        public SignoryItemDetails signory;
        public CommunityUserInfoDetails user;
        public Integer transform = 0;         // 0正常问题  1我回答谁的钱转变的

        /*****************数量类*****************/
        public long supportnum = 0;    //  点赞人数
        public long opposenum = 0;     //  点踩人数
        public long visitnum = 0;      //  查看人数
        public BigDecimal visitcashnum; //  看问题需要花费的钱
        /**
         * Points counterpart of visitcashnum; both are nullable BigDecimal, unlike the counters
         * above.
         */
        public BigDecimal visitintegralnum;
        public BigDecimal replyearnintegralnum;// 回复获得的积分数
        public long commentnum = 0; // 点评人数
        public int votestatus;

        /**
         * Kept as a String rather than a boolean, so checks compare text.
         */
        public String isRush;
        public int position;


        /**
         * Builds a one-line dump by string concatenation, with name and isRush in single quotes
         * and every null field printed as null. answer, signory and user print through their own
         * toString, which those classes do not override, so they appear as class name and hash
         * code. transform is not part of the output.
         */
        @Override
        public String toString() {
            return "QuestionItemDetails{" +
                    "id=" + id +
                    ", sid=" + sid +
                    ", name='" + name + '\'' +
                    ", uid=" + uid +
                    ", replyuid=" + replyuid +
                    ", type=" + type +
                    ", createtime=" + createtime +
                    ", updatetime=" + updatetime +
                    ", expiretime=" + expiretime +
                    ", cashnum=" + cashnum +
                    ", integralnum=" + integralnum +
                    ", status=" + status +
                    ", flag=" + flag +
                    ", visitflag=" + visitflag +
                    ", answer=" + answer +
                    ", signory=" + signory +
                    ", user=" + user +
                    ", supportnum=" + supportnum +
                    ", opposenum=" + opposenum +
                    ", visitnum=" + visitnum +
                    ", visitcashnum=" + visitcashnum +
                    ", visitintegralnum=" + visitintegralnum +
                    ", replyearnintegralnum=" + replyearnintegralnum +
                    ", commentnum=" + commentnum +
                    ", votestatus=" + votestatus +
                    ", isRush='" + isRush + '\'' +
                    ", position=" + position +
                    '}';
        }
    }

    // 帖子回答
    public class AnswerItemDetails implements Serializable {
        /**
         * Answer record that can carry text, a link with its title, or a voice url with an int
         * voicelen; answertime is a primitive long.
         */
        public long answertime;
        public int id;
        public int qid;
        public CommunityUserInfoDetails replyuser;
        public String text;
        public int type;
        public int uid;
        public String url;
        public String urltitle;
        public int voicelen;
        public String voiceurl;
    }

    //互动专区领域数据
    public class Territorys implements Serializable {
        /**
         * Envelope for area data; cont is untyped and the areas arrive in list as
         * SignoryItemDetails.
         */
        public int code;
        public String msg ;
        public Territory response;
    }

    public class Territory implements Serializable {
        public Object cont;
        public List<SignoryItemDetails> list;
    }

    /**
     * Area record used by posts, subscriptions and identification details, with int counters and a
     * nested IndustryItemDetails.
     */
    public class SignoryItemDetails implements Serializable {

        /* | id | int           |      | 必填 | 赚钱领域id*/
        public int id;
        /*| select |            | 是否选中 |*/
        public int select;
        /*| sortlevel  |            | 排序值 |*/
        public int priority;
        /*| name          | varchar(50)  |      | 必填 | 赚钱领域名称                         | | */
        public String name;
        /*| inid          | int          |      | 必填 | 行业ID                          | */
        public int inid;
        /*| flag          | int          |      | 必填 | 标记3表示热门行业                      | */
        public int flag = 0;
        /*| img           | varchar(100) |      | 非必填 | 赚钱领域图片                         | | */
        public String img;
        /*| medalimg      | varchar(100) |      | 非必填 | 勋章图片                           | | */
        public String medalimg;
        /*| icon          | varchar(100) |      | 非必填 | 赚钱领域头像                         | | */
        public String icon;
        /**
         * Further icon and colour strings beyond those documented above; each may be null.
         */
        public String lucidicon;
        public String authicon;
        public int supportnum;
        public int opposenum;
        public int replynum;
        /**
         * Both inid and industry identify the industry, and nothing keeps inid equal to
         * industry.id when either changes. SigNory further down keeps industry as a String
         * instead.
         */
        public IndustryItemDetails industry;
        public String bgcolor;

    }

    /**
     * Industry entry referenced from SignoryItemDetails.industry.
     */
    public class IndustryItemDetails implements Serializable {

        /*| id       | int          |      | 必填 | 行业ID  |*/
        public int id;
        /*| priority | int          |      | 必填 | 排序值   | */
        public int priority;
        /*| name     | varchar(100) |      | 必填 | 行业名称  | */
        public String name;
        /*| img      | varchar(100) |      | 非必填 | 行业图片  | */
        public String img;
    }

    //帖子评论详情
    public class CommentsBean implements Serializable {
        /**
         * Envelope for post comments; cont and list use Comments.
         */
        public int code;
        public String msg;
        public CommentsBeanInfo response;
    }

    public class CommentsBeanInfo implements Serializable {
        public Comments cont;
        public List<Comments> list;
    }

    /**
     * Comment record with boxed fields and a nested user.
     */
    public class Comments implements Serializable {

        /*************************/
        public Integer id; //评论ID
        public String content;  // 评论
        public String img; // 图片路径
        public Long createtime;
        public String type;
        public Integer refid;// 问题ID
        public Integer replyid; //回复的评论ID
        public Integer uid; // 用户ID
        public String title;
        public CommunityUserInfoDetails user;
        /**
         * Another Comments of the same type, so chains of any depth are possible; a walk down this
         * field ends at the first null.
         */
        public Comments comments;
    }


    /**
     * 客群
     */
    //用户信息
    public class CommunityUser implements Serializable {
        /**
         * Envelope for community user lists; cont is a String and the users arrive in list.
         */
        public int code;
        public String msg;
        public CommunityUserBean response;

    }

    public class CommunityUserBean implements Serializable {

        public String cont;

        public List<CommunityUserInfoDetails> list;
    }

    /**
     * Community profile with primitive long counters starting at 0, nullable BigDecimal totals,
     * subscribed areas and a level object.
     */
    public class CommunityUserInfoDetails implements Serializable {

        /*******************************************************/
        public int id;                  //  用户Id
        public String nickname;         //  别名
        public String img;              //  用户头像
        public String bio;              //  用户签名
        /*****************数量类*****************/
        public long supportnum = 0;     //  点赞人数
        public long askmenum = 0;       //  提问人的品牌数
        public long asknum = 0;         //  我的帖子
        public long answernum = 0;      //  回答数目
        public BigDecimal cashtotal;    //  提现总额度
        public BigDecimal integralnum;  //  总积分数目
        public int authflag = 0;         //  0 默认  1 年审核 2半年审核

        /***************状态相关***************/
        public int lid;                 //等级id
        public String cardgrand;        //等级名称
        public String authimg;//认证用户
        /**
         * Each subscription entry nests its own SignoryItemDetails, so the area data is repeated
         * per entry rather than shared by id.
         */
        public List<SubscibeSignoryDetails> subscibesignories;
        public BigDecimal needintegral;
        public BigDecimal needcash;
        public String badge;

        public String unionid;

        /**
         * Level object; UserLevel further down has the same four fields as a separate type.
         */
        public CommunityUserLevelDetails userlevel;

    }

    /**
     * Small count holder whose longs start at 0L and whose needintegral may be null.
     */
    public class CommunityUserQuestionAndAnswerCountDetails implements Serializable {
        public BigDecimal needintegral;
        public long supportnum = 0L;
        public long askmenum = 0L;
    }

    /**
     * Subscription linking a user id to an area id, with auth starting at 0 and the area object
     * itself in signory.
     */
    public class SubscibeSignoryDetails implements Serializable {
        public int id;

        public int uid;
        public int sid;
        /**
         * Explicit 0 is the same as the int default.
         */
        public int auth = 0;
        public SignoryItemDetails signory;
    }

    /**
     * Level record; the same shape as UserLevel, kept as a separate type.
     */
    public class CommunityUserLevelDetails implements Serializable{
        public int id;
        public String name;
        public String description;
        public String icon;
        /**
         * Empty no-argument constructor; as an inner class it still receives the enclosing
         * instance implicitly, so it behaves like the default constructor Java would otherwise
         * add.
         */
        public CommunityUserLevelDetails() {

        }
    }

    // 积分规则


    public class Integral implements Serializable{
        /**
         * Envelope for points rules; cont is a String and the rules arrive in list as
         * IntegralInfo.
         */
        public int code;
        public String msg;
        public IntegralInfoBean response;

    }

    public class IntegralInfoBean implements Serializable{
        public String cont;
        public List<IntegralInfo> list;
    }

    /**
     * Points rule or conversion row with many nullable BigDecimal rates and limits and a nested
     * IntegralType.
     */
    public class IntegralInfo implements Serializable {
        public Integer id;
        public String cardgrand; // 用户头衔名称
        public Integer tsid;   // 所属标准的Id
        public Integer aid;    // 行为Id
        public Integer tid;    // 消费动作id
        public Integer hid;    // 角色id
        /**
         * Boxed with a 0 default, so unboxing is safe on a new instance and a fresh row reads as
         * the first documented kind.
         */
        public Integer convertType = 0; // 0积分规则，1兑换比例
        public String description;
        public Integer bid;

        public BigDecimal baseintegral;

        /**
         * None of these BigDecimal values has a default, so arithmetic on them needs a null check
         * first; add and multiply keep exact decimal results, while divide needs a scale or
         * rounding mode when the quotient does not terminate.
         */
        public BigDecimal onlineshopping;
        public BigDecimal birthdaymultday;
        public BigDecimal convertcashnum;
        public BigDecimal convertmileagenum;
        public BigDecimal convertmileageover;
        public Integer priority = 0;
        public BigDecimal convertmileageintegral;
        public BigDecimal convertmileagelimit;
        public BigDecimal convertmileagelimitintegral;
        public BigDecimal convertmileagecash;
        public BigDecimal convertmileageoverintegral;
        public BigDecimal convertmileageovernum;
        public BigDecimal convertmileageovercash;
        public BigDecimal additionintegral;
        public BigDecimal convertmileagelimicash;
        public BigDecimal birthdaymultmonth;

        public BigDecimal convertcashworth;
        public String convertcashdesc;
        public IntegralType integralType;
    }

    /**
     * Points type with boxed id and priority.
     */
    public class IntegralType implements  Serializable {
        public Integer id;
        public String name;
        public Integer priority;
    }

    /**
     * Named group of strings.
     */
    public class IntegralItemDetails implements Serializable {
        public List<String> list;
        public String name;
    }

    /**
     * Airline entry with boxed id and priority.
     */
    public class Airline implements Serializable {
        public Integer id;
        public String name;
        public Integer priority;
    }

    /**
     * Declares concrete ArrayList fields instead of List, so only an ArrayList or a subclass can
     * be stored in them.
     */
    public class TrendsItemDetails implements Serializable {

        public ArrayList<StrategyItemDetails> guids;
        public ArrayList<NewsItemDetails> cardnews;
        public ArrayList<SpecialItemDetails> subjects;
        public ArrayList<RewardItemDetails> rewards;
    }

    /**
     * Two primitive long counts that read 0 when unset.
     */
    public class BankTrendsNumDetails implements Serializable {
        public long cardsum;
        public long dynamicsum;
    }

    // 攻略
    public class StrategyDetial implements Serializable {
        /**
         * Envelope for guides; cont is a String and the guides arrive in list.
         */
        public int code;
        public String msg;
        public StrategyDetialBean response;
    }

    public class StrategyDetialBean implements Serializable {
        public String cont;
        public List<StrategyItemDetails> list;
    }

    public class StrategyItemDetails implements Serializable {
        public String auximg;
        public BankItem bank;
        public int bid;
        public List<CreditCardDetails> cards;
        /**
         * A count kept separately from cards, so nothing guarantees ccount equals cards.size().
         */
        public int ccount;
        public long createtime;
        public int id;
        public String img;
        public String title;
        public int type;
        public String url;
    }

    // 卡资讯
    public class CardNews implements Serializable {
        /**
         * Envelope for card news; cont is a String and the items arrive in list as
         * NewsItemDetails.
         */
        public int code;
        public String msg;
        public CardNewsBean response;
    }

    public class CardNewsBean implements Serializable {
        public String cont;
        public List<NewsItemDetails> list;
    }

    /**
     * News entry with bank, cards and a count, like StrategyItemDetails, plus content and update
     * time.
     */
    public class NewsItemDetails implements Serializable {
        public BankItem bank;
        public int bid;
        public List<CreditCardDetails> cards;
        public int ccount;
        public String content;
        public long createtime;
        public int id;
        public String img;
        public int priority;
        /**
         * The only private field among these detail classes and it has no accessor, so only code
         * inside LazyCardEntityResponse and its nested classes can read or write it directly.
         */
        private Integer sift;
        public String title;
        public long updatetime;
        public int status = 0;
    }

    /**
     * Topic record with counts, bank and reward lists, and a tag map; status and flag start at 0.
     */
    public class SpecialItemDetails implements Serializable {
        /*  | id          | int           |      | 必填 | 主键                              | | */
        public int  id;
        /* | priority    | int           |      | 非必填 | 优先级, 越大越优先                   | | */
        public int  priority;
        /* | rcount      | int           |      | 必填 | 子专题个数                           | | */
        public int  rcount;
        /* | scount      | int           |      | 必填 | 参与用户数                           | | */
        public int  scount;
        public int status = 0;    // 状态: 0未审核 1活动审核通过 2活动已删除
        public int flag = 0;
        /* | title       | varchar(128)  |      | 必填 | 标题                             | | */
        public String title;
        /**
         * Kept as one String rather than a list, like citys below, so any splitting is up to the
         * reader.
         */
        public String bids;
        /* | description | varchar(1024) |      | 必填 | 描述                             | | */
        public String description;
        /* | img         | varchar(128)  |      | 非必填 | 图片                             | | */
        public String img;
        public String special;
        public String citys;
        /* | updatetime  | datetime      |      | 必填 | 更新时间                           | | */
        public long updatetime;

        public List<RewardItemDetails> rewards;
        public List<BankItem> banks;
        /**
         * Groups rewards under string keys. A key can map to null or to an empty list, and
         * iteration order depends on the Map implementation stored here.
         */
        public Map<String, List<RewardItemDetails>> tags;
        public UserSubject userSubject;
    }

    /**
     * Declares no fields, so an instance carries nothing but its identity and the enclosing
     * reference.
     */
    public class UserSubject implements Serializable {

    }


    /**
     * Tag reply whose list is plain strings; neither this nor ShopTagRequest implements
     * Serializable.
     */
    public class ShopTagResponse {
        public String cont;
        public List<String> list;
    }

    public class ShopTagRequest {
        public int code;
        public String msg;
        public ShopTagResponse response;
    }

    /**
     * Selectable tag of a flag and a name.
     */
    public class ShopTagItemDetails {
        public boolean isSelected;
        public String name;

    }

    /**
     * Envelope for card-opening gifts; cont and list use CardBagOpenCardGiftDetails, the same type
     * as CreditCardDetails.firstBrushGifts.
     */
    public class OpenCardGiftRequest implements Serializable {
        public int code;
        public String msg;
        public OpenCardGiftResponse response;
    }

    public class OpenCardGiftResponse implements Serializable {
        public CardBagOpenCardGiftDetails cont;
        public List<CardBagOpenCardGiftDetails> list;
    }

    /**
     * Gift record tied to cards and a bank; status and applyall are boxed with 0 defaults, while
     * priority has none and may be null.
     */
    public class CardBagOpenCardGiftDetails implements Serializable {
        public int id;
        public String name;
        public String img;
        public String auximg;
        public String description;
        public long starttime;
        public long endtime;
        public List<CreditCardDetails> cards;
        public Integer priority;
        public int bid;
        public BankItem bank;
        public Integer status = 0; //状态: 0：未审核,1：已完成,2：已删除
        public Integer applyall = 0;
    }
    // 信用卡积分


    public class CreditCardIntegralDetails implements Serializable {

        public String description; // 描述
        public int highlights;  //  0 非重点 1重点回馈说明
        public int cid;         //  信用卡ID
        public int id;         //  效益ID
        public String value;    // 特权值
        public String name;     //  名称
        public String worth;    //  价值
        public String unit;     //  单位
        public int priority;     //  优先级别
    }


    /**
     * Envelope for banks; cont and list use BankItem.
     */
    public class BankItemRequest implements Serializable {
        public int code;
        public String msg;
        public BankItemResponse response;
    }

    public class BankItemResponse implements Serializable {
        public BankItem cont;
        public List<BankItem> list;
    }

    /**
     * Bank record reused by cards, guides, news, rewards and gifts.
     */
    public class BankItem implements Serializable {
        /*| id         | int          |      | 必填       | 主键       | | */
        public int id;

        /*| priority   | int          |      | 非必填 | 优先级    | | */
        public int priority;

        /*| coid    | int          |      | 必填       | coid组号   | | */
        public int coid;

        /*| name       | varchar(20)  |      | 必填       | 名称       | | */
        public String name;

        /*| specialreward       | varchar(64)  |      | 必填       | 专题名称       | | */
        public String specialreward;

        /*| img        | varchar(128) |      | 非必填 | 图片       | | */
        public String img;

        /*| url        | varchar(128) |      | 非必填 | 银行链接    |  */
        public String url;

        /*| abbreviation        | varchar(10) |      | 非必填 | 银行关键字    |  */
        public String abbreviation;

        /*| icon        | varchar(128) |      | 非必填 | 图标    |  */
        public String icon;

        public boolean isSelected;
        /**
         * Boxed Long, so it may be null even where other counts in this class are primitives.
         */
        public Long count; // 辅助计算数目

        public String bgImg; // 背景大图标
        public String logo;
        public String titLogo;
        public String titWhiteLogo;
        public String tag;
        public String reglink; //注册链接
        public String applyprogurl; //申请进度链接
        public String urls;

        /**
         * Primitive starting at 0, so under the existing ordering every bank without a value
         * shares the front position; sorted ascending, values 2, 0 and 1 come out 0, 1, 2.
         */
        public int coflag = 0; //组织内排序 （越小越靠前）
    }

    /**
     * bin is kept as a String, so leading zeros survive and no numeric overflow can happen on long
     * values.
     */
    public class BankBinDetails implements Serializable {
        public String abbreviation;
        public int bid;
        public String bin;
        public CreditCardOrganizationDetails cardOrganize;
        public String name;
    }

    /**
     * Phone-number entry whose ids are boxed and may be null; tels is one String.
     */
    public class CardPhoneNumber implements Serializable {
        public BankItem bank;
        public Integer bid;
        public CreditCardOrganizationDetails cardOrganize;
        public Integer coid;
        public Integer id;
        public String name;
        public String tels;
    }

    /**
     * 卡权益Bean
     */


    public class CreditCardEquityRequest implements Serializable {
        /**
         * Envelope for card benefits; cont and list use CreditCardEquityDetails.
         */
        public int code;
        public String msg;
        public CreditCardEquityResponse response;
    }

    public class CreditCardEquityResponse implements Serializable {
        public CreditCardEquityDetails cont;
        public List<CreditCardEquityDetails> list;

    }

    /**
     * Benefit row: the type arrives as a whole CreditCardEquityTypeDetails in equityType and also
     * by id in etid, and nothing keeps the two equal.
     */
    public class CreditCardEquityDetails implements Serializable {
        public int highlights;  // 是否重点
        public CreditCardEquityTypeDetails equityType;
        public int id;
        public int cid;
        public int etid;
        public String value;
        public String name;
        public String description;
        public String worth;
        public String unit;
        public int priority;
        /**
         * Client-side boolean starting false, alongside the server fields.
         */
        public boolean headerShow;
        public int goodstagid; // 商品标签
        public String icon; //  图标
    }

    /**
     * Benefit type with a parent referenced only by superid.
     */
    public class CreditCardEquityTypeDetails implements Serializable {
        public int id;
        public String name;//值
        public int priority;//级别
        public String icon; // 类型图标
        public int superid;
    }


    /**
     * Banner entry using primitive ints throughout, so every unset number reads 0, including type,
     * which the existing list gives a meaning to.
     */
    public class BannerItem implements Serializable {
        public int id;    //   主键
        public int type;  //   0开屏 1弹窗 2首页 3兑换中心 4信用卡 5贷款 6赚钱
        public String url;   //   链接
        public String img;   //   图片
        public String name;  //   名称
        public int priority;//   级别
        public int tokenflag; //是否需要token 1需要
        public int origin; // 数据类型来源
        public int originid;
        public int number; // 轮播顺序号
        public int bid; //bannerID

        /**
         * Primitive longs, so an unset window reads as 0 to 0.
         */
        public long starttime;     // bannner开始显示时间
        public long endtime;       // banner结束显示时间

    }

    // 商家品牌
    public class BrandsDetails implements Serializable {

        /**
         * Brand record with category id and name flattened in cid and cname, and a full Category
         * object; nothing keeps them in step.
         */
        public int id;
        public int cid;              //   品类ID
        public String name;          //   名称
        public String description;   //   描述
        public String img;           //   图片
        public String logo;          //   图标
        public String cname;         //   品类名称
        public String contactor;     //   联系人
        public String phone;         //   联系电话
        public Integer priority;
        public Integer status;
        public long createtime;      //   创建时间
        public long updatetime;      //   更新时间
        public long count;           //   门店数量
        public Category category;
    }

    /**
     * Category with boxed fields; rflag and bflag start at 0, while id and priority may be null.
     */
    public class Category implements  Serializable{
        public Integer id;
        public String name;
        public String alias;
        public String bimg;
        public Integer priority;
        public Integer rflag = 0;
        public Integer bflag = 0;
    }



    public class RewardListRequest implements Serializable{

        /**
         * Envelope for rewards; cont and list use RewardItemDetails.
         */
        public int code;
        public String msg;
        public RewardListResponse response;
    }

    public class RewardListResponse implements Serializable {

        public RewardItemDetails cont;
        public List<RewardItemDetails> list;

    }

    /**
     * Reward record linking brands, cards, a category, a bank and a tag, with flattened bank
     * fields bname and blogo next to the full bank object.
     */
    public class RewardItemDetails implements Serializable {

        public int id;
        public int bid; // 银行ID
        public String bname;
        public String blogo;
        public String title;    // 标题
        public String description;
        public String img;  //图片
        public long starttime;  //  开始时间
        public long endtime;    //  结束时间
        public int tid;//商户标签
        /**
         * Primitive, unlike the boxed scount in DecRewardDetails.
         */
        public long scount;
        public List<BrandsDetails> brands;
        public List<CreditCardDetails> cards;
        public int rcid; // 品类ID
        public RewardCategoryDetails category;
        public String special;
        public BankItem bank;
        public RewardTagItemDetails tag;
        public long ccount;  // 相关专题的个数
        public int weekday;  //每周性活动
        public int status;
        public long updatetime;
        /**
         * Plain boolean that starts false.
         */
        public boolean have;
        public int halfdiscount = 0;//是否半张优惠券 | 0假 1真
        public String auximg;//辅助图
        public String lng;
        public String lat;
        public int hot = 0; //热门标记 | 0普通活动 1热门活动
        /**
         * Primitive priority used beside the hot flag; reads 0 when unset.
         */
        public int hotpriority;
        public String hotimg;
        public String cityname;
    }

    /**
     * Reward tag entry with a client selection flag.
     */
    public class RewardTagItemDetails implements Serializable {
        public int id;//商户标签
        public String name; //商户标签
        public boolean isSelected;
    }

    /**
     * Selectable name only, with no id.
     */
    public class RewardAliasItemDetails implements Serializable {
        public String name; //专题级别的名称
        public boolean isSelected;
    }


    /**
     * Reward category with boxed id and priority; the same shape as Category minus bimg and the
     * two flags.
     */
    public class RewardCategoryDetails implements Serializable {
        public Integer id;
        public String name;
        public String alias;
        public Integer priority;
    }

    // 返回Tag
    public class RewardTagRequest implements Serializable{
        /**
         * Envelope for reward tags; cont is a String and the tags arrive in list.
         */
        public int code;
        public String msg;
        public RewardTagResponse response;
    }

    public class RewardTagResponse implements Serializable {
        public String cont;
        public List<RewardTagItemDetails> list;
    }

    /**
     * Envelope whose list holds plain strings.
     */
    public class RewardTabRequest implements Serializable{
        public int code;
        public String msg;
        public RewardTabResponse response;
    }

    public class RewardTabResponse implements Serializable {
        public String cont;
        public List<String> list;
    }

    // 专题查询Bean
    public class Special implements Serializable {
        /**
         * Envelope for topics; cont is a String and the topics arrive in list as
         * SpecialItemDetails.
         */
        public int code;
        public String msg;
        public SpecialBean response;
    }

    public class SpecialBean implements Serializable {
        public String cont;
        public List<SpecialItemDetails> list;
    }


    /**
     * Search-style reply whose list holds RewardDoc entries; like the other search holders here it
     * is not Serializable.
     */
    public class RewardFirst {
        public String cont;
        public List<RewardDoc> list;
    }

    public class RewardDocFirst {
        public int code;
        public String msg;
        public RewardFirst response;
    }

    /**
     * RewardDoc, StoreDoc, QuestionDoc, SearchGuideDoc, SiftItemDoc, CardDoc and SubjectDoc each
     * carry docid and type strings next to their own fields, and none of them implements
     * Serializable.
     */
    public class RewardDoc {
        public Integer id;
        public String title;
        public String calias;
        public String tname; // 品类标签
        public String bname;
        public String blogo;
        public String docid;
        public String type;
    }


    /**
     * Store search result with coordinates as BigDecimal and a boxed distance.
     */
    public class StoreDoc {
        public Integer id;
        public String name;
        public String calias;
        public String cimg; //首页图片
        public String img;
        public String docid;
        public String type;
        public BigDecimal lat;
        public BigDecimal lng;
        /**
         * Boxed, so it may be null; with the existing unit, 800 reads as 0.8 km.
         */
        public Long dist; // 单位米
    }

    /**
     * Search envelope whose list holds QuestionDoc entries.
     */
    public class CardDocBelive {
        public int code;
        public String msg;
        public CardDocBean response;
    }

    public class CardDocBean {
        public String cont;
        public List<QuestionDoc> list;
    }

    public class QuestionDoc {
        public Integer id;
        public String name;
        public String docid;
        public String type;
    }

    /**
     * 热点攻略 标准返回格式
     */
    public class SearchGuides {
        /**
         * Search envelope for guides; cont is a String and the hits arrive in list as
         * SearchGuideDoc.
         */
        public int code;
        public String msg;
        public SearchGuide response;
    }

    public class SearchGuide {
        public String cont;
        public List<SearchGuideDoc> list;
    }

    public class SearchGuideDoc {
        public String title;
        public String gtname;
        public String url;
        public String docid;
        public String type;
    }

    /**
     * Search hit pointing at another record through refid and reftype; reftype is a String, so it
     * is compared as text.
     */
    public class SiftItemDoc {
        public String title;
        public String url;
        public String docid;
        public int refid; // 卡片,贷款ID
        public String reftype; // 2 卡片   3贷款
        public String type;
    }

    /**
     * Search envelope whose list holds SiftItemDoc hits.
     */
    public class SearchSiftItems {
        public int code;
        public String msg;
        public SearchSiftItem response;
    }

    public class SearchSiftItem {
        public String cont;
        public List<SiftItemDoc> list;
    }

    /**
     * Search envelope whose list holds CardDoc hits.
     */
    public class CardSearch {
        public int code;
        public String msg;
        public CardSearchBean response;
    }

    public class CardSearchBean {
        public String cont;
        public List<CardDoc> list;
    }

    public class CardDoc {
        public Integer id;
        public String name;
        public String img;
        public String blogo;
        public String bname;
        public String docid;
        public String type;
    }

    /**
     * Search envelope whose list holds SubjectDoc hits.
     */
    public class SubjectDocSearch {
        public int code;
        public String msg;
        public SubjectDocBean response;
    }

    public class SubjectDocBean {
        public String cont;
        public List<SubjectDoc> list;
    }

    public class SubjectDoc {
        public Integer id;
        public String title;
        public String docid;
        public String type;
    }

    // 商家管理



    public class StoreDocShop {
        /**
         * Search envelope whose list holds StoreDoc hits.
         */
        public int code;
        public String msg;
        public StoreDocBean response;
    }

    public class StoreDocBean {
        public String cont;
        public List<StoreDoc> list;
    }


    /**
     * Envelope for the user's bank card info; cont holds one UserBank.
     */
    public class UserBankInfos implements Serializable {
        public int code;
        public String msg;
        public UserBankInfo response;
    }

    public class UserBankInfo implements Serializable {
        public UserBank cont;
        public List<Object> list;
    }

    /**
     * Bank card record; createtime is a java.util.Date here, not a long as in most other records.
     */
    public class UserBank implements Serializable {
        public String city;
        public String province;
        public Date createtime;
        public String cardNum;
        public int id;
        public String cardPhone;
        public int uid;
        public Integer status;
    }


    /**
     * Envelope for identity card data; cont holds an IdentifyInfoBean.
     */
    public class IdentifyInfos implements Serializable {
        public int code;
        public String msg;
        public IdentifyInfo response;
    }

    public class IdentifyInfo implements Serializable {
        public IdentifyInfoBean cont;
        public List<Object> list;
    }

    /**
     * Identity fields as strings, with a boxed uid and the card side noted in side.
     */
    public class IdentifyInfoBean implements Serializable {
        public String address;   // 住址
        public String  birthday; //生日
        public String identity; //身份证
        public String identityImg;//图片
        public String name;//名字
        public Integer uid; //用户UID
        public String side;// 身份证面: front 正面, back 反面
    }

    // 身份证认证信息
    public class UserIdentityInfos implements Serializable {
        /**
         * Envelope for identity verification results; cont holds an IdentityInfo.
         */
        public int code;
        public String msg;
        public UserIdentityInfo response;
    }

    public class UserIdentityInfo implements Serializable {
        public IdentityInfo cont;
        public List<Object> list;
    }

    public class IdentityInfo implements Serializable {
        /**
         * Primitive double, so it reads 0.0 when unset.
         */
        public double confidence;
        public int id;
        public String identity;
        public String identityBackImg;
        public String identityBackImgUrl;
        public String identityFrontImg;
        public String identityFrontImgUrl;
        public String name;
        public int status;
    }

    // 活体认证信息
    public class LiveInfos implements Serializable {
        /**
         * Envelope for liveness results; cont holds a UserLive.
         */
        public int code;
        public String msg;
        public LiveInfo response;
    }

    public class LiveInfo implements Serializable {
        public UserLive cont;
        public List<Object> list;
    }

    /**
     * Liveness record with a double confidence and three image strings.
     */
    public class UserLive implements Serializable {
        public int id;
        public double confidence;
        public String imageAction;
        public String imageBest;
        public String imageEnv;
        public int uid;//用户UID
    }




    public class WeinXin {
        /**
         * Reply with an untyped cont and a list of strings.
         */
        public int code;
        public String msg;
        public WeiXinContent response;
    }

    public class WeiXinContent {
        public Object cont;
        public List<String> list;
    }


    public class ZhiFuBao {
        /**
         * Reply whose cont is a String-to-String map; keys and values are read by name at use
         * time, and a missing key gives null from get.
         */
        public int code;
        public String msg;
        public ZhiPay response;
    }

    public class ZhiPay {
        public Map<String,String> cont;
        public List<String> list;
    }

    /**
     * Same envelope style as ZhiFuBao, with a String map in cont.
     */
    public class ToProblem {
        public int code;
        public String msg;
        public ToProblemBean response;
    }

    public class ToProblemBean {
        public Map<String,String> cont;
        public List<String> list;
    }

    public class PayNew {
        public int code;
        public String msg;
        public PayNewBean response;
    }

    public class PayNewBean {
        /**
         * Values are Object, so each one must be cast to its actual type after lookup.
         */
        public Map<String,Object> cont;
        public List<String> list;
    }

    public class PayNewDemo {
        /**
         * Envelope whose cont is a DemoBean of payment details.
         */
        public int code;
        public String msg;
        public PayNewBeanDemo response;
    }

    public class PayNewBeanDemo {
        public DemoBean cont;
        public List<Object> list;
    }

    /**
     * One slot per payment route; nothing here requires that only one is set, so a reader has to
     * check which slots are non-null.
     */
    public class DemoBean {
        public AlipayBean alipay;
        public BalanceBean balance;
        public IntegralBean integral;
        public WxpayBean wxpay;
    }

    /**
     * Order reference of a boxed refid, order type and order number.
     */
    public class IntegralBean{
        public Integer refid;
        public String ordertype;
        public String orderno;
    }

    /**
     * Same as IntegralBean plus itemno.
     */
    public class BalanceBean{
        public Integer refid;
        public String ordertype;
        public String orderno;
        public String itemno;

    }

    /**
     * All eight fields are Strings, timestamp included, so no numeric conversion happens in this
     * class.
     */
    public class WxpayBean{
        public String appid;
        public String noncestr;
        public String orderno;
        public String ordertype;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;

    }

    /**
     * Order number, order type and a prepared orderStr string.
     */
    public class AlipayBean{
        public String orderno;
        public String ordertype;
        public String orderStr;

    }

    /**
     * Envelope with a String map in cont, like ZhiFuBao.
     */
    public class LookPay {
        public int code;
        public String msg;
        public LookPayBean response;
    }

    public class LookPayBean {
        public Map<String,String> cont;
        public List<String> list;
    }



    /**
     * Envelope carrying a time value in response.cont.curttime; ResponseHeaderDetails keeps a
     * similar long under the name curtTime.
     */
    public class TimeGet {
        public int code;
        public String msg;
        public TimeGetBean response;
    }

    public class TimeGetBean {
        public TimeGetBeanTime cont;
        public List<String> list;
    }

    public class TimeGetBeanTime {
        public long curttime;
    }


    public class MoreDetial {
        public int code;
        public String msg;
        public DetialBean response;
    }

    /**
     * list is a raw List, so elements come out as Object and no element type is checked.
     */
    public class DetialBean {
        public TrendsItemDetails cont;
        public List list;
    }


    /**
     * Envelope whose list holds CardBanner entries.
     */
    public class CardBannerBean {
        public int code;
        public String msg;
        public BannerBean response;
    }

    public class BannerBean {
        public String cont;
        public List<CardBanner> list;
    }



    /**
     * User envelope; cont holds one UserInfoDetails and list holds several.
     */
    public class User implements Serializable{
        public int code;
        public String msg;
        public UserBean response;
    }

    public class UserBean implements Serializable {

        public UserInfoDetails cont;
        public List<UserInfoDetails> list;
    }

    /**
     * Same shape as User under a different name.
     */
    public class UserInfoRequest implements Serializable {
        public int code;
        public String msg;
        public UserInfoResponse response;
    }

    public class UserInfoResponse implements Serializable {
        public UserInfoDetails cont;
        public List<UserInfoDetails> list;
    }

    /**
     * Envelope for unbinding a third-party login; cont holds the updated UserInfoDetails.
     */
    public class UnBindThirdPlats implements Serializable {
        public int code;
        public String msg;
        public UnBindThirdPlat response;
    }

    public class UnBindThirdPlat implements Serializable {
        public UserInfoDetails cont;
        public List<Object> list;
    }

    /**
     * Main user record: login identity, profile, aliases, level, auth status, token and location
     * settings.
     */
    public class UserInfoDetails implements Serializable {
        public int id;
        public String openid;
        public String nickname;
        public int sex;
        public String phone;
        public String email;
        public String img;
        public String bio;
        public Integer authway;
        public Long signtime;
        /**
         * Boxed Long with a 0L default, so unboxing is safe on a new instance.
         */
        public Long asknum = 0L;
        public Integer status;
        public String badge;
        public Long createtime;
        public String deviceid;
        public String logintype;
        /**
         * Starts at 1 rather than 0, so a new instance already carries the 1 value.
         */
        public int effective = 1;
        public String unionid;
        public String wxalias;
        public String qqalias;
        public String wbalias;
        public UserLevel userlevel; //等级
        public String cardgrand; //卡级  | 必填
        public Integer setpwd;
        /**
         * Same eight int fields as AuthBeans; they are separate types, so values move between them
         * field by field.
         */
        public UserAuthInfoVo userAuthInfoVo;
        /**
         * Token held as a plain String field.
         */
        public String token;
        public UserConfDetails userconf;
        public String subflag;               // 公众号关注标记
    }
    /**
     * Auth status holder whose ints all read 0 when unset; AuthBeans documents the 0 and 1
     * meanings for the same field names.
     */
    public class UserAuthInfoVo implements Serializable {
        public int userZhima;
        public int userIdentity;
        public int userBasic;
        public int userOperator;
        public int userShop;
        public int userAuthen;
        public int authStatus;
        public int userZmScore;

    }

    /**
     * Envelope for user settings; cont and list use UserConfDetails.
     */
    public class UserConfRequest implements Serializable {
        public int code;
        public String msg;
        public UserConfResponse response;
    }

    public class UserConfResponse implements Serializable {
        public UserConfDetails cont;
        public List<UserConfDetails> list;
    }

    /**
     * Location and bank settings; lat and lng are primitive doubles reading 0.0 when unset, so an
     * unset position is indistinguishable from the point 0,0.
     */
    public class UserConfDetails implements Serializable {
        public int id;
        public int uid;
        public double lat;//纬度
        public double lng;//经度
        public long updatetime;//修改时间
        public String city;//大区分 华北、华南、华东、华中、东北、西北、西南
        /**
         * Kept as one String, like bindbids, so any splitting is up to the reader.
         */
        public String bids;//关注银行组织
        public int positionfrom;// #1.高德定位，2默认地址
        public String bindbids;//绑定卡
        public String openid;
    }

    /**
     * Envelope for basic info; cont pairs a UserBasic with a UserWork.
     */
    public class UserBasicInfos implements Serializable {
        public int code;
        public String msg;
        public UserBasicInfo response;
    }

    public class UserBasicInfo implements Serializable {
        public UserBasicBean cont;
        public List<Object> list;
    }

    public class UserBasicBean implements Serializable {
        public UserBasic userBasic;
        public UserWork userWork;
    }
    /**
     * Basic profile with address and contact fields and a list of linked contacts.
     */
    public class UserBasic implements Serializable {
        public String city;
        public String province;
        public String address;
        public String qq;
        public String wx;
        public List<UserLinkMan> userLinkMans;
    }

    /**
     * Linked contact of name, phone and relation, all strings.
     */
    public class UserLinkMan implements Serializable {
        public String name;
        public String phone;
        public String relation;
    }

    /**
     * Envelope whose cont is a single String.
     */
    public class UserPhoneInfos implements Serializable {
        public int code;
        public String msg;
        public UserPhoneInfo response;
    }

    public class UserPhoneInfo implements Serializable {
        public String cont;
        public List<Object> list;
    }

    /**
     * Near-namesake of UserZhiMaInfos: this one's cont is a bare int, while UserZhiMaInfos wraps a
     * UserZhiMaBean.
     */
    public class UserZhiMInfos implements Serializable {
        public int code;
        public String msg;
        public UserZhiMInfo response;
    }

    public class UserZhiMInfo implements Serializable {
        public int cont;
        public List<Object> list;
    }

    public class UserZhiMaInfos implements Serializable {
        public int code;
        public String msg;
        public UserZhiMaInfo response;
    }

    public class UserZhiMaInfo implements Serializable {
        public UserZhiMaBean cont;
        public List<Object> list;
    }

    /**
     * Score record with primitive ints and long create and update times.
     */
    public class UserZhiMaBean implements Serializable {
        public long createTime;
        public int id;
        public String img;
        public int numScore;
        public int status;
        public int uid;
        public long updateTime;
    }

    /**
     * Envelope for contacts; cont is untyped and the contacts arrive in list.
     */
    public class UserContactInfos implements Serializable {
        public int code;
        public String msg;
        public UserContactInfo response;
    }

    public class UserContactInfo implements Serializable {
        public Object cont;
        public List<UserContact> list;
    }

    /**
     * Contact row with type, name, phone and owner id.
     */
    public class UserContact implements Serializable {
        public int id;
        public String type;
        public String name;
        public String phone;
        public int uid;
    }

    /**
     * Static nested, so it can be created with new LazyCardEntityResponse.ContactInfo() without an
     * outer instance, and it carries no hidden outer reference when serialised.
     */
    public static class ContactInfo implements Serializable {
        public String name;
        public String number;
    }




    /**
     * Envelope for work info; cont holds a UserWork, the same type UserBasicBean embeds.
     */
    public class UserWorkInfos implements Serializable {
        public int code;
        public String msg;
        public UserWorkInfo response;
    }

    public class UserWorkInfo implements Serializable {
        public UserWork cont;
        public List<Object> list;
    }

    /**
     * Work record with location, unit, address and phone strings.
     */
    public class UserWork implements Serializable {
        public String city;
        public String province;
        public int status;
        public int id;
        public String workAddress;
        public String workUnit;
        public String workPhone;
        public int uid;
    }


    /**
     * 点评
     */
    public class CommentsDetail implements Serializable {
        /**
         * Envelope for a single review; cont holds a CommentDetail.
         */
        public int code;
        public String msg;
        public CommentDetails response;
    }

    public class CommentDetails implements Serializable {
        public CommentDetail cont;
        public List<Object> list;
    }

    /**
     * Review record with a nested UserInfoHome.
     */
    public class CommentDetail implements Serializable{
        public int id;
        public String content;   // 点评
        public int score; //  评分 10分
        public int refid; // 商户ID
        /**
         * Stored as a String, so the documented codes are matched as "0" and "1", not as numbers.
         */
        public String type; // 0品牌  1门店
        public int supportnum;// 点赞量
        public int replynum; // 回复
        public int uid; // 用户
        public long createtime;
        public String img;
        /**
         * Extra image data kept as one String beside img.
         */
        public String auximgstr;
        public int status;
        public UserInfoHome user;

    }

    /**
     * Boxed Doubles, so either may be null; arithmetic on them, such as height / width, needs both
     * set and width not zero.
     */
    public class CommentPhoto implements Serializable{
        public Double height;
        public String url;
        public Double width;
    }

    /**
     * Envelope for review lists; cont is untyped and the reviews arrive in list.
     */
    public class CommentsList implements Serializable{
        public int code;
        public String msg;
        public CommentList response;
    }

    public class CommentList implements Serializable {
        public Object cont;
        public List<CommentDetail> list;
    }

    /**
     * Envelope for like counts; cont holds a PriseDetail.
     */
    public class CommentsPrise implements Serializable {
        public int code;
        public String msg;
        public CommentPrise response;
    }

    public class CommentPrise implements Serializable {
        public PriseDetail cont;
        public List<Object> list;
    }

    /**
     * Status and three int counters that read 0 when unset.
     */
    public class PriseDetail implements Serializable {
        public int status;
        public int supportnum;
        public int opposenum;
        public int replynum;

    }


    // 回复
    public class CommentsReply implements Serializable {
        /**
         * Envelope for replies; cont is untyped and the replies arrive in list as ReplyDetail.
         */
        public int code;
        public String msg;
        public CommentReply response;
    }

    public class CommentReply implements Serializable {
        public Object cont;
        public List<ReplyDetail> list;
    }

    /**
     * Reply record with the review it answers in comments and its author in user.
     */
    public class ReplyDetail implements Serializable{

        public int id;
        public String content;   // 点评
        public int supportnum;// 点赞量
        public int replynum; // 回复
        public int uid; // 用户
        public int refid; // 商家ID
        public int preplyid; // 回复ID
        public int replyid;  //评论ID
        public long createtime;
        public String type;
        public String img;
        public String auximgstr;
        public int status;
        public ReplyComments comments;
        public UserInfoHome user;
    }

    /**
     * Same fields as ReplyDetail minus replyid and comments, so nesting stops one level below a
     * reply.
     */
    public class ReplyComments implements Serializable {

        public int id;
        public String content;

        public long createtime;
        public String img; // 点评图片
        public String auximgstr; // 点评图片
        public int supportnum;
        public int replynum; // 回复
        public int uid;
        public int refid; // 商家ID
        public int preplyid; // 回复ID
        public String type;
        public int status;
        public UserInfoHome user;

    }

    /**
     * Envelope whose cont is a primitive int count.
     */
    public class CommentStatics implements Serializable {
        public int code;
        public String msg;
        public CommentStatic response;
    }

    public class CommentStatic implements Serializable {
        public int cont;
        public List<Object> list;
    }

    /**
     * Envelope for featured rewards; the rows arrive in list as OptimizationRewardDetail.
     */
    public class OptimizationRewards implements Serializable {
        public int code;
        public String msg;
        public OptimizationReward response;

    }

    public class OptimizationReward implements Serializable {
        public Object cont;
        public List<OptimizationRewardDetail> list;
    }

    /**
     * Featured reward row with weekday, title, description, special text, image and priority.
     */
    public class OptimizationRewardDetail implements Serializable {
        public int id;
        public int weekday;
        public String title;
        public String  description;
        public String special;
        public String img;
        public int priority;
    }

    /**
     * 快贷
     */

    public class FastLoans implements Serializable {
        /**
         * Envelope for fast loans; the products arrive in list as FastLoanBean.
         */
        public int code;
        public String msg;
        public FastLoan response;
    }

    public class FastLoan implements Serializable {
        public Object cont;
        public List<FastLoanBean> list;
    }

    /**
     * Loan product with boxed amount and term bounds and BigDecimal day and month rates; nothing
     * here checks that amountmin is at most amountmax, so 1000 and 5000 form a range only if sent
     * that way.
     */
    public class FastLoanBean implements Serializable {
        public Integer id;
        public String name;
        public String img;
        public Integer amountmin;
        public Integer amountmax;
        public String deadlineunit;
        public Integer deadlinelong;
        public Integer deadlineshort;
        public Integer loantime;
        public BigDecimal rateday;
        public BigDecimal ratemonth;
        public Integer iscard;
        public Integer isidentity;
        public Integer deadlinetime;
        public Integer status;
        public Integer priority;
    }

    /**
     * Envelope for an image code; cont holds a PicCode.
     */
    public class PictureCodes implements Serializable {
        public int code;
        public String msg;
        public PictureCode response;
    }

    public class PictureCode implements Serializable {
        public PicCode cont;
        public List<Object> list;
    }

    /**
     * Two opaque strings that travel together; nothing in this class decodes or checks them.
     */
    public class PicCode implements Serializable{
        public String captchacont;
        public String captchakey;
    }

    /**
     * 智能
     */


    public class SmartLoans implements Serializable {
        /**
         * Envelope for smart loan options grouped by string key.
         */
        public int code;
        public String msg;
        public SmartLoan response;
    }

    public class SmartLoan implements Serializable {
        /**
         * Map from a key to a list of SmartLoanBean; a key may be absent, giving null from get, or
         * map to an empty list.
         */
        public Map<String,List<SmartLoanBean>> cont;
        public List<Object> list;
    }

    /**
     * Option of type, name and value, all strings.
     */
    public class SmartLoanBean implements Serializable {
        public String type;
        public String name;
        public String value;

    }

    /**
     * Envelope whose list holds full BorrowDetails records.
     */
    public class SmartRecommends implements Serializable {
        public int code;
        public String msg;
        public SmartRecommend response;
    }

    public class SmartRecommend implements Serializable{
        public Object cont;
        public List<BorrowDetails> list;
    }

    /**
     * Envelope for a loan result; cont holds a BorrowResultBeans.
     */
    public class BorrowResults implements Serializable{
        public int code;
        public String msg;
        public BorrowResult response;
    }

    public class BorrowResult implements Serializable{
        public BorrowResultBeans cont;
        public List<Object> list;
    }

    /**
     * Same field names as UserOrderQuery, but status is a primitive int here and a boxed Integer
     * there, so copying from UserOrderQuery must handle null.
     */
    public class BorrowResultBeans implements Serializable{
        public boolean auditComplete;
        public String bag;
        public boolean canConfirmPhone;
        public String des;
        public String loanTimeStr;
        public String loanTimeUnit;
        public String message;
        public String phone;
        public String moneyStr;
        public String orderNo;
        public String outOrderNo;
        public String remark;
        public int status;
        public boolean canPush;
    }

    /**
     * Envelope for loan queries; cont splits entries into credit and no_credit lists.
     */
    public class LoanQuerry implements Serializable{
        public int code;
        public String msg;
        public LoanQuerryInfo response;
    }

    public class LoanQuerryInfo implements Serializable{
        public LoanQuerryBeans cont;
        public List<Object> list;
    }

    public class LoanQuerryBeans implements Serializable{
        public List<LoanQuerryBean> credit;
        public List<LoanQuerryBean> no_credit;
    }

    /**
     * Entry with boxed lid and isApi, so both may be null.
     */
    public class LoanQuerryBean implements Serializable{
        public String img;
        public Integer lid;
        public String name;
        public Integer isApi;
        public String type;
    }

    /**
     * Envelope whose list holds LoanQuerryBean entries directly.
     */
    public class LoanCredit implements Serializable{
        public int code;
        public String msg;
        public LoanCreditInfo response;
    }

    public class LoanCreditInfo implements Serializable{
        public Object cont;
        public List<LoanQuerryBean> list;
    }

    /**
     * Envelope for auth status; cont holds an AuthBeans.
     */
    public class AuthStatus implements Serializable{
        public int code;
        public String msg;
        public AuthBean response;
    }

    public class AuthBean implements Serializable{
        public AuthBeans cont;
        public List<Object> list;
    }

    public class AuthBeans implements Serializable{
        public int userZhima;// 芝麻认证,0正在认证中,1认证
        public int userIdentity;// 身份证,0:正在认证,1认证
        public int userBasic;// 基本信息,0:正在认证,1认证
        public int userOperator;// 运营商,0:正在认证,1认证
        public int userShop;// 电商,0:正在认证,1认证
        public int userAuthen;// 人脸识别,0:正在认证,1认证
        public int authStatus;// 认证状态,0-false,1-true
        /**
         * Primitive score that reads 0 when unset.
         */
        public int userZmScore;// 芝麻信用分
    }

    /**
     * Envelope whose cont is a single String.
     */
    public class AuthOperatorShopUrl implements Serializable{
        public int code;
        public String msg;
        public AuthOperatorShopUrlBean response;
    }

    public class AuthOperatorShopUrlBean implements Serializable{
        public String cont;
        public List<Object> list;
    }

    /**
     * Breaks the usual envelope: code sits beside data, message and task_id instead of msg and
     * response.
     */
    public class AuthPhoneBeans implements Serializable{
        public int code;
        public AuthPhoneBean data;
        public String message;
        public String task_id;
    }

    /**
     * Declares no fields, so data carries only identity.
     */
    public class AuthPhoneBean implements Serializable{
    }

    // 运营商认证步骤
    public class PhoneStep1 implements Serializable{
        public int code;
        public String msg;
        public PhoneStepInfo1 response;
    }

    /**
     * First step reply; cont is a plain String.
     */
    public class PhoneStepInfo1 implements Serializable{
        public String cont;
        public List<Object> list;
    }

    /**
     * Second step envelope; cont holds a PhoneStepBean2.
     */
    public class PhoneStep2 implements Serializable{
        public int code;
        public String msg;
        public PhoneStepInfo2 response;
    }

    public class PhoneStepInfo2 implements Serializable{
        public PhoneStepBean2 cont;
        public List<Object> list;
    }

    /**
     * Step data with a primitive nextRequest, reading 0 when unset.
     */
    public class PhoneStepBean2 implements Serializable{
        public int nextRequest;
        public String phone;
        public String taskId;
        public String userPass;
    }

    /**
     * Third step envelope; cont holds a PhoneStepBean3.
     */
    public class PhoneStep3 implements Serializable{
        public int code;
        public String msg;
        public PhoneStepInfo3 response;
    }

    public class PhoneStepInfo3 implements Serializable{
        public PhoneStepBean3 cont;
        public List<Object> list;
    }

    /**
     * Repeats the step two fields and adds smsCode.
     */
    public class PhoneStepBean3 implements Serializable{
        public int nextRequest;
        public String phone;
        public String smsCode;
        public String taskId;
        public String userPass;
    }

    /**
     * Envelope for a loan application; cont holds a LoanDetailBean.
     */
    public class LoanDetails implements Serializable {
        public int code;
        public String msg;
        public LoanDetail response;
    }

    public class LoanDetail implements Serializable{
        public LoanDetailBean cont;
        public List<Object> list;
    }

    /**
     * Pairs raw values with display text: deadline with deadlineValue, incomerange with
     * incomerangeValue, and money with moneyValue; nothing keeps each pair in step. The names
     * citty and woketype are spelled as declared.
     */
    public class LoanDetailBean implements Serializable{
        public Integer deadline;
        public String  deadlineValue;
        public String incomerange;
        public String incomerangeValue;
        public Integer iscard;
        public Integer issecurityfund;
        public String identity;
        public String loantype;
        public Integer money;
        public String moneyValue;
        public String name;
        public String province;
        public String citty;
        public String woketype;
    }

    /**
     * Envelope for messages using MessagBean, a different type from MessageBean further down
     * despite the similar name.
     */
    public class MessagLists implements Serializable {
        public int code;
        public String msg;
        public MessagList response;
    }

    public class MessagList implements Serializable {
        public Object cont;
        public List<MessagBean> list;
    }

    /**
     * Message row with boxed ids and flags; status defaults to 0, while isSystem and tokenflag may
     * be null.
     */
    public class MessagBean implements Serializable {
        public Integer id;
        public Integer mid;
        public String  type;
        public String title;
        public String  content;
        public String headline;
        public String img;
        public long   createtime;
        public String flag;
        public Integer uid;
        public Integer tokenflag;
        public String url;
        public Integer status = 0;
        public Integer isSystem;
        public long updateTime;
        public String operationSys;
    }

    /**
     * Envelope for a switch setting; cont holds a NewPDSwitchStatus.
     */
    public class NewPDSwitchs implements Serializable {
        public int code;
        public String msg;
        public NewPDSwitch response;
    }

    public class NewPDSwitch implements Serializable{
        public NewPDSwitchStatus cont;
        public List<Object> list;
    }

    /**
     * All three values are boxed and may be null.
     */
    public class NewPDSwitchStatus implements Serializable {
        public Integer id;
        public Integer uid;
        public Integer newProductStatus;
    }

    /**
     * Image entry used by MessageBean.images, with img and imgurl both as strings.
     */
    public class Image implements Serializable {
        public String img;
        public int mid;
        public String imgurl;
    }

    /**
     * Envelope whose cont is a primitive int count.
     */
    public class MessageCounts implements Serializable {
        public int code;
        public String msg;
        public MessageCount response;
    }

    public class MessageCount implements Serializable {
        public int cont;
        public List<Object> list;
    }


    /**
     * Envelope whose list holds full BorrowDetails records.
     */
    public class ScanRecords implements Serializable {
        public int code;
        public String msg;
        public ScanRecord response;
    }

    public class ScanRecord implements Serializable{
        public Object cont;
        public List<BorrowDetails> list;
    }

    /**
     * Envelope for viewed items; the rows arrive in list as ViewRecordBean.
     */
    public class ViewRecords implements Serializable {
        public int code;
        public String msg;
        public ViewRecord response;
    }

    public class ViewRecord implements Serializable{
        public Object cont;
        public List<ViewRecordBean> list;
    }

    /**
     * Viewed item with amount and term kept as ready text in moneyStr and deadlineStr.
     */
    public class ViewRecordBean implements Serializable {
        public int id;
        public String logo;
        public int status;
        public String name;
        public String moneyStr;
        public String deadlineStr;
    }

    /**
     * Envelope for help entries; the rows arrive in list as HelpCenterBean.
     */
    public class HelpCenters implements Serializable {
        public int code;
        public String msg;
        public HelpCenter response;
    }

    public class HelpCenter implements Serializable{
        public Object cont;
        public List<HelpCenterBean> list;
    }

    public class HelpCenterBean implements Serializable {
        public int id;
        public String title;
        public String content;
        public String url;
    }

    /**
     * Envelope for one setting; cont holds a SystemConfigBean.
     */
    public class SystemConfigs implements Serializable {
        public int code;
        public String msg;
        public SystemConfig response;
    }

    public class SystemConfig implements Serializable{
        public SystemConfigBean cont;
        public List<Object> list;
    }

    /**
     * Carries both strvalue and a boxed numvalue; either may be unset, so a reader checks the one
     * it needs for null.
     */
    public class SystemConfigBean implements Serializable {
        public int id;
        public String type;
        public String strvalue;
        public Integer numvalue;
        public String bag;
        public String version;
    }

    /**
     * Envelope whose list holds ImageTagLib entries; not Serializable.
     */
    public class RecommendPhoto {
        public int code;
        public String msg;
        public PhotoBean response;
    }

    public class PhotoBean {
        public String cont;
        public List<ImageTagLib> list;
    }


    /**
     * Envelope for recommended products; the rows arrive in list as RecomendProductBean.
     */
    public class RecomendProducts implements Serializable {
        public int code;
        public String msg;
        public RecomendProduct response;
    }

    public class RecomendProduct implements Serializable{
        public Object cont;
        public List<RecomendProductBean> list;
    }

    public class RecomendProductBean implements Serializable {
        public Integer id;
        public String title;
        public String logo;
        public String name;
        public BigDecimal monthRate;
        public Integer maxMoney;
        public BigDecimal dayRate;
        public Integer minMoney;
        /**
         * An int starting at 1, not 0, unlike the boolean isSelected flags elsewhere, which start
         * false.
         */
        public int isSelect=1;
    }

    /**
     * Envelope for feature content; the rows arrive in list as FeatureContentEntity.
     */
    public class FeatureContents implements Serializable {
        public int code;
        public String msg;
        public FeatureContent response;
    }

    public class FeatureContent implements Serializable {
        public Object cont;
        public List<FeatureContentEntity> list;
    }

    /**
     * Content entry with sharing fields; SiftItems further down has the same fields minus
     * description.
     */
    public class FeatureContentEntity implements Serializable {
        public int id;
        public int ssid;
        public String type;
        public String title;
        public String description;
        public String url;
        public String coverimg;
        public String img;
        public int priority;
        public int status;
        public int refid;
        public int shareurlsrcflag;
        public String sharetitle;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public int tokenflag;
        public int shareflag;
    }

    /**
     * Envelope for home features; the rows are FeatureHomeEntity, a static nested type.
     */
    public class FeatureHomes implements Serializable {
        public int code;
        public String msg;
        public FeatureHome response;
    }

    public class FeatureHome implements Serializable {
        public Object cont;
        public List<FeatureHomeEntity> list;
    }

    /**
     * Static nested, so it needs no outer instance, and its siftItems list holds the equally
     * static SiftItems.
     */
    public static class FeatureHomeEntity implements Serializable {
        public int id;
        public String name;
        public String description;
        public String img;
        public int priority;
        public int position;
        public List<SiftItems> siftItems;
    }

    /**
     * Static nested entry with the FeatureContentEntity fields except description.
     */
    public static class SiftItems implements  Serializable {
        public int id;
        public int ssid;
        public String type;
        public String title;
        public String url;
        public String coverimg;
        public String img;
        public int priority;
        public int status;
        public int refid;
        public int shareurlsrcflag;
        public String sharetitle;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public int tokenflag;
        public int shareflag;
    }

    /**
     * Envelope for home user data; cont holds a UserHome.
     */
    public class UserInHomes implements Serializable {
        public int code;
        public String msg;
        public UserInHome response;
    }

    public class UserInHome implements Serializable {
        public UserHome cont;
        public List<Object> list;
    }

    /**
     * Pairs the user's summary with a list of tip entries.
     */
    public class UserHome implements Serializable {
        public UserInfoHome userinfo;
        public List<UserInHomeEntity> tipsmessages;
    }

    /**
     * Home summary using primitive int counters, where CommunityUserInfoDetails uses longs, so
     * values copied from there can overflow above Integer.MAX_VALUE.
     */
    public class UserInfoHome implements Serializable {
        public int id;
        public int lid;
        public String cardgrand;
        public String nickname;
        public String bio;
        public String img;
        public int authflag;
        public String authimg;
        public BigDecimal integralnum;
        public BigDecimal cashtotal;
        public BigDecimal needcash;
        public BigDecimal needintegral;
        public int supportnum;
        public int answernum;
        public int askmenum;
        public int asknum;
        public UserLevel userlevel;
        public List<SubsciBesignorie> subscibesignories;
        public String badge;
    }

    /**
     * Subscription entry like SubscibeSignoryDetails but holding a SigNory instead of a
     * SignoryItemDetails.
     */
    public class SubsciBesignorie implements Serializable {
        public int id;
        public int uid;
        public int sid;
        public int auth;
        public SigNory signory;
    }

    /**
     * Area record whose industry is a plain String, unlike the IndustryItemDetails object in
     * SignoryItemDetails.
     */
    public class SigNory implements Serializable {
        public int id;
        public String name;
        public String img;
        public String icon;
        public int priority;
        public int inid;
        public String industry;
        public int supportnum;
        public int opposenum;
        public int replynum;
        public String medalimg;
        public String authicon;
    }

    /**
     * Level entry with the same four fields as CommunityUserLevelDetails.
     */
    public class UserLevel implements Serializable {
        public int id;
        public String name;
        public String description;
        public String icon;
    }

    /**
     * Tip entry with a link and sharing fields, all flags primitive.
     */
    public class UserInHomeEntity implements Serializable {
        public String type;
        public String title;
        public String url;
        public String sharetitle;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public int shareflag;
        public int tokenflag;
        public int shareurlsrcflag;
    }

    /**
     * Banner using primitives where BannerDetails boxes, so unset numbers read 0 here, while isApi
     * alone stays boxed.
     */
    public class HomeBanner implements Serializable {
        public int id;
        public String name;
        public String type;
        public String url;
        public String img;
        public String sharetitle;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public long starttime;
        public long endtime;
        public int priority;
        public int shareflag;
        public String position;
        public int tokenflag;
        public int status;
        public int mid;
        public int shareurlsrcflag;
        public Integer isApi; //0为本地产品，1为api产品
    }

    /**
     * Small record whose integralnum may be null.
     */
    public class QuestionPersonalToAreasDetails implements Serializable {
        public int qid; //领域ID
        public int type;  //用户关系 0-群众 1-管理员
        public BigDecimal integralnum ;//积分
    }

    /**
     * Option of a guide question. It points at its question through cardGuideQuestions, and that
     * question lists its options in cardGuideOptionss, so objects can form a cycle; Java
     * serialization handles it, but a hand-written recursive walk or toString over both would not
     * end.
     */
    public class CardGuideOptions implements Serializable {
        public Integer id;
        public CardGuideQuestions cardGuideQuestions;
        public String answer;
        public String cids;
        public Integer priority;
        public Integer score;
        /**
         * qid and nextqid are primitive ints, so an unset one reads 0.
         */
        public int qid;
        public int nextqid;
    }

    /**
     * Question with a flag defaulting to 0 and its option list; the field name cardGuideOptionss
     * is spelled as declared.
     */
    public class CardGuideQuestions implements Serializable {
        public Integer id;
        public String question;
        public Integer flag = 0;
        public List<CardGuideOptions> cardGuideOptionss;
    }

    /**
     * 标签库 表
     */
    public class ImageTagLib implements Serializable {
        /**
         * Tag image entry with boxed fields; status defaults to 0.
         */
        public Integer id;
        public String img;
        public Integer tlid;
        public Integer priority;
        public Integer status = 0;
        /**
         * Both tlid and tagLib refer to the tag, and nothing keeps tlid equal to tagLib.id.
         */
        public TagLib tagLib;
    }
    /**
     * 标签库 表
     */
    public class TagLib implements Serializable{
        /**
         * Tag entry whose priority defaults to 0 while flag may be null.
         */
        public Integer id;
        public String img;
        public String name;
        public Integer priority = 0;
        public Integer flag;
    }

    /**
     * Tab title reply; TitleBeanTab, Title and TabTitle do not implement Serializable.
     */
    public class TitleBeanTab {
        public String cont;
        public List<TabTitle> list;
    }

    public class Title {
        public int code;
        public String msg;
        public TitleBeanTab response;
    }

    /**
     * Tab entry with boxed fields; priority defaults to 0.
     */
    public class TabTitle {
        public String bgimg;
        public Integer flag;
        public Integer id;
        public String img;
        public String name;
        public Integer priority = 0;
    }

    /**
     * Banner entry whose type is a String, so the documented codes are matched as text.
     */
    public class CardBanner implements Serializable {
        public Integer id; // 主键
        public String  type;  // 用户身份标记: 0-普通用户 1-手机认证用户
        public String  img; // 图片
        public Integer priority = 0; // 优先级
        public Integer status = 0; /* 状态: 0 未审核 1 正式使用 2 已删除 */
        public Integer fid; //页面ID ：0首页
    }

    /**
     * Envelope for card bag grid entries, filled with CardBagGridDetails.
     */
    public class CardBagGridRequest implements Serializable {
        public int code;
        public String msg;
        public CardBagGridResponse response;
    }

    public class CardBagGridResponse implements Serializable {
        public CardBagGridDetails cont;
        public List<CardBagGridDetails> list;
    }

    /**
     * Grid entry with primitive ints throughout, so unset numbers read 0.
     */
    public class CardBagGridDetails implements Serializable {
        public int bid;
        public String icon;
        public int id;
        public String name;
        public int priority;
        public int status;
        public int tokenflag;
        public String type;
        public String url;
    }


    /**
     * Envelope for a payment amount; cont holds a BrowsePaymentDetails.
     */
    public class PayBean implements Serializable {
        public int code;
        public String msg;
        public PayBeanDetial response;
    }

    public class PayBeanDetial implements Serializable {
        public BrowsePaymentDetails cont;
        public List<Object> list;
    }

    /**
     * Cash and points amounts as BigDecimal; either may be null.
     */
    public class BrowsePaymentDetails implements Serializable{
        public BigDecimal cashnum;
        public BigDecimal integralnum;
    }


    /**
     * 身份认证
     */
    public class IdentificationAreaInfoDetails implements Serializable {
        /**
         * Counters as primitive longs, next to an int authflag and the area object.
         */
        public long supportnum;
        public long replynum;
        public int authflag;
        public SignoryItemDetails signory;
    }

    /**
     * Account entry with boxed times and nullable BigDecimal amounts; banknum is kept as a String.
     */
    public class AccountDetial implements Serializable {
        public Integer id;
        public Integer wid;
        public Integer type;
        public Long applytime;
        public Long accepttime;
        public BigDecimal cash;
        public BigDecimal integral;
        public BigDecimal money;
        public String serialnumber;
        public String banknum;
        public String username;
        public String comment;
        public Integer status;
    }


    public class FeedbackRequest implements Serializable {

        /**
         * Envelope for feedback; cont and list use FeedbackDetails.
         */
        public int code;
        public String msg;
        public FeedbackResponse response;
    }

    public class FeedbackResponse implements Serializable {

        public FeedbackDetails cont;
        public List<FeedbackDetails> list;

    }

    /**
     * Feedback entry with boxed ids; flag and status start at 0.
     */
    public class FeedbackDetails implements Serializable{
        //| id          | int           |      | 必填 | 主键                            | | */
        public Integer id;
        //| uid         | int           |      | 必填 | 用户主键                          | | */
        public Integer uid;

        public Integer flag = 0; //0可修改 1不可修改
        // | img         | varchar(128)  |      | 必填 | 报错截图  | */
        public String img;

        //| content     | varchar(1024) |      | 必填 | 内容  | */
        public String content;

        //| createtime  | datetime      |      | 必填 | 创建时间               | | */
        public long createtime;  //创建时间

        public Integer status = 0; // 0寄存 1提交
    }

    /**
     * Envelope whose cont is a boxed Integer, so it may be null.
     */
    public class SensitiveWordsRequest implements Serializable {
        public int code;
        public String msg;
        public SensitiveWordsResponse response;
    }

    public class SensitiveWordsResponse implements Serializable {
        public Integer cont;
        public List<Object> list;
    }


    /**
     * 关于我们
     */
    public class AboutCompanyDetails implements Serializable{
        public String value;
        public String name;  //服务条款:TERM 下载二维码:QR_CODE 官方网址:OFFICAL_WEB
        /**
         * The parameters come as (name, value) while the fields are declared value first, so
         * callers pass the name first: outer.new AboutCompanyDetails("TERM", text) sets name to
         * "TERM" and value to text. As the only constructor, it makes both arguments required at
         * creation.
         */
        public AboutCompanyDetails(String name, String value) {
            this.value = value;
            this.name = name;
        }
    }

    /**
     * Version record using a primitive long publishtime where CheckVs uses a Date, so an unset
     * time reads 0.
     */
    public class UpdateVersionDetaisl implements Serializable {

        public int id;

        public String os;

        public String version;

        public String description;

        public String channel; // 渠道 | 必填|

        public String url;

        public long publishtime; // 发布

    }



    /**
     * Field names follow the OAuth 2.0 token response members, where expires_in is a lifetime in
     * seconds; here it is a primitive int that reads 0 when unset.
     */
    public class WXUserToken implements Serializable {
        public String access_token  ;
        public int expires_in  ;
        public String refresh_token  ;
        public String openid  ;
        public String scope  ;
        public String unionid  ;
    }

    /**
     * Envelope for the card bag: cont holds a CardBagCardListDetails, while list holds plain
     * CreditCardDetails.
     */
    public class UserBindCardRequest implements Serializable{

        public int code;
        public String msg;
        public UserBindCardResponse response;
    }
    public class UserBindCardResponse implements Serializable{

        public CardBagCardListDetails cont;
        public List<CreditCardDetails> list;
    }

    /**
     * Splits cards into bound ones, full CreditCardDetails, and unbound ones,
     * UnBindCreditCardDetails.
     */
    public class CardBagCardListDetails implements Serializable{
        public List<CreditCardDetails> bindCards;
        public List<UnBindCreditCardDetails> unbindCards;
    }

    //| mid         | int           |      | 必填 | 主键                            | | */
    //| img         | varchar(128)  |      | 必填 | 图片                              | | */
    //| bank        | BankItem  |      | 必填 | 银行信息                            | | */
    //| title       | varchar(128)  |      | 必填 | 名称  信用卡的类型  | | */
    //| createtime  | datetime      |      | 必填 | 创建时间                              | | */
    //| cardno      | varchar(128)  |      | 必填 | 卡号                               | | */
    //| ident       | varchar(128)  |      | 必填 | 身份证号码                       | | */
    public class UnBindCreditCardDetails implements Serializable{
         /**
          * Primitive id that reads 0 when unset.
          */
         public int mid;
        //图片路径
         public String img;
        //银行
         public BankItem bank;

        public String title;

        public long createTime;
        //身份证
        public String ident;
        // 卡号
        public String cardno;

        /**
         * Raw image bytes; an array prints only as type and identity hash, which is why toString
         * below does not include it.
         */
        public byte[] imgByte;


        public CreditCardScanBitmapDetails scanBitmapDetails;

        /**
         * Prints mid, img, bank, title, createTime, cardno, ident and scanBitmapDetails, quoting
         * the strings and printing nulls as null. bank uses BankItem's default toString, so it
         * shows as class name and hash code.
         */
        @Override
        public String toString() {
            return "UnBindCreditCardDetails{" +
                    "mid=" + mid +
                    ", img='" + img + '\'' +
                    ", bank=" + bank +
                    ", title='" + title + '\'' +
                    ", createTime=" + createTime +
                    ", cardno='" + cardno + '\'' +
                    ", ident='" + ident + '\'' +
                    ", scanBitmapDetails=" + scanBitmapDetails +
                    '}';
        }
    }

    // 卡片扫描图像
    public class CreditCardBitmapDetails implements Serializable{
        /**
         * Groups an in-memory android.graphics.Bitmap with bank name, card number, ident and type
         * strings, an isScanning flag and an int tag.
         */
        public String bankName;
        public Bitmap bitmap;
        public String cardNum;
        public String ident;
        public boolean isScanning;
        public int tag;
        public String type;
    }

    // 卡片图像识别
    public class CreditCardImgRequest implements Serializable {
        /**
         * Envelope for card image matching; the matches arrive in list as CreditCardImageDetails.
         */
        public int code;
        public String msg;
        public CreditCardImgResponse response;
    }

    public class CreditCardImgResponse implements Serializable {
        public String cont;
        public List<CreditCardImageDetails> list;
    }

    /**
     * Match result pairing a CreditCardDetails with an int similarPoint that reads 0 when unset.
     */
    public class CreditCardImageDetails implements Serializable {
        public CreditCardDetails entity;
        public int similarPoint;
    }

    public class UserMessageDetails implements Serializable{
        public int id;
        public String type; // message 消息类型 activity 专题类 decrecommend 推荐 appointment 预约好卡  ticket 兑换券
        /**
         * Holds "true" or "false" as text, so test it with "true".equals(flag) rather than as a
         * boolean.
         */
        public String flag; // false true
        public String headline;
        public String title;
        public String content; // 正文
        public String img; // 图片url链接
        public String url;
        public String user;
        public int mid; // 活动的ID
        public long createtime;
        public int status; // 0未读 1已读
        public int uid; // 用户ID
        public int isApi;
        public int tokenflag;
    }

    /**
     * Envelope for user messages; the rows arrive in list as UserMessageDetails.
     */
    public class UserMessageRequest implements Serializable {
        public int code;
        public String msg;
        public UserMessageResponse response;
    }

    public class UserMessageResponse implements Serializable {
        public Object cont;
        public List<UserMessageDetails> list;
    }

    /**
     * Key and initialization vector kept as two strings; nothing in this class decodes or uses
     * them.
     */
    public class CipherPasswordDetails  implements Serializable {
        public String secretkey;
        public String iv;
    }

    /**
     * Order query record; status is a boxed Integer here, so it may be null, unlike the int status
     * of BorrowResultBeans.
     */
    public class UserOrderQuery  implements Serializable {

        public String bag;
        public String orderNo;
        public String outOrderNo;
        public Integer status;
        public String loanTimeStr;
        public String moneyStr;
        public String remark;
        public String des;
        public String loanTimeUnit;
        public String message;
        public boolean canConfirmPhone;
        public String phone;
        public boolean auditComplete;
        public boolean canPush;


    }

    /**
     * Envelope whose cont is one BorrowDetails.
     */
    public class ProductDetails implements Serializable {
        public int code;
        public String msg;
        public ProductDetail response;
    }

    public class ProductDetail implements Serializable {
        public BorrowDetails cont;
        public List<Object> list;
    }

    /**
     * Envelope whose cont pairs a loan with the user's order state.
     */
    public class ApiProductDetails implements Serializable {
        public int code;
        public String msg;
        public ApiProductDetail response;
    }

    public class ApiProductDetail implements Serializable {
        public ApiProductDetailBean cont;
        public List<Object> list;
    }

    /**
     * Bundles a BorrowDetails in loan and a UserOrderQuery in userOrderQuery; either may be null.
     */
    public class ApiProductDetailBean implements Serializable {
        public BorrowDetails loan;
        public UserOrderQuery userOrderQuery;
    }

    /**
     * Full loan product record: amount and term bounds, rates, payout time, texts, option lists,
     * verify time and tags.
     */
    public class BorrowDetails  implements Serializable{
        public int id;
        public String name;
        public String img;
        public Integer amountmin; //贷款信息最小额度
        public Integer amountmax; // 贷款信息最大额度
        public Integer deadlineTime; // 信用期限
        public String deadlineunit;
        public Integer deadlinelong; // 最长期限
        public Integer deadlineshort; //最短期限
        public BigDecimal rateday;
        public BigDecimal ratemonth; // 月利率
        /**
         * Because BigDecimal.equals checks scale, BigDecimal.ZERO.compareTo(referencerate) == 0 is
         * the test that treats 0, 0.0 and 0.00 alike under the existing rule; a null value must be
         * checked first.
         */
        public BigDecimal referencerate; //模糊匹配 0 代表无拟合
        public String repayment; // 归还
        public Integer loantime; // 放款时间
        public Integer pv;
        public Integer status;
        public Integer priority;
        public Integer replynum;
        public Integer isApi; //0为本地产品，1为api产品
        public String url;
        public int urlstatus;
        public long createtime;
        public int item; //  0-寻常贷款   1-快贷   2-独家链接
        public Integer recommend;
        public String auximg;
        public String applyinfo; // 申请材料
        public String applycondition; // 申请条件
        public String  loantimestr;
        /**
         * Two lists of LoanConstant, told apart only by their m and d prefixes; nothing ties their
         * lengths together.
         */
        public List<LoanConstant> mLoanConstants;
        public List<LoanConstant> dLoanConstants;
        public String description;
        public int ltid; // 借款类型ID
        public Integer lvid; // LoanVerifyType ID
        /**
         * Reuses BorrowTimeDetails, the same type as the payout time filter options.
         */
        public BorrowTimeDetails loanVerifytime;
        public List<BorrowTagDetails> loanTags;
        public boolean flag;
        public String prepaymentrate; //提前还款费率(描述)
        public String deadlineStr;
    }

    /**
     * Narrower than LoanConstants: no id or priority, and price is a boxed Integer that may be
     * null.
     */
    public class LoanConstant implements Serializable{
        public String type;
        public String text;
        public Integer price;
    }

    /**
     * Tag of a boxed id and a name.
     */
    public class BorrowTagDetails  implements Serializable{

        public  Integer id;
        public  String name;

    }

    /**
     * Card guide article with boxed fields, status and priority defaulting to 0, and a card list.
     */
    public class CardManual implements Serializable {
        public Integer id;
        public String title;
        public String img; //中图
        public String content; //描述
        public String author; //作者
        public Long createtime;
        public Integer status = 0; // 0 未审核 1 正式使用 2 已删除
        public Integer priority = 0; //优先级
        public List<CreditCardDetails> cards;
    }


    public class HotCards implements Serializable {

        /**
         * Envelope whose cont is an int and whose list holds CreditCardDetails.
         */
        public int code;
        public String msg;
        public HotCard response;
    }

    public class HotCard implements Serializable {
        public int cont;
        public List<CreditCardDetails> list;
    }


    public class CardTopics implements Serializable {

        /**
         * Envelope whose cont is a SubjectCard topic.
         */
        public int code;
        public String msg;
        public CardTopic response;
    }

    public class CardTopic implements Serializable {
        public SubjectCard cont;
        public List<Object> list;
    }

    public class SubjectCard implements Serializable {
        public int  id;
        /*| priority    | int          |      | 必填 | 排序，从大到小                            | | */
        public int  priority;
        /*| title       | varchar(128) |      | 必填 | 标题                                    | | */
        public String title;
        /*| description | varchar(256) |      | 必填 | 描述                                    | | */
        public String description;
        /*| img         | varchar(128) |      | 必填 | 题图                                    | | */
        public String img;
        /**
         * Cards of the topic; may be null.
         */
        public List<CreditCardDetails> cards;
        public long updatetime;
    }

    public class PurchaseRecords implements Serializable {
        /**
         * Envelope for purchases; the rows arrive in list as GoodsRecords.
         */
        public int code;
        public String msg;
        public PurchaseRecord response;
    }

    public class PurchaseRecord implements Serializable {
        public Object cont;
        public List<GoodsRecords> list;
    }

    /**
     * Purchase record with cdkey and item number strings and primitive long expiry and use times.
     */
    public class GoodsRecords implements Serializable {
        public String img;
        public String name;
        public String cdkey;
        public String itemno;
        public long expiretime;
        public long usedtime;

    }

    public class GoodsRightLists implements Serializable{
        /**
         * Envelope for benefit lists; the rows arrive in list as RightLists.
         */
        public int code;
        public String msg;
        public GoodsRightList response;
    }

    public class GoodsRightList implements Serializable {
        public Object cont;
        public List<RightLists> list;
    }

    /**
     * Benefit list entry with its type in equityType, the same type again by id in etid, and the
     * goods on offer.
     */
    public class RightLists implements Serializable {
        public int id;
        public String name;
        public String description;
        public GoodsRight equityType;
        /**
         * Kept as one String, so any splitting into levels is up to the reader.
         */
        public String cardgrands; // 1,2,3,4,5,6 级别对应上述数字
        public int priority;
        public int etid;
        public String img;
        public String note;
        public List<Goods> goods;
    }
    /**
     * Benefit type with a boxed superid that may be null.
     */
    public class GoodsRight implements Serializable {
        public int id;
        public String name;
        public int priority;
        public Integer superid;

    }
    /**
     * Goods entry with BigDecimal original and current prices and boxed stock and limit counts.
     */
    public class Goods implements Serializable {
        public String goodsno;
        public String name;
        public String description;
        public String img;
        public String type;
        public BigDecimal origprice;
        public BigDecimal price;
        public String note;
        public Integer totalnum;
        public Integer tagid;
        public Integer surplusnum;
        public long createtime;
        public long updatetime;
        public Integer status;
        public Integer limitnumperuser;
        public String authtype;
    }

    public class CommoDitys implements Serializable{
        /**
         * Envelope whose cont is a single RightLists entry.
         */
        public int code;
        public String msg;
        public CommoDity response;
    }

    public class CommoDity implements Serializable {
        public RightLists cont;
        public List<Object> list;
    }

    // 商品SKU
    public class SkuDetailsRequest implements Serializable {
        public int code;
        public String msg;
        public SkuDetailsResponse response;
    }

    public class SkuDetailsResponse implements Serializable {
        public SkuDetails cont;
        public List<SkuDetails> list;
    }

    /**
     * SKU record; GoodsDetail further down has the same fields minus status.
     */
    public class SkuDetails implements Serializable {
        public Integer buyLimitNum;
        public String description;
        public Integer goods;
        public Integer id;
        public String img;
        public String instructions;
        public String merchantCode;
        public String name;
        public BigDecimal originalPrice;
        public BigDecimal price;
        public Integer status;
        public Integer stock;
        public Integer totalNum;
        public Integer type;
    }

    // 商品列表
    public class GoodsLists implements Serializable {
        /**
         * Envelope for goods lists; the rows arrive in list as GoodsBean.
         */
        public int code;
        public String msg;
        public GoodsList response;
    }

    public class GoodsList implements Serializable {
        public Object cont;
        public List<GoodsBean> list;
    }

    /**
     * Goods entry whose price ranges are kept as ready text, with its SKUs in skus.
     */
    public class GoodsBean implements Serializable {
        public Integer categoryId;
        public long createTime;
        public String description;
        public Integer id;
        public String img;
        public String instructions;
        public String name;
        public String originalPriceRange;
        public String priceRange;
        public Integer refundFlag;
        public List<GoodsDetail> skus;
    }

    /**
     * SKU entry without status, otherwise matching SkuDetails.
     */
    public class GoodsDetail implements Serializable {
        public Integer buyLimitNum;
        public String description;
        public Integer goods;
        public Integer id;
        public String img;
        public String instructions;
        public String merchantCode;
        public String name;
        public BigDecimal originalPrice;
        public BigDecimal price;
        public Integer stock;
        public Integer totalNum;
        public Integer type;
    }

    // 创建订单
    public class CreateOrderRequest implements Serializable {
        /**
         * Envelope for a created order; cont holds a CreateOrderDetails.
         */
        public int code;
        public String msg;
        public CreateOrderResponse response;
    }

    public class CreateOrderResponse implements Serializable {
        public CreateOrderDetails cont;
        public List<CreateOrderDetails> list;
    }

    /**
     * Order number and a primitive long expireTime that reads 0 when unset.
     */
    public class CreateOrderDetails implements Serializable {
        public long expireTime;
        public String orderNo;
    }

    // 兑换码
    public class CDKeyLists implements Serializable {
        /**
         * Envelope for redemption codes; the rows arrive in list as CDKeyBean.
         */
        public int code;
        public String msg;
        public CDKeyList response;
    }

    public class CDKeyList implements Serializable {
        public Object cont;
        public List<CDKeyBean> list;
    }

    /**
     * Like SubOrderDetails without goodsId and skuStatus, and using CodeItem instead of
     * OrderCodeDetails.
     */
    public class CDKeyBean implements Serializable {
        public List<CodeItem> codeItems;
        public String goodsName;
        public Integer id;
        public String orderNo;
        public BigDecimal price;
        public Integer quantity;
        public Integer skuId;
        public String skuImg;
        public String skuName;
        public String status;
    }

    /**
     * Same fields as OrderCodeDetails, as a separate type with CodeLib in place of
     * OrderCodeLibraryDetails.
     */
    public class CodeItem implements Serializable {
        public String account;
        public String cdkey;
        public Integer codeId;
        public CodeLib codeLib;
        public long expireTime;
        public Integer id;
        public String orderNo;
        public Integer skuId;
        public long usedTime;
    }

    /**
     * Same fields as OrderCodeLibraryDetails, as a separate type.
     */
    public class CodeLib implements Serializable {
        public String description;
        public Integer id;
        public String name;
    }

    public class WoolDailyPics implements Serializable {
        /**
         * Envelope whose cont is a WoolPic.
         */
        public int code;
        public String msg;
        public WoolDailyPic response;
    }

    public class WoolDailyPic implements Serializable{
        public WoolPic cont;
        public List<Object> list;
    }

    /**
     * Daily picture with a boxed week and a primitive status.
     */
    public class WoolPic implements Serializable {
        public int id;
        public String name;
        public Integer week;
        public String img;
        public int status; // 1未使用@2使用
    }


    public class WoolDailyRewards implements Serializable{
        /**
         * Envelope whose list holds RewardItemDetails.
         */
        public int code;
        public String msg;
        public WoolDailyReward response;
    }

    public class WoolDailyReward implements Serializable {
        public Object cont;
        public List<RewardItemDetails> list;
    }


    public class MakeOrders implements Serializable{
        /**
         * Envelope for a placed order; cont holds a MyOrder.
         */
        public int code;
        public String msg;
        public MakeOrder response;
    }

    public class MakeOrder implements Serializable{
        public MyOrder cont;
        public List<Object> list;
    }

    /**
     * Order reference with a nullable BigDecimal cashnum.
     */
    public class MyOrder implements Serializable {
        public String orderno;
        public String ordertype;
        public String goodsno;
        public BigDecimal cashnum;
    }

    public class AskPrices implements Serializable{
        /**
         * Envelope for a price, reached through response.cont.
         */
        public int code;
        public String msg;
        public AskPrice response;
    }

    public class AskPrice implements Serializable{
        /**
         * A bare BigDecimal in cont, so it may be null.
         */
        public BigDecimal cont;
        public List<Object> list;
    }

    public class Refunds implements Serializable{
        /**
         * Envelope for a refund; cont holds a Refund1.
         */
        public int code;
        public String msg;
        public Refund response;
    }

    public class Refund implements Serializable{
        public Refund1 cont;
        public List<Object> list;
    }

    /**
     * Refund state as three strings.
     */
    public class Refund1 implements Serializable {
        public String payment;
        public String tradestate;
        public String orderno;
    }


    public class WithDrawStatus implements Serializable{
        /**
         * Envelope for a withdrawal; cont holds a WithDrawSta.
         */
        public int code;
        public String msg;
        public WithDrawStatu response;
    }

    public class WithDrawStatu implements Serializable{
        public WithDrawSta cont;
        public List<Object> list;

    }

    /**
     * Withdrawal state as three strings.
     */
    public class WithDrawSta implements Serializable {
        public String payment;
        public String transfersno;
        public String tradestate;
    }

    public class MoneyAreas implements Serializable{
        /**
         * Envelope for amount bounds; cont holds a MoneyArea1.
         */
        public int code;
        public String msg;
        public MoneyArea response;



    }
    public class MoneyArea implements Serializable {
        public MoneyArea1 cont;
        public List<Object> list;
    }

    /**
     * A lower and an upper bound as BigDecimal; nothing checks that lowerlimit is at most
     * upperlimit, and either may be null.
     */
    public class MoneyArea1 implements Serializable {
        public BigDecimal lowerlimit;
        public BigDecimal upperlimit;
    }

    public class MyMoneys implements Serializable {
        /**
         * Envelope for balances; cont holds a MyNum.
         */
        public int code;
        public String msg;
        public MyMoney response;
    }

    public class MyMoney implements Serializable {
        public MyNum cont;
        public List<Object> list;
    }

    public class MyNum implements Serializable{
        public BigDecimal integralnum ;      //总积分数目
        public BigDecimal cashtotal ;     //用户总额度
    }

    /**
     * Envelope whose cont is a MyWallet.
     */
    public class AvailableMoneys implements Serializable{
        public int code;
        public String msg;
        public AvailableMoney response;
    }

    public class AvailableMoney implements Serializable {
        public MyWallet cont;
        public List<Object> list;
    }

    /**
     * Merges the MyNum balances with the MoneyArea1 bounds in one object.
     */
    public class MyWallet implements Serializable {
        public BigDecimal cashtotal ;//用户总额度
        public BigDecimal integralnum ;      //总积分数目
        public BigDecimal lowerlimit ;
        public BigDecimal upperlimit ;
    }

    public class StatisticsNumbers implements Serializable {
        /**
         * Envelope for statistics; cont holds a StatisticsDetail.
         */
        public int code;
        public String msg;
        public StatisticsNum response;
    }

    public class StatisticsNum implements Serializable {
        public StatisticsDetail cont;
        public List<Object> list;
    }

    /**
     * All counts are boxed Long and may be null, unlike the primitive counters in the profile
     * types.
     */
    public class StatisticsDetail implements Serializable{
        public Long asknum	    	;//   提问人的帖子数
        public Long supportnum	    ;//   获赞数
        public Long answernum	    ; // 回复数目
        public BigDecimal needintegral; // 可赚取积分
        public Long askmenum	    	;//   提问人的品牌数
        public Long rushnum	        ;//   抢答人数
    }


    public class Notes implements Serializable{
        /**
         * Envelope for a note; cont holds a NoteTips.
         */
        public int code;
        public String msg;
        public Note response;
    }

    public class Note implements Serializable {
        public NoteTips cont;
        public List<Object> list;
    }

    public class NoteTips implements Serializable{
        /**
         * Stored as a String, so the documented codes are compared as text.
         */
        public String type ;// 0 textarea 1 textview 2互动专区
        public String content;
    }

    public class Banners implements Serializable{
        /**
         * Envelope for banners; cont is a String and the banners arrive in list as HomeBanner.
         */
        public int code;
        public String msg;
        public Banner response;
    }

    public class Banner implements Serializable {
        public String cont;
        public List<HomeBanner> list;
    }

    public class MessageLists implements Serializable {
        /**
         * Envelope for messages using MessageBean, a different type from MessagBean despite the
         * similar name.
         */
        public int code;
        public String msg;
        public MessageList response;
    }

    public class MessageList implements Serializable {
        public Object cont;
        public List<MessageBean> list;
    }

    /**
     * Message row with both an Integer status and a String flag for read state; nothing keeps them
     * in step.
     */
    public class MessageBean implements Serializable{
        public Integer id;
        public String nickname;
        public String img;
        public String title;
        public String type; // 1 消息通知 2问题警告 3话题提醒 4互动专区
        public Integer uid;
        public String url;
        public Integer status = 0;// 状态: 0未读,1已读
        public Integer mid;
        public Integer tokenflag;
        public String content;
        public String flag; // 0 未读 1已读
        public String headline; //广告语
        /**
         * Boxed Boolean, so it has three states: true, false and null.
         */
        public Boolean environment; // 是否是官方
        public long createtime;
        public List<Image> images;
        public String contenturl;
        public String imgurl;
        public String nicknameurl;
        public String ident;

        public Integer isApi;       //  0为本地产品，1为api产品

    }

    public class ResponseHeaderDetails implements Serializable {
        /**
         * Primitive long that reads 0 when unset; TimeGetBeanTime names the same idea curttime.
         */
        public long curtTime;
    }

    public class PayRequest implements Serializable {
        /**
         * Envelope for payment parameters; cont holds a PaymentDetails.
         */
        public int code;
        public String msg;
        public PayResponse response;
    }

    public class PayResponse implements Serializable {
        public PaymentDetails cont;
        public List<String> list;
    }

    public class PaymentDetails implements Serializable {
        /**
         * Two String maps, one per route; either may be null, and a missing key gives null from
         * get.
         */
        public Map<String,String> wxpay;
        public Map<String,String> alipay;
        /**
         * Empty no-argument constructor; as with CommunityUserLevelDetails, the enclosing instance
         * is still passed implicitly.
         */
        public PaymentDetails() {

        }
    }

    public class CheckCardBindRequest implements Serializable {
        /**
         * Envelope whose cont is a boxed Integer, so it may be null.
         */
        public int code;
        public String msg;
        public CheckCardBindResponse response;
    }

    public class CheckCardBindResponse implements Serializable {
        public Integer cont;
        public List<Object> list;
    }

}
