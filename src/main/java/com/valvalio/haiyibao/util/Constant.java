/*
 * Holds the app's global constants: string keys, addresses of pages bundled in the APK's assets, a
 * few remote share-page addresses, sign-in settings for the Weibo, WeChat and QQ share services,
 * and `File` paths for a cache folder on external storage. The string fields are compile-time
 * constants, so the compiler copies their values into each caller. The `File` fields are computed
 * once, when the class is first initialized. Every cache path is built from `CACHE_FILE`, so
 * moving that root moves all the sub-folders with it.
 */
package com.valvalio.haiyibao.util;

import android.os.Environment;

import java.io.File;

/**
 * 项目所需要用到的全局常量:SharedPerferences保存的key，URL，缓存目录,...
 */
public class Constant {
    /**
     * Key strings: a saved value can be found again only through the same string, so changing one
     * leaves values saved under the old text unread.
     */
    public static final String LOGIN_USER_NAME = "username";
    public static final String LOGIN_PASS_WORD = "password";

    public static final String IS_LOGIN = "isLogin";
    public static final String CUSTOMER_NICK_NAME = "customerNickname";
    public static final String ICON_IMAGE_URL = "iconImageUrl";
    public static final int PROGRESS_BAR_DURATION = 3000;// 进度条时长
    /**
     * Result codes that callers compare against; -1 and 1 have to stay distinct so the two cases
     * can be told apart.
     */
    public static final int LOGIN_TIME_OUT = -1;//登录超时
    public static final int SUCCESS_CODE = 1;//成功处理数据返回

    /***********网页url************/
    public static final String LOGIN_REGISTER_URL = "file:///android_asset/html_new/login/register.html";//注册
    public static final String LOGIN_FORGET_URL = "file:///android_asset/html_new/login/forgetPwd.html";//忘记密码

    public static final String X15SUMMARY_URL = "file:///android_asset/html_new/x15Marketing/X15Summary.html";//X15活动简介
    public static final String X15PROTOCOL_URL = "file:///android_asset/html_new/protocol/X15Protocol.html";//X15活动协议
    public static final String WORTH_URL = "file:///android_asset/html_new/x15Marketing/worth.html";
    public static final String FRESHHEAD_URL = "file:///android_asset/html_new/topic/freshHead.html";
    public static final String BOUTIQUE_URL = "file:///android_asset/html_new/x15Marketing/boutique.html";
    public static final String MYX15_URL = "file:///android_asset/html_new/x15Marketing/myX15.html";
    public static final String PROFITDETAIL_URL = "file:///android_asset/html_new/x15Marketing/profitDetail.html";
    public static final String SEAFOODDETAIL_URL = "file:///android_asset/html_new/x15Marketing/seafoodDetail.html";
    public static final String MY_MAIN_X15_URL = "file:///android_asset/html_new/x15Activity/x15Activity.html";
    public static final String KNOWLEDGE_DETAIL_URL = "file:///android_asset/html_new/x15Activity/knowledgeDetail.html";
    public static final String KNOWLEDGE_SHARE_URL = "http://203.0.113.10/ailkstore_app/view/share/knowledgeDetail.html";


    public static final String POST_DETAIL_URL = "file:///android_asset/html_new/discovery/postDetail.html";
    public static final String MY_POST_URL = "file:///android_asset/html_new/post/myPost.html";
    public static final String SHARE_POSTDETAIL_URL = "file:///android_asset/html_new/share/postDetail.html";   //分享
    public static final String GOODSDETAIL_URL = "file:///android_asset/html_new/detail/goodsDetail.html";   //详情页
    public static final String MYINFO_COOK_MEUN_URL = "file:///android_asset/html_new/cookbook/cookMenu.html";//我的烹饪菜谱
    public static final String UPLOADCOOK_URL = "file:///android_asset/html_new/cookbook/uploadCook.html";
    public final static String NUTRITION_DETAIL_URL = "file:///android_asset/html_new/nutrition/detail.html";
    public final static String NUTRITION_SHARE_URL = "http://203.0.113.10/ailkstore_app/view/share/nutritionDetail.html";


    public static final String  SEARCH_URL = "file:///android_asset/html_new/search/search.html";//搜索
    public static final String  SEARCHLIST_URL = "file:///android_asset/html_new/search/list.html";//搜索list
    public static final String  PAYSUCCESS_URL = "file:///android_asset/html_new/order/paySuccess.html";     //支付成功
    public static final String  PAYFAIL_URL = "file:///android_asset/html_new/order/payFail.html";     //支付失败

