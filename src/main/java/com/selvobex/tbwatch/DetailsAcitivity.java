/*
 * Shows the details of one product and lets a logged-in user favorite it, add it to the cart or go
 * on to payment; the intent's "flag" extra picks the kind, where 0 fills JewelModel, 1 ToolsModel,
 * 2 WatchModel and 3 ErshouModel. Worker threads send HTTP GETs through HttpUtils_2 and report
 * back only through the handler's message codes: 0 for failure, 1 for data loaded, 3/4 for the
 * cart result and 5/6 for the favorite result. getData parses the response into the matching model
 * and the favorite, cart and image fields, and message 1 makes setView copy them into the views
 * and into gid, flag, name, price and img. The cart, favorite and buy actions read those fields,
 * so they depend on setView having run after a successful load.
 */
package com.selvobex.tbwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.tbwatch.model.ErshouModel;
import com.selvobex.tbwatch.model.ImgModel;
import com.selvobex.tbwatch.model.JewelModel;
import com.selvobex.tbwatch.model.ToolsModel;
import com.selvobex.tbwatch.model.WatchModel;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.JsonParse;
import com.selvobex.tbwatch.utils.SelvobexUtils;
import com.selvobex.tbwatch.utils.TipUtils;
import com.selvobex.tbwatch.utils.UserInfoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsAcitivity extends Activity implements View.OnClickListener{
	
	/**
	 * Holds the activity itself, set in onCreate, and is used for toasts, dialogs, login checks
	 * and the views built at run time.
	 */
	private Context context;
	private String tag = "dyx";
	/**
	 * id and type come from the intent extras "id" and "flag" in initValues; type must be a
	 * decimal string, because setView and getData pass it to Integer.parseInt, which throws on
	 * null or non-numeric text.
	 */
	private String id = "";
	private String type = "";
	
	/**
	 * Raw "favorite" value from the last response; setView treats a number above zero as already
	 * favorited, and Collect sends it as the id when removing the favorite.
	 */
	private String favorite = "";
	/**
	 * "1" when the checkbox was just ticked and "0" when it was unticked; it is set before Collect
	 * starts and read both by that thread and by messages 5 and 6 to choose the request and the
	 * toast; it is null until the first toggle.
	 */
	private String check;
	
	/**
	 * Raw "cart" value from the last response; setView hides the badge only for exactly "0" and
	 * otherwise shows this text as the count.
	 */
	private String cart = "";
	
	/**
	 * Extra product images; getData swaps in a new list on every load, and setView adds one
	 * ImageView per entry.
	 */
	private ArrayList<ImgModel> imglist = new ArrayList<ImgModel>();
	private ImgModel imgModel;
	private JewelModel jewelModel;
	private ToolsModel toolsModel;
	private WatchModel watchModel;
	private ErshouModel ershouModel;
	/**
	 * name, price, img, gid and flag stay empty until setView has shown a loaded product; IntoCar,
	 * Collect and the buy intent send whatever they hold at that moment.
	 */
	private String name = "";//商品名称
	/**
	 * Read from UserInfoUtils under the Phone key each time initValues runs, and sent unencoded as
	 * uname in the load, favorite and cart requests.
	 */
	private String username = "";
	private String price = "";//商品价格
	private String img = "";//商品图片
	private String gid = "";//商品g编号
	private String flag = "";//商品标记
	
	private ImageLoader loader;
	
	private RelativeLayout topLayout;
	private ImageView backImageView;
	private ImageView carImageView;
	private TextView tittleTextView;
	/**
	 * Cart count badge in the top bar; setView sets it from cart, and message 3 raises it by one
	 * locally.
	 */
	private TextView numberTextView;
	
	private ImageView photosImageView;//图片
	private TextView intocarImageView;//加入购物车
	private TextView buyImageView;//立即购买
	private CheckBox checkBox; //收藏按钮
	
	private TextView nameTextView;
	private TextView modelTextView;
	private TextView cnTextView;
	private TextView tbTextView;
	
	/**
	 * setView only ever makes the layout for the loaded kind visible; the watch layout serves both
	 * type 2 and type 3.
	 */
	private LinearLayout watchLayout;
	private LinearLayout toolsLayout;
	private LinearLayout jeweLayout;
	private LinearLayout imageLayout;
	
	/**手表 详细信息*/
	//商品参数
	private TextView info_xhTextView;
	private TextView info_ppTextView;
	private TextView info_xlTextView;
	private TextView info_ksTextView;
	private TextView info_clTextView;
	
	//详细参数
	private TextView wg_bjTextView;
	private TextView wg_kcjTextView;
	private TextView wg_pysTextView;
	private TextView wg_pxzTextView;
	private TextView wg_jczTextView;
	private TextView wg_gcjTextView;
	private TextView wg_dysTextView;
	private TextView wg_dczTextView;
	private TextView wg_kczTextView;
	
	
	/**工具 详细信息*/
	private TextView gj_nameTextView;
	private TextView gj_idTextView;
	private TextView gj_weightTextView;
	private TextView gj_numberTextView;
	private TextView gj_czTextView;
	
	/**珠宝 详细信息 Jewel*/
	private TextView zb_ppTextView;
	private TextView zb_nameTextView;
	private TextView zb_typeTextView;
	private TextView zb_shapeTextView;
	private TextView zb_fwTextView;
	private TextView zb_zsTextView;
	private TextView zb_czTextView;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(context, "获取数据失败");
				break;
			case 1:
				setView(type);
				break;
			case 3:
				TipUtils.showToast(context, "添加成功");
				// The badge is updated without a reload: its current text is read, empty text
				// counts as 0, and one is added, so "2" becomes "3" and an empty badge becomes
				// "1".
				int number = 0;
				if (!TextUtils.isEmpty(numberTextView.getText().toString())) {
					number = Integer.parseInt(numberTextView.getText().toString());
				}
				number = number + 1;
				Log.i(tag, "number---" + number);
				numberTextView.setVisibility(View.VISIBLE);
				numberTextView.setText(number + "");
				break;
			case 4:
				TipUtils.showToast(context, "添加失败");
				break;
			case 5:
				// After either an add or a removal succeeds, the product is reloaded so that
				// favorite holds the server's new value, which the next removal needs as its id.
				if (check.equals("1")) {
					TipUtils.showToast(context, "收藏成功");
					getData(type);
				}else{
					TipUtils.showToast(context, "取消收藏");
					getData(type);
				}
				break;
			case 6:
				if (check.equals("1")) {
					TipUtils.showToast(context, "收藏失败");
				}else{
					TipUtils.showToast(context, "取消收藏失败");
				}
				getData(type);//按服务器的收藏状态恢复按钮
				break;
			default:
				break;
			}
			
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// initView has to run first, because initValues writes to the title and cart icon views
		// and initListener registers on buttons that initView looks up.
		setContentView(R.layout.activity_details);
		initView();
		initValues();
		initListener();
	}

	private void initView(){
		topLayout = (RelativeLayout)findViewById(R.id.rl_base_top);
		backImageView = (ImageView)topLayout.findViewById(R.id.iv_base_back);
		carImageView = (ImageView)topLayout.findViewById(R.id.iv_shopcar);
		tittleTextView = (TextView)topLayout.findViewById(R.id.tv_base_tittle);
		numberTextView = (TextView)topLayout.findViewById(R.id.tv_number);
		
		photosImageView = (ImageView)findViewById(R.id.iv_details_top);
		
		// The top photo is made square at the full screen width, so a 1080 px wide screen gives a
		// 1080 by 1080 px image.
		int width = SelvobexUtils.getScreenWidth(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		photosImageView.setLayoutParams(params);
		
		intocarImageView = (TextView)findViewById(R.id.iv_into_shopcar);
		buyImageView = (TextView)findViewById(R.id.iv_buy_now);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		
		nameTextView = (TextView)findViewById(R.id.tv_name);
		modelTextView = (TextView)findViewById(R.id.tv_model);
		cnTextView = (TextView)findViewById(R.id.tv_price_cn);
		tbTextView = (TextView)findViewById(R.id.tv_price_tb);
		
		watchLayout = (LinearLayout)findViewById(R.id.ll_info_watch);
		toolsLayout = (LinearLayout)findViewById(R.id.ll_info_tools);
		jeweLayout = (LinearLayout)findViewById(R.id.ll_info_jewel);
		imageLayout = (LinearLayout)findViewById(R.id.ll_image);
		
		
		info_xhTextView = (TextView)findViewById(R.id.tv_info_model);
		info_ppTextView = (TextView)findViewById(R.id.tv_info_brand);
		info_xlTextView = (TextView)findViewById(R.id.tv_info_series);
		info_ksTextView = (TextView)findViewById(R.id.tv_info_style);
		info_clTextView = (TextView)findViewById(R.id.tv_info_material);
		
		wg_bjTextView = (TextView)findViewById(R.id.tv_wg_diameter);
		wg_kcjTextView = (TextView)findViewById(R.id.tv_wg_ke_material);
		wg_pysTextView = (TextView)findViewById(R.id.tv_wg_pan_color);
		wg_pxzTextView = (TextView)findViewById(R.id.tv_wg_pan_shape);
		wg_jczTextView = (TextView)findViewById(R.id.tv_wg_jing_material);
		wg_gcjTextView = (TextView)findViewById(R.id.tv_wg_guan_material);
		wg_dysTextView = (TextView)findViewById(R.id.tv_wg_dai_color);
		wg_dczTextView = (TextView)findViewById(R.id.tv_wg_dai_material);
		wg_kczTextView = (TextView)findViewById(R.id.tv_wg_kou_material);
		
		
		gj_nameTextView = (TextView)findViewById(R.id.tv_tools_name);
		gj_idTextView = (TextView)findViewById(R.id.tv_tools_id);
		gj_weightTextView = (TextView)findViewById(R.id.tv_tools_weight);
		gj_numberTextView = (TextView)findViewById(R.id.tv_tools_number);
		gj_czTextView = (TextView)findViewById(R.id.tv_tools_material);
		
		zb_ppTextView = (TextView)findViewById(R.id.tv_jewel_brand);
		zb_nameTextView = (TextView)findViewById(R.id.tv_jewel_name);
		zb_typeTextView = (TextView)findViewById(R.id.tv_jewel_type);
		zb_shapeTextView = (TextView)findViewById(R.id.tv_jewel_shape);
		zb_fwTextView = (TextView)findViewById(R.id.tv_jewel_service);
		zb_zsTextView = (TextView)findViewById(R.id.tv_jewel_book);
		zb_czTextView = (TextView)findViewById(R.id.tv_jewel_material);
	}

	/**
	 * onRestart also calls this method, so after returning from login, the cart or payment the
	 * username is read again and the product, favorite state and cart count are reloaded.
	 */
	private void initValues(){
		loader = ImageLoader.getInstance();
		username = UserInfoUtils.getUserInfo(context, UserInfoUtils.Phone);
		tittleTextView.setText(R.string.good_details);
		carImageView.setVisibility(View.VISIBLE);
		type = getIntent().getStringExtra("flag");
		id = getIntent().getStringExtra("id");
		imglist.clear();
		getData(type);
		
	}

	/**
	 * The favorite checkbox is not registered here; setView attaches its listener after every
	 * load.
	 */
	private void initListener() {
		backImageView.setOnClickListener(this);
		carImageView.setOnClickListener(this);
		intocarImageView.setOnClickListener(this);
		buyImageView.setOnClickListener(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		initValues();
	}

	//收藏
	private void Collect(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;

				if (check.equals("1")) {
					result = HttpUtils_2.doGet("http://www.goods-api.example/user.do?op=doAddDelFavorite&gid="+gid+"&flag="+flag+"&uname="+username+"&code=1");
				}else {
					result = HttpUtils_2.doGet("http://www.goods-api.example/user.do?op=doAddDelFavorite&id="+favorite+"&code=2");
				}
				
				if (result!=null) {
					int code = JsonParse.getResponceCode(result, "flag");
					Log.i(tag, "Collect--------" + code);
					if (code == 1) {
						handler.sendEmptyMessage(5);
					}else if (code == 0) {
						handler.sendEmptyMessage(6);
					}
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	//显示数据
	private void setView(String type){
		// Each case reads the model that getData filled for the same type value; a value outside 0
		// to 3 fills no views here but still rebuilds the images, checkbox and badge below.
		int j = Integer.parseInt(type);
		switch (j) {
		case 0:
			jeweLayout.setVisibility(View.VISIBLE);
			loader.displayImage(jewelModel.getJImg(), photosImageView);
			nameTextView.setText(jewelModel.getJName());
			modelTextView.setText(jewelModel.getJBrand());
			cnTextView.setText(jewelModel.getJChinaPrice());
			tbTextView.setText(jewelModel.getJHongkongPrice());
			
			zb_ppTextView.setText(jewelModel.getJBrand());
			zb_nameTextView.setText(jewelModel.getJName());
			zb_typeTextView.setText(jewelModel.getJType());
			zb_shapeTextView.setText(jewelModel.getJShape());
			zb_fwTextView.setText(jewelModel.getJAfterService());
			zb_zsTextView.setText(jewelModel.getJCertificate());
			zb_czTextView.setText(jewelModel.getJMaterial());
			
			//商品参数
			gid = jewelModel.getJId();
			flag = jewelModel.getJFlag();
			name = jewelModel.getJName();
			price = jewelModel.getJHongkongPrice();
			img = jewelModel.getJImg();
			
			break;
		case 1:
			toolsLayout.setVisibility(View.VISIBLE);
			
			nameTextView.setText(toolsModel.getTName());
			modelTextView.setText(toolsModel.getTNumber());
			cnTextView.setText(toolsModel.getTChinaPrice());
			tbTextView.setText(toolsModel.getTHongkongPrice());
			loader.displayImage(toolsModel.getTImg(), photosImageView);
			
			gj_nameTextView.setText(toolsModel.getTName());
			gj_idTextView.setText(toolsModel.getTNumber());
			gj_weightTextView.setText(toolsModel.getTWeight());
			gj_numberTextView.setText(toolsModel.getTArtNo());
			gj_czTextView.setText(toolsModel.getTMaterial());
			
			//商品参数
			gid = toolsModel.getTId();
			flag = toolsModel.getTFlag();
			name = toolsModel.getTName();
			price = toolsModel.getTHongkongPrice();
			img = toolsModel.getTImg();
			
			break;
		case 2:
			watchLayout.setVisibility(View.VISIBLE);
			loader.displayImage(watchModel.getWImg(), photosImageView);
			nameTextView.setText(watchModel.getWName());
			modelTextView.setText(watchModel.getWModel());
			cnTextView.setText(watchModel.getWChinaPrice());
			tbTextView.setText(watchModel.getWHongkongPrice());
			
			info_xhTextView.setText(watchModel.getWModel());
			info_ppTextView.setText(watchModel.getWBrand());
			info_xlTextView.setText(watchModel.getWSeries());
			info_ksTextView.setText(watchModel.getWStyle());
			info_clTextView.setText(watchModel.getWMaterial());
			
			wg_bjTextView.setText(watchModel.getWSize());
			wg_kcjTextView.setText(watchModel.getWShell());
			wg_pysTextView.setText(watchModel.getWDialColor());
			wg_pxzTextView.setText(watchModel.getWDialShape());
			wg_jczTextView.setText(watchModel.getWMirror());
			wg_gcjTextView.setText(watchModel.getWCrown());
			wg_dysTextView.setText(watchModel.getWStColor());
			wg_dczTextView.setText(watchModel.getWStrap());
			wg_kczTextView.setText(watchModel.getWBuckle());
			
			//商品参数
			gid = watchModel.getWId();
			flag = watchModel.getWFlag();
			name = watchModel.getWName();
			price = watchModel.getWHongkongPrice();
			img = watchModel.getWImg();
			
			break;
		case 3:
			// The second-hand kind reuses the watch layout and its fields, filled from
			// ErshouModel's matching getters.
			watchLayout.setVisibility(View.VISIBLE);
			loader.displayImage(ershouModel.getScImg(), photosImageView);
			nameTextView.setText(ershouModel.getScName());
			modelTextView.setText(ershouModel.getScModel());
			cnTextView.setText(ershouModel.getScChinaPrice());
			tbTextView.setText(ershouModel.getScHongkongPrice());
			
			info_xhTextView.setText(ershouModel.getScModel());
			info_ppTextView.setText(ershouModel.getScBrand());
			info_xlTextView.setText(ershouModel.getScSeries());
			info_ksTextView.setText(ershouModel.getScStyle());
			info_clTextView.setText(ershouModel.getScMaterial());
			
			wg_bjTextView.setText(ershouModel.getScSize());
			wg_kcjTextView.setText(ershouModel.getScShell());
			wg_pysTextView.setText(ershouModel.getScDialColor());
			wg_pxzTextView.setText(ershouModel.getScDialShape());
			wg_jczTextView.setText(ershouModel.getScMirror());
			wg_gcjTextView.setText(ershouModel.getScCrown());
			wg_dysTextView.setText(ershouModel.getScStColor());
			wg_dczTextView.setText(ershouModel.getScStrap());
			wg_kczTextView.setText(ershouModel.getScBuckle());
			
			//商品参数
			gid = ershouModel.getScId();
			flag = ershouModel.getScFlag();
			name = ershouModel.getScName();
			price = ershouModel.getScHongkongPrice();
			img = ershouModel.getScImg();
			
			break;

		default:
			break;
		}
		//重新加载时先清空旧图片
		imageLayout.removeAllViews();
		// Each extra image is full width with a 10 dp bottom margin that dip2px converts to
		// pixels, for example 30 px on a density-3 screen.
		for (int i = 0; i < imglist.size(); i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.bottomMargin = SelvobexUtils.dip2px(context, 10.0F);
			loader.displayImage(imglist.get(i).getImg(), imageView);
			imageView.setLayoutParams(params);
			imageLayout.addView(imageView);
		}
		
		//收藏按钮
		checkBox.setOnCheckedChangeListener(null);
		// favorite must parse as an int: "0" leaves the box unticked and "17" ticks it.
		if(Integer.parseInt(favorite)>0){
			checkBox.setChecked(true);
			checkBox.setText("已收藏");
		}else{
			checkBox.setChecked(false);
			checkBox.setText("收藏");
		}
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A user who is not logged in has the box reset to unticked and is sent to
				// LoginActivity; the reload in onRestart then restores the server state.
				if (UserInfoUtils.isLogin(context)) {
					if (isChecked) {
						check = "1";
						Collect();
					}else {
						check = "0";
						Collect();
					}
				}else{
					checkBox.setChecked(false);
					Intent intent = new Intent(context,LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		
		// Only exactly "0" hides the badge, so an empty or other value from the server is shown as
		// the count.
		if (cart.equals("0")) {
			numberTextView.setVisibility(View.INVISIBLE);
		}else{
			numberTextView.setVisibility(View.VISIBLE);
			numberTextView.setText(cart);
		}
		
	}
	
	//请求数据
	private void getData(final String flag){
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtils_2.doGet("http://www.goods-api.example/user.do?op=doGetGoods&id="+id+"&flag="+type+"&uname="+username);
				Log.i(tag, "getBrand---->"+result);
				// A null response or the exact text "[]" counts as failure and sends message 0.
				if (result!=null&&!result.equals("[]")) {
					try {
						// The list is replaced on the worker thread, and setView reads it on the
						// UI thread only after message 1 arrives.
						imglist = new ArrayList<ImgModel>();
						JSONArray array = new JSONArray(result);
						String s = array.getString(0);
						JSONObject object = new JSONObject(s);
						favorite = object.getString("favorite");
						cart = object.getString("cart");
						String string = object.getString("img");
						JSONArray imgArray = new JSONArray(string);
						for (int i = 0; i < imgArray.length(); i++) {
							imgModel = new ImgModel();
							imgModel.setImg(imgArray.getString(i));
							imglist.add(imgModel);
						}
						JSONObject obtObject = object.getJSONObject("goods");
						switch (Integer.parseInt(flag)) {
						case 0:
							jewelData(obtObject);
							break;
						case 1:
							ToolsData(obtObject);
							break;
						case 2:
							WatchData(obtObject);
							break;
						case 3:
							ErshouData(obtObject);
							break;

						default:
							break;
						}
						// Message 1 is sent only after every key has been read; a missing key
						// throws JSONException and sends message 0 instead, while favorite, cart
						// and imglist keep any values already set.
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	//处理珠宝
	private void jewelData(JSONObject object) throws JSONException{
		jewelModel = new JewelModel();
		jewelModel.setJId(object.getString("JId"));
		jewelModel.setJAbroadPrice(object.getString("JAbroadPrice"));
		jewelModel.setJAfterService(object.getString("JAfterService"));
		jewelModel.setJBrand(object.getString("JBrand"));
		jewelModel.setJCertificate(object.getString("JCertificate"));
		jewelModel.setJChinaPrice(object.getString("JChinaPrice"));
		jewelModel.setJFlag(object.getString("JFlag"));
		jewelModel.setJHongkongPrice(object.getString("JHongkongPrice"));
		jewelModel.setJImg(object.getString("JImg"));
		jewelModel.setJMaterial(object.getString("JMaterial"));
		jewelModel.setJName(object.getString("JName"));
		jewelModel.setJShape(object.getString("JShape"));
		jewelModel.setJType(object.getString("JType"));
		jewelModel.setJId(object.getString("JId"));
		jewelModel.setJId(object.getString("JId"));
	}
	
	//处理工具
	private void ToolsData(JSONObject object) throws JSONException{
		toolsModel = new ToolsModel();
		toolsModel.setTAbroadPrice(object.getString("TAbroadPrice"));
		toolsModel.setTArtNo(object.getString("TArtNo"));
		toolsModel.setTChinaPrice(object.getString("TChinaPrice"));
		toolsModel.setTFlag(object.getString("TFlag"));
		toolsModel.setTHongkongPrice(object.getString("THongkongPrice"));
		toolsModel.setTImg(object.getString("TImg"));
		toolsModel.setTId(object.getString("TId"));
		toolsModel.setTMaterial(object.getString("TMaterial"));
		toolsModel.setTName(object.getString("TName"));
		toolsModel.setTNumber(object.getString("TNumber"));
		toolsModel.setTWeight(object.getString("TWeight"));
	}

	//处理手表
	private void WatchData(JSONObject object) throws JSONException{
		watchModel = new WatchModel();
		watchModel.setWAbroadPrice(object.getString("WAbroadPrice"));
		watchModel.setWBrand(object.getString("WBrand"));
		watchModel.setWBuckle(object.getString("WBuckle"));
		watchModel.setWChinaPrice(object.getString("WChinaPrice"));
		watchModel.setWCrown(object.getString("WCrown"));
		watchModel.setWDialColor(object.getString("WDialColor"));
		watchModel.setWDialShape(object.getString("WDialShape"));
		watchModel.setWFlag(object.getString("WFlag"));
		watchModel.setWHongkongPrice(object.getString("WHongkongPrice"));
		watchModel.setWId(object.getString("WId"));
		watchModel.setWImg(object.getString("WImg"));
		watchModel.setWMaterial(object.getString("WMaterial"));
		watchModel.setWMirror(object.getString("WMirror"));
		watchModel.setWModel(object.getString("WModel"));
		watchModel.setWName(object.getString("WName"));
		watchModel.setWSeries(object.getString("WSeries"));
		watchModel.setWShell(object.getString("WShell"));
		watchModel.setWSize(object.getString("WSize"));
		watchModel.setWStColor(object.getString("WStColor"));
		watchModel.setWStrap(object.getString("WStrap"));
		watchModel.setWStyle(object.getString("WStyle"));
	}
	//处理二手
	private void ErshouData(JSONObject object) throws JSONException{
		ershouModel = new ErshouModel();
		ershouModel.setScBrand(object.getString("scBrand"));
		ershouModel.setScBuckle(object.getString("scBuckle"));
		ershouModel.setScChinaPrice(object.getString("scChinaPrice"));
		ershouModel.setScCode(object.getString("scCode"));
		ershouModel.setScCrown(object.getString("scCrown"));
		ershouModel.setScDialColor(object.getString("scDialColor"));
		ershouModel.setScDialShape(object.getString("scDialShape"));
		ershouModel.setScFlag(object.getString("scFlag"));
		ershouModel.setScHongkongPrice(object.getString("scHongkongPrice"));
		ershouModel.setScId(object.getString("scId"));
		ershouModel.setScImg(object.getString("scImg"));
		ershouModel.setScMaterial(object.getString("scMaterial"));
		ershouModel.setScMirror(object.getString("scMirror"));
		ershouModel.setScModel(object.getString("scModel"));
		ershouModel.setScName(object.getString("scName"));
		ershouModel.setScSeries(object.getString("scSeries"));
		ershouModel.setScShell(object.getString("scShell"));
		ershouModel.setScSize(object.getString("scSize"));
		ershouModel.setScStColor(object.getString("scStColor"));
		ershouModel.setScStrap(object.getString("scStrap"));
		ershouModel.setScStyle(object.getString("scStyle"));
	}
	
	//加入购物车
	private void IntoCar(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtils_2.doGet("http://www.goods-api.example/user.do?op=doAddDelCart&flag=1&uname="+username+"&name="+URLEncoder.encode(name)+"&price="+URLEncoder.encode(price)+"&img="+URLEncoder.encode(img));
				Log.i(tag, "IntoCar---->"+result);
				if (result!=null) {
					int flag = JsonParse.getResponceCode(result, "flag");
					Log.i(tag, "flag--------"+flag);
					if (flag == 1) {
						handler.sendEmptyMessage(3);
					}else if(flag == 0){
						handler.sendEmptyMessage(4);
					}
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_into_shopcar:
			if (UserInfoUtils.isLogin(context)) {
				IntoCar();
			}else{
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_buy_now:
			if (UserInfoUtils.isLogin(context)) {
				intent.setClass(this, PayActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("price", price);
				intent.putExtra("img", img);
				// The payment screen gets the product fields that setView last set, with mark
				// fixed to "0".
				intent.putExtra("mark", "0");
				intent.putExtra("gid", gid);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}else{
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_base_back:
			finish();
			break;
		case R.id.iv_shopcar:
			if (UserInfoUtils.isLogin(context)) {
				intent.setClass(this, ShopCarActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
