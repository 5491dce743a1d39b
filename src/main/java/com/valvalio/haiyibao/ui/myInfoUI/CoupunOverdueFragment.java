/*
 * Shows coupons with code status "3" in a pull-to-refresh list built on the shared coupon layout
 * and CouponOverdueAdapter. When where == 1, onViewCreated first fills the adapter from the model
 * passed under "couponOverDue", keeping at most five status "3" entries. Only after that does it
 * attach the adapter and a vertical layout manager to the list. Pull gestures drive getData and
 * AddData, which post type "3" with page size 5 to /customer/getcoupons.htm and either replace or
 * append rows, with pageNo linking the two.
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

public class CoupunOverdueFragment extends BaseFragment {
    private PullToRefreshLayout refreshLayout;
    /**
     * Page counter read by both requests: reset to 1 on pull-down, raised on pull-up, and lowered
     * when that pull-up's request fails.
     */
    private int pageNo=1;
    private PullableRecylerView mRecylerView;
    private CouponOverdueAdapter adapter;
    private CouponModel.ResultDataBean resultBean;
    private ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> listOverDue;
    private int where;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_not_use, null);
        mRecylerView = (PullableRecylerView) view.findViewById(R.id.rvCouponNotUse);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refreshRecyclerView_coupon);
        // Created here but attached to the list only at the end of onViewCreated.
        adapter = new CouponOverdueAdapter(getActivity());
        listOverDue=new ArrayList<>();
        resultBean=new CouponModel.ResultDataBean();
        // The refresh listener is active from this point, before the adapter is attached to the
        // list.
        setOnRefresh();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();//获得where
        where=bundle.getInt("where");
        if(where==1){
            resultBean= (CouponModel.ResultDataBean) bundle.getSerializable("couponOverDue");//获得传入的model
            if(resultBean!=null){
                listOverDue.clear();
                for (int i = 0; i < resultBean.getPb().getList().size(); i++) {
                    // Keeps status "3" entries in their original order.
                    if (resultBean.getPb().getList().get(i).getCodeStatus().equals("3")) {
                        listOverDue.add(resultBean.getPb().getList().get(i));
                    }
                }
                // For example, 2 matches show both, and 7 matches show the first five through a
                // new list. With 0 matches the adapter stays empty.
                if(listOverDue.size()>0&&listOverDue.size()<6){
                    adapter.setDatas(listOverDue);
                }else if(listOverDue.size()>5){
                    ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> listNewOverDue=new ArrayList<>();
                    for (int i = 0; i < 5; i++) {
                        listNewOverDue.add(listOverDue.get(i));
                    }
                    adapter.setDatas(listNewOverDue);
                }
            }
        }
        // Attached after any bundled data has been set, whatever the value of where, so the list's
        // first layout already uses the adapter's current rows.
        mRecylerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecylerView.setLayoutManager(manager);
    }
    //假脱拉刷新
    private void setOnRefresh() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageNo=1;
                getData();
                // Closes the indicator right after sending, without waiting for getData's
                // response.
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request; a failed page gives it back.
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
                    // Appended only for a non-empty page.
                    adapter.addDatas(model);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                Log.d("error", response.resultMsg);
                // For example, a failed page 4 sets pageNo back to 3, so the next pull-up asks for
                // page 4 again.
                pageNo--;
            }
        });
        //POST请求参数
        HashMap<String, String> map = new HashMap<>();
        // Type "3" is the same value as the code status filtered for in onViewCreated.
        map.put("type", "3");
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
                    // Replaces all rows; an empty or missing page keeps the old ones.
                    adapter.setDatas(model);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                Log.d("error", response.resultMsg);
            }
        });
        //POST请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        //上传分页参数
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "5");
        hybRequestListener.doPost("/customer/getcoupons.htm", map);
    }

}