    public static final String MY_ORDER_DETAIL_URL = "file:///android_asset/html_new/order/orderDetail.html";     //订单详情页
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_REDIRECT_URL = "http://www.sina.com";
    /**
     * The permission names are joined into one comma-separated string with no spaces; the `+`
     * pieces are all literals, so the result is still a single compile-time constant.
     */
    public static final String SINA_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    public static final String WECHAT_APP_ID="YOUR_WECHAT_APP_ID";
    /**
     * This field has no public modifier, so only classes in the com.valvalio.haiyibao.util package
     * can read it.
     */
    static final String TENCENT_APP_ID="YOUR_TENCENT_APP_ID";


    public static final String RECHARGESUCCESS_URL = "file:///android_asset/html_new/user/rechargeSuccess.html";     //充值成功
    public static final String RECHARGEFAIL_URL = "file:///android_asset/html_new/user/rechargeFail.html";     //充值失败
    public static final String RECHARGE_URL = "file:///android_asset/html_new/user/onlinepay.html";     //充值页面
    public static final String BALANCE = "file:///android_asset/html_new/user/balance.html";     //余额
    public static final String CLASS_RUL = "file:///android_asset/html_new/class/class.html";     //listClass
    public static final String SHOPPING_URL = "file:///android_asset/html_new/cart/index.html";     //购物车
    public static final String INTEGRAL = "file:///android_asset/html_new/user/integral.html";     //积分
    public static final String BALANCE_DETAIL = "file:///android_asset/html_new/user/balanceDetail.html";     //余额明细
    public static final String MY_ORDER_URL = "file:///android_asset/html_new/order/myOrder.html";     //我的订单

   public static final  String     MY_GIFT_CODE="file:///android_asset/html_new/user/giftCode.html";
   public static final  String     MY_INVITE_CODE="file:///android_asset/html_new/user/inviteCode.html";
     public static final  String     shareCode_url="file:///android_asset/html_new/user/shareCode.html";

    public static final String PURCHASE_URL="file:///android_asset/html_new/purchase/purchase.html";
    public static final String FIND_MAIN_URL = "file:///android_asset/html_new/discovery/find.html";
    public static final String LOTTERY_URL = "file:///android_asset/html_new/game/lottery.html";
    public static final String PUZZLE_URL = "file:///android_asset/html_new/game/puzzle.html";
    public static final String SEECOLOR_URL = "file:///android_asset/html_new/game/see-color.html";

    public static final String SHARE_CODE_URL="file:///android_asset/html_new/user/shareCode.html";
    public static final String FIND_PAY_PSW="file:///android_asset/html_new/user/forgetPsw.html";

    public static final String GIVE_THANKFUL_URL="file:///android_asset/html_new/user/giveThankful.html";
    public static final String RECEIVE_THANKFUL_URL="file:///android_asset/html_new/user/receiveThankful.html";
    public static final String BONDED_URL="file:///android_asset/html_new/index/bonded.html";



    /***********缓存目录路径************/
    private static final String CACHE_FILE_PATH = "/haiyibao/cache";
    /**
     * These suffixes start with "/" because they are joined by string concatenation rather than
     * through the two-argument `File` constructor, which would add the separator itself.
     */
    private static final String SHARE_IMG = "/share";
    private static final String MY_ICON_IMG = "/myicon";
    /**
     * This is computed during class initialization. Reading one of the compile-time String
     * constants above does not trigger that, but the first access to any `File` field does, and
     * the storage path is fixed at that moment. For example, with external storage at
     * /storage/emulated/0, this becomes /storage/emulated/0/haiyibao/cache. Creating a `File` only
     * names a path and creates no directory.
     */
    public static final File CACHE_FILE = new File(Environment.getExternalStorageDirectory() + CACHE_FILE_PATH);
    /**
     * Concatenating a `File` with a String uses the `File`'s path text. With the example root
     * above, this gives /storage/emulated/0/haiyibao/cache/myicon, and the lines below follow the
     * same pattern.
     */
    public static final File PHOTO_DIR = new File(CACHE_FILE + MY_ICON_IMG);
    public static final File APP_SHARE_DIR = new File(CACHE_FILE + "/appshare");
    public static final File SHARE_CODE_DIR = new File(CACHE_FILE + "/sharecode");
    public static final File DETAIL_SHARE_DIR = new File(CACHE_FILE + SHARE_IMG);
    public static final File ListShare_DIR = new File(CACHE_FILE + "/listShare");
}
