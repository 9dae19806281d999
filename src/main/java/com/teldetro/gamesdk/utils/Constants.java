/*
 * Holds the shared constants of the SDK: keys for stored settings and config values, Handler
 * message codes, account file paths, payment addresses and two mutable flags. The key strings are
 * only names. Code elsewhere passes them to preference helpers such as NofUtils, so changing one
 * makes values saved under the old key unreachable. The int codes are compared in Handler and
 * fragment switches, so they must stay distinct.
 */
package com.teldetro.gamesdk.utils;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {
    //开发平台CONFIG_KEY
    public final static String GAME_KEY = "jyw_game_key";
    //开发平台CONFIG_ID
    public final static String GAME_ID = "jyw_game_id";

    //游戏名称
    public final static String GAME_NAME = "jyw_game_name";
    //token
    public static final String JYW_LOGIN = "jyw_login";
    //账号
    public static final String JYW_ACCOUNT = "jyw_account";
    //密码
    public static final String JYW_PASSWORD = "jyw_password";
    // 是否保存密码信息
    public static final String JYW_IS_SAVE = "jyw_is_save";
    // 接口回调地址
    public static final String JYW_CALLBACK = "jyw_callback";
    // 游戏币名称
    public static final String GAME_COIN_NAME = "jyw_coin_name";
    // 游戏币充值记录
    public static final String JYW_RECHARGE_NUMBER = "jyw_recharge_number";
    //图片的大小
    public static final String JYW_IMAGE_LENGTH = "jyw_image_length";
    //是否上传
    public static final String JYW_IS_UPLOAD = "jyw_is_upload";
    //last_img_path
    public static final String JYW_LAST_IMG_PATH = "jyw_last_img_path";
    //切换账号时是否需要重启
    public static final String JYW_IS_RESTART_SWITCH_ACCOUNT = "jyw_is_restart_switch_account";
    //当前充值金额
    public static final String JYW_PAY_PRICE = "jyw_pay_price";
    //输入的密码账号
    public static final String JYW_RESETPASSWORD_ACCOUNT = "jyw_resetpassword_account";
    // 是否是第一次登陆,用于判断是否弹出悬浮窗
    public static final String JYW_ISLOGIN_FIRST = "jyw_islogin_first";
    //渠道id
    public static final String JYW_CHANNELID = "jyw_CHANNELID";
    //暂时存储选择框的状态
    public static final String JYW_CHECKBOX_STUTE_TEMP = "jyw_checkbox_stute_temp";
    //上次悬浮窗显示状态
    public static final String JYW_LAST_POP_STUTE = "jyw_last_pop_stute";
    //应用宝从来防沉迷是否执行截图
    public static final String JYW_YYB_SCREENSHOTS = "jyw_yyb_screenshots";
    //哪个按钮被点击
    public static final String JYW_PERSONCENTER_RADIOBUTTON_NUMBER = "jyw_personcenter_radiobutton_number";
    //首页
    public static final int FRAGMENT_HOMEPAGE = 10009;
    //消息中心
    public static final int FRAGMENT_MSG = 10010;
    //礼包
    public static final int FRAGMENT_GIFT = 10011;
    //客服
    public static final int FRAGMENT_CUSTOMSERVICE = 10012;
    //请求截屏
    public static final int REQUEST_SCREENSHORT = 10032;
    // 游戏币比例
    public final static String GAME_COIN_EXCHANGE_RATE = "jyw_exchange_rate";
    // 支付宝比例
    public final static String GAME_RATE_ALIPAY = "jyw_rate_alipay";
    // 久毅卡比例
    public final static String GAME_RATE_JCARD = "jyw_rate_jcard";
    // 神州付比例
    public final static String GAME_RATE_SHENZHOUFU = "jyw_rate_shenzhoufu";
    // 安全手机
    public final static String JYW_PHONE_BIND = "jyw_phone_bind";
    // 账号文件地址
    public final static String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jiuyiwu/logininfo";
    /**
     * Both paths are built once, when the class loads, from the external storage root. The file
     * path sits inside ACCOUNT_DIR_PATH. LoginInfoUtils uses them only when login info is kept on
     * the SD card.
     */
    public final static String ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jiuyiwu/logininfo/logininfo.ini";

    /**
     * These are result codes rather than message types. Success is 1 and the two failures are
     * negative, so they cannot be confused with the positive 10000-range codes below.
     */
    public static final int HANDLER_SUCCESS = 1;
    public static final int HANDLER_NET_ERROR = -9999;
    public static final int HANDLER_ERROR = -10000;
    //悬浮窗位置处理
    public static final int HANDLER_FLOATPOSITION = 10000;
    /**
     * The Handler and fragment codes in this class cover 10000 through 10033, and each value is
     * used once, with 10019 free. A new code should take an unused value so that a switch on
     * msg.what never matches two meanings.
     */
    public static final int HANDLER_ATTACHTOVIEW = 10001;
    public static final int HANDLER_RUNONBACKGROUND = 10002;
    //悬浮窗弹出窗
    public static final int HANDLER_POPSHOW_RIGHT = 10003;
    /**
     * The values are not in declaration order (10005 comes before 10004), so a code has to be
     * checked against the whole list, not against its neighbours.
     */
    public static final int HANDLER_MSG = 10005;
    public static final int HANDLER_PERSONCENTER = 10004;
    public static final int HANDLER_MSGUPDATA = 10006;
    public static final int HANDLER_GIFT = 10007;
    public static final int HANDLER_DOWNLOAD = 10008;
    public static final int HANDLER_GIFTPOP = 10013;
    public static final int HANDLER_AFTERGITGIFT = 10014;
    public static final int HANDLER_MSGUPDATAREFRESH = 10015;
    public static final int HANDLER_AFTERGETGIFTREFRESH = 10016;
    public static final int HANDLER_RUNONFOREGROUND = 10017;
    public static final int HANDLER_ATTACHLEAVEVIEW = 10018;
    public static final int HANDLER_POP_SHOW = 10020;
    /**
     * These two address strings are fixed at compile time and are used for Alipay payment calls.
     */
    public static final String return_url = "http://pay.example/api_v2/sdk/rsync_alipay.php";
    public static final String server_url = "https://msp.alipay.com/x.htm";
    /**下载.apk文件*/
    public final static String JIUYIWU_DOWNLOAD = "/JiuyiwuDownload/";
    public static final int HANDLER_CUSTOMSERVICE = 10033;
    /**
     * This is not final, so it is mutable process-wide state that any class can read or set.
     */
    public static boolean ISPAYCALLBACK = false;
    public static final int HANDLER_GETPHONE_VERIFICATIONCODE = 10029;
    public static final int HANDLER_PHONE_ENTER = 10028;
    public static final int HANDLER_PHONELOGIN = 10030;
    public static final int HANDLER_GET_RANDOMACCOUNT = 10031;
    //浮动控制 左右滑动
    public static final int HANDLER_FLOAT_SMALL = 10021;
    /**
     * The left and right position codes (10026 and 10022) are not adjacent, so code must compare
     * each one by name and not by range.
     */
    public static final int HANDLER_POSITION_LEFT = 10026;
    public static final int HANDLER_FLOAT_MOVE = 10023;
    public static final int HANDLER_POPDISMISS = 10024;
    public static final int HANDLER_POP_HINT = 10025;
    public static final int HANDLER_POSITION_RIGHT = 10022;
    public static final int HANDLER_POPSHOW_LEFT = 10027;


    /**
     * This is mutable shared state and starts false. It has to be set and cleared by whatever
     * shows and dismisses the pay dialog.
     */
    public static boolean TWPAYDIALOGSHOWING = false;
}
