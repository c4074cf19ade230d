/*
 * Holds the server endpoint addresses the app calls, as compile-time string constants. Every
 * operation constant is the same user.do endpoint with a different op query value appended, so a
 * caller uses the constant directly and adds its own parameters after it. Each value joins two
 * literals, so it is a constant expression and is inlined into calling classes at compile time;
 * changing one means recompiling its users.
 */
package com.selvobex.tbwatch.utils;

public class ConstantParam {
	
	public static final String DESCRIPTOR = "com.umeng.share";  
    
	/**
	 * Ends in op= so an operation name can be appended. The constants below repeat the same prefix
	 * literally rather than building on this field, so a change of host or path must be made in
	 * every line.
	 */
	public static final String Base_Url = "http://api.store.example/user.do?op=";
	
	/**
	 * The same endpoint with no query string, so nothing in this value selects an operation.
	 */
	public static final String uploadFile_Url = "http://api.store.example/user.do";

	/**
	 * Each following constant is the shared prefix plus one op name, for example this one ends in
	 * op=doRegisterUser1.
	 */
	public static final String Reg="http://api.store.example/user.do?op="+"doRegisterUser1";//注册
	
	public static final String ResetPw="http://api.store.example/user.do?op="+"doUpdateUser1";//修改
	
	public static final String getCode="http://api.store.example/user.do?op="+"doGetYzm1";//获取短信验证码
	
	public static final String Login="http://api.store.example/user.do?op="+"doLoginUser";//登录
	
	public static final String GetNews="http://api.store.example/user.do?op="+"doGetNews";//获取消息
	
	public static final String PagerGood="http://api.store.example/user.do?op="+"doGetAllBanners";//获取首页轮播商品
	
	public static final String getJpGood="http://api.store.example/user.do?op="+"doGetBoutique";//获取精品
	
	public static final String getIndexBanner="http://api.store.example/user.do?op="+"doGetIndexBanner";//获取首页横幅
	
	public static final String getDetails="http://api.store.example/user.do?op="+"doGetGoods";//获取商品详情	
	
	public static final String AddressList="http://api.store.example/user.do?op="+"doGetAddress";//获取地址列表	
	
	public static final String AddEdit="http://api.store.example/user.do?op="+"doAddUpdateAddress";//增加或编辑地址	
	
	public static final String AddManage="http://api.store.example/user.do?op="+"doUpdateDelAddress";//设置，删除地址	
	
	public static final String getAddress="http://api.store.example/user.do?op="+"doGetDefaultAddr";//获取默认地址	
	
	public static final String IsSignin="http://api.store.example/user.do?op="+"doJudgeSign";//获取是否签到	
	
	/**
	 * Signin targets doAddIntegral, the same integral family that Point reads through
	 * doGetIntegral, not an op named after signing.
	 */
	public static final String Signin="http://api.store.example/user.do?op="+"doAddIntegral";//签到	
	
	public static final String Point="http://api.store.example/user.do?op="+"doGetIntegral";//获取积分	
	
	public static final String getBrand="http://api.store.example/user.do?op="+"doGetGoodsBrand";//获取品牌	
	
	public static final String GoodList="http://api.store.example/user.do?op="+"doGetGoodsList";//获取商品列表	
	
	
	/**
	 * BrandGood, GoodList and doSearch share the prefix and differ only in the op value.
	 */
	public static final String BrandGood="http://api.store.example/user.do?op="+"doGetGoodsByBrand";//获取品牌下商品	
	public static final String doSearch="http://api.store.example/user.do?op="+"doSearch";//搜索	
	
	public static final String getCollect="http://api.store.example/user.do?op="+"doGetFavorite";//获取收藏列表	
	public static final String Collect="http://api.store.example/user.do?op="+"doAddDelFavorite";//增加或删除收藏	
	
	public static final String WatchService="http://api.store.example/user.do?op="+"doMXXJWatch";//手表服务	
	
	public static final String getRepair="http://api.store.example/user.do?op="+"doGetWatchRepair";//手表维修服务	
	
	public static final String InDelCar="http://api.store.example/user.do?op="+"doAddDelCart";//加入，删除购物车
	
	public static final String OrderList="http://api.store.example/user.do?op="+"doGetOrderForm";//获取订单列表
	
	public static final String Submit="http://api.store.example/user.do?op="+"doAddOrderForm";//提交订单
	
	/**
	 * Pay and PaySure are separate operations, doPayMoney and doConfirmPay, each with its own
	 * constant.
	 */
	public static final String Pay="http://api.store.example/user.do?op="+"doPayMoney";//支付
	
	public static final String PaySure="http://api.store.example/user.do?op="+"doConfirmPay";//确认支付
	
	public static final String ShopCar="http://api.store.example/user.do?op="+"doGetCart";//购物车接口
	
	public static final String Coupons="http://api.store.example/user.do?op="+"doGetCoupons";//优惠券接口
	
	/**
	 * addCoupon and Coupons differ only in op value, doAddCoupons versus doGetCoupons.
	 */
	public static final String addCoupon="http://api.store.example/user.do?op="+"doAddCoupons";//优惠券
	
	
}
