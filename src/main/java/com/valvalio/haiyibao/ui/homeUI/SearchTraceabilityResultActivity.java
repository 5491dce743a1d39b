/*
 * Shows the traceability record for the originCode that the scanner passes in. onCreate reads that
 * extra, binds the views, and getData issues a GET to /getOriginInfor.htm. The first OriginContent
 * in the response fills the header: image, name, remark and query count. The whole list is then
 * grouped by originTypeName into one TraceabilityResultFragment per fixed tab title. These appear
 * in a ViewPager under a sliding tab strip.
 */
package com.valvalio.haiyibao.ui.homeUI;

import ai.eve.http.EImageLoader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.OriginContent;
import com.valvalio.haiyibao.model.TraceabilityData;
import com.valvalio.haiyibao.model.TraceabilityResponse;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.PagerSlidingTabStrip;
import com.valvalio.haiyibao.widget.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**溯源结果
 */
public class SearchTraceabilityResultActivity extends BaseTitleActivity {
    private ImageView iv_result_icon;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip pagerIndicator;
    private String originCode;
    private TextView tv_goods_name;
    private TextView tv_weight;
    private TextView tv_query;
    private TextView tv_hint;
    /**
     * Filled only by setOriginContent, one fragment per entry in titles, in the same order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels and also the grouping keys: an entry lands in a tab only when its originTypeName
     * equals one of these strings exactly.
     */
    private String[] titles = {"原料来源", "加工信息", "成品检测", "仓储记录", "物流追踪"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_traceability_result_layout);
        setCenterTitle("溯源结果");
        originCode = getIntent().getStringExtra("originCode");
        initView();
        getData();
    }

    private void getData() {
        HYBRequestListener requestListener = new HYBRequestListener(this, TraceabilityResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // The listener was built with TraceabilityResponse.class, which is why the cast
                // here matches the parsed type.
                TraceabilityResponse traceabilityResponse = (TraceabilityResponse) response;
                TraceabilityData resultData = traceabilityResponse.resultData;
                // A missing resultData shows the server's resultMsg as a toast instead of filling
                // the page.
                if (resultData != null) {
                    ArrayList<OriginContent> originContentList = resultData.originContent;
                    // An empty or null list leaves the header untouched and builds no tabs.
                    if (originContentList != null && originContentList.size() > 0) {
                        // The header uses only the first entry; e.g. queryNumber 3 makes the text
                        // read "queried 3 times".
                        OriginContent content = originContentList.get(0);
                        String imagePath = content.imgId;
                        int queryNumber = content.queryNumber;
                        String goodsInfoname = content.goodsInfoname;
                        String remark = content.remark;

                        tv_weight.setText(remark);
                        tv_goods_name.setText(goodsInfoname);
                        String queryTime = "该商品溯源码已被查询" + queryNumber + "次";
                        tv_query.setText(queryTime);
                        EImageLoader.loadImage(imagePath, iv_result_icon, R.drawable.ic_default_picture, 0);
                        //其余Fragment加载
                        setOriginContent(originContentList);
                    }

                } else {
                    Util_Toast.ShowShortMsg(SearchTraceabilityResultActivity.this, traceabilityResponse.resultMsg);
                }

            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                // Request failures show the response's resultMsg as a toast.
                Util_Toast.ShowShortMsg(SearchTraceabilityResultActivity.this, response.resultMsg);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("originCode", originCode);
        // The originCode from the scanner is the only query parameter.
        requestListener.doGet("/getOriginInfor.htm", map);
    }

    private void setOriginContent(ArrayList<OriginContent> originContentList) {
        HashMap<String, ArrayList<OriginContent>> hashMap = new HashMap<>();
        //把五个模块放入相应的集合里
        for (OriginContent originContent : originContentList) {
            String typeName = originContent.originTypeName;
            // Builds one list per type in response order; e.g. entries typed A, B, A give A:[1st,
            // 3rd] and B:[2nd].
            if (!hashMap.containsKey(typeName)) {
                ArrayList<OriginContent> tempOriginContents = new ArrayList<>();
                tempOriginContents.add(originContent);
                hashMap.put(typeName, tempOriginContents);
            } else {
                ArrayList<OriginContent> tempOriginContents = hashMap.get(typeName);
                tempOriginContents.add(originContent);
                hashMap.put(typeName, tempOriginContents);
            }

        }
        int size = titles.length;
        // Tab i always shows the group named titles[i]. A title with no entries gets a null list,
        // which the fragment shows as zero rows, and types not in titles are shown nowhere.
        for (int i = 0; i < size; i++) {
            if (hashMap != null) {
                fragments.add(TraceabilityResultFragment.newInstance(hashMap.get(titles[i])));
            }
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        final TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(
                mFragmentManager, this, fragments, titles, null, 1);
        mViewPager.setAdapter(mAdapter);
        pagerIndicator.setViewPager(mViewPager);
        // The strip is bound after the adapter is set, so it can read the five page titles.
        pagerIndicator.setCurrentItem(0);
    }

    private void initView() {
        iv_result_icon = (ImageView) findViewById(R.id.iv_result_icon);
        pagerIndicator = (PagerSlidingTabStrip) findViewById(R.id.pagerTabStrip);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_hint = (TextView) findViewById(R.id.tv_info_point_hint);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 4 with five pages keeps every tab's fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(4);
    }
}
