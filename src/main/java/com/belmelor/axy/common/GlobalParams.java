/*
 * Holds the app's shared constants and declares no methods, so it runs no logic of its own. The
 * fields cover activity request and result codes, string keys for request parameters and passed
 * values, broadcast action names, and default location and cache settings. Each value matters only
 * through the code that reads it, and that code matches strings and ints by exact equality. The
 * `final` fields are compile-time constants that Java copies into each class reading them, so
 * changing one means recompiling those readers; the non-final ones are read at run time and can be
 * reassigned. Static fields initialise top to bottom, so `IMAGE_CACHE` and `DOWNLOAD_CACHE` pick
 * up `FOLDER_NAME` because it is declared above them.
 */
package com.belmelor.axy.common;

/**
 * Every member is static, so callers read the fields through the class; an instance made with the
 * implicit public constructor carries no state.
 */
public class GlobalParams {
	/*-------------------------------------我是华丽的分界线-------------------------------------*/
	/*---------------------------------appid和sercet---------------------------------*/
	public static final String APP_ID 			= "YOUR_WX_APP_ID";
	/**
	 * Holds the same string as `APP_ID`, but the two are separate fields, so editing one leaves
	 * the other unchanged.
	 */
	public static final String WX_APP_ID 		= "YOUR_WX_APP_ID";
	/**
	 * The develop and product keys are both compile-time constants, and nothing in this class
	 * chooses between them, so the reading code decides which one applies.
	 */
	public static final String DEVELOP_LAZYCARD_SECRET_KEY = "YOUR_DEVELOP_SECRET_KEY";
	/**
	 * Being `final` and a literal, this value is copied into every class that reads it when that
	 * class is compiled.
	 */
	public static final String PRODUCT_LAZYCARD_SECRET_KEY = "YOUR_PRODUCT_SECRET_KEY";
	/*---------------------------------支付请求码和结果码---------------------------------*/
	public static final int REQUEST_PAY_CODE = 100;
	/**
	 * The payment results 101 to 103 follow the request code 100, so a handler can tell the
	 * request and its three outcomes apart by value.
	 */
	public static final int RESULT_PAY_CANCEL = 101;
	/**
	 * A handler that switches on these results has to list all three, because any other int
	 * matches none of them.
	 */
	public static final int RESULT_PAY_SUCCESS = 102;
	/**
	 * The three results are distinct ints, so one comparison is enough to tell a failure from a
	 * cancel or a success.
	 */
	public static final int RESULT_PAY_FAIL = 103;
	/*---------------------------------接口访问方式---------------------------------*/
	/**
	 * Get请求
	 */
	public static final String GET_REQUEST  	= "GET";
	/**
	 * POST请求
	 */
	public static final String POST_REQUEST 	= "POST";
	/*---------------------------------接口网络参数---------------------------------*/
	/**
	 * 头信息的关键字
	 */
	public static final String RESPONSE_EXTRA_KEY   	= "Extra-Info";
	/**
	 * 头信息的内容
	 */
	public static final String RESPONSE_EXTRA_VALUE 	= "curtTime";
	/**
	 * token参数名字
	 */
	public static final String PARAMS_TOKEN 	= "token";
	/**
	 * 签名参数名字
	 */
	public static final String PARAMS_SIGN  	= "sign";
	/**
	 * 盐值参数名字
	 */
	public static final String PARAMS_NONCE 	= "noncestr";
	/**
	 * 纬度参数名字
	 */
	public static final String PARAMS_LAT   	= "reflat";
	/**
	 * 经度参数名字
	 */
	public static final String PARAMS_LNG   	= "reflng";
	/**
	 * 页码参数名字
	 */
	public static final String PARAMS_PNO		= "pno";
	/**
	 * 每页个数参数名字
	 */
	public static final String PARAMS_SIZE		= "size";
	/*---------------------------------接口字符编码---------------------------------*/
	/**
	 * 返回字符编码
	 */
	public static String CHARSET = "UTF-8";
	/*---------------------------------软件目录结构---------------------------------*/
	/**
	 * 外置SD卡总目录的名字
	 */
	static String FOLDER_NAME = "/JIEA";
	/**
	 * 图片缓存目录的名字
	 */
	public static String IMAGE_CACHE = FOLDER_NAME + "/cache";
	/**
	 * 缓存文件最大允许存100M
	 */
	public static int MAX_SIZE=1024*1024*100;//缓存文件最大允许存100M
	/**
	 * 下载目录的名字
	 */
	public static String DOWNLOAD_CACHE = FOLDER_NAME + "/download";
	/*-------------------------------------我是华丽的分界线-------------------------------------*/
	/*---------------------------------信息分享---------------------------------*/
	public static final String SHARE_TITLE = "share_title";
	/**
	 * 分享描述页
	 */
	public static final String SHARE_DESC = "share_desc";
	/**
	 * 分享内容地址
	 */
	public static final String SHARE_URL = "share_url";
	/**
	 * 分享图片地址
	 */
	public static final String SHARE_IGM = "share_img";
	/*---------------------------------Fragment---------------------------------*/
	/**
	 * 首页
	 */
	public static String HOME_FRAGMENT = "com.belmelor.anxinjie.ui.fragment.april.AprHomeFragment";
	/**
	 * 优惠页
	 */
	public static String REWARD_FRAGMENT = "com.belmelor.anxinjie.ui.fragment.NearFavourableFragment";
	/**
	 * 社区页
	 */
	public static String COMMUNITY_FRAGMENT = "com.belmelor.anxinjie.ui.fragment.CommunityHomePageFragment";
	/**
	 * 我的页面
	 */
	public static String PERSONAL_FRAGMENT = "com.belmelor.anxinjie.ui.fragment.PersonalPageFragment";
	/**
	 * 设置页
	 */
	public static String SETTING 	= "com.belmelor.anxinjie.ui.activity.SeetingActivity";
	/**
	 * 卡包页
	 */
	public static String CARD_BAG_FRAGMENT = "com.belmelor.anxinjie.ui.fragment.cardbag.CardBagHomeFragment";
	/**
	 * 发现页面
	 */
	public static String DISCOVER_FRAGMENT = "com.belmelor.anxinjie.ui.fragment.DecFindFragment";
	/**
	  *素材库
	  */
	public static String MATERIAL_FRAGMENT = "com.belmelor.anxinjie.ui.fragment.april.AprMaterialFragment";
	/*---------------------------------定位信息---------------------------------*/
	/**
	 * 默认定位城市
	 */
	public static String DEFAULT_CITY 	= "北京市";
	/**
	 * 默认定位纬度
	 */
	public static String DEFAULT_LAT 	= "39.906576";
	/**
	 * 默认定位经度
	 */
	public static String DEFAULT_LNG 	= "116.394653";
	/**
	 * 首次定位失败的action
	 */
	public static String LOCATION_FAIL = "location_fail";
	/**
	  * 保存定位纬度
	  */
	public static String SAVE_LAT  		= "lat";
	/**
	 * 保存定位经度
	 */
	public static String SAVE_LNG  		= "lng";
	/**
	 * 保存定位城市
	 */
	public static String SAVE_CITY  	= "city";
	/**
	 * 保存省份
	 */
	public static String SAVE_PROVINCE = "province";
	/**
	 * 保存区县
	 */
	public static String SAVE_DISTRICT = "district";
	/**
	 * 保存当前位置的名称
	 */
	public static String SAVE_ADDRESS = "address";
	/*---------------------------------动定加密参数---------------------------------*/
	/**
	 * 加密密钥key
	 */
	public static String SECRET_KEY="secret_key";
	/**
	 * 加密密钥iv
	 */
	public static String IV_KEY="iv_key";
	/*---------------------------------广播接收器的action名称---------------------------------*/
	/**
	 * 身份认证成功之后的广播接收者action名称
	 */
	public static String IDENTIFICATION_CARD_SUCCESS_ACTION = "com.belmelor.anxinjie.identification.success";
	/**
	 * 跳转到登录界面的广播接收者action名称
	 */
	public static final String USER_DID_LOGIN = "com.yhm.login";
	/**
	 * 退出登录之后发送广播接受者收到广播之后
	 */
	public static final String USER_DID_LOGOUT = "com.yhm.logout";
	/**
	 *结束掉MainActivity的广播
	 */
	public static final String FINISH_ACTIVITY = "finish_activity";
	/**
	 * 扫描成功之后的绑卡成功对应的message页面的广播接收者的action名称
	 */
	public static String CLICK_MESSAGE_BIND_CARD_SUCCESS_ACTION = "click_message_bind_card_success_action";
	/**
	 * 保存到本地的扫描的一张卡的文件名前缀
	 */
	public static String SCAN_CARD_CACHE_NAME = "scan_card_";
	/**
	 * 保存到本地的卡片数量的文件名称
	 */
	public static String SCAN_CARD_CACHE_COUNT = "scan_card_count";
	/**
	 * 扫描之后的第一次身份认证的条码编号的文件名称
	 */
	public static final String FIRST_IDENTIFICATION_CARD = "first_identification_card";
	/**
	 * 首次查询身份认证状态的tag
	 */
	public static final String FROM_TAG = "from_tag";
	/**
	 * 首次扫描Message页面的中的卡片编号传值
	 */
	public static final String FIRST_SCAN_CARD = "first_scan_card";
	/**
	 * cardbag页面的当前item的身份认证的页面的卡片传值
	 */
	public static final String CARD_ID = "cardId";
	/**
	 * 扫描成功之后的一张卡的编号的存储文件对应的文件名称
	 */
	public static final String SCAN_CARD_LIST = "scan_card_list";

