/*
 * Shows the joined customer's X15 home: a local web page for the earnings record, and a tab strip
 * over a pager of three TeamsFragment pages. The adapter creates the fragments and puts them in
 * the shared fragments list. Page changes update currentFragmentPosition and the pager height.
 * Pulling to load more asks the fragment on screen for more team data.
 */
package com.valvalio.haiyibao.ui.x15UI;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.widget.BaseWebView;
import com.valvalio.haiyibao.widget.TeamsScrollView;
import com.valvalio.haiyibao.widget.TeamsViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * x15s首页
 */
public class MyX15Activity extends BaseTitleActivity implements
		TeamsFragment.ChangeHeightListener {

	private TeamsViewPager viewPager_content;

	private List<Fragment> fragments;
	private TabLayout tablayout_teams;
	private TextView tv_earning_money;
	private PullToRefreshLayout pullToRefreshLayout_teams;
	private BaseWebView webView_earning_record;
	private TextView tv_all_earning;
	private LinearLayout ll_ItemTeams_main;
	private TeamsScrollView teamsScrollView;
	/**
	 * Starts at 0, matching the first page shown, and is updated only by onPageSelected.
	 */
	private int currentFragmentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_x15);

		setCenterTitle("我的x15");
		initViews();
		initData();
		setOnclick();
	}

	private void initViews() {
		setSwipeBackEnable(false);
		pullToRefreshLayout_teams = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout_teams);
		teamsScrollView = (TeamsScrollView) findViewById(R.id.verticalScrollView);
		tv_all_earning = (TextView) findViewById(R.id.tv_all_earning);
		tablayout_teams = (TabLayout) findViewById(R.id.tablayout_teams);
		viewPager_content = (TeamsViewPager) findViewById(R.id.viewPager_content);
		tv_earning_money = (TextView) findViewById(R.id.tv_earning_money);
		webView_earning_record = (BaseWebView) findViewById(R.id.webView_earning_record);
		ll_ItemTeams_main = (LinearLayout) findViewById(R.id.ll_ItemTeams_main);
		// The root view requests focus first, then the team container requests it, so the
		// container ends up with focus.
		setFocus();
		ll_ItemTeams_main.setFocusable(true);
		ll_ItemTeams_main.setFocusableInTouchMode(true);
		ll_ItemTeams_main.requestFocus();
		webView_earning_record
				.loadUrl("file:///android_asset/html_new/x15Marketing/myX15.html");
	}

	/**
	 * Also called on every page change.
	 */
	private void setFocus() {
		View rootView = teamsScrollView.getRootView();
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
	}

	private void initData() {
		// With three pages and a limit of 3, all pages stay created, so each entry in fragments
		// keeps its live view.
		viewPager_content.setOffscreenPageLimit(3);
		TeamFragmentAdapter adapter = new TeamFragmentAdapter(
				getSupportFragmentManager());
		viewPager_content.setAdapter(adapter);
		tablayout_teams.setupWithViewPager(viewPager_content);
		// Sets the pager to the height recorded for page 0, the first page shown.
		viewPager_content.resetHeight(0);
	}

	// 定义viewpager的值发生改变时候PagerAdapter实例化的fragment的高度
	@Override
	public void changeData(int position, int height) {
		// Records the measured height for the given page. The pager's onMeasure reads it for the
		// page on screen, so it shows at the next layout; resetHeight also sets it as the pager's
		// layout height.
		viewPager_content.putAddHeight(position, height);
	}

	private void setOnclick() {

		pullToRefreshLayout_teams
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
					}

					// The load is started on the fragment of the current page. Load-more is
					// reported as SUCCEED straight away instead of waiting for the data.
					@Override
					public void onLoadMore(
							PullToRefreshLayout pullToRefreshLayout) {
						((TeamsFragment) fragments
								.get(currentFragmentPosition))
								.getTeamData(true);
						pullToRefreshLayout_teams.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				});
		tv_all_earning.setOnClickListener(this);
		viewPager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Updates the shared position first, so the next load-more goes to the new page,
				// then fits the pager to that page's recorded height.
				currentFragmentPosition = position;
				viewPager_content.resetHeight(position);
				MyX15Activity.this.setFocus();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void process(String money) {
		if (!TextUtils.isEmpty(money)) {
			SpannableString mSpannableString = new SpannableString(money);
			// 设置字体大小 15为字体的大小
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
			mSpannableString.setSpan(sizeSpan, 0, 1,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_earning_money.setText(mSpannableString);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_all_earning:
			BaseWebViewActivity.startWebViewActivity(this,
					"file:///android_asset/html_new/x15Marketing/profitDetail.html");
			break;
		}
	}

	/**
	 * The three titles fix the page count; each index maps to the fragment at the same index in
	 * fragments.
	 */
	private class TeamFragmentAdapter extends FragmentPagerAdapter {

		private String[] titles = new String[] { "推广团", "宣传团", "咨询团" };

		public TeamFragmentAdapter(FragmentManager fm) {
			super(fm);
			int size = titles.length;
			// Fills the outer field, so fragments is null until initData builds this adapter.
			// onLoadMore depends on it.
			fragments = new ArrayList<Fragment>();
			for (int i = 0; i < size; i++) {
				// Page i gets index i and the text of i + 1, so the pages receive "1", "2" and
				// "3".
				fragments.add(TeamsFragment.onNewInstanse(i,
						String.valueOf(i + 1)));
			}
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		// A recreated activity's pager reuses the restored fragments instead of getItem's, so the
		// list takes the fragment that is shown, the one onLoadMore must call.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

}
