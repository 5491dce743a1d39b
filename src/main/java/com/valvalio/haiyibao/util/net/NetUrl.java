/*
 * Holds the server endpoint paths as string constants grouped by feature under banner comments.
 * Each value is a relative path that starts with a slash, ends in .htm and has no host part.
 */
package com.valvalio.haiyibao.util.net;

/**
 * These are public static final String literals, so Java inlines their values into the classes
 * that use them at compile time. Changing a path therefore means recompiling those classes, not
 * only this one.
 */
public class NetUrl {
	/*
	 * 登陆
	 */
	public final static String LOGIN_URL = "/checklogin.htm";
	/*
	 * 一键下单
	 */
	public final static String DOWNTIME_URL = "/app/purchase.htm";
	//商品查询
	public final static String GOODS_QUARY="/list.htm";
	/**
	 * 进销存
	 */
	public final static String INOROUT_FRESH="/listFresh.htm";
	/**
	 * 优品飞飞
	 */
	public final static String YPPF_URL="/listYPPF.htm";
	/*个人信息*/
	public final static String	MYINFO_CENTER="/customer/indexm.htm";
	//修改登录密码
	public final static String	UPDATEPASSWORD="/updatePassword.htm";
	//添加地址
	public final static String ADDADDRESS ="/app/addAddressNew.htm" ;
	//删除地址
	public final static String DELETE_ADDRESS="/app/deleteaddress.htm" ;
	//设置默认地址
	public final static String DEFAULT_ADDRESS="/app/setDefaultAddress.htm" ;
	//获取地址数据
		public final static String MYADDRESSLIST="/app/myaddress.htm" ;
	//更新地址
	public final static String UPDATEADDRESS="/app/updateaddressNew.htm" ;
	//首页轮播
	public final static String HOME_BANNER_URL = "/mconfCarousel/queryAll.htm";
	//资讯信息
	public final static String ADVERTISEMENT_URL = "/app/information.htm";
	//首页"猜猜我是谁"
	public final static String MCONFGUESS_URL = "/mconfGuess/queryAll.htm";
	//"猜猜我是谁"查询竞猜结果接口
	public final static String QUERYGUESS_URL = "/mconfGuess/queryGuess.htm";
	//查询消息中心
	public final static String MESSAGE_CENTER = "/app/getMessage.htm";
	//查询消息列表
	public final static String MESSAGE_COMMON_URL = "/app/getMessageList.htm";
	//检测消息是否有修改接口
	public final static String CHECK_MESSAGE_URL = "/app/checkMessage.htm";
	//查询产地接口
	public final static String ORIGININFO_URL = "/getOriginInfor.htm";
	/**************************************洋品飞飞*******************************************/
	//查询洋品飞飞
	public final static String FINEFOODTYPE_URL = "/finefoodType.htm";
	//查询我的洋品飞飞
	public final static String MYFINEFOOD_URL = "/myFinefood.htm";
	/**************************************知识专区*******************************************************/
	//知识专区
	public final static String KNOWLEDGE_URL = "/knowledgeInfo.htm";
	//查询时令食品
	public final static String QUERYSIGNIN_URL = "/querySigin.htm";
	//查询知识按照栏目
	public final static String QUERYDIC_URL = "/queryDic.htm";
	//查询字典
	public final static String QUERYDIC = "/queryDic.htm";
	//查询查询根据栏目与名称
	public final static String QUERYKNOWBYNAME_URL = "/queryKnowByName.htm";
	
	//签到接口
	public final static String SIGNIN_URL="/SignIn.htm";
	//退出登录
	public final static String LOGIN_OUT_URL = "/customer/logout.htm";
	//查询会员领取的优惠券
	public final static String MYCOUPON = "/customer/getcoupons.htm";
	
	/**************************************社群营销*******************************************/
	public final static String GroupGoods = "/app/groupgoodslist.htm";
	/**************************************系统设置*******************************************/
	//查询版本号
	public final static String QUERY_VERSION_URL = "/queryVersion.htm";
	//用户意见反馈
	public final static String SETTING_OPIN_URL = "/saveFeedback.htm";
	
	/**************************************系统设置****修改支付密码*****************************************************/
	//设置密码接口
	public final static String SETPAYPASSWORD = "/app/setPayPassword.htm";
	//验证密码接口
	public final static String CHECKPAYPASSWORD = "/checkPayPassword.htm";
	//修改密码接口
	public final static String UPDATE_PAY_PASSWORD = "/updatePayPassword.htm";

	//查询营销素材
	public final static String MARKING_GOODS_URL = "/app/queryMarkingGoods.htm";
	/**
	 * 我的X15链接地址
	 */
	// X15产品介绍
	public static final String JOINX15_URL = "/getX15CustomerInfo.htm";
	// 开通X15
	public static final String CONFIRMX15_URL = "/confirmX15.htm";
	// 查询X15记录
	public static final String MY_X15_URL = "/queryEarningsLog.htm";
	// 我的业绩
	public static final String QUERYEARNINGS_URL = "/queryEarnings.htm";

	/**************** 图片上传 *******************/
	public final static String UPLOAD_ICON_IMAGE_URL = "/uploadImage.htm";// 头像上传
	/**
	 * UPLOAD_IMAGE_URL and UPLOAD_ICON_IMAGE_URL hold different paths, so the general upload and
	 * the avatar upload go to separate endpoints. QUERYDIC_URL and QUERYDIC, declared above, hold
	 * the same value, so editing one leaves the other unchanged.
	 */
	public final static String UPLOAD_IMAGE_URL = "/saveImage.htm"; // 上传

	/****************** 微信支付 **************************/
	public static final String CREATE_WX_ORDER_URL = "/createWxOrder.htm";// 创建微信预付款
	/**
	 * Some values carry a folder prefix such as /app/ or /customer/ and others have none. The
	 * prefix is part of each constant and has to be kept when a path is edited.
	 */
	public static final String ALL_CITY = "/app/getAllCity.htm";//全国的城市


}