	/**
	 * This is a plain string key, so the code that stores a value under it and the code that reads
	 * it back must use exactly the same text, including case.
	 */
	public static final String SCAN_TIME = "scan_time";
	/**
	 * 一张卡片的条码编号的标识名称
	 */
	public static final String SCAN_MID = "scan_mid";
	/*---------------------------------关于Messgae广播接收器的参数传值----------------------------------*/
	/**
	 * 由扫描任意的条形码跳转到身份认证的广播接收者要是跳转的页面名称
	 */
	public static String SCAN_TO_IDENTIFICATION = "scan_to_identification";
	/**
	 * Messgae页面的广播接收者需要跳转到身份认证的页面的广播的Name
	 */
	public static String CLICK_CARD_BAG_ITEM_TO_IDENTIFICATION = "click_to_identification";
	/**
	 * 点击消息页面的消息之后Messgae页面跳转到身份认证页面相关广播接收者
	 */
	public static String CLICK_MESSAGE_TO_IDENTIFICATION = "click_message_to_identification";

	/**
	 * This field is not `final`, so readers fetch its current value at run time instead of getting
	 * a compiled-in copy.
	 */
	public static String JUMP_FROM_TYPE = "jump_from_type";
	/**
	 * 推送消息的催办跳待填写页面的参数传递
	 */
	public static String PUSH_MESSAGE_REMIND = "remind";
	/**
	 * 取消绑卡的广播接收者的名称
	 */
	public static String CANCEL_BIND_CARD = "cancel_bind_card";
	/**
	 * 删除一张绑定的卡片的广播接收者的名称
	 */
	public static String DELETE_UNBIND_CARD = "delete_unbind_card";
	/**
	 * 绑定卡片成功之后对一些页面状态的修改
	 */
	public static String BIND_CARD_SUCCESS = "bind_card_success";
	/**
	 * 银行卡绑定成功之后从cardbag页面对应的fragment跳转到message对应的fragment
	 */
	public static String CHANGE_TAB_TO_CARDBAG = "change_tab_to_cardbag";
	/**
	 * 卡片排序成功之后返回到cardbag页面的条目要刷新的标记
	 */
	public static String CARDS_ORDER_SUCCESS = "cards_order_success";
	/**
	 * 卡片删除之后修改MangeActivity的状态的广播接收
	 */
	public static String MANAGE_CARD_LIST_CAHNGED = "card_list_changed";
	/*---------------------------------社区互动和扫描卡片---------------------------------*/
	/**
	 * 监听极光推送的广播
	 */
	public static final String JPUSH_MESSAGE_RECEIVED_ACTION = "com.belmelor.anxinjie.jpush.message";
	/**
	 * Signature permission that the login, logout and push receivers ask of a sender, so that only
	 * this app's own broadcasts reach them.
	 */
	public static final String BROADCAST_PERMISSION = "com.belmelor.axy.permission.BROADCAST";
	/**
	 * 通知CardBagFragment自动扫描刷新扫描列表
	 */
	public static String SCAN_CARD_SUCCESS = "scan_card_success";
	/**
	 * 响应绑定成功返回首页通知社区页刷新页面
	 */
	public static String CLICK_MESSAGE_BIND_SUCCESS = "click_message_bind_success";
	/**
	 * The two `SCAN_CARD_FROM_*` strings are distinct, so comparing against each one tells which
	 * of the two starts applies.
	 */
	public static String SCAN_CARD_FROM_CARD_BAG = "scan_card_from_card_bag";
	/**
	 * This and the field above differ only in their suffix, so an exact match is needed to tell
	 * them apart.
	 */
	public static String SCAN_CARD_FROM_HOME = "scan_card_from_home";
	/**
	 * Equality matching treats this and `LOGOUT_DELETE_SCAN_MESSAGE` as separate values, even
	 * though one string contains the other.
	 */
	public static String DELETE_SCAN_MESSAGE = "delete_scan_message";
	/**
	 * Only an exact comparison against this field matches it; a check for `DELETE_SCAN_MESSAGE`
	 * does not.
	 */
	public static String LOGOUT_DELETE_SCAN_MESSAGE = "logout_delete_scan_message";
	/**
	 * 扫描成功之后对应卡片的绑定的接受者的action名称
	 */
	public static String CARD_BAG_BIND_CARD_SUCCESS = "card_bag_bind_card_success";
	/**
	 * This is an unqualified action string, so the sender and the receiver must use this same
	 * field to match.
	 */
	public static String COMMUNITY_QUESTION_RUSH_MESSAGE_ACTION = "community_question_rush_message_action";
	/**
	 * The success and failure actions are two distinct plain strings, so a receiver registered for
	 * one does not get the other.
	 */
	public static final String WX_PAY_SUCCESS_RECEIVER_ACTION = "pay_success";
	/**
	 * A receiver that needs both payment outcomes must register for this action and for
	 * `WX_PAY_SUCCESS_RECEIVER_ACTION`.
	 */
	public static final String WX_PAY_FAIL_RECEIVER_ACTION = "pay_fail";
	/**
	 * 极光推送绑卡成功之后的通知社区页面收的到
	 */
	public static final String JPUSH_SCAN_CARD_SUCCESS_ACTION = "scan_card_success";
	/*---------------------------------动定参数存储文件的name---------------------------------*/
	/**
	 * 是否首次启动savefile的名称
	 */
	public static final String FIRST_START_APP = "first_start_app";
	/*---------------------------------整个App用到的Activity的结果状态码---------------------------------*/
	/**
	 * 取消绑卡页面跳转到CardbagFragment中的MineFragment中获取最新的绑卡列表
	 */
	public static final int RESULT_CANCEL_BIND_CODE = 3;
	/**
	 * 登录成功之后要从CardBagMessageActivity.java跳转到CardBagActivity中对应的CardbagFragment中
	 */
	public static final int RESULT_BACK_BIND_CODE = 4;
	/**
	 * 绑定卡片成功之后回到首页对应的fragment避免重复创建fragment
	 */
	public static final int RESULT_BACK_TO_HOME_CODE = 5;
	/**
	 * 一键绑卡成功之后对应的页面和fragmengt相互跳转中的之间的resultCode
	 */
	public static final int RESULT_BIND_CARD_SUCCESS = 7;
	/**
	 * 扫描成功返回cardBagFragment的状态码
	 */
	public static final int RESULT_SCAN_CARD_BACK = 8;
	/**
	 * 关闭卡片详情返回卡包页面resultCode
	 */
	public static final int RESULT_CARD_INFO_CLOSE_CODE = 11;
	/**
	 * 关闭开卡礼包返回卡片详情页面requestCode
	 */
	public static final int RESULT_OPEN_CARD_GIFT_CLOSE = 12;
	/**
	 * 卡片窗口的请求码
	 */
	public static final int MY_CARD_WINDOW_REQUEST_CODE = 13;
	/**
	 * 卡片详情关闭窗口返回卡包主页状态码
	 */
	public static final int RESULT_CLOSE_CARD_WINDOW_CODE = 14;

