/*
 * Shows three promotion entries and opens a bundled marketing web page for whichever one is
 * tapped. All three constructors call initViews, which inflates the layout into this FrameLayout,
 * looks up the three clickable rows and their image views, and makes this view the click listener.
 * onClick then chooses the asset page from the tapped row's id.
 */
package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;

public class X15HotEventView extends FrameLayout implements View.OnClickListener{

	private LinearLayout ll_seafood_meal;
	private LinearLayout ll_more_value;
	private LinearLayout ll_only_home;
	/**
	 * Kept from construction so onClick can start the web view activity.
	 */
	private Context context;
	private ImageView iv_seafood_meal;
	private ImageView iv_more_value;
	private ImageView iv_only_home;

	public X15HotEventView(Context context) {
		super(context);
		initViews(context);
	}

	public X15HotEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public X15HotEventView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * The image views are looked up here as well, so code that later sets pictures on them must
	 * run after the constructor.
	 */
	private void initViews(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.x15_hot_event_view, this);
		ll_seafood_meal = (LinearLayout) view
				.findViewById(R.id.ll_seafood_meal);
		// Calling findViewById on this finds the same view as view.findViewById, because inflate
		// with this as the root returns this view.
		ll_more_value = (LinearLayout) findViewById(R.id.ll_more_value);
		ll_only_home = (LinearLayout) view.findViewById(R.id.ll_only_home);
		iv_seafood_meal = (ImageView) view.findViewById(R.id.iv_seafood_meal);
		iv_more_value = (ImageView) view.findViewById(R.id.iv_more_value);
		iv_only_home = (ImageView) view.findViewById(R.id.iv_only_home);
		ll_more_value.setOnClickListener(this);
		ll_only_home.setOnClickListener(this);
		ll_seafood_meal.setOnClickListener(this);
		
		
	}

	/**
	 * Each case opens one fixed asset page, and any id that is not listed is ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_seafood_meal:
			// 海味特惠
			BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/x15Marketing/seafoodDetail.html");
			break;
		case R.id.ll_more_value:
			// 更超值
			BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/x15Marketing/worth.html");
			break;
		case R.id.ll_only_home:
			// 更只此一家
			BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/x15Marketing/boutique.html");
			break;
		}
	}
}
