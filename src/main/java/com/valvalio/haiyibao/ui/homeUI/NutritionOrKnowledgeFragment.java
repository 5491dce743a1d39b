/*
 * Shows a paged, pull-to-refresh list of video items of one of two kinds, chosen by the
 * isNutrition flag passed through newInstance and read back in onCreate. onViewCreated sets up the
 * list, the adapter and the listeners, then asks for page 1 through getFragmentData. That method
 * posts to one of two endpoints, and its callback either replaces myFineFoodList or appends to it
 * before handing it to the adapter. The adapter binds each item into a video player row, loads the
 * avatar through Fresco and keeps the decoded bitmap on the item. A row click opens the detail
 * activity, and a share click goes to the host activity through OnShareOnclick.
 */
package com.valvalio.haiyibao.ui.homeUI;

import ai.eve.http.EImageLoader;
import ai.eve.util.ELog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayer;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayerManager;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.model.FineFoodVideoInfo;
import com.valvalio.haiyibao.model.MyFineFoodData;
import com.valvalio.haiyibao.model.MyFineFoodInfo;
import com.valvalio.haiyibao.model.MyFineFoodResponse;
import com.valvalio.haiyibao.ui.baseUI.BaseFragment;
import com.valvalio.haiyibao.util.Util_Bitmap;
import com.valvalio.haiyibao.util.Util_Density;
import com.valvalio.haiyibao.util.Util_String;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.ForeignMissSearchEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.DividerItemDecoration;
import com.valvalio.haiyibao.widget.NutritionPullableRecylerView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局变量isNutrition 来区分  当前该界面针对的是哪个数据  营养饮食或者健康知识
 */