	/**
	 * 点击一键置顶之后执行返回成功刷新列表的状态
	 */
	public static final int RESULT_CARD_TO_TOP_SUCCESS_CODE = 15;
	/**
	 * 卡片排序返回主界面cardbagFragment的状态码
	 */
	public static final int RESULT_CARDS_ORDER_CODE = 16;

	/**
	 * 删除卡片成功返回卡包cardBagFragment的状态码
	 */
	public static final int RESULT_CARD_DELETE_SUCCESS_CODE = 17;

	/**
	 * 从卡包跳转到CardBagMineFragment的信息页面的返回值
	 */
	public static final int RESULT_MESSAGE_LIST_RETURN_CODE = 19;

	/**
	 * 扫描页面的请求码
	 */
	public static final int MY_SCAN_REQUEST_CODE = 0;
	/**
	 * 从扫描跳转到身份认证页面的返回值
	 */
	public static final int RESULT_AUTO_SCAN_CARD = 1;
	/**
	 * 身份认证的响应状态码
	 */
	public static final int MY_IDENTIFICATION_REQUEST_CODE = 2;
	/**
	 * 从扫描跳转到手动绑卡列表的请求码
	 */
	public static final int MY_SCAN_CARD_TO_IDENTIFICATION_REQUEST_CODE = 20;
	/**
	 * 从身份认证页面跳转到手动绑卡请求码
	 */
	public static final int RESULT_JUMP_TO_MANAUL_BIND_LIST_CODE = 21;
	/**
	 * Messgae页面的添加卡片的项跳转到手动绑卡列表的请求码
	 */
	public static final int MY_MANAUL_BIND_LIST_REQUEST_CODE = 22;
	/**
	 * 手动绑卡列表返回身份认证页面的结果吗
	 */
	public static final int RESULT_MANAUL_BIND_LIST_BACK_CODE = 23;
	/**
	 * message页面跳转到manualBindCardActivity.java的请求码
	 */
	public static final int MY_MANAUL_BIND_CARD_REQUEST_CODE = 24;
	/**
	 * 手动绑卡页面返回手动绑卡列表对应的状态码
	 */
	public static final int RESULT_MANAUL_BIND_CARD_BACK_CODE = 25;
	/**
	 * 手动绑卡成功之后的状态码
	 */
	public static final int RESULT_MANAUL_BIND_CARD_SUCCESS_CODE = 26;
	/**
	 * 从优惠跳转到优惠筛选页面的请求码
	 */
	public static final int MY_REWARD_FILTER_REQUEST_CODE = 27;
	/**
	 * 从优惠筛选页面跳转回优惠页面的结果码
	 */
	public static final int RESULT_REWARD_FILTER_BACK_CODE = 29;
	/**
	 * 卡包绑卡成功的结果码
	 */
	public static final int RESULT_CARD_BAG_BIND_CARD_SUCCESS = 30;
	/**
	 * 从我的页面跳转到被绑定的卡片页面的请求码
	 */
	public static final int MY_BIND_CARD_REQUEST_CODE = 6;

