/*
 * Shows three wholesale seafood items fetched from the server, each with a picture and a subtitle,
 * and opens a local goods-detail web page for the item tapped. Every constructor calls initView,
 * which binds the three row views, makes this view their click listener, and then sends the GET
 * request. The response callback passes the first three items to fillView, which stores them in
 * the three model fields and fills the rows. onClick reads those same fields, so a tap does
 * nothing until a response with at least three items has arrived.
 */
package com.valvalio.haiyibao.widget;

import ai.eve.http.EImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.model.WholesaleData;
import com.valvalio.haiyibao.model.WholesaleInfo;
import com.valvalio.haiyibao.model.WholesaleList;
import com.valvalio.haiyibao.model.WholesaleResponse;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 海味批发
 * 
 *
 */
public class WholesaleShowView extends FrameLayout implements View.OnClickListener{

	/**
	 * Row views are grouped as first, second and third, and they match list positions 0, 1 and 2
	 * of the response.
	 */
	private ImageView iv_first_icon, iv_second_icon, iv_third_icon;
	private TextView tv_first_price, tv_second_price, tv_third_price;
	private LinearLayout ll_first_seafood, ll_second_seafood, ll_third_seafood;
	private TextView tv_first_wholesale_name, tv_second_wholesale_name, tv_third_wholesale_name;
	
	private Context context;
	/**
	 * These stay null until fillView runs, and onClick checks them before it reads goodsInfoId.
	 */
	private WholesaleInfo firstModel;
	private WholesaleInfo secondModel;
	private WholesaleInfo thirdModel;
	
	
	public WholesaleShowView(Context context) {
		super(context);
		initView(context);
	}

	public WholesaleShowView(Context context,AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	public WholesaleShowView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Inflating with this as the root attaches the layout's children directly to this FrameLayout.
	 * The request is sent last, after every row view and listener is bound, because its callback
	 * writes into those views.
	 */
	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.wholesale_show_layout, this);
		
		ll_first_seafood = (LinearLayout) view.findViewById(R.id.ll_first_seafood);
		iv_first_icon = (ImageView) view.findViewById(R.id.iv_first_icon);
		tv_first_wholesale_name = (TextView) view.findViewById(R.id.tv_first_wholesale_name);
		
		ll_second_seafood = (LinearLayout) view.findViewById(R.id.ll_second_seafood);
		iv_second_icon = (ImageView) view.findViewById(R.id.iv_second_icon);
		tv_second_wholesale_name = (TextView) view.findViewById(R.id.tv_second_wholesale_name);
		
		ll_third_seafood = (LinearLayout) view.findViewById(R.id.ll_third_seafood);
		iv_third_icon = (ImageView) view.findViewById(R.id.iv_third_icon);
		tv_third_wholesale_name = (TextView) view.findViewById(R.id.tv_third_wholesale_name);
		
		ll_first_seafood.setOnClickListener(this);
		ll_second_seafood.setOnClickListener(this);
		ll_third_seafood.setOnClickListener(this);
		
