/*
 * Abstract base screen for a goods list that has a collapsible search box, a bar of four filter
 * and sort buttons, and a drop-down popup holding a category list and an area grid. onCreate
 * inflates the layout, initView binds the views and builds the popup with its three RecyclerViews
 * and adapters, setOnclick attaches listeners, and then the subclass's getData loads the list. The
 * sort buttons write the shared fields sort, clickNumber and isChecked before calling getData
 * again. Scroll distance collects in scrollResult; past 100 pixels in one direction, the search
 * box's height is animated to zero or back to its measured height.
 */
package com.valvalio.haiyibao.ui.homeUI;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.CommonLeftTypePopAdapter;
import com.valvalio.haiyibao.adapter.CommonRightTypePopAdapter;
import com.valvalio.haiyibao.adapter.GoodsAreaAdapter;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_InputManager;
import com.valvalio.haiyibao.widget.DividerGridItemDecoration;
import com.valvalio.haiyibao.widget.DomesticOrForeignFreshRecycler;

/**
 * 功能描述: 国内、国外 继承类
 */
public abstract class BaseSearchGoodsActivity extends BaseTitleActivity implements GoodsAreaAdapter.GoodsAreaItemListener, CommonLeftTypePopAdapter.OnLeftTypeItemListener, CommonRightTypePopAdapter.OnRightTypeItemListener {

    //商品类型
    public static final int GOODS_TYPE = 100;
    //产地
    public static final int AREA_TYPE = 110;
    /**
     * Counts price taps since the last type, area or sales tap. An even count picks ascending "1A"
     * and an odd count picks descending "1D".
     */
    public int clickNumber = 0;
    public PullToRefreshLayout rl_goods_content;
    public View popView;
    public PopupWindow pupupWindow;
    public LinearLayout ll_main_popupwindow;
    public RecyclerView recyclerTypeLeft;
    public RecyclerView recyclerTypeRightContent;
    public DomesticOrForeignFreshRecycler recyclerView_goods;
    public ImageView iv_return_top;
    public View popupWindowGrayBg;
    /**
     * Full height of the search box, read once on the first scroll event. Both height animations
     * use it as their open size.
     */
    public int height;
    /**
     * Makes height be read only once, before any hide animation shrinks the box to zero and
     * getHeight would report that instead.
     */
    public boolean isInit = true;
    /**
     * True while the search box counts as open. The show and hide methods set it when an animation
     * starts, not when it ends.
     */
    public boolean isShowSearch = true;
    /**
     * Signed scroll distance collected in the current direction. Positive values count toward
     * hiding the box and negative values toward showing it.
     */
    public int scrollResult = 0;
    public LinearLayout ll_wholesale_search;
    public EditText et_search_goods_name;
    public LinearLayout ll_wholesale_title;
    public LinearLayout ll_goods_type;
    public TextView tv_goods_type;
    public ImageView iv_goods_type;
    public LinearLayout ll_goods_area;
    public TextView tv_goods_area;
    public ImageView iv_goods_area;
    public TextView tv_sales_volume;
    public LinearLayout ll_goods_price;
    public TextView tv_goods_price;
    public ImageView iv_goods_price;
    public CommonLeftTypePopAdapter adapterLeftType;
    public CommonRightTypePopAdapter adapterRightTypeContent;
    /**
     * Sort code set by the sort buttons: "3A" at start, "2A" for sales volume, and "1A" or "1D"
     * for price.
     */
    public String sort = "3A";
    public GoodsAreaAdapter goodsAreaAdapter;
    private RecyclerView recyclerView_goods_area;
    private DividerGridItemDecoration dividerGridItemDecoration;
    /**
     * Decides whether the next type or area tap opens the popup. Sales and price taps set it back
     * to false, so the next type or area tap always opens it.
     */
    public boolean isChecked = false;