	/**
	 * 从推送响应过来的时候跳转到CardbagMineActiviry的请求码
	 */
	public static final int MY_MESSAGE_LIST_REQUEST_CODE = 18;
	/**
	 * 跳转到我的身份认证卡片的详情的请求码
	 */
	public static final int MY_CARD_INFO_REQUEST_CODE = 9;
	/**
	 *从MessageBindCardActivity跳转到重新开卡礼包页面的请求码
	 */
	public static final int MY_OPEN_CARD_GIFT_REQUEST_CODE = 10;
	/**
	 * 社区页面对应的请求状态码
	 */
	public static final int MY_COMMUNITY_REQUEST_CODE = 37;
	/**
	 * 本地相册所有相册信息对应的状态码
	 */
	public static final int REQUEST_ALBUM_SET_CODE = 46;
	/**
	 * 照片浏览界面对应的requestCode;
	 */
	public static final int REQUEST_PHOTO_LIST_CODE = 49;
	/**
	 * 没有读取本地相册的权限时的请求码
	 */
	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 100;
	/**
	 * 全部已回答问题的请求码
	 */
	public static final int MY_ALL_ANSWERED_QUESTION_REQUEST_CODE = 31;
	/**
	 * 我的问答跳转到问答详情的请求码
	 */
	public static final int MY_QUESTION_ANSWER_DETAILS_REQUEST_CODE = 34;
	/**
	 *问答详情页跳转到发表评论时对应的请求码
	 */
	public static int MY_PRODUCT_COMMENT_REQUEST_CODE = 5678;
	/**
	 * This is one above `MY_PRODUCT_COMMENT_REQUEST_CODE` and, like it, sits far above the small
	 * codes 0 to 54 used elsewhere. Both fields are non-final and could be reassigned at run time.
	 */
	public static int MY_CARD_COMMENT_REQUEST_CODE = 5679;
	/**
	 * 认领发表评论页的RequestCode
	 */
	public static final int MY_PUBLISH_COMMENT_REQUEST_CODE = 40;
	/**
	 * 相册选择处理的resultCode
	 */
	public static final int RESULT_ALBUM_SET_SELECT_CODE = 47;
	/**
	 * 相册界面扫描完成点击获取取消定时器的code
	 */
	public static final int RESULT_ALBUM_SET_CANCEL_CODE = 48;
	/**
	 * 图片浏览界面选择完成的结果码
	 */
	public static final int RESULT_PHOTO_LIST_SELECT_CODE = 50;
	/**
	 * 图片浏览界面的结果码
	 */
	public static final int RESULT_PHOTO_LIST_CANCEL_CODE = 51;
	/**
	 * 发布界面返回到社区首页对应的状态码
	 */
	public static final int RESULT_COMMUNITY_BACK_CODE = 38;
	/**
	 *发布界面返回到社区界面之后跳转到底层界面对应的状态码
	 */
	public static final int RESULT_COMMUNITY_BACK_FINISH_CODE = 39;
	/**
	 *发布成功之后跳转到问答界面的状态码
	 */
	public static final int RESULT_BACK_MY_QUESTION_ANSWER_CODE = 33;
	/**
	 * 问答界面跳转到个人主页对应的状态码
	 */
	public static final int RESULT_JUMP_TO_PERSIONAL_PAGE_CODE = 32;
	/**
	 * 评论成功之后被通知刷新页面对应的状态码
	 */
	public static final int RESULT_COMMENT_SUCCESS_CODE = 41;
	/**
	 * 评论成功之后被通知刷新页面对应的状态码
	 */
	public static int RESULT_COMMENT_CODE = 6789;
	/**
	 *评论成功之后返回到问答界面的状态码
	 */
	public static final int RESULT_BACK_COMMUNITY_HOME_PAGE_CODE = 35;
	/**
	 * 评论界面返回到问答界面之后自动发布问题界面对应的状态码
	 */
	public static final int RESULT_UPDATE_COMMUNITY_DATA_CODE = 36;
	/**
	 * 评论界面的评论按钮返回到评论列表的状态码
	 */
	public static final int RESULT_COMMENT_BACK_CODE = 42;
	/**
	 * 优惠详情的请求码和结果码
	 */
	public static final int MY_REWARD_DETAILS_REQUEST_CODE = 43;
	/**
	 * Together with request code 43 above, this and the next field form one round trip: 43 goes
	 * out and 44 or 45 comes back.
	 */
	public static final int RESULT_REWARD_DETAILS_BACK_CODE = 44;
	/**
	 * This must stay different from 44 so the caller can tell a plain return from the bind-card
	 * choice.
	 */
	public static final int RESULT_REWARD_DETAILS_CLICK_BIND_CARD_CODE = 45;
	/**
	 * 返回到POPWindow点击発佈页面的状态码
	 */
	public static final int RESULT_ADD_CREDIT_CARD_CODE = 28;
	/*---------------------------------多项照片的选择---------------------------------*/
	public static final int REQUEST_PHOTO_ZOOM_CODE = 53;
	/**
	 * Codes 52 to 54 continue the photo codes 46 to 51, so the whole photo flow uses one unbroken
	 * block of distinct values.
	 */
	public static final int RESULT_PHOTO_ZOOM_FINISH_CODE = 54;
	/**
	 * Being `final`, this value is compiled into each reader, so renumbering it means rebuilding
	 * those classes.
	 */
	public static final int REQUEST_CAMERA_CODE = 52;
	/*---------------------------------关于缓存中对应的Key---------------------------------*/
	/**
	 * 聚合操作列表更新
	 */
	public static String UPDATE_LIST_DATA = "update_list_data";
	/**
	 * This key and its two neighbours are non-final strings, so each reader fetches the current
	 * value when it runs.
	 */
	public static String UPDATE_POPULAR_LIST_DATA = "update_popular_list_data";
	/**
	 * This string is distinct from the other two update keys, so a match on one never fires for
	 * the others.
	 */
	public static String UPDATE_AREAS_LIST_DATA = "update_areas_list_data";
	/**
	 * 回答成功消息
	 */
	public static String ANSWER_QUESTION_SUCCESS = "answer_question_success";
	/**
	 * This and `REPLY_COMMENT_ID` are separate keys, so a comment id and a reply id can travel
	 * together without overwriting each other.
	 */
	public static final String COMMENT_ID = "commentId";
	/**
	 * The writer and the reader must both use this field, because a typo in the string would go
	 * unnoticed.
	 */
	public static final String REPLY_COMMENT_ID = "replyCommentId";
	/**
	 * Its value uses the same camelCase form as the other comment keys.
	 */
	public static final String COMMENT_TYPE = "commentType";
	/**
	 * This is the last of the four comment keys, and all four are `final` constants.
	 */
	public static final String COMMENT_NAME = "commentName";
	/*---------------------------------关于卡包Next页面的业务流程中的选择标记---------------------------------*/
	/**
	 * 选中的卡片的标记
	 */
	public static String SELECTE_CARD_POSITION = "select_card_position";
	/*---------------------------------发现页-社区页面要反射但是在BaseFragment中不能直接引用如此只能特殊处理---------------------------------*/
	public static final String SIGNORY_DETAILS = "signory_details";
	/**
	 * Unlike its neighbour, this key is written without spaces around `=`, but it is still a plain
	 * `final` string.
	 */
	public static final String QUESTION_DETAILS="question_details";

