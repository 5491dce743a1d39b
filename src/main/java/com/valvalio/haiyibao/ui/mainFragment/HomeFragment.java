/*
 * Builds the home tab: it inflates the layout, fetches banner images, scrolling news items and a
 * new-message flag from the server, and sends taps on the tiles, banner pages and news lines to
 * other screens. onViewCreated runs initViews, then initData, then setOnclick, because the
 * requests and listeners use the view fields that initViews fills. Network callbacks fill the
 * banner and the scroll-up text view. The message icon is switched both by the checkMessage reply
 * and by MessageEvents on EventBus, which the fragment registers for in onCreate and unregisters
 * from in onDestroy. Pull-to-refresh repeats initData and asks the embedded purchase, wholesale
 * and recommendation views to reload.
 */
package com.valvalio.haiyibao.ui.mainFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.autoScrollUpText.BaseAutoScrollUpTextView;
import com.valvalio.haiyibao.libs.autoScrollUpText.MainScrollUpAdvertisementView;
import com.valvalio.haiyibao.libs.bgabanner.BGABanner;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.model.AdvertisementInfo;
import com.valvalio.haiyibao.model.AdvertisementResponse;
import com.valvalio.haiyibao.model.BannerData;
import com.valvalio.haiyibao.model.BannerResponse;
import com.valvalio.haiyibao.model.CheckMessageModel;
import com.valvalio.haiyibao.ui.baseUI.BaseFragment;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.ui.homeUI.DomesticFreshActivity;
import com.valvalio.haiyibao.ui.homeUI.ForeignFreshActivity;
import com.valvalio.haiyibao.ui.homeUI.FreshGroupPurchaseActivity;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeActivity;
import com.valvalio.haiyibao.ui.homeUI.TraceabilitySystemActivity;
import com.valvalio.haiyibao.ui.homeUI.WholesaleActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MessageActivity;
import com.valvalio.haiyibao.ui.x15UI.X15MarketingActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.MessageEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.DayPurchaseView;
import com.valvalio.haiyibao.widget.HomeLikeRecycleView;
import com.valvalio.haiyibao.widget.WholesaleShowView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_suYuan;
    private LinearLayout ll_nutrition;
    private LinearLayout ll_x15_marketing;
    private LinearLayout ll_internal_seafood;
    private LinearLayout ll_external_seafood;
    private LinearLayout ll_knowledge;
    private LinearLayout ll_group_buying;
    private LinearLayout ll_individuation;
    private TextView tv_wholesale;
    private DayPurchaseView dayPurchase;
    private WholesaleShowView wholesaleShow;
    private HomeLikeRecycleView homeLikeRecycleView;
    private MainScrollUpAdvertisementView autoScrollView_advertisement;
    private BGABanner banner;
    /**
     * Last banner list from the server; it is overwritten by every banner response and becomes
     * null when the server sends no data.
     */
    private ArrayList<BannerData> bannerResultList;
    /**
     * Banner pages built from bannerResultList; setBanner replaces this list with a new one each
     * time, so refreshed data never adds to old pages.
     */
    private List<View> views;
    private PullToRefreshLayout pullToRefreshLayout;
    //消息
    private ImageView mMessageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the isRegistered check and unregister in onDestroy; from here on,
        // MessageEvents reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initData and setOnclick dereference fields that are null until initViews
        // has run.
        initViews(view);
        initData();
        setOnclick();
    }

    private void setAutoUpText(List<AdvertisementInfo> advertisementInfoList) {
        //适配五条数据，多的不要
        List<AdvertisementInfo> advertisementInfos = getFiveData(advertisementInfoList);
        autoScrollView_advertisement.setData(advertisementInfos);
        // Uses the same 3000 value that setBanner gives the banner's page change duration.
        autoScrollView_advertisement.setTimer(3000);
        autoScrollView_advertisement.start();
    }

    /**
     * Caps the list at five items. With 8 items it returns indices 0 to 4, as a subList view
     * backed by the server list. With 3 items it returns the same list object unchanged.
     */
    private List<AdvertisementInfo> getFiveData(List<AdvertisementInfo> advertisementInfoList) {
        if (advertisementInfoList.size() > 5) {
            return advertisementInfoList.subList(0, 5);
        } else {
            return advertisementInfoList;
        }
    }

    private void initData() {
        getBannerData();
        getAdvertisement();
        //检测是否有消息红点
        checkMessage();
    }

    /**
     * 获得首页新闻消息
     */
    private void getAdvertisement() {
        // Only setAutoUpText starts the scroller, so it stays stopped after an error response or a
        // null list.
        autoScrollView_advertisement.stop();
        HYBRequestListener<AdvertisementResponse> requestListener = new HYBRequestListener<AdvertisementResponse>(
                getActivity(), AdvertisementResponse.class, true, true, new ResultCallback<AdvertisementResponse>() {
            @Override
            public void onResponse(BaseResponse httpResponse) {
                AdvertisementResponse advertisementResponse = (AdvertisementResponse) httpResponse;
                ArrayList<AdvertisementInfo> advertisementList = advertisementResponse.resultData;
                // Only a null list counts as failure and shows the server message; an empty list
                // still goes to setAutoUpText.
                if (advertisementList != null) {
                    setAutoUpText(advertisementList);
                } else {
                    Util_Toast.ShowShortMsg(getActivity(), httpResponse.resultMsg);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse httpResponse) {
                Util_Toast.ShowShortMsg(getActivity(), httpResponse.resultMsg);
            }
        });
        // The news request sends no parameters.
        requestListener.doGet("/app/information.htm", null);
    }

    /**
     * 首页横幅图片轮播
     */
    private void getBannerData() {
        HYBRequestListener<BannerResponse> requestListener = new HYBRequestListener<BannerResponse>(
                getActivity(), BannerResponse.class, true, true, new ResultCallback<BannerResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                BannerResponse bannerResponse = (BannerResponse) response;
                // Assigned before the null check, so the field itself turns null when the response
                // carries no data.
                bannerResultList = bannerResponse.resultData;

                if (bannerResultList != null) {
                    setBanner(bannerResultList);
                } else {
                    // A null list shows a short toast, while a request error below shows a long
                    // one.
                    Util_Toast.ShowShortMsg(getActivity(), bannerResponse.resultMsg);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse bannerResponse) {

                Util_Toast.ShowLongMsg(getActivity(), bannerResponse.resultMsg);
            }
        });
        requestListener.doGet("/mconfCarousel/queryAll.htm", null);
    }

    private void setBanner(ArrayList<BannerData> bannerResultList) {
        views = new ArrayList<>();
        // One page per banner entry, in server order, each showing that entry's imgUrl.
        for (int i = 0; i < bannerResultList.size(); i++) {
            View view1 = getPageView(bannerResultList.get(i).imgUrl);
            views.add(view1);
        }
        banner.setData(views);
        // Jumps back to the first page whenever new data arrives, including after a
        // pull-to-refresh.
        banner.setCurrentItem(0);
        banner.setPageChangeDuration(3000);
        banner.startAutoPlay();
        // A new listener replaces the old one on every setBanner call.
        banner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                // Targets depend only on position, not on the banner data. Position 0 opens the
                // domestic fresh screen, 1 the bonded page and 2 the purchase page. Position 3 or
                // higher does nothing.
                if (position == 0) {
                    DomesticFreshActivity.startDomesticFresh(getActivity());
                } else if (position == 1) {
                    String url = "file:///android_asset/html_new/index/bonded.html";
                    BaseWebViewActivity.startWebViewActivity(getActivity(), url);
                } else if (position == 2) {
                    String url = "file:///android_asset/html_new/purchase/purchase.html";
                    BaseWebViewActivity.startWebViewActivity(getActivity(), url);
                }
            }
        });
    }

    private void setOnclick() {
        ll_individuation.setOnClickListener(this);
        tv_wholesale.setOnClickListener(this);
        ll_knowledge.setOnClickListener(this);
        ll_nutrition.setOnClickListener(this);
        ll_suYuan.setOnClickListener(this);
        ll_x15_marketing.setOnClickListener(this);
        ll_internal_seafood.setOnClickListener(this);
        ll_external_seafood.setOnClickListener(this);
        ll_group_buying.setOnClickListener(this);
        // Every news line opens the same page, whatever position was tapped.
        autoScrollView_advertisement.setOnItemClickListener(new BaseAutoScrollUpTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String url = "file:///android_asset/html_new/topic/freshHead.html";
                BaseWebViewActivity.startWebViewActivity(getActivity(), url);
            }

        });

        //下拉刷新和上滑加载事件
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //请求新的数据成功后再刷新
                initData();
                dayPurchase.getMarkingGoods();
                wholesaleShow.getWholesaleData();
                homeLikeRecycleView.getYouLikeData();
                // Stops the scroller again after the requests are issued; if a news reply arrives
                // after this line, setAutoUpText starts it again.
                autoScrollView_advertisement.stop();
                // The refresh is reported as SUCCEED right after the requests are sent, not from
                // their callbacks.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });


    }

    private View getPageView(String imgUrl) {
        // A Fresco drawee view; setImageURI has Fresco fetch and display the image from the URI.
        SimpleDraweeView iv = new SimpleDraweeView(getActivity());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Uri uri = Uri.parse(imgUrl);
        iv.setImageURI(uri);
        // This second scale type replaces FIT_XY, so banner pages end up center-cropped.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    private void initViews(View view) {
        ll_suYuan = (LinearLayout) view.findViewById(R.id.ll_suYuan);
        ll_nutrition = (LinearLayout) view.findViewById(R.id.ll_nutrition);
        ll_knowledge = (LinearLayout) view.findViewById(R.id.ll_knowledge);
        ll_individuation = (LinearLayout) view.findViewById(R.id.ll_individuation);
        ll_x15_marketing = (LinearLayout) view.findViewById(R.id.ll_x15_marketing);
        ll_internal_seafood = (LinearLayout) view.findViewById(R.id.ll_internal_seafood);
        ll_external_seafood = (LinearLayout) view.findViewById(R.id.ll_external_seafood);
        autoScrollView_advertisement = (MainScrollUpAdvertisementView) view.findViewById(R.id.autoScrollView_advertisement);
        ll_group_buying = (LinearLayout) view.findViewById(R.id.ll_group_buying);
        tv_wholesale = (TextView) view.findViewById(R.id.tv_wholesale);
        banner = (BGABanner) view.findViewById(R.id.banner);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refreshScrollViewLayout);
        dayPurchase = (DayPurchaseView) view.findViewById(R.id.dayPurchase);
        wholesaleShow = (WholesaleShowView) view.findViewById(R.id.wholesaleShow);
        homeLikeRecycleView = (HomeLikeRecycleView) view.findViewById(R.id.homeLikeRecycleView);
        //消息
        view.findViewById(R.id.message_line).setOnClickListener(this);
        mMessageView = (ImageView) view.findViewById(R.id.image_message);
    }

    @Override
    public void onClick(View v) {
        // Each view given this listener in initViews and setOnclick has a case here. Ids not
        // listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_suYuan://溯源
                Intent intentSY = new Intent();
                intentSY.setClass(getActivity(), TraceabilitySystemActivity.class);
                startActivity(intentSY);
                break;
            case R.id.ll_nutrition://营养食法
                // The nutrition and knowledge tiles open the same activity and differ only in the
                // string passed to it.
                NutritionOrKnowledgeActivity.ToNutritionEatOrKnowledgeActivity(getActivity(), "营养食法");
                break;
            case R.id.ll_knowledge://知识讲座
                NutritionOrKnowledgeActivity.ToNutritionEatOrKnowledgeActivity(getActivity(), "知识讲座");
                break;
            case R.id.ll_x15_marketing://x15营销
                startActivity(new Intent(getActivity(), X15MarketingActivity.class));
                break;
            case R.id.ll_internal_seafood://国内海味
                startActivity(new Intent(getActivity(), DomesticFreshActivity.class));
                break;
            case R.id.ll_external_seafood://国外海味
                startActivity(new Intent(getActivity(), ForeignFreshActivity.class));
                break;
            case R.id.ll_individuation://个性化海鲜
                String url = "file:///android_asset/html_new/class/class.html";
                BaseWebViewActivity.startWebViewActivity(getActivity(), url);
                break;
            case R.id.ll_group_buying://团购
                startActivity(new Intent(getActivity(), FreshGroupPurchaseActivity.class));
                break;
            case R.id.tv_wholesale://批发
                startActivity(new Intent(getActivity(), WholesaleActivity.class));
                break;
            case R.id.message_line://消息
                MessageActivity.startSettingMessage(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * 检测是否有消息
     */
    private void checkMessage() {
        // Unlike the other requests, this one uses a POST with an empty parameter map.
        HYBRequestListener<CheckMessageModel> listener = new HYBRequestListener<>(getContext(),
                CheckMessageModel.class, true, new ResultCallback<CheckMessageModel>() {
            @Override
            public void onResponse(BaseResponse response) {
                CheckMessageModel model = (CheckMessageModel) response;
                // The model is null-checked before resultData is read.
                if (model != null) {
                    boolean result = model.resultData;
                    refreshMessage(result);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {

            }
        });
        listener.doPost("/app/checkMessage.htm", new HashMap<String, String>());
    }

    /**
     * 判断是否有消息
     */
    private void refreshMessage(boolean result) {
        // true selects the have-messages icon, and false the no-messages icon.
        if (result) {//有新消息
            mMessageView.setBackgroundResource(R.drawable.home_message_have);
        } else {//无新消息
            mMessageView.setBackgroundResource(R.drawable.home_message_no);
        }

    }

    /**
     * 消息数量变化事件，按数量切换消息图标
     */
    public void onEventMainThread(MessageEvent event) {
        int msgCount = event.getMessage();
        // The count picks the icon: 3 shows home_message_have, while 0 or any negative count shows
        // home_message_no.
        if (msgCount <= 0) {
            mMessageView.setBackgroundResource(R.drawable.home_message_no);
        } else {
            mMessageView.setBackgroundResource(R.drawable.home_message_have);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭消息事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //关闭轮播广告
        banner.stopAutoPlay();
        //关闭滚动公告
        autoScrollView_advertisement.stop();

    }

}
