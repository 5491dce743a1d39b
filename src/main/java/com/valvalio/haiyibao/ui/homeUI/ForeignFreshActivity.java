/*
 * Shows a tabbed list of foreign fresh goods with a search bar that collapses and expands as the
 * pages scroll. onCreate registers for EventBus events and wires the views; getData then posts one
 * request, and its answer builds the tab titles and one page per title through initReuse. Page 0
 * ("全部") gets the whole result, and each later page gets one production area. The bar's views and
 * its state are static, so the pages reach them in two ways: through the static methods directly,
 * or through ForeignMissSearchEvent, which onEventMainThread turns into an animation plus an
 * update of currentIsShow.
 */
package com.valvalio.haiyibao.ui.homeUI;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.ForeignFreshAllModel;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_InputManager;
import com.valvalio.haiyibao.util.event.ForeignMissSearchEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ForeignFreshActivity extends BaseTitleActivity implements View.OnTouchListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ForeignFreshAdapter adapter;
    /**
     * Static along with etSearch, height and isInit so the pages can call RemoveFocusable,
     * missSearch and showSearch with no activity reference; initView reassigns these views on each
     * new instance.
     */
    private static LinearLayout llForeignSearch;
    /**
     * Stays true until missSearch first measures the bar; being static, it stays false for every
     * later instance of this activity as well.
     */
    private static boolean isInit = true;
    private static int height;
    private static EditText etSearch;
    private String title = "";
    private TextWatcher textWatcher;
    private ForeignFreshAllModel.ResultDataBean beans;
    private ArrayList<String> titles;
    private ForeignAllFragment allFragment;
    private ArrayList<ForeignFreshAllModel.ResultDataBean.GoodsListBean.ListBean> datas;
    private ArrayList<Fragment> fragments;
    /**
     * Written here only by onEventMainThread, and read by the area pages' layout manager to choose
     * which scroll direction to count.
     */
    public static boolean currentIsShow = true;//搜索栏默认显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign_fresh);
        // Pairs with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        setCenterTitle("国外生鲜");
        initView();
        initData();

    }

    /**
     * 根据滚动事件隐藏或显示搜索栏
     */
    public void onEventMainThread(ForeignMissSearchEvent event){
        // Code 100 collapses the bar; any other code, such as the 110 the pages post when
        // scrolling back up, expands it.
        if (event.getMissSearch() == 100){
            missSearch();
            currentIsShow = false;
        }else {
            showSearch();
            currentIsShow = true;
        }
    }

    private void initView() {
        setSwipeBackEnable(false);
        tabLayout = ((TabLayout) findViewById(R.id.tabLayoutForeignFresh));
        viewPager = ((ViewPager) findViewById(R.id.viewPagerForeignFresh));
        llForeignSearch = ((LinearLayout) findViewById(R.id.llForeignSearch));
        etSearch = ((EditText) findViewById(R.id.etForeignTitle));

        llForeignSearch.setOnTouchListener(this);
        tabLayout.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost visible page, so a drag that starts on 全部
                // keeps focus; once an area page is on the left, the keyboard is dismissed while
                // scrolling.
                if (position != 0){
                    RemoveFocusable();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /**
         * 输入框搜索事件
         */
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                title = etSearch.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field reloads the "全部" tab with an empty title; non-empty text
                // waits for the search key. allFragment is only set once the first response
                // arrives; until then there is no list to reload.
                if (title.length() == 0 && allFragment != null){
                    allFragment.getSearchData(title);
                }
            }
        };
        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Before the first response there is no "全部" page to search in.
                    if (allFragment != null)
                        allFragment.getSearchData(title);
                    RemoveFocusable();
                }
                return false;
            }
        });

        // initReuse lowers this limit to 1 once the pages exist.
        viewPager.setOffscreenPageLimit(2);

    }

    /**
     * current counts area tabs from 0; the +1 skips 全部 at index 0, so setCurrentTab(0) opens the
     * first area page.
     */
    public void setCurrentTab(int current){
        viewPager.setCurrentItem(current + 1);
    }

    private void initData() {
        // Until the response arrives, beans is the result data of a freshly built model; the
        // response replaces it, and that value is what page 0 receives.
        beans = new ForeignFreshAllModel().getResultData();
        titles = new ArrayList<>();
        datas = new ArrayList<>();
        adapter = new ForeignFreshAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        getData();

    }

    /**
     * Each goods entry in the response gives one tab titled by its production area, after 全部; for
     * example, three entries give four titles and four pages. A null model or a missing result,
     * like an error answer, returns early and leaves the pager with no pages.
     */
    private void getData(){

        HYBRequestListener hybRequestListener = new HYBRequestListener(this, ForeignFreshAllModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                ForeignFreshAllModel bean = (ForeignFreshAllModel) response;
                if (bean == null || bean.getResultData() == null) {
                    return;
                }else {
                    beans = bean.getResultData();
                    datas = (ArrayList<ForeignFreshAllModel.ResultDataBean.GoodsListBean.ListBean>) bean.getResultData().getGoodsList().getList();
                    titles.clear();
                    titles.add("全部");
                    for (int i = 0; i < datas.size(); i++) {
                        titles.add(datas.get(i).getProductionArea());
                    }
                    // Titles are set before the pages, so that title i and fragment i line up once
                    // initReuse fills the adapter.
                    adapter.setTitles(titles);

                    initReuse();
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("inOrOut", "1");
        map.put("isFirst","true");
        hybRequestListener.doPost("/listFresh.htm",map);
    }

    /**
     * Page 0 carries the whole result under "AllFragment". Pages 1 to datas.size() each get
     * titles.get(i) as "Area", the same index their tab title uses, so the loop's upper bound of
     * datas.size() + 1 matches the size of titles.
     */
    private void initReuse() {
        allFragment = new ForeignAllFragment();
        Bundle bundleAll = new Bundle();
        bundleAll.putSerializable("AllFragment", beans);
        allFragment.setArguments(bundleAll);
        fragments.add(allFragment);
        for (int i = 1; i < datas.size() + 1; i++) {
            ForeignReuseFragment areaFragment = new ForeignReuseFragment();
            Bundle bundle = new Bundle();
            String area = titles.get(i);
            bundle.putString("Area",area);
            areaFragment.setArguments(bundle);
            fragments.add(areaFragment);
        }
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // Linking after setAdapter lets the tabs read their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOffscreenPageLimit(1);

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; a click on the tab strip then only drops
        // the search focus.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tabLayoutForeignFresh:
                RemoveFocusable();
                break;
        }
    }

    /**
     * 使EditText失去焦点，并隐藏键盘
     */
    public static void RemoveFocusable() {
        llForeignSearch.setFocusable(true);
        llForeignSearch.setFocusableInTouchMode(true);
        llForeignSearch.requestFocus();
        Util_InputManager.getInstances(HYBApplication.mContext).hideSoftInput(etSearch);
    }

    /**
     * The height is measured only on the first call, while the bar still has its full laid-out
     * height; a later call would read the collapsed 0. The animator then shrinks the layout height
     * from that value to 0 over 400 ms, rewriting it on each frame.
     */
    public static void missSearch(){
        if (isInit) {
            height = llForeignSearch.getHeight();
            isInit = false;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(height, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                // The cast needs the bar's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llForeignSearch.getLayoutParams();
                params.height = animatorValue;
                llForeignSearch.setLayoutParams(params);
            }
        });

        valueAnimator.setDuration(400);
        valueAnimator.setTarget(llForeignSearch);
        valueAnimator.start();
    }

    /**
     * 展开搜索栏
     */
    public static void showSearch(){
        // Mirrors missSearch, growing from 0 to the height that missSearch recorded, so it relies
        // on missSearch having run first.
        ValueAnimator valueAnimatorIn = ValueAnimator.ofInt(0, height);
        valueAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llForeignSearch.getLayoutParams();
                params.height = animatorValue;
                llForeignSearch.setLayoutParams(params);
            }
        });
        valueAnimatorIn.setDuration(400);
        valueAnimatorIn.setTarget(llForeignSearch);
        valueAnimatorIn.start();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the activity goes back.
        RemoveFocusable();
        super.onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.llForeignSearch:
                RemoveFocusable();
                break;
        }
        // Returning false leaves the touch unconsumed, so the bar still gets its normal handling.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from running when the activity is not registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * setTitles and setFragments keep the activity's own lists rather than copies, and they notify
     * the pager. Until the lists are set, the adapter reports zero pages and empty titles.
     */
    class ForeignFreshAdapter extends FragmentPagerAdapter{
        private ArrayList<String> titles;
        private ArrayList<Fragment> fragments;

        public void setTitles(ArrayList<String> titles) {
            this.titles = titles;
            notifyDataSetChanged();
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        public ForeignFreshAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ?  null : fragments.get(position);
        }

        @Override
        public int getCount() {
            // A count of 0 before setFragments means the pager never asks getItem for a page that
            // does not exist.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles == null ? "" : titles.get(position);
        }
    }
}