	/*---------------------------------友盟推送过来的link的携带参数---------------------------------*/
	public static final String TAB_ID = "tabId";
	/**
	 * `TAB_ID` and `TAB_NAME` are separate keys, so a link can carry both the id and the name.
	 */
	public static final String TAB_NAME = "tabName";
	/**
	 * As a `final` string, this is compared by exact value wherever it is read.
	 */
	public static final String GOD_TAG = "god_tag";
	/*---------------------------------酷工厂卡片的表格信息---------------------------------*/
	public static final String EXTRA_IMAGE_LIST = "image_list";
	/**
	 * The image keys below are all `final` strings, so they are compiled into each class that
	 * reads them.
	 */
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	/**
	 * This key is distinct from the other image keys, so a count stored under it does not collide
	 * with the list or the position.
	 */
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	/**
	 * The stored text differs from the field's name, so callers must use this field rather than
	 * spelling out the key themselves.
	 */
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	/**
	 * The upper bound is 9; because it is `final`, a reader holds its own compiled copy, and
	 * raising the limit means rebuilding those readers.
	 */
	public static final int MAX_PUBLISH_IMG_SIZE = 9;
	/*---------------------------------请求信息的公开参数---------------------------------*/
	public static String PROXY_IP = "";
	/**
	 * The proxy address and port are both non-final, so code can set them at run time, and every
	 * later reader sees the new values.
	 */
	public static int PROXY_PORT = 0;
	/*---------------------------------签约详情页面传递的参数key---------------------------------*/
	/**
	 * 签约详情的签约id
	 */
	public static final String REWARD_ID  = "reward_id";
	/**
	 * Callers must use this field, because the stored text does not match the field's name word
	 * for word.
	 */
	public static String BIND_CARD_BANK_IDS = "band_card_bank_ids";