public class NutritionOrKnowledgeFragment extends BaseFragment {
    private PullToRefreshLayout refreshRecyclerView_nutrition;
    private NutritionPullableRecylerView recyclerView_nutrition;
    /**
     * One list object is shared with the adapter: a refresh replaces it, a load-more appends to
     * it, and each path then passes it to upData so the adapter holds the current reference.
     */
    public ArrayList<MyFineFoodInfo> myFineFoodList = new ArrayList<>();
    public static final int IS_LOAD_MORE = 1; //上拉加载
    public static final int IS_PULL_TO_REFRESH = 2; //下拉刷新
    private NutritionEatingAdapter adapter;
    private String typeId;
    private boolean isNutrition;
    /**
     * Page number of the last request; it starts at 1 and is moved only inside getFragmentData and
     * its callbacks.
     */
    private int pageNo = 1;
    /**
     * Fallback avatar: used for every row in the non-isNutrition mode, and sent to the detail
     * screen when an item has no icon of its own.
     */
    private String userIconUrl = "http://img.example/img/default_icon.jpg";
    private OnShareOnclick onShareOnclickListener;
    /**
     * Signed total of scroll distance: it grows positive while scrolling down with currentIsShow
     * true, and negative while scrolling up with it false.
     */
    private int scrollResult;  //滑动距离
    private String searchName = ""; // the name of the last page-1 load, kept for load-more
    /**
     * The values go into the arguments Bundle so they survive when the system re-creates the
     * fragment; onCreate reads them back under the same keys.
     */
    public static NutritionOrKnowledgeFragment newInstance(String typeId, boolean isNutrition) {
        NutritionOrKnowledgeFragment fragment = new NutritionOrKnowledgeFragment();
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        args.putBoolean("isNutrition", isNutrition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Assumes the fragment was built through newInstance; otherwise getArguments returns null
        // and these reads fail.
        typeId = bundle.getString("typeId");
        isNutrition = bundle.getBoolean("isNutrition");

    }

    //此方法用来作为数据请求
    public void getFragmentData(String typeId, final int refreshTypeCode, String name) {

        // refreshTypeCode is captured by the callback, so each response is handled according to
        // the kind of request that produced it, even if another request was sent in the meantime.
        HYBRequestListener listener = new HYBRequestListener(getActivity(), MyFineFoodResponse.class, true,
                new ResultCallback() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        //返回的数据转化为实体类
                        MyFineFoodResponse myFineFoodResponse = (MyFineFoodResponse) response;
                        //获取返回实体类中的数据
                        MyFineFoodData resultData = myFineFoodResponse.resultData;
                        // A null resultData means no payload came back; for a load-more this is
                        // treated as the end of the data.
                        if (resultData != null) {
                            //把获得的list数据复制给本地的变量
                            ArrayList<MyFineFoodInfo> tempMyFineFoodList = resultData.list;
                            //将本地变量中的数据复制给全局变量
                            if (refreshTypeCode == IS_PULL_TO_REFRESH) { //刷新数据
                                // A refresh replaces the list with whatever the server sent; a null
                                // list becomes an empty one, so a later load-more can add to it.
                                myFineFoodList = tempMyFineFoodList != null ? tempMyFineFoodList : new ArrayList<MyFineFoodInfo>();
                                // Refresh path: upData swaps the adapter's reference and redraws
                                // every row, so rows from earlier pages are dropped.
                                adapter.upData(myFineFoodList);
                            } else if (refreshTypeCode == IS_LOAD_MORE) { //加载 数据叠加
                                // A payload whose list is null leaves both the list and the
                                // already advanced pageNo unchanged.
                                if (tempMyFineFoodList != null) {
                                    myFineFoodList.addAll(tempMyFineFoodList);
                                    adapter.upData(myFineFoodList);
                                }
                            }
                        } else {
                            if (refreshTypeCode == IS_LOAD_MORE) {
                                // Example: pageNo was 2, the load-more asked for page 3 and got no
                                // data, so pageNo goes back to 2 and the next load-more asks for
                                // page 3 again.
                                pageNo--;
                                Util_Toast.ShowShortMsg(getActivity(), "没有更多数据了");
                            } else {
                                Util_Toast.ShowShortMsg(getActivity(), response.resultMsg);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(BaseResponse response) {
                        // A failed refresh needs no rollback, because pageNo was already set to 1
                        // when the request was sent.
                        if (refreshTypeCode == IS_LOAD_MORE) {
                            pageNo--;
                        }
                        Util_Toast.ShowShortMsg(getActivity(), response.resultMsg);
                    }
                });


        // Request parameters; typeId is sent on every request, and pageNo is set only for the two
        // known refresh codes.
        HashMap<String, String> map = new HashMap<>();
        map.put("typeId", typeId);
        if (refreshTypeCode == IS_PULL_TO_REFRESH) {
            pageNo = 1;
            // searchName is updated only on refresh, so each later load-more pages through the
            // same filter that page 1 used.
            searchName = name;
            map.put("pageNo", "1");
        } else if (refreshTypeCode == IS_LOAD_MORE) {
            // pageNo is advanced before the request is sent; a failed or empty load-more rolls it
            // back, so the next attempt asks for the same page. A pull-to-refresh resets it to 1.
            pageNo++;
            map.put("pageNo", String.valueOf(pageNo));
        }
        // The flag picks the endpoint and the filter key: isNutrition sends type=0 with "name",
        // the other mode sends "knowledgeName". An empty name sends no filter at all.
        if (isNutrition) {
            map.put("type", "0");
            if (!TextUtils.isEmpty(name)) {
                //对中文进行编码
                map.put("name", URLEncoder.encode(name));
            }
            listener.doPost("/myFinefood.htm", map);

        } else {
            if (!TextUtils.isEmpty(name)) {
                map.put("knowledgeName", URLEncoder.encode(name));
            }
            listener.doPost("/knowledgeInfo.htm", map);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity becomes the share listener only if it implements OnShareOnclick;
        // otherwise the field stays null.
        if (context instanceof OnShareOnclick) {
            onShareOnclickListener = (OnShareOnclick) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_nutrition_eating, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshRecyclerView_nutrition = (PullToRefreshLayout) view.findViewById(R.id.refreshRecyclerView_nutrition);
        recyclerView_nutrition = (NutritionPullableRecylerView) view.findViewById(R.id.recyclerView_nutrition_eating);
        // The overridden layout manager sees every requested vertical scroll delta before
        // scrolling, and uses it to decide when to post ForeignMissSearchEvent.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
               //累计滑动距离超过100时通知宿主activity
                if (NutritionOrKnowledgeActivity.currentIsShow && dy > 0) {
                    // A leftover negative total is cleared when the direction reverses, so a
                    // downward count starts fresh: -40 followed by dy 30 gives 30, not -10.
                    if (scrollResult < 0) {
                        scrollResult = 0;
                    }
                    scrollResult += dy;  //向下移动时
                }
                if (!NutritionOrKnowledgeActivity.currentIsShow && dy < 0) {   //向上移动时

                    if (scrollResult > 0) {
                        scrollResult = 0;
                    }
                    scrollResult += dy;
                }
                // Example: with currentIsShow true, dy 60 and then dy 50 give 110, which passes
                // 100, so an event carrying 100 is posted and the total resets; the upward case
                // posts 110 at below -100.
                if (scrollResult > 100 && NutritionOrKnowledgeActivity.currentIsShow) {
                    //通知宿主activity
                    EventBus.getDefault().post(new ForeignMissSearchEvent(100));
                    scrollResult = 0;
                } else if (scrollResult < -100 && (!NutritionOrKnowledgeActivity.currentIsShow)) {
                    EventBus.getDefault().post(new ForeignMissSearchEvent(110));
                    scrollResult = 0;
                }
                // The count uses the requested dy; super performs the actual scroll and returns
                // the distance really consumed.
                return super.scrollVerticallyBy(dy, recycler, state);
            }
        };
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 0, R.drawable.shape_nutrition_line);
        recyclerView_nutrition.addItemDecoration(dividerItemDecoration);
        recyclerView_nutrition.setLayoutManager(linearLayoutManager);
        adapter = new NutritionEatingAdapter();
        // The adapter is attached before the first request so that the response callback always
        // has an adapter to update.
        recyclerView_nutrition.setAdapter(adapter);
        //设置监听
        setOnclick();
        // The first load asks for page 1 with no name filter.
        getFragmentData(typeId, IS_PULL_TO_REFRESH, "");
    }

    private void setOnclick() {
        //刷新监听
        refreshRecyclerView_nutrition.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Passing "" clears searchName, so a refresh also drops any earlier name filter
                // for later load-mores.
                getFragmentData(typeId, IS_PULL_TO_REFRESH, "");
                // The refresh indicator is closed right after the request is issued, without
                // waiting for onResponse.
                refreshRecyclerView_nutrition.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more reuses the name stored by the last page-1 request.
                getFragmentData(typeId, IS_LOAD_MORE, searchName);
                refreshRecyclerView_nutrition.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });

