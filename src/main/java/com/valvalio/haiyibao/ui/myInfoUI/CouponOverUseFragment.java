/*
 * Shows coupons with code status "2" in a pull-to-refresh list that reuses the status "1"
 * fragment's layout and fills a CouponOverdueAdapter through setDatas and addDatas. When the
 * arguments hold where == 1, onViewCreated filters the model passed under "couponOverUse" down to
 * status "2" entries and shows at most five of them. A pull-down resets pageNo to 1, and getData
 * replaces the rows. A pull-up advances pageNo, and AddData appends the next page; both post type
 * "2" with page size 5 to /customer/getcoupons.htm.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.CouponOverdueAdapter;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.libs.pullRefresh.PullableRecylerView;
import com.valvalio.haiyibao.model.CouponModel;
import com.valvalio.haiyibao.ui.baseUI.BaseFragment;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

/*
* 已使用优惠券
* */
public class CouponOverUseFragment extends BaseFragment {
    private PullToRefreshLayout refreshLayout;
    /**
     * Page counter shared by both requests: 1 after a pull-down, up by one per pull-up, and down
     * by one when a pull-up's request fails.
     */
    private int pageNo=1;
    private PullableRecylerView mRecyclerView;
    private CouponOverdueAdapter adapter;
    private CouponModel.ResultDataBean resultBean;
    private int where;
    private ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> listOverUse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout and view ids as the status "1" fragment.
        View view = inflater.inflate(R.layout.fragment_coupon_not_use, null);
        mRecyclerView = (PullableRecylerView) view.findViewById(R.id.rvCouponNotUse);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refreshRecyclerView_coupon);
        // The adapter exists before onViewCreated, which may fill it from the bundle.
        adapter = new CouponOverdueAdapter(getActivity());
        resultBean = new CouponModel.ResultDataBean();
        listOverUse=new ArrayList<>();
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        setOnRefresh();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();//获得where
        where=bundle.getInt("where");
        if(where==1){
            resultBean= (CouponModel.ResultDataBean) bundle.getSerializable("couponOverUse");//获得传入的model
            if(resultBean!=null){
                listOverUse.clear();
                for (int i = 0; i < resultBean.getPb().getList().size(); i++) {
                    // Keeps status "2" entries in their original order.
                    if (resultBean.getPb().getList().get(i).getCodeStatus().equals("2")) {
                        listOverUse.add(resultBean.getPb().getList().get(i));
                    }
                }
                // With 4 matches all 4 are shown, and with 9 only the first five are copied into a
                // new list. With none, the adapter is left empty.
                if(listOverUse.size()>0&&listOverUse.size()<6){
                    adapter.setDatas(listOverUse);
                }else if(listOverUse.size()>5){
                    ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> listNewOverUse=new ArrayList<>();
                    for (int i = 0; i < 5; i++) {
                        listNewOverUse.add(listOverUse.get(i));
                    }
                    adapter.setDatas(listNewOverUse);
                }
            }
        }
    }
    //假脱拉刷新
    private void setOnRefresh() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageNo=1;
                getData();
                // Closed as soon as the request is sent, before its response is handled.
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advances even when the page comes back empty; a failed page gives it back.
                pageNo++;
                AddData();
                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

            }
        });
    }

    //添加数据方法
    private void AddData() {
        HYBRequestListener hybRequestListener = new HYBRequestListener(getActivity(), CouponModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                CouponModel couponModel = (CouponModel) response;

                if (couponModel.getResultData() != null &&
                        couponModel.getResultData().getPb() != null && couponModel.getResultData().getPb().getList() != null &&
                        couponModel.getResultData().getPb().getList().size() > 0) {
                    ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> model = (ArrayList<CouponModel.ResultDataBean.PbBean.ListBean>) couponModel.getResultData().getPb().getList();
                    // Appended after the rows already shown, and only when the page is non-empty.
                    adapter.addDatas(model);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                Log.d("error", response.resultMsg);
                // For example, a failed page 3 sets pageNo back to 2, so the next pull-up requests
                // page 3 again.
                pageNo--;
            }
        });
        //POST请求参数
        HashMap<String, String> map = new HashMap<>();
        // Type "2" is the same value as the code status filtered for in onViewCreated.
        map.put("type", "2");
        //上传分页参数
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "5");
        hybRequestListener.doPost("/customer/getcoupons.htm", map);
    }

    //下拉获取数据方法
    private void getData() {
        HYBRequestListener hybRequestListener = new HYBRequestListener(getActivity(), CouponModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                CouponModel couponModel = (CouponModel) response;

                if (couponModel.getResultData() != null &&
                        couponModel.getResultData().getPb() != null && couponModel.getResultData().getPb().getList() != null &&
                        couponModel.getResultData().getPb().getList().size() > 0) {
                    ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> model = (ArrayList<CouponModel.ResultDataBean.PbBean.ListBean>) couponModel.getResultData().getPb().getList();
                    // Replaces all rows; an empty or missing page leaves the current rows in
                    // place.
                    adapter.setDatas(model);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                // Unlike in AddData, errors here leave pageNo alone, since the pull-down has
                // already set it to 1.
                Log.d("error", response.resultMsg);
            }
        });
        //POST请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        //上传分页参数
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "5");
        hybRequestListener.doPost("/customer/getcoupons.htm", map);
    }


}