	/*---------------------------------关于优惠信息---------------------------------*/
	public static final String NEAR_SHOP_FILTER_ACTION = "near_shop_filter_action";
	public static String NEAR_SHOP_SELECT_SHOP_TAGS = " near_shop_select_shop_tags";
	/**
	 * The shop and reward filter keys come in parallel pairs: tags, bank ids, a card switch and a
	 * day switch for each.
	 */
	public static String NEAR_SHOP_SELECT_BANK_IDS = "near_shop_select_bank_ids";
	/**
	 * This is a distinct key from `NEAR_REWARD_CARD_SWITCH`, so the shop and reward filters keep
	 * separate switch states.
	 */
	public static String NEAR_SHOP_CARD_SWITCH = "near_shop_card_switch";
	/**
	 * This is a separate key from `NEAR_REWARD_DAY_SWITCH`, for the same reason.
	 */
	public static String NEAR_SHOP_DAY_SWITCH = "near_shop_day_switch";
	/**
	 * This is the reward counterpart of the shop tags key, and its value is distinct from it.
	 */
	public static String NEAR_REWARD_SELECT_REWARD_TAGS = "near_reward_select_reward_tags";
	/**
	 * This is a separate key from `NEAR_SHOP_SELECT_BANK_IDS`, so shop and reward bank choices do
	 * not overwrite each other.
	 */
	public static String NEAR_REWARD_SELECT_BANK_IDS = "near_reward_select_bank_ids";
	/**
	 * This mirrors `NEAR_SHOP_CARD_SWITCH` but for the reward side.
	 */
	public static String NEAR_REWARD_CARD_SWITCH = "near_reward_card_switch";
	/**
	 * This is the last of the eight filter keys; all of them are non-final.
	 */
	public static String NEAR_REWARD_DAY_SWITCH = "near_reward_day_switch";
	/*---------------------------------页面跳转传递过来的转跳标记---------------------------------*/
	public static final String SELECT_TAB_TAG = "whichShow";
	/**
	 * This string has a package-style form, while `SELECT_TAB_TAG` is a single word.
	 */
	public static final String SWITCH_LIST = "com.hrtx.second.tab";
	/*---------------------------------点击筛选之后的广播接收者---------------------------------*/
	public static final String REWARD_FILTER_ACTION = "reward_filter_action";
	/*---------------------------------excel表格的列头---------------------------------*/
	public static final String ORDER_BIND_CARD_LIST = "order_card";
	/*---------------------------------drop转跳到mainActivity进行的接收处理标志---------------------------------*/
	public static final String COMMUNITY_TAB_NAME = "community_tab_name";
	/**
	 * Unlike `COMMUNITY_TAB_NAME` above, this field is not `final`, so it is read at run time.
	 */
	public static String REWARD_TAB_NAME = "reward_tab_name";
	/*---------------------------------关于记录问题的问答广播接收者---------------------------------*/
	public static final String COMMUNITY_QUESTION_ANSWER_RECORDER_ACTION = "community_question_answer_recorder_action";
	/**
	 * This differs from the answered-question action only by the `un` prefix, and the two match
	 * separately.
	 */
	public static final String COMMUNITY_QUESTION_UNANSWER_RECORDER_ACTION = "community_question_unanswer_recorder_action";
	
