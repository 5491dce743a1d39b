/*
 * Shows domestic fresh goods in a two-column grid that can be searched and filtered, and opens a
 * goods detail page when an item is tapped. Each trigger calls getData, which posts the current
 * filters to /listFresh.htm: the editor search action, emptying the search box, pull-to-refresh,
 * or picking an origin area or a right-hand category. The filters are the sort, origin area,
 * category ids and search text. Each response with result data replaces the grid contents. Only
 * the first one also fills the area popup and the left and right category panels. rightCatId,
 * productingArea and title hold the filter state that every request reads.
 */
package com.valvalio.haiyibao.ui.homeUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valvalio.haiyibao.adapter.CommonLeftTypePopAdapter;
import com.valvalio.haiyibao.adapter.DomesticAndForeignFreshRvAdapter;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.model.DomesticFreshBean;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.myInterface.RecyclerClickListener;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.Util_String;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.DividerGridItemDecoration;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own listener for grid item taps, left-hand category picks, right-hand category picks
 * and area picks, so every selection ends up in this activity's getData or panel updates.
 */
public class DomesticFreshActivity extends BaseSearchGoodsActivity implements RecyclerClickListener, CommonLeftTypePopAdapter.OnLeftTypeItemListener {


    private TextWatcher textWatcher;
    private DomesticAndForeignFreshRvAdapter adapter;
    private ArrayList<DomesticFreshBean.ResultDataBean.GoodsListBean.ListBean> datas;
    private ArrayList<DomesticFreshBean.ResultDataBean.FreshVarietiesBean> domesticVarieties;
    /**
     * Starts as null and stays so until a right-hand category is picked, so earlier requests put a
     * null catIds value into the map.
     */
    private String rightCatId;
    /**
     * True only until the first request is built, because getData clears it before the response
     * arrives, so even a failed first request leaves later ones sending "false".
     */
    private boolean isFirst=true;
    /**
     * Cleared once a detail page is opened and set again in onResume, so repeated taps before the
     * web view appears open only one page.
     */
    private boolean isOnlyClick=true;
    /**
     * The picked origin area; the value "所有" means no area filter and leaves the parameter out of
     * the request.
     */
    private String productingArea = "";
    private String title = "";
    /**
     * Stays true until a response carries result data, so the popups are filled once, from the
     * first such response.
     */
    private boolean popupFirstLoad = true;

    //跳转网页需判断是否重复点击
    @Override
    protected void onResume() {
        super.onResume();
        isOnlyClick=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否为拍照搜索
        isTakePhotoSearch = getIntent().getBooleanExtra("isTakePhotoForSearch",false);
        if(isTakePhotoSearch){
            Util_Toast.ShowLongMsg(this,"没有搜索到更多商品...");
        }
        setCenterTitle("国内生鲜");
    }

    /**
     * Starts the screen with no extras, so isTakePhotoSearch stays false.
     */
    public static void startDomesticFresh(Context context) {
        context.startActivity(new Intent(context, DomesticFreshActivity.class));
    }

    private boolean isTakePhotoSearch=false;


