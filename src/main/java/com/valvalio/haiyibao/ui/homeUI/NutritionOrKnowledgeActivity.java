/*
 * Shows a tabbed screen of food-type pages, each a NutritionOrKnowledgeFragment, whose tabs come
 * from one GET of the food-type list; the title passed in decides whether the pages are built in
 * nutrition or knowledge mode. A search box above the pager sends its query to the fragment on the
 * selected tab, and an EventBus scroll event collapses or expands that box by animating its
 * height, which is measured once after the first layout. Fragments call back through onShareClick,
 * which opens a bottom dialog whose buttons build a share model from the item for Qzone, QQ, two
 * WeChat targets or Weibo. Static fields carry the title, the nutrition flag and the measured
 * height between the launcher, the adapter and the animations, and the EventBus registration made
 * in onCreate is undone in onDestroy.
 */
package com.valvalio.haiyibao.ui.homeUI;

import ai.eve.util.ELog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayer;
import com.valvalio.haiyibao.model.FineFoodTypeData;
import com.valvalio.haiyibao.model.FineFoodTypeInfo;
import com.valvalio.haiyibao.model.FineFoodTypeResponse;
import com.valvalio.haiyibao.model.FineFoodVideoInfo;
import com.valvalio.haiyibao.model.MyFineFoodInfo;
import com.valvalio.haiyibao.model.TencentShareModel;
import com.valvalio.haiyibao.model.WXShareModel;
import com.valvalio.haiyibao.model.WeiboShareModel;
import com.valvalio.haiyibao.myInterface.TencentShareListener;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.ui.myInfoUI.ShareWeiboActivity;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.Util_Bitmap;
import com.valvalio.haiyibao.util.Util_File;
import com.valvalio.haiyibao.util.Util_Share;
import com.valvalio.haiyibao.util.Util_String;
import com.valvalio.haiyibao.util.event.ForeignMissSearchEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.AttributesShow;
import com.valvalio.haiyibao.widget.HaiYiBaoDialogBox;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Hosts the pager and tabs, listens to page changes to track the selected tab, and receives share
 * clicks from the fragments it creates.
 */
public class NutritionOrKnowledgeActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener, NutritionOrKnowledgeFragment.OnShareOnclick {
    private ViewPager viewpager_nutrition;
    /**
     * Static, so the launcher can write it before the activity exists; it also becomes the search
     * box hint.
     */
    private static String currentTitle;
    private TabLayout tablayout;
    private String[] titles;
    /**
     * Height in pixels of the search bar as first laid out; it stays 0 until the layout listener
     * in initView fires, so an earlier collapse or expand animates from 0 to 0.
     */
    private static int heightSearch;
    private EditText et_search_eat_method;
    private static boolean isInit = true;
    private Util_Share mUtilShare;
    /**
     * Index of the selected tab; it starts at 0, which matches the pager's first page, and
     * onPageSelected keeps it current.
     */
    private int currentFragmentPostion;
    /**
     * Null until the food-type response arrives; the search handler does nothing while it is null.
     */
    private ArrayList<FineFoodTypeInfo> fineFoodTypeInfos;
    private EditText et_search;
    private LinearLayout ll_nutrition_search;
    private HaiYiBaoDialogBox shareDialog;
    public static boolean currentIsShow = true;
    /**
     * Read by the adapter when it creates the fragments, so it must be set before the response
     * arrives.
     */
    private static boolean IS_NUTRITION = false;
    /**
     * Kept in the same order as fineFoodTypeInfos and titles, so one tab index picks the type, the
     * fragment and the tab label.
     */
    private ArrayList<NutritionOrKnowledgeFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent's title wins over the static one, so a recreated screen keeps its own kind.
        currentTitle = getIntent().getStringExtra("title");
        // The flag is true only when the title equals the nutrition title literal exactly; any
        // other title, null included, gives knowledge mode.
        IS_NUTRITION = Util_String.Equal(currentTitle, "营养食法");
        setCenterTitle(currentTitle);
        setContentView(R.layout.activity_nutrition_or_knowledge_layout);
        setSwipeBackEnable(false);
        // initView must run before getData, because the response callback uses the pager and tab
        // layout it finds, and before initEvent, which needs the search field.
        initView(savedInstanceState);
        initEvent();
        getData();
        // Registers for onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Writes the default picture as a PNG into the share folder, so the Weibo and QQ builders
        // can fall back to that local path when an item has no image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_picture);
        Util_File.getFileFromBytes(Util_Bitmap.Bitmap2Bytes(bitmap), Constant.ListShare_DIR, "defaultShareIcon.png");
    }

    private void initEvent() {
        // Handles the keyboard's search key for the box above the pager.
        et_search_eat_method.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search action is consumed (returns true); other actions return false so
                // the editor keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // A blank or whitespace-only query is ignored, though the keyboard is still
                    // hidden.
                    String goodsName = et_search_eat_method.getText().toString().trim();
                    if (!TextUtils.isEmpty(goodsName) && fineFoodTypeInfos != null) {
                        // Type id and fragment come from the same index; for example on the third
                        // tab (position 2) a query of "egg" asks the third fragment to load the
                        // third type's id with that query and the literal 2.
                        int typeId = fineFoodTypeInfos.get(currentFragmentPostion).id;
                        NutritionOrKnowledgeFragment currentFragment = fragments.get(currentFragmentPostion);
                        currentFragment.getFragmentData("" + typeId, 2, goodsName);
                    }
                    flag = true;
                }
                return flag;
            }
        });
    }

    private void getData() {
        // The callback runs when the food-type list arrives; an error response leaves the pager
        // without an adapter and fineFoodTypeInfos null.
        final HYBRequestListener listener = new HYBRequestListener(this, FineFoodTypeResponse.class, true, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                FineFoodTypeResponse fineFoodTypeResponse = (FineFoodTypeResponse) response;
                FineFoodTypeData resultData = fineFoodTypeResponse.resultData;
                if (resultData != null) {
                    fineFoodTypeInfos = resultData.finefoodType;
                    if (fineFoodTypeInfos != null) {
                        //设置数据
                        viewpager_nutrition.setAdapter(new NutritionFragmentAdapter(getSupportFragmentManager(), fineFoodTypeInfos));
                        // Called after setAdapter so the tabs are created from the adapter's page
                        // titles.
                        tablayout.setupWithViewPager(viewpager_nutrition);
                    }
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
            }
        });
        listener.doGet("/finefoodType.htm", null);
    }

    /**
     * The list's scroll signal: 100 collapses the search bar. Every other value expands it.
     * currentIsShow is public and static, so other classes can read the last state.
     */
    public void onEventMainThread(ForeignMissSearchEvent event) {
        // Any value other than 100 expands the bar, even when it is already expanded, which
        // replays the grow animation from 0.
        if (event.getMissSearch() == 100) {
            missSearch();
            currentIsShow = false;
        } else {
            showSearch();
            currentIsShow = true;
        }
    }

    /**
     * The title travels in the Intent; onCreate sets the static title and nutrition flag from it,
     * so each instance, recreated ones too, reads its own.
     */
    public static void ToNutritionEatOrKnowledgeActivity(Context context, String title) {
        Intent intent = new Intent(context, NutritionOrKnowledgeActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
        // These static writes happen after startActivity returns; onCreate of the new screen sets
        // both values again from the Intent.
        currentTitle = title;
        if (Util_String.Equal(title, "营养食法")) {
            IS_NUTRITION = true;
        } else {
            IS_NUTRITION = false;
        }
    }


    private void initView(Bundle savedInstanceState) {
        mUtilShare = new Util_Share(this);
        et_search_eat_method = (EditText) findViewById(R.id.et_search_eat_method);
        ll_nutrition_search = (LinearLayout) findViewById(R.id.ll_nutrition_search);

        // Same view id as et_search_eat_method, so both fields hold the one EditText.
        et_search = (EditText) findViewById(R.id.et_search_eat_method);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager_nutrition = (ViewPager) findViewById(R.id.viewpager_nutrition);
        // Keeps up to three pages on each side of the selected one alive, so their loaded lists
        // survive tab switches.
        viewpager_nutrition.setOffscreenPageLimit(3);
        et_search.setHint(currentTitle);
        viewpager_nutrition.setOnPageChangeListener(this);
        ViewTreeObserver treeObserver = et_search.getViewTreeObserver();
        // Waits for the first layout, when the bar has a real height, reads it once and removes
        // itself so later layouts, including those made by the collapse animation, don't overwrite
        // it.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                heightSearch = ll_nutrition_search.getHeight();
                ELog.E("heightSearch", heightSearch);
                et_search.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the video player reports that it did not handle the back
        // press itself.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    public void missSearch() {
        // Shrinks the search bar from its measured height to 0 over 400 ms by writing each
        // animated value into its layout height; the cast requires the bar's parent to be a
        // LinearLayout.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(heightSearch, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_nutrition_search.getLayoutParams();
                params.height = animatorValue;
                ll_nutrition_search.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.setTarget(ll_nutrition_search);
        valueAnimator.start();
    }

    public void showSearch() {
        // Grows the bar from 0 back to the measured height over 400 ms, the reverse of missSearch.
        ValueAnimator valueAnimatorIn = ValueAnimator.ofInt(0, heightSearch);
        valueAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_nutrition_search.getLayoutParams();
                params.height = animatorValue;
                ll_nutrition_search.setLayoutParams(params);
            }
        });
        valueAnimatorIn.setDuration(400);
        valueAnimatorIn.setTarget(ll_nutrition_search);
        valueAnimatorIn.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored so a later search reaches the fragment on this tab; videos are released so one
        // playing on the previous page stops.
        currentFragmentPostion = position;
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //营养食法Fragment 分享的监听
    @Override
    public void onShareClick(final MyFineFoodInfo tempItemFineFoodInfo, final boolean isNutrition) {
        // A new full-width bottom dialog is made on each share click and kept in the field so the
        // button listeners dismiss the current one.
        shareDialog = new HaiYiBaoDialogBox(this, R.style.dialog_bottom, AttributesShow.BOTTOM, 1.0, 0);
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
        // Inflated with a null root because the dialog box receives the view through
        // setCustomView.
        View view = LayoutInflater.from(this).inflate(R.layout.setting_share_dialog_layout, null);
        shareDialog.setCustomView(view);
        TextView cancel = (TextView) view.findViewById(R.id.setting_share_cancel);
        LinearLayout mSina = (LinearLayout) view.findViewById(R.id.setting_share_weibo);
        LinearLayout mWeChat = (LinearLayout) view.findViewById(R.id.setting_share_wechat);
        LinearLayout mWeiXinFriend = (LinearLayout) view.findViewById(R.id.setting_share_friend);
        LinearLayout mQQ = (LinearLayout) view.findViewById(R.id.setting_share_qq);
        LinearLayout mQZ = (LinearLayout) view.findViewById(R.id.setting_share_qqz);
        // Qzone and QQ use the same model from getQQShareData and differ only in the share call.
        mQZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentShareModel tencentShareModel = getQQShareData(tempItemFineFoodInfo, isNutrition);
                mUtilShare.shareToQzone(tencentShareModel);
                shareDialog.dismiss();
            }
        });
        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentShareModel tencentShareModel = getQQShareData(tempItemFineFoodInfo, isNutrition);
                mUtilShare.shareToQQ(tencentShareModel);
                shareDialog.dismiss();
            }
        });
        // Both WeChat buttons build the same model and differ only in falg, 1 here and 0 on the
        // next button, which share2weixin receives.
        mWeiXinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXShareModel wxShareModel = getWeiXinShareData(tempItemFineFoodInfo, isNutrition);
                wxShareModel.falg = 1;
                //分享到微信
                mUtilShare.share2weixin(wxShareModel);
                shareDialog.dismiss();
            }
        });
        mWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXShareModel wxShareModel = getWeiXinShareData(tempItemFineFoodInfo, isNutrition);
                wxShareModel.falg = 0;
                //分享到微信
                mUtilShare.share2weixin(wxShareModel);
                shareDialog.dismiss();
            }
        });
        mSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo sharing goes through a separate activity that receives the built model.
                WeiboShareModel weiboShareModel = getWeiBoShareData(tempItemFineFoodInfo, isNutrition);
                ShareWeiboActivity.startShareActivity(NutritionOrKnowledgeActivity.this,weiboShareModel);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so a tap while the dialog is already closed does nothing.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
    }

    /**
     * The nutrition branch reads the item's nested video info, the knowledge branch the item's own
     * fields; both fall back to the local default icon written in onCreate when the image string
     * is empty or null.
     */
    private WeiboShareModel getWeiBoShareData(MyFineFoodInfo tempItemFineFoodInfo, boolean isNutrition) {
        WeiboShareModel weiboShareModel = new WeiboShareModel();
        if (isNutrition) {
            FineFoodVideoInfo nutritionItemInfo = tempItemFineFoodInfo.finefoodVideoInfo;
            String shareIconUrl = nutritionItemInfo.customerImg;
            if (TextUtils.isEmpty(shareIconUrl)) {
                shareIconUrl = Constant.ListShare_DIR + "/defaultShareIcon.png";
            }
            weiboShareModel.title = nutritionItemInfo.videoName;
            weiboShareModel.summary = getResources().getString(R.string.share_nutrition_content_text);
            weiboShareModel.imageUrl = shareIconUrl;
            // The target is the nutrition detail share page with the video's id appended as a
            // query parameter.
            weiboShareModel.target = "http://203.0.113.10/ailkstore_app/view/share/nutritionDetail.html?videoId=" + nutritionItemInfo.id;
            weiboShareModel.hasWebpage = true;
        } else {
            String shareIconUrl = tempItemFineFoodInfo.proImagesName;
            if (TextUtils.isEmpty(shareIconUrl)) {
                shareIconUrl = Constant.ListShare_DIR + "/defaultShareIcon.png";
            }
            weiboShareModel.imageUrl = shareIconUrl;
            weiboShareModel.summary = getResources().getString(R.string.share_knowledge_content_text);
            weiboShareModel.title = tempItemFineFoodInfo.knowledgeName;
            // The knowledge target uses the item's own id rather than a nested video id.
            weiboShareModel.target = "http://203.0.113.10/ailkstore_app/view/share/knowledgeDetail.html?knowledgeId=" + tempItemFineFoodInfo.id;
            weiboShareModel.hasWebpage = true;
        }
        return weiboShareModel;
    }

    /**
     * WeChat receives a bitmap rather than an image path: the item's stored bitmap, or the default
     * drawable when it is null, scaled by zoomNewImg to 90 by 90.
     */
    private WXShareModel getWeiXinShareData(MyFineFoodInfo tempItemFineFoodInfo, boolean isNutrition) {
        WXShareModel wxShareModel = new WXShareModel();
        if (isNutrition) {
            FineFoodVideoInfo nutritionItemInfo = tempItemFineFoodInfo.finefoodVideoInfo;
            wxShareModel.target = "http://203.0.113.10/ailkstore_app/view/share/nutritionDetail.html?videoId=" + nutritionItemInfo.id;
            Bitmap tempNutritionBitmap = nutritionItemInfo.nutritionBitmap;
            if (tempNutritionBitmap == null) {
                tempNutritionBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_default_picture);
            }
            tempNutritionBitmap = Util_Bitmap.zoomNewImg(tempNutritionBitmap, 90, 90);
            wxShareModel.iconBitmap = tempNutritionBitmap;
            wxShareModel.title = nutritionItemInfo.videoName;
            wxShareModel.summary = this.getResources().getString(R.string.share_nutrition_content_text);
            // Both branches send shareType as the string "1".
            wxShareModel.shareType = 1 + "";
        } else {
            wxShareModel.target = "http://203.0.113.10/ailkstore_app/view/share/knowledgeDetail.html?knowledgeId=" + tempItemFineFoodInfo.id;
            Bitmap tempKnowledgeBitmap = tempItemFineFoodInfo.knowledgeBitmap;
            if (tempKnowledgeBitmap == null) {
                tempKnowledgeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_default_picture);
            }
            tempKnowledgeBitmap = Util_Bitmap.zoomNewImg(tempKnowledgeBitmap, 90, 90);
            wxShareModel.iconBitmap = tempKnowledgeBitmap;
            wxShareModel.title = tempItemFineFoodInfo.knowledgeName;
            wxShareModel.summary = this.getResources().getString(R.string.share_knowledge_content_text);
            wxShareModel.shareType = 1 + "";
        }
        return wxShareModel;
    }

    /**
     * isNetImageUrl tells the share helper whether the icon is a remote URL (the item had one) or
     * the local default file path; the same path is put both in a one-element urlList and in
     * imageUrl.
     */
    private TencentShareModel getQQShareData(MyFineFoodInfo tempItemFineFoodInfo, boolean isNutrition) {
        TencentShareModel tencentShareModel = new TencentShareModel();
        if (isNutrition) {
            FineFoodVideoInfo nutritionItemInfo = tempItemFineFoodInfo.finefoodVideoInfo;
            String shareIconUrl = nutritionItemInfo.customerImg;
            if (TextUtils.isEmpty(shareIconUrl)) {
                shareIconUrl = Constant.ListShare_DIR + "/defaultShareIcon.png";
                tencentShareModel.isNetImageUrl = false;
            } else {
                tencentShareModel.isNetImageUrl = true;
            }
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(shareIconUrl);
            tencentShareModel.urlList = imageList;
            tencentShareModel.target = "http://203.0.113.10/ailkstore_app/view/share/nutritionDetail.html?videoId=" + nutritionItemInfo.id;
            tencentShareModel.imageUrl = shareIconUrl;
            tencentShareModel.title = nutritionItemInfo.videoName;
            tencentShareModel.summary = this.getResources().getString(R.string.share_nutrition_content_text);
            // Both branches set shareType to 1, here as an int rather than the string used for
            // WeChat.
            tencentShareModel.shareType = 1;
        } else {
            String shareIconUrl = tempItemFineFoodInfo.proImagesName;
            if (TextUtils.isEmpty(shareIconUrl)) {
                shareIconUrl = Constant.ListShare_DIR + "/defaultShareIcon.png";
                tencentShareModel.isNetImageUrl = false;
            } else {
                tencentShareModel.isNetImageUrl = true;
            }
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(shareIconUrl);
            tencentShareModel.target = "http://203.0.113.10/ailkstore_app/view/share/knowledgeDetail.html?knowledgeId=" + tempItemFineFoodInfo.id;
            tencentShareModel.urlList = imageList;
            tencentShareModel.imageUrl = shareIconUrl;
            tencentShareModel.summary = this.getResources().getString(R.string.share_knowledge_content_text);
            tencentShareModel.title = tempItemFineFoodInfo.knowledgeName;
            tencentShareModel.shareType = 1;
        }
        return tencentShareModel;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ share result
        if (requestCode == 10103) {
            // Hands the result to the Tencent SDK with a new TencentShareListener, which receives
            // the share outcome.
            Tencent.onActivityResultData(requestCode, resultCode, data, new TencentShareListener());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUtilShare is created in initView, so the check is on the helper's Tencent instance
        // rather than on the helper.
        if (mUtilShare.mTencent != null) {
            mUtilShare.mTencent.releaseResource();
        }
        // Matches the register call in onCreate, so events stop reaching this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds every page fragment up front in the constructor and serves them from the outer
     * fragments list; page count and labels come from the outer titles array it fills.
     */
    private class NutritionFragmentAdapter extends FragmentPagerAdapter {

        public NutritionFragmentAdapter(FragmentManager fm, ArrayList<FineFoodTypeInfo> fineFoodTypeInfoList) {
            super(fm);
            // An empty type list yields zero pages and no tabs.
            int size = fineFoodTypeInfoList.size();
            titles = new String[size];
            for (int i = 0; i < size; i++) {
                FineFoodTypeInfo fineFoodTypeInfo = fineFoodTypeInfoList.get(i);
                titles[i] = fineFoodTypeInfo.typeName;
                // Each fragment gets its type id as a string and the current static nutrition
                // flag, so all pages share one mode.
                fragments.add(NutritionOrKnowledgeFragment.newInstance("" + fineFoodTypeInfo.id, IS_NUTRITION));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment; the manager calls this only for positions it has no
            // fragment for yet.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the manager hands back its restored fragment, not getItem's: the
            // list keeps the one on screen, so a search reaches it.
            Object fragment = super.instantiateItem(container, position);
            fragments.set(position, (NutritionOrKnowledgeFragment) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the titles array filled in the constructor, so the count always matches the
            // type list size.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab labels that setupWithViewPager reads.
            return titles[position];
        }
    }
}