	/**
	 * This is a `final` key, so its value is fixed when readers are compiled.
	 */
	public static final String COMMUNITY_AREA_ID = "community_area_id";
	
	/**
	 * This and the actions below are plain strings without a package prefix.
	 */
	public static final String COMMUNITY_INVITATION_ANSWER_ACTION = "community_invitation_answer";
	/**
	 * A receiver matches this action only by exact string equality.
	 */
	public static final String DISMISS_POPWINDOW_ACTION = "dismiss_popwindow_action";
	/**
	 * This holds the same string as `CANCEL_BIND_CARD`. Android matches broadcasts by action text,
	 * so a receiver registered for either field receives broadcasts sent with the other.
	 */
	public static final String CANCEL_THIS_TIEM_BIND_CARD_ACTION = "cancel_bind_card";
	/**
	 * This is distinct from `UNBIND_CARD_ACTION`, so each action reaches only its own receivers.
	 */
	public static final String CARD_TO_TOP_ACTION = "card_to_top";
	/**
	 * As a `final` constant, this value is inlined into both the sender and the receiver.
	 */
	public static final String UNBIND_CARD_ACTION = "unbind_card";
	/**
	 * This is a short plain string, so any broadcast using the same text matches it.
	 */
	public static final String CLICK_MANAGER_SCAN_CARD = "scan_card";
	/**
	 * This is distinct from `CLICK_MANAGER_SCAN_CARD`, so the two clicks arrive as separate
	 * actions.
	 */
	public static final String CLICK_MANAGER_LIST_ITEM = "click_item";
	/**
	 * The sender and the receiver must both use this field to match.
	 */
	public static final String UNREGISTER_BROADCAST_RECEIVER = "unregister_broadcast_receiver";
	/**
	 * This string is separate from the `RESULT_ADD_CREDIT_CARD_CODE` int and does not relate to it
	 * by value.
	 */
	public static final String ADD_CREDIT_CARD = "add_credit_card";
	/**
	 * Unlike most actions here, this one carries a package-style prefix.
	 */
	public static final String LOGIN_ACTIVITY_FINISHED = "com.belmelor.anxinjie.login.activity.finished";
	/*---------------------------------用户信息和WebView页面传递的参数key---------------------------------*/
	public static final String USER_INFO = "UserInfo";
	/**
	 * This and the next two keys are plain `final` strings passed together for the web view.
	 */
	public static final String WEBVIEW_URL = "url";
	/**
	 * This is distinct from `WEBVIEW_URL`, so the title and the address can travel together.
	 */
	public static final String WEBVIEW_TITLE = "title";
	/**
	 * This key's value is the same word as the Java type name, but it is only a string key.
	 */
	public static final String WEBVIEW_BOOLEAN = "boolean";
	
	
}