    /**
     * Called once at creation, when the keyboard search action fires, and after each sales or
     * price sort change.
     */
    public abstract void getData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must bind the views before setOnclick attaches listeners to
        // them, and getData runs only once both are done.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesale_layout);
        initView();
        setOnclick();
        getData();
    }

    public void initView() {
        rl_goods_content = (PullToRefreshLayout) this.findViewById(R.id.refreshRecyclerView_foreign_domestic);
        popupWindowGrayBg = findViewById(R.id.gray_layout);
        ll_wholesale_search = (LinearLayout) this.findViewById(R.id.ll_wholesale_search);
        et_search_goods_name = (EditText) this.findViewById(R.id.et_search_goods_name);
        ll_wholesale_title = (LinearLayout) this.findViewById(R.id.ll_wholesale_title);
        ll_goods_type = (LinearLayout) this.findViewById(R.id.ll_goods_type);
        tv_goods_type = (TextView) this.findViewById(R.id.tv_goods_type);
        iv_goods_type = (ImageView) this.findViewById(R.id.iv_goods_type);
        ll_goods_area = (LinearLayout) this.findViewById(R.id.ll_goods_area);
        tv_goods_area = (TextView) this.findViewById(R.id.tv_goods_area);
        iv_goods_area = (ImageView) this.findViewById(R.id.iv_goods_area);
        tv_sales_volume = (TextView) this.findViewById(R.id.tv_sales_volume);
        ll_goods_price = (LinearLayout) this.findViewById(R.id.ll_goods_price);
        tv_goods_price = (TextView) this.findViewById(R.id.tv_goods_price);
        iv_goods_price = (ImageView) this.findViewById(R.id.iv_goods_price);
        recyclerView_goods = (DomesticOrForeignFreshRecycler) this.findViewById(R.id.recyclerView_goods);
        iv_return_top = (ImageView) this.findViewById(R.id.iv_return_top);
        // The popup layout is inflated with no parent. Its size comes from the PopupWindow
        // constructor: full width and content height, focusable at first, though showPopWindow
        // later makes it non-focusable.
        popView = LayoutInflater.from(this).inflate(R.layout.popup_domestic, null);
        //popupwindow
        pupupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ll_main_popupwindow = (LinearLayout) popView.findViewById(R.id.ll_main_popupwindow);
        recyclerTypeLeft = (RecyclerView) popView.findViewById(R.id.rvDomesticPopList);
        recyclerTypeRightContent = (RecyclerView) popView.findViewById(R.id.rvDomesticPopContent);
        // The area grid shares the popup with the two category lists; setAreaVisible and
        // setGoodsTypeVisible switch which of them is laid out.
        recyclerView_goods_area = (RecyclerView) popView.findViewById(R.id.recyclerView_goods_area);
        recyclerView_goods_area.setLayoutManager(new GridLayoutManager(this, 2));
        goodsAreaAdapter = new GoodsAreaAdapter(this);
        recyclerView_goods_area.setAdapter(goodsAreaAdapter);
        //商品类型
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerTypeLeft.setLayoutManager(layoutManager);
        adapterLeftType = new CommonLeftTypePopAdapter(this);
        recyclerTypeLeft.setAdapter(adapterLeftType);
        recyclerTypeRightContent.setLayoutManager(new GridLayoutManager(this, 2));
        //分割线
        dividerGridItemDecoration = new DividerGridItemDecoration(this, R.drawable.shape_domestic_line);
        recyclerTypeRightContent.addItemDecoration(dividerGridItemDecoration);
        adapterRightTypeContent = new CommonRightTypePopAdapter(this);
        recyclerTypeRightContent.setAdapter(adapterRightTypeContent);
    }

    /**
     * @ 功能描述： 设置产地可见性
     */
    public void setAreaVisible(boolean isVisible) {
        if (isVisible) {
            recyclerView_goods_area.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the grid from layout, so the popup's content height shrinks to fit what
            // stays visible.
            recyclerView_goods_area.setVisibility(View.GONE);
        }
    }

    /**
     * @ 功能描述： 设置商品类型可见性
     */
    public void setGoodsTypeVisible(boolean isVisible) {
        if (isVisible) {
            recyclerTypeLeft.setVisibility(View.VISIBLE);
            recyclerTypeRightContent.setVisibility(View.VISIBLE);
        } else {
            recyclerTypeLeft.setVisibility(View.GONE);
            recyclerTypeRightContent.setVisibility(View.GONE);
        }
    }

    public void setOnclick() {
        // Each of these clicks goes to this activity's onClick override, which passes them to the
        // superclass first.
        ll_goods_type.setOnClickListener(this);
        ll_goods_area.setOnClickListener(this);
        tv_sales_volume.setOnClickListener(this);
        ll_goods_price.setOnClickListener(this);
        iv_return_top.setOnClickListener(this);
        pupupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the dimming overlay whenever the popup closes by any route, matching the
                // VISIBLE set in showPopWindow.
                popupWindowGrayBg.setVisibility(View.GONE);
            }
        });
        //搜索输入框点击回车键
        et_search_goods_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Other actions return false, so the
                // editor keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //调用接口
                    getData();
                    return true;
                }
                return false;
            }
        });
        //RecyclerView滑动部分
        recyclerView_goods.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isInit) {
                    // Read lazily because at onCreate the box has not been measured yet and
                    // getHeight would return 0.
                    height = ll_wholesale_search.getHeight();
                    isInit = false;
                }
                if (isShowSearch && dy > 0) {
                    // Clears any leftover of the opposite sign, so only continuous downward
                    // scrolling counts. Example: downward moves of 60 and then 50 give 110, which
                    // is over 100 and hides the box.
                    if (scrollResult < 0) {
                        scrollResult = 0;
                    }
                    scrollResult += dy;
                }
                if (!isShowSearch && dy < 0) {
                    // Mirror of the downward case: upward moves of -70 and -40 give -110, which
                    // reopens the box. Both show and hide then reset the total to 0.
                    if (scrollResult > 0) {
                        scrollResult = 0;
                    }
                    scrollResult += dy;
                }
                if (scrollResult > 100 && isShowSearch) {
                    hiddenSearchEdit();
                }
                if (scrollResult < -100 && !isShowSearch) {
                    showSearchEdit();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Each of the three touch listeners returns false, so the touch still reaches the view;
        // they only pull focus from the search field and close the keyboard.
        ll_wholesale_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RemoveFocusable();
                return false;
            }
        });
        rl_goods_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RemoveFocusable();
                return false;
            }
        });
        recyclerView_goods.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RemoveFocusable();
                return false;
            }
        });
    }

    /**
     * @ 功能描述：关闭弹窗
     */
    public void dismissPopupwindow() {
        // Safe to call when the popup is already closed.
        if (pupupWindow != null && pupupWindow.isShowing()) {
            pupupWindow.dismiss();
        }
    }

    /**
     * @ 功能描述：显示文本编辑框
     */
    public void showSearchEdit() {
        // Grows the box from 0 to height over 400 ms. Each frame writes the animated value into
        // its LinearLayout params, so its parent must be a LinearLayout.
        ValueAnimator valueAnimatorIn = ValueAnimator.ofInt(0, height);
        valueAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_wholesale_search.getLayoutParams();
                params.height = animatorValue;
                ll_wholesale_search.setLayoutParams(params);
            }
        });
        valueAnimatorIn.setDuration(400);
        valueAnimatorIn.setTarget(ll_wholesale_search);
        valueAnimatorIn.start();
        // The flag changes at once, so scroll events during the animation already count toward the
        // opposite direction.
        isShowSearch = true;
        scrollResult = 0;
    }

    /**
     * @ 功能描述：自定义高度，通过动态设置高度，来实现搜索框的展示和隐藏
     */
    public void hiddenSearchEdit() {
        // Reverse of showSearchEdit: shrinks the box from height to 0 over 400 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(height, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_wholesale_search.getLayoutParams();
                params.height = animatorValue;
                ll_wholesale_search.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.setTarget(ll_wholesale_search);
        valueAnimator.start();
        isShowSearch = false;
        scrollResult = 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The reset runs for every click, including return-to-top and any clicks the superclass
        // handles, so only the button tapped last stays highlighted.
        resetBtnColor();
        switch (v.getId()) {
            case R.id.ll_goods_type: {
                setCurrentBtnColor(tv_goods_type);
            }
            break;
            case R.id.ll_goods_area: {
                setCurrentBtnColor(tv_goods_area);
            }
            break;
            case R.id.tv_sales_volume: {
                setCurrentBtnColor(tv_sales_volume);
            }
            break;
            case R.id.ll_goods_price: {
                setCurrentBtnColor(tv_goods_price);
            }
            break;
            case R.id.iv_return_top: {
                // Jumps the list to the first item. If the box was hidden, it is reopened;
                // showSearchEdit resets scrollResult to 0 anyway.
                recyclerView_goods.scrollToPosition(0);
                if (!isShowSearch) {
                    scrollResult = -100 - 1;
                    showSearchEdit();
                }
            }
            break;
        }
    }

    /**
     * @ 功能描述：重置按钮颜色
     */
    public void resetBtnColor() {
        tv_goods_area.setTextColor(getResources().getColor(R.color.more_black_color));
        tv_goods_type.setTextColor(getResources().getColor(R.color.more_black_color));
        tv_sales_volume.setTextColor(getResources().getColor(R.color.more_black_color));
        tv_goods_price.setTextColor(getResources().getColor(R.color.more_black_color));

        iv_goods_type.setImageResource(R.drawable.ic_arrow_gray_down);
        iv_goods_area.setImageResource(R.drawable.ic_arrow_gray_down);
        iv_goods_price.setImageResource((R.drawable.ic_gray_two_arrow));
    }

    /**
     * @ 功能描述：设置当前按钮颜色
     */
    public void setCurrentBtnColor(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.red_less_color));
        // Compares view references to tell which button was tapped. Type and area go through the
        // popup toggle; sales and price change sort and reload at once.
        if (textView == tv_goods_type) {
            judgeShowPopupwindow(GOODS_TYPE);
            iv_goods_type.setImageResource(R.drawable.ic_red_arrow_down);
            clickNumber = 0;

        } else if (textView == tv_goods_area) {

            judgeShowPopupwindow(AREA_TYPE);
            iv_goods_area.setImageResource(R.drawable.ic_red_arrow_down);
            clickNumber = 0;
        } else if (textView == tv_sales_volume) {
            sort = "2A";
            // Resetting the count means the next price tap starts again from ascending.
            clickNumber = 0;
            isChecked = false;
            getData();

        } else {
            // Trace: the first price tap has count 0 and gives "1A" with an up arrow, the second
            // has count 1 and gives "1D", and the third has count 2 and gives "1A" again. The
            // count rises after each tap.
            if ((clickNumber == 0 || clickNumber % 2 == 0)) {
                sort = "1A";
                iv_goods_price.setImageResource(R.drawable.ic_red_two_arrow_up);
            } else if (clickNumber != 0 && clickNumber % 2 == 1) {
                sort = "1D";
                iv_goods_price.setImageResource(R.drawable.ic_red_two_arrow_down);
            }
            isChecked = false;
            clickNumber++;
            getData();
        }

    }

    /**
     * @ 功能描述：判断是否显示popwindow
     */
    public void judgeShowPopupwindow(int type) {
        // The first tap opens the popup and sets the flag. The next type or area tap only clears
        // the flag without opening anything, so the tap after that opens it again.
        if (!isChecked) {
            showPopWindow(type);
            isChecked = true;
        } else {
            isChecked = false;
        }
    }

    /**
     * @ 功能描述：弹出popwindow
     */
    public void showPopWindow(int type) {
        // Does nothing if the popup is already open. Making it non-focusable, with an
        // outside-touchable setting and a background, lets a touch outside close it while the
        // activity still gets input.
        if (!pupupWindow.isShowing()) {
            pupupWindow.setFocusable(false);
            pupupWindow.setOutsideTouchable(true);
            pupupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindowGrayBg.setVisibility(View.VISIBLE);
            // An alpha of 100 out of 255 makes the grey overlay partly see-through behind the
            // popup.
            popupWindowGrayBg.getBackground().setAlpha(100);
            pupupWindow.showAsDropDown(ll_wholesale_title);
        }
    }

    /**
     * @ 功能描述：移除输入框焦点，收起软键盘
     */
    public void RemoveFocusable() {
        // Moving focus to the search container takes it away from the EditText before the keyboard
        // is hidden.
        ll_wholesale_search.setFocusable(true);
        ll_wholesale_search.setFocusableInTouchMode(true);
        ll_wholesale_search.requestFocus();
        //关闭键盘
        Util_InputManager.getInstances(getApplication()).hideSoftInput(et_search_goods_name);
    }

    @Override
    public void onBackPressed() {
        ll_wholesale_search.setFocusable(true);
        ll_wholesale_search.setFocusableInTouchMode(true);
        ll_wholesale_search.requestFocus();
        // Closing the popup here also hides the grey overlay through the dismiss listener, before
        // the default back handling runs.
        if (pupupWindow != null && pupupWindow.isShowing()) {
            pupupWindow.dismiss();
        }
        super.onBackPressed();
    }

}