        //列表项移出窗口时，若其中的视频正在播放则释放
        recyclerView_nutrition.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // When a row leaves the window, the current player is released only if it is a direct
            // child of that row's root view and is playing.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                //说明有播放，才有可能点击了播放返回
                if (JCVideoPlayerManager.getFirst() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.getFirst();
                    // indexOfChild searches direct children only; it returns -1 when the player
                    // belongs to another row.
                    int index = ((ViewGroup) view).indexOfChild(videoPlayer);
                    if (index != -1) {
                        if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onPause() {
        // Releasing here stops any video in this list when the fragment is no longer in front.
        super.onPause();
         //释放视频播放
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * The adapter keeps a reference to the fragment's list rather than a copy, so it must be told
     * through upData whenever that list changes.
     */
    class NutritionEatingAdapter extends RecyclerView.Adapter<NutritionEatingHolder> {

        ArrayList<MyFineFoodInfo> myFineFoodInfoList;

        public NutritionEatingAdapter(ArrayList<MyFineFoodInfo> myFineFoodInfoList) {
            this.myFineFoodInfoList = myFineFoodInfoList;
        }

        public NutritionEatingAdapter() {

        }

        /**
         * Takes the new reference and redraws all rows; used for both replace and append.
         */
        private void upData(ArrayList<MyFineFoodInfo> myFineFoodInfoList) {
            this.myFineFoodInfoList = myFineFoodInfoList;
            notifyDataSetChanged();
        }

        @Override
        public NutritionEatingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_nutrition_eatting, parent, false);
            return new NutritionEatingHolder(view);
        }

        @Override
        public void onBindViewHolder(NutritionEatingHolder holder, int position) {
            // The extra top margin is set only for position 0; other positions reset it, since a
            // recycled holder may have been the first row.
            if(position==0){
                // The cast works because ll_nutrition_container is the item's root view, laid out
                // by the RecyclerView; 5 dp is converted to pixels for the current screen density.
                RecyclerView.LayoutParams  params=(RecyclerView.LayoutParams) holder.ll_nutrition_container.getLayoutParams();
                params.topMargin= Util_Density.dip2px(getActivity(),5);
            }else{
                ((RecyclerView.LayoutParams) holder.ll_nutrition_container.getLayoutParams()).topMargin=0;
            }
            MyFineFoodInfo itemFineFoodInfo = myFineFoodInfoList.get(position);
            String videoUrl;
            String videoName;
            String thumbUrl;
            String detailId;
            String iconUrl = null;
            String videoTimeLength;
            // The two modes read different item shapes: isNutrition reads the nested
            // finefoodVideoInfo, the other mode reads flat fields on the item.
            if (isNutrition) {

                /**
                 * 根据是否为营养饮食赋值不同的值
                 */
                FineFoodVideoInfo itemFineFoodVideoInfo = itemFineFoodInfo.finefoodVideoInfo;
                // The id is turned into a String by appending "" so it can be passed as an Intent
                // extra.
                detailId = itemFineFoodVideoInfo.id + "";
                thumbUrl = itemFineFoodVideoInfo.imageUrl;
                videoUrl = itemFineFoodVideoInfo.videoUrl;
                videoName = itemFineFoodVideoInfo.videoName;
                iconUrl = itemFineFoodVideoInfo.customerImg;
                videoTimeLength = itemFineFoodVideoInfo.videoTimeLength;
                holder.tv_user_nick_name.setText(itemFineFoodVideoInfo.customerUsername);
                holder.tv_play_count.setText(itemFineFoodVideoInfo.seeSum + "");
                holder.tv_commentCount.setText(itemFineFoodVideoInfo.comentSum);

                if (!TextUtils.isEmpty(iconUrl)) {
                    Uri uri = Uri.parse(iconUrl);
                    holder.iv_head_portrait.setImageURI(uri);
                    // The same URI is requested again through a custom controller so that the
                    // decoded bitmap can be kept on this item.
                    getHeadProtraitBitmap(holder, uri, itemFineFoodInfo, true);
                }
                /**
                 * 针对营养饮食
                 */
            } else {
                detailId = itemFineFoodInfo.id + "";
                thumbUrl = itemFineFoodInfo.vedioImgUrl;
                videoUrl = itemFineFoodInfo.vedioUrl;
                videoName = itemFineFoodInfo.knowledgeName;
                videoTimeLength = itemFineFoodInfo.vedioLength;
                // Every row in this mode shows a fixed nickname and the shared userIconUrl avatar.
                holder.tv_user_nick_name.setText("海益宝");
                holder.tv_play_count.setText(itemFineFoodInfo.playCount + "");
                holder.tv_commentCount.setText(itemFineFoodInfo.commentCount + "");

                if (!TextUtils.isEmpty(userIconUrl)) {
                    Uri uri = Uri.parse(userIconUrl);
                    holder.iv_head_portrait.setImageURI(uri);
                    getHeadProtraitBitmap(holder, uri, itemFineFoodInfo, false);
                }

            }
            /**
             * 给视频播放图标赋值 以及视频播放的一系列赋值
             */
            //每次进来先判断缓存图片的tag是否与当前获取的图片url地址都一样  不一样就重新设置占位图
            String tag = (String) holder.videoPlayerStandard.thumbImageView.getTag();
            if (!Util_String.Equal(tag, thumbUrl)) {
                holder.videoPlayerStandard.thumbImageView.setImageResource(R.drawable.ic_default_picture);
            }
            // The thumbnail stays disabled unless the item has a video URL, a name and a length
            // that are all non-empty; only then is the player set up and enabled.
            holder.videoPlayerStandard.thumbImageView.setEnabled(false);
            if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoName) && !TextUtils.isEmpty(videoTimeLength)) {
                holder.videoPlayerStandard.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, videoName);
                holder.videoPlayerStandard.tv_video_allTime.setText(videoTimeLength);
                holder.videoPlayerStandard.startButton.setVisibility(View.VISIBLE);
                holder.videoPlayerStandard.thumbImageView.setEnabled(true);
            } else {
                // With incomplete data every control is hidden except the fifth visibility
                // argument, and the duration label is hidden too.
                holder.videoPlayerStandard.tinyBackImageView.setVisibility(View.GONE);
                holder.videoPlayerStandard.setAllControlsVisible(View.GONE, View.GONE, View.GONE,
                        View.GONE, View.VISIBLE, View.GONE, View.GONE);
                holder.videoPlayerStandard.tv_video_allTime.setVisibility(View.GONE);
                holder.videoPlayerStandard.thumbImageView.setEnabled(false);
            }

