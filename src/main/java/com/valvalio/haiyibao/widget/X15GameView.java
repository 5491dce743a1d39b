/*
 * Inflates a panel with three game entries and opens a bundled HTML game page in the web view
 * activity when one of them is tapped. All three constructors call initViews, so the layout and
 * listeners are set up whether the view is created in code or from XML. onClick maps each entry's
 * id to one fixed asset path.
 */
package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;

/**
 * X1.5界面底部游戏的布局
 * 
 * 
 */
public class X15GameView extends FrameLayout implements View.OnClickListener {

	/**
	 * Kept from construction because onClick needs a Context to start the web view activity.
	 */
	private Context context;
	private LinearLayout ll_gift_game;
	private RelativeLayout rl_jigsaw_game, rl_color_game;

	public X15GameView(Context context) {
		super(context);
		initViews(context);
	}

	public X15GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public X15GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Inflating with this as the root attaches the layout directly, so the lookups and listeners
	 * below apply to this view's own children.
	 */
	private void initViews(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.x15_game_view, this);
		ll_gift_game = (LinearLayout) view.findViewById(R.id.ll_gift_game);
		rl_jigsaw_game = (RelativeLayout) view
				.findViewById(R.id.rl_jigsaw_game);
		rl_color_game = (RelativeLayout) view.findViewById(R.id.rl_color_game);
		ll_gift_game.setOnClickListener(this);
		rl_jigsaw_game.setOnClickListener(this);
		rl_color_game.setOnClickListener(this);
	}

	/**
	 * Any id outside the three cases falls through the switch and does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_gift_game:
			// 大转盘
			BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/game/lottery.html");
			break;
		case R.id.rl_jigsaw_game:
			// 拼图
			BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/game/puzzle.html");
			break;
		case R.id.rl_color_game:
			// 视色
			BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/game/see-color.html");
			break;
		}
	}
}
