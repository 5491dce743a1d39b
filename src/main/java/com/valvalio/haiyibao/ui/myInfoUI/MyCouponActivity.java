/*
 * Shows the user's coupons in three tabs (unused, expired and used) on a ViewPager linked to a
 * TabLayout. onCreate attaches an empty CouponAdapter, then getData sends one request. If the
 * reply has the nested count object, the tab titles show the counts and setFragments passes the
 * whole result to each tab. Otherwise setNullFragments adds tabs with plain titles and no data.
 * Each fragment learns its mode from the "where" argument: 1 with data and 2 without.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.CouponAdapter;
import com.valvalio.haiyibao.model.CouponModel;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCouponActivity extends BaseTitleActivity {

    private ViewPager mViewPagerCoupon;
    private TabLayout mTabLayout;
    /**
     * Only ever appended to; getData, which fills it, is called only from onCreate.
     */
    private ArrayList<Fragment> fragments;
    private CouponAdapter adapter;
    /**
     * Starts as an empty result so it is non-null before the reply, and is replaced by the reply's
     * result data on success.
     */
    private CouponModel.ResultDataBean beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setCenterTitle("优惠券");
        mTabLayout = (TabLayout) findViewById(R.id.tabLayoutCoupon);
        mViewPagerCoupon = (ViewPager) findViewById(R.id.viewPagerCoupon);
        fragments = new ArrayList<>();

        // Created before any data arrives and attached to the pager at once; the callback fills in
        // its titles and fragments later.
        adapter = new CouponAdapter(getSupportFragmentManager());
        beans = new CouponModel.ResultDataBean();
        getData();
        mViewPagerCoupon.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPagerCoupon);
        // Keeps the two pages beside the current one alive, which with three tabs keeps every tab
        // alive.
        mViewPagerCoupon.setOffscreenPageLimit(2);
    }

    /**
     * 获取数据
     */
    private void getData() {
        HYBRequestListener hybRequestListener = new HYBRequestListener(MyCouponActivity.this, CouponModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                CouponModel couponModel = (CouponModel) response;
                // Each level is checked in turn, so a reply that lacks the result, pb or object
                // part falls back to the no-data tabs.
                if (couponModel.getResultData() != null && couponModel.getResultData().getPb() != null && couponModel.getResultData().getPb().getObjectBean() != null) {
                    CouponModel.ResultDataBean.PbBean.ObjectBeanBean model = couponModel.getResultData().getPb().getObjectBean();
                    beans = couponModel.getResultData();
                    // With noUse 3, expired 1 and used 0, the titles read "未使用(3)", "已过期(1)" and
                    // "已使用(0)".
                    String[] title = {"未使用(" + String.valueOf(model.getNoUse()) + ")", "已过期(" + String.valueOf(model.getExpired()) + ")", "已使用(" + model.getUsed() + ")"};
                    adapter.setTitle(title);
                    setFragments();
                } else {
                    setNullFragments();
                }
            }

            // A failed request sets neither titles nor fragments, so the pager keeps its empty
            // adapter.
            @Override
            public void onErrorResponse(BaseResponse response) {

            }
        });
        hybRequestListener.doPost("/customer/getcoupons.htm", new HashMap<String, String>());
    }


    /**
     * 设置无数据状态的fragment
     */
    private void setNullFragments() {
        //拿到fragment 添加

        //未使用
        CouponNotUseFragment notUseFragment = new CouponNotUseFragment();
        Bundle bundle = new Bundle();
        // "where" 2 marks a tab with no coupon data, and no result object is attached.
        bundle.putInt("where", 2);
        notUseFragment.setArguments(bundle);
        fragments.add(notUseFragment);

        //已过期
        CoupunOverdueFragment couponOverDueFragment = new CoupunOverdueFragment();
        Bundle bundle1 = new Bundle();//可使用bundle传递数据
        bundle1.putInt("where", 2);
        couponOverDueFragment.setArguments(bundle1);
        fragments.add(couponOverDueFragment);

        //已使用
        CouponOverUseFragment couponOverUseFragment = new CouponOverUseFragment();
        Bundle bundle2 = new Bundle();//可使用bundle传递数据
        bundle2.putInt("where", 2);
        couponOverUseFragment.setArguments(bundle2);
        fragments.add(couponOverUseFragment);

        // Plain titles without counts, in the same order as the three fragments added above.
        adapter.setTitle(new String[]{"未使用", "已过期", "已使用"});
        //把fragment集合设置给adapter
        adapter.setFragments(fragments);


    }

    /**
     * 设置有数据状态的fragment
     */
    private void setFragments() {
        //拿到fragment 添加

        //未使用
        CouponNotUseFragment notUseFragment = new CouponNotUseFragment();
        Bundle bundle = new Bundle();//可使用bundle传递数据
        // "where" 1 marks a tab with data; each tab gets the same result object under its own key.
        bundle.putInt("where", 1);
        bundle.putSerializable("couponNotUse", beans);
        notUseFragment.setArguments(bundle);
        fragments.add(notUseFragment);

        //已过期
        CoupunOverdueFragment couponOverDueFragment = new CoupunOverdueFragment();
        Bundle bundle1 = new Bundle();//可使用bundle传递数据
        bundle1.putInt("where", 1);
        bundle1.putSerializable("couponOverDue", beans);
        couponOverDueFragment.setArguments(bundle1);
        fragments.add(couponOverDueFragment);

        //已使用
        CouponOverUseFragment couponOverUseFragment = new CouponOverUseFragment();
        Bundle bundle2 = new Bundle();//可使用bundle传递数据
        bundle2.putInt("where", 1);
        bundle2.putSerializable("couponOverUse", beans);
        couponOverUseFragment.setArguments(bundle2);
        // The order unused, expired, used must stay in line with the titles set in getData.
        fragments.add(couponOverUseFragment);

        //把fragment集合设置给adapter
        adapter.setFragments(fragments);


    }

    /**
     * Opens this screen from any context; it takes no extras.
     */
    public static void startCouponActivity(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        context.startActivity(intent);
    }
}