    @Override
    public void initView() {
        domesticVarieties = new ArrayList<>();
        super.initView();

        adapter = new DomesticAndForeignFreshRvAdapter(this);
        datas = new ArrayList<>();

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps title in step with the box on every keystroke, so afterTextChanged can see
                // when the box has become empty.
                title = et_search_goods_name.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reloads only when the text is cleared, which restores the unfiltered list
                // without pressing search.
                if (title.length() == 0) {
                    getData();
                }
            }
        };

        et_search_goods_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        et_search_goods_name.addTextChangedListener(textWatcher);
        rl_goods_content.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The refresh indicator is closed when the response (or error) arrives; 0 is
                // passed as the refresh result.
                getData();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        //设置RecyclerView的布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The grid manager set next replaces this one, so items show in two columns.
        recyclerView_goods.setLayoutManager(manager);
        //网格状
        recyclerView_goods.setLayoutManager(new GridLayoutManager(this, 2));
        //给RecyclerView添加分割线
        recyclerView_goods.addItemDecoration(new DividerGridItemDecoration(this));
        recyclerView_goods.setAdapter(adapter);
        adapter.setListener(this);
        adapterRightTypeContent.setOnRIghtGoodsTypeItemListener(this);
        adapterLeftType.setGoodsTypeItemListener(this);
    }
    @Override
    public void showPopWindow(int number) {
        super.showPopWindow(number);
        // The GOODS_TYPE popup shows the category panels; any other number shows the area list
        // instead.
        if (number == GOODS_TYPE) {
            setAreaVisible(false);
            setGoodsTypeVisible(true);
        } else {
            setAreaVisible(true);
            setGoodsTypeVisible(false);
        }
    }
    @Override
    public void getData() {

        HYBRequestListener listener = new HYBRequestListener(DomesticFreshActivity.this, DomesticFreshBean.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                rl_goods_content.refreshFinish(PullToRefreshLayout.SUCCEED);
                DomesticFreshBean bean = (DomesticFreshBean) response;
                if (bean.getResultData() != null) {
                    // Replaces the datas reference as well as the adapter's data, so positions
                    // passed to onClick index the same list the grid shows.
                    datas = (ArrayList<DomesticFreshBean.ResultDataBean.GoodsListBean.ListBean>) bean.getResultData().getGoodsList().getList();
                    adapter.setDatas(datas);
                    if (popupFirstLoad){
                        setGoodsArea(bean);
                        setLeftType(bean);
                        popupFirstLoad=false;
                    }
                }
            }
            @Override
            public void onErrorResponse(BaseResponse response) {
                rl_goods_content.refreshFinish(PullToRefreshLayout.SUCCEED);
                Util_Toast.ShowLongMsg(DomesticFreshActivity.this, response.resultMsg);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("inOrOut", "0");
        if (isFirst){
            map.put("isFirst", "true");
            isFirst=false;
        }else{
            map.put("isFirst", "false");
        }
        // sort comes from the base activity and is sent unchanged.
        map.put("sort", sort);
        if (!Util_String.Equal(productingArea, "所有")) {
            map.put("productingArea", "" + URLEncoder.encode(productingArea));
        }
        map.put("catIds", rightCatId);
        // Reads the box again instead of trusting the watcher, since search actions and refreshes
        // can run without a text change.
        title = et_search_goods_name.getText().toString();
        // The one-argument URLEncoder.encode uses the platform default charset.
        map.put("title", URLEncoder.encode(title));

        listener.doPost("/listFresh.htm", map);
    }


    private void setLeftType(DomesticFreshBean bean) {
        // Kept in a field so OnLeftTypeItemListener can later look up a variety's children by its
        // title.
        domesticVarieties = (ArrayList<DomesticFreshBean.ResultDataBean.FreshVarietiesBean>) bean.getResultData().getFreshVarieties();
        if (domesticVarieties != null) {
            ArrayList<String> varietiesList = new ArrayList<>();
            for (int i = 0; i < domesticVarieties.size(); i++) {
                // Left-hand rows are the varieties' catSeoTitle values in response order, and
                // those titles are what the left-list callback sends back.
                varietiesList.add(domesticVarieties.get(i).getCatSeoTitle());
            }

            adapterLeftType.setDatas(varietiesList);

            // The right-hand panel starts with the children of the first variety; an empty variety
            // list leaves it empty.
            ArrayList<DomesticFreshBean.ResultDataBean.FreshVarietiesBean.ChildCategoryBeanBean> contentDatas = domesticVarieties.isEmpty() ? null : (ArrayList<DomesticFreshBean.ResultDataBean.FreshVarietiesBean.ChildCategoryBeanBean>) domesticVarieties.get(0).getChildCategoryBean();
            if (contentDatas != null) {
                adapterRightTypeContent.setDomesticBeans(contentDatas, 2);
            }
        }
    }


    private void setGoodsArea(DomesticFreshBean bean) {
        if (bean != null) {
            DomesticFreshBean.ResultDataBean resultBean = bean.getResultData();
            if (resultBean != null){
                // Only the first FreshAreaBean is used; any later entries are ignored.
                ArrayList<DomesticFreshBean.ResultDataBean.FreshAreaBean> beans = (ArrayList<DomesticFreshBean.ResultDataBean.FreshAreaBean>) resultBean.getFreshArea();
                if (beans != null && beans.size() > 0){
                    DomesticFreshBean.ResultDataBean.FreshAreaBean itemBean = beans.get(0);
                    if (itemBean != null &&  beans != null && bean.getResultData().getFreshArea().size() > 0) {
                        // The character class makes "|" a literal separator rather than regex
                        // alternation, e.g. "A|B|C" splits into ["A", "B", "C"].
                        String[] areaList = itemBean.getValueName().split("[|]");
                        goodsAreaAdapter.upData(areaList);
                    }
            }
            }
        }
    }


    @Override
    public void setOnclick() {
        super.setOnclick();
        // Registers this activity for area picks, which then reach onAreaItemClick.
        goodsAreaAdapter.setOnGoodsAreaItemListener(this);
        adapterLeftType.setGoodsTypeItemListener(this);
    }


    @Override
    public void onClick(int pos) {
        //判断是否跳转 防止多次点击
        if (isOnlyClick){
            HashMap<String, String> map = new HashMap<>();
            // pos is an index into datas, which getData keeps identical to the adapter's list.
            map.put("goodsInfoId", datas.get(pos).getGoodsInfoId() + "");
            map.put("shopId", "0");
            //封装对象
            JSDataBean jsDataBean = new JSDataBean();
            jsDataBean.setHashMap(map);
            //跳转到H5
            BaseWebViewActivity.startWebViewActivity(this, "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean);
            isOnlyClick=false;
        }
    }

    //选择产地
    @Override
    public void onAreaItemClick(String area) {
        // Reloads with the new area before closing the popup, and isChecked is reset so the
        // popup's checked state is cleared.
        productingArea = area;
        getData();
        isChecked = false;
        dismissPopupwindow();
    }


    //商品分类  左边
    @Override
    public void OnLeftTypeItemListener(String type) {
        if (domesticVarieties!=null){
            // Linear scan by title; if two varieties share a title, the first one's children are
            // shown.
            for (int i = 0; i < domesticVarieties.size(); i++) {
                String leftType = domesticVarieties.get(i).getCatSeoTitle();
                if (Util_String.Equal(type, leftType)){
                    ArrayList<DomesticFreshBean.ResultDataBean.FreshVarietiesBean.ChildCategoryBeanBean> childContent = (ArrayList<DomesticFreshBean.ResultDataBean.FreshVarietiesBean.ChildCategoryBeanBean>) domesticVarieties.get(i).getChildCategoryBean();
                    adapterRightTypeContent.setDomesticBeans(childContent,2);
                    break;
                }
            }
        }
    }
    //商品分类  右边
    @Override
    public void OnrightTypeItemListener(int catIds) {
        // Choosing the picked category again clears the filter.
        rightCatId = Util_String.Equal(rightCatId, catIds + "") ? "" : catIds + "";
        // After the toggle, rightCatId "12" with catIds 12 becomes empty while catIds 7 gives "7";
        // the popup's checked state is reset, the list reloads with the new value and the popup
        // closes.
        isChecked = false;
        getData();
        dismissPopupwindow();
    }

}
