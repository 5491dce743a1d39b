/*
 * Hosts three buttons that each start a native screen by an explicit Intent, not a web page. All
 * three constructors call initViews, which inflates the layout, looks up the three rows, and then
 * calls setOnclick to make this view their listener. onClick chooses the target activity class
 * from the tapped row's id.
 */
package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.x15UI.JoinX15Activity;
import com.valvalio.haiyibao.ui.x15UI.MyX15Activity;
import com.valvalio.haiyibao.ui.x15UI.X15SignInActivity;

/**
 * X1.5右上角的相关按钮
 * 
 */

public class X15MarketingTopView extends FrameLayout implements
		View.OnClickListener {

	private LinearLayout ll_sign_in, ll_join_x15, ll_my_x15;
	/**
	 * This is the Context passed to the constructor, and onClick uses it to start each activity.
	 */
	private Context context;

	public X15MarketingTopView(Context context) {
		super(context);
		initViews(context);
	}

	public X15MarketingTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public X15MarketingTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.x15_top_view,
				this);
		ll_sign_in = (LinearLayout) view.findViewById(R.id.ll_sign_in);
		ll_join_x15 = (LinearLayout) view.findViewById(R.id.ll_join_x15);
		ll_my_x15 = (LinearLayout) view.findViewById(R.id.ll_my_x15);
		// This must run after the lookups above, because setOnclick uses the row fields, which are
		// null until then.
		setOnclick();
	}

	private void setOnclick() {
		ll_sign_in.setOnClickListener(this);
		ll_join_x15.setOnClickListener(this);
		ll_my_x15.setOnClickListener(this);
	}

	/**
	 * Each tap starts a new instance of the chosen activity, and any id that is not listed is
	 * ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_sign_in:
			// 签到
			context.startActivity(new Intent(context, X15SignInActivity.class));
			break;
		case R.id.ll_join_x15:
			// 参加X1.5
			context.startActivity(new Intent(context, JoinX15Activity.class));
			break;
		case R.id.ll_my_x15:
			// 我的X1.5
			context.startActivity(new Intent(context, MyX15Activity.class));
			break;
		}
	}
}