		getWholesaleData();
	}
	
	/**
	 * Turns both null and "" into "", so setText always receives a non-null string.
	 */
	private String orEmpty(String subtitle) {
		return TextUtils.isEmpty(subtitle) ? "" : subtitle;
	}

	/**
	 * The method is public, so it can be called again to reload. Each successful response with
	 * three or more items overwrites all three models and rows.
	 */
	public void getWholesaleData(){
		
		new HYBRequestListener(context, WholesaleResponse.class, true, true, new ResultCallback() {
			
			@Override
			public void onResponse(BaseResponse response) {
				WholesaleResponse wholesaleResponse = (WholesaleResponse) response;
				WholesaleData resultData = wholesaleResponse.resultData;
				// Only a null resultData shows the server message. A null goodsList, or a list
				// with fewer than three items, leaves the rows unchanged and shows nothing; for
				// example, two items give no toast and no update.
				if(resultData != null){
					WholesaleList goodsList = resultData.goodsList;
					if(goodsList != null){
						ArrayList<WholesaleInfo> list = goodsList.list;
						if(list.size() >= 3){
							// Only the first three items are used. With five items, positions 0 to
							// 2 are shown and 3 to 4 are ignored.
							List<WholesaleInfo> listSize3 = list.subList(0, 3);
							fillView(listSize3);
						}
					}
				}else{
					Util_Toast.ShowShortMsg(context, response.resultMsg);
				}
			}
			
			@Override
			public void onErrorResponse(BaseResponse response) {
				Util_Toast.ShowShortMsg(context, response.resultMsg);
			}
		}).doGet("/listYPPF.htm", null);
	}
	
	/**
	 * The list must hold at least three elements, or get(2) throws. When an image is missing or
	 * still loading, the row shows the default picture drawable.
	 */
	private void fillView(List<WholesaleInfo> listSize3) {
		
		firstModel = listSize3.get(0);
		EImageLoader.loadImage(firstModel.goodsInfoImgId, iv_first_icon, R.drawable.ic_default_picture, 0);
		tv_first_wholesale_name.setText(orEmpty(firstModel.subtitle));
		
		secondModel = listSize3.get(1);
		EImageLoader.loadImage(secondModel.goodsInfoImgId, iv_second_icon, R.drawable.ic_default_picture, 0);
		tv_second_wholesale_name.setText(orEmpty(secondModel.subtitle));
		
		thirdModel = listSize3.get(2);
		EImageLoader.loadImage(thirdModel.goodsInfoImgId, iv_third_icon, R.drawable.ic_default_picture, 0);
		tv_third_wholesale_name.setText(orEmpty(thirdModel.subtitle));
		
	}

	/**
	 * Builds a styled price label and does nothing when text is null or empty. For "12.5" the
	 * string is "最低￥12.5/斤", so length is 9. Span 0–2 covers "最低" in grey at 11dp, and span 2–3
	 * covers "￥" at 9dp. Span 2–9 colours everything from "￥" onward red, and span 3–9 makes the
	 * number and "/斤" 13dp.
	 */
	private void setPriceText(String text, TextView textView) {
		if(!TextUtils.isEmpty(text)){
			StringBuilder sb = new StringBuilder("最低￥"+text+"/斤");
			int length = sb.length();
			
			int index = sb.indexOf("￥");
			
			SpannableString mSpannableString = new SpannableString(sb);
			AbsoluteSizeSpan mAbsoluteSizeSpan = new AbsoluteSizeSpan(11, true);
			// The fixed offsets rely on the prefix "最低" being exactly two chars and "￥" sitting at
			// index 2.
			mSpannableString.setSpan(mAbsoluteSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
			mSpannableString.setSpan(mForegroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			mAbsoluteSizeSpan = new AbsoluteSizeSpan(9, true);
			mSpannableString.setSpan(mAbsoluteSizeSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FA4B4B"));
			// The red span overlaps the size spans because colour and size are separate styles and
			// both apply to the same characters.
			mSpannableString.setSpan(mForegroundColorSpan, 2, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			mAbsoluteSizeSpan = new AbsoluteSizeSpan(13, true);
			mSpannableString.setSpan(mAbsoluteSizeSpan, 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			textView.setText(mSpannableString);
		}
	}

	/**
	 * All three cases build a one-entry map with the key goodsInfoId, wrap it in a JSDataBean, and
	 * open the same bundled detail page. They differ only in which model they read. Taps on ids
	 * that are not in the switch are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_first_seafood:
			// data not loaded yet
			if (firstModel == null) {
				break;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("goodsInfoId", firstModel.goodsInfoId);
			JSDataBean jsDataBean = new JSDataBean();
			jsDataBean.setHashMap(map);
			BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean);
			break;
		case R.id.ll_second_seafood:
			if (secondModel == null) {
				break;
			}
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("goodsInfoId", secondModel.goodsInfoId);
			JSDataBean jsDataBean2 = new JSDataBean();
			jsDataBean2.setHashMap(map2);
			BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean2);
			break;
		case R.id.ll_third_seafood:
			if (thirdModel == null) {
				break;
			}
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("goodsInfoId", thirdModel.goodsInfoId);
			JSDataBean jsDataBean3 = new JSDataBean();
			jsDataBean3.setHashMap(map3);
			BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean3);
			break;
		}
	}

}