            EImageLoader.loadImage(thumbUrl, holder.videoPlayerStandard.thumbImageView, R.drawable.ic_default_picture, 0);
            // The tag is set after loading so that the next bind of this holder can compare
            // against it.
            holder.videoPlayerStandard.thumbImageView.setTag(thumbUrl);

            /**
             * 为该项绑定点击事件
             */
            final String tempIconUrl = iconUrl;
            final String tempVideoName = videoName;
            final String tempVideoUrl = videoUrl;
            final String tempThumbUrl = thumbUrl;
            final String tempVideoTime=videoTimeLength;
            final MyFineFoodInfo tempItemFineFoodInfo=itemFineFoodInfo;
            holder.rl_main_video_info.setOnClickListener(itemOnclick(tempThumbUrl,tempVideoUrl,detailId, tempVideoName, tempVideoTime,tempIconUrl));
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item itself, so a bitmap the postprocessor stored on it is
                    // available to the host.
                    onShareOnclickListener.onShareClick(tempItemFineFoodInfo,isNutrition);
                }
            });

        }

        /**
         * Builds a Fresco request whose postprocessor stores the decoded bitmap on the item: in
         * finefoodVideoInfo.nutritionBitmap when the flag is set, otherwise in knowledgeBitmap.
         * Passing the old controller lets Fresco reuse it when the holder is recycled.
         */
        private void getHeadProtraitBitmap(NutritionEatingHolder holder, Uri uri, final MyFineFoodInfo itemFineFoodInfo, final boolean isNutrition) {
            /**
             * 利用后处理器将请求下来的图片转换成bitmap并保存到对应的数据项中
             */
            Postprocessor keepBitmapPostprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return "";
                }

                @Override
                public void process(Bitmap bitmap) {
                    //bitmap处理
                    if (bitmap != null) {
                        ELog.E("bitmap", Util_Bitmap.getBitmapSize(bitmap));
                        if (isNutrition) {
                            itemFineFoodInfo.finefoodVideoInfo.nutritionBitmap = bitmap;
                        } else {
                            itemFineFoodInfo.knowledgeBitmap = bitmap;
                        }
                    }
                }
            };
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(keepBitmapPostprocessor)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(holder.iv_head_portrait.getController())
                            .build();
            holder.iv_head_portrait.setController(controller);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first upData, while the reference is still null.
            return myFineFoodInfoList == null ? 0 : myFineFoodInfoList.size();
        }
    }

    /**
     * Builds the listener for opening the detail screen. Empty values are left out of the Intent;
     * the id goes under "videoId" or "knowledgeId" depending on isNutrition; iconUrl is always
     * sent, falling back to userIconUrl.
     */
    @NonNull
    private View.OnClickListener itemOnclick(final String tempThumbUrl,final String tempVideoUrl, final String id, final String videoName, final String videoTime, final String iconUrl) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NutritionOrKnowledgeDetailActivity.class);
                if (!TextUtils.isEmpty(tempVideoUrl)) {
                    intent.putExtra("videoUrl", tempVideoUrl);
                }
                if(!TextUtils.isEmpty(tempThumbUrl)){
                    intent.putExtra("thumbUrl", tempThumbUrl);
                }
                if (isNutrition) {
                    intent.putExtra("videoId", id);
                } else {
                    intent.putExtra("knowledgeId", id);
                }
                if(!TextUtils.isEmpty(videoTime)){
                    intent.putExtra("videoTime", videoTime);
                }
                if (!TextUtils.isEmpty(iconUrl)) {
                    intent.putExtra("iconUrl", iconUrl);
                } else {
                    intent.putExtra("iconUrl", userIconUrl);
                }
                if(!TextUtils.isEmpty(videoName)){
                    intent.putExtra("videoName",videoName);
                }

                startActivity(intent);
            }
        };
    }

    /**
     * 推荐食谱的列表中的类Holder
     */
    static class NutritionEatingHolder extends RecyclerView.ViewHolder {
        private final TextView tv_play_count;
        private JCVideoPlayerStandard videoPlayerStandard;
        private SimpleDraweeView iv_head_portrait;
        private TextView tv_user_nick_name;
        private ImageView iv_share;
        private TextView tv_commentCount;
        private RelativeLayout rl_main_video_info;
        private LinearLayout ll_nutrition_container;

        public NutritionEatingHolder(View itemView) {
            super(itemView);
            ll_nutrition_container=(LinearLayout)itemView.findViewById(R.id.ll_nutrition_container);
            rl_main_video_info = (RelativeLayout) itemView.findViewById(R.id.rl_main_video_info);
            videoPlayerStandard = (JCVideoPlayerStandard) itemView.findViewById(R.id.videoPlayerStandard);
            iv_head_portrait = (SimpleDraweeView) itemView.findViewById(R.id.iv_head_portrait);
            tv_user_nick_name = (TextView) itemView.findViewById(R.id.tv_user_nick_name);
            iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
            tv_commentCount = (TextView) itemView.findViewById(R.id.tv_message_words);
            tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
        }
    }

    /**
     * Implemented by the host activity and picked up in onAttach; it receives the shared item
     * together with the mode flag.
     */
    public interface OnShareOnclick{
        void onShareClick(MyFineFoodInfo shareInfo,boolean isNutrition);
    }
}
