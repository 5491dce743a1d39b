/*
 * Dialog that builds its title, message, custom content and either two buttons or one centred
 * button from a shared layout, with each part hidden until a setter shows it. The views are looked
 * up in onCreate, so setTitle, setMessage, the button setters and setCustomView work only after
 * the dialog has been created, for instance after show(). onCreate also sizes the window as a
 * fraction of the screen and shifts it vertically according to attrShow. A button click dismisses
 * the dialog and then reports LEFT, RIGHT or CENTER to the ButtonClickListener.
 */
package com.valvalio.haiyibao.widget;

import ai.eve.util.ELog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;

/**
 * 全局的自定义dialog框，可设置标题、提示、左右两个按钮或单个按钮
 */
public class HaiYiBaoDialogBox extends Dialog implements View.OnClickListener{
    private TextView mTitleText;
    private TextView mMessageText;
    private LinearLayout mLinear;
    private TextView mLeftText;
    private TextView mRightText;
    private TextView mSingleText;
    private View mLineOnePx;
    //对话框的宽度
    private double width = 0.9;
    //对话框的高度
    private double height = 0;
    //对话框显示的位置
    private AttributesShow attrShow = AttributesShow.CENTER;
    //点击事件
    private ButtonClickListener clickListener;


    public HaiYiBaoDialogBox(Context context) {
        super(context);
    }

    public HaiYiBaoDialogBox(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width and height are fractions of the screen size; a height of 0 keeps the window's own
     * height.
     */
    public HaiYiBaoDialogBox(Context context, int themeResId, double width, double height) {
        this(context,themeResId);
        this.width = width;
        this.height = height;
    }

    /**
     * Placement is read only in onCreate, so it must be chosen before the dialog is created.
     */
    public HaiYiBaoDialogBox(Context context, int themeResId,AttributesShow attrShow) {
        this(context,themeResId);
        this.attrShow = attrShow;
    }

    public HaiYiBaoDialogBox(Context context,int themeResId,AttributesShow attrShow,double width, double height){
        this(context,themeResId);
        this.width = width;
        this.height = height;
        this.attrShow = attrShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_box);
        ELog.E("onCreate");
        mTitleText = (TextView) findViewById(R.id.title);

        mMessageText = (TextView) findViewById(R.id.message);


        mLinear = (LinearLayout) findViewById(R.id.linear);

        mLeftText = (TextView) findViewById(R.id.left_text);

        mRightText = (TextView) findViewById(R.id.right_text);

        mSingleText = (TextView) findViewById(R.id.single_text);

        mLineOnePx = findViewById(R.id.line_onepx);

        mLeftText.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mSingleText.setOnClickListener(this);

        // Width comes from the screen: 0.9 on a 1080px-wide display gives 972px; a height fraction
        // of 0.5 on a 1920px display gives 960px.
        WindowManager m = this.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();//获取对话框当前的参数值
        p.width = (int) (d.getWidth() * width);//宽度
        if(this.height!= 0){
            p.height = (int)(d.getHeight() * this.height);//高度
        }
        // Size is applied first; the x and y offsets below are set on the same params and applied
        // again through onWindowAttributesChanged.
        this.getWindow().setAttributes(p);
        p.x= 0;
        // TOP shifts up by half the screen height, so -960 on a 1920px display, CENTER uses 0, and
        // BOTTOM shifts by the full height.
        if(attrShow == AttributesShow.TOP){
            p.y = -d.getHeight() / 2;
        }else if(attrShow == AttributesShow.CENTER){
            p.y = 0;
        }else if(attrShow == AttributesShow.BOTTOM){
            p.y = d.getHeight();
        }
        ELog.E("Y:" + p.y);
        this.onWindowAttributesChanged(p);
    }

    /**
     * An empty or null title changes nothing, and a title shown earlier is never hidden again;
     * otherwise the header area and its divider are shown.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            findViewById(R.id.top_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.line_onepx_1).setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(title);
        }
    }

    public void setMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            findViewById(R.id.line_onepx_1).setVisibility(View.VISIBLE);
            findViewById(R.id.top_linear).setVisibility(View.VISIBLE);
            mMessageText.setVisibility(View.VISIBLE);
            mMessageText.setText(msg);
        }
    }

    /**
     * Shows both buttons and keeps the texts they already have.
     */
    public void setPositiveButton() {
        this.setPositiveButton(null,null);
    }

    /**
     *设置两个按钮
     * @param positiveStr
     * @param nagetiveStr
     */
    public void setPositiveButton(String positiveStr,String nagetiveStr) {
        // The right button takes positiveStr and the left takes nagetiveStr; an empty string keeps
        // the current text.
        findViewById(R.id.line_onepx_1).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
        mSingleText.setVisibility(View.GONE);
        mRightText.setVisibility(View.VISIBLE);
        mLeftText.setVisibility(View.VISIBLE);
        mLineOnePx.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(positiveStr)){
            mRightText.setText(positiveStr);
        }
        if(!TextUtils.isEmpty(nagetiveStr)){
            mLeftText.setText(nagetiveStr);
        }
    }

    /**
     *设置中间按钮
     */
         public void setCenterButton(){
        this.setCenterButton(null);
    }
    /**
     * Hides the button pair and the line between them, then shows the single button.
     */
    public void setCenterButton(String text) {
        findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
        mRightText.setVisibility(View.GONE);
        mLeftText.setVisibility(View.GONE);
        mLineOnePx.setVisibility(View.GONE);
        mSingleText.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(text)){
            mSingleText.setText(text);
        }
    }

    /**
     * Replaces any earlier custom view, so the container holds at most one.
     */
    public void setCustomView(View view) {
        mLinear.removeAllViews();
        mLinear.addView(view);
        mLinear.setVisibility(View.VISIBLE);
    }

    public AttributesShow getAttrShow() {
        return attrShow;
    }

    /**
     * Only affects placement if called before onCreate, because the offset is computed once there.
     */
    public void setAttrShow(AttributesShow attrShow) {
        this.attrShow = attrShow;
    }

    public ButtonClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Each button acts only while the dialog is showing, then dismisses before calling the
        // listener, so a click that arrives after dismissal reports nothing.
        int id = v.getId();
        if(id == R.id.left_text){
            if(this != null && this.isShowing()){
                this.dismiss();
                if(this.clickListener != null){
                    this.clickListener.click(ClickPosition.LEFT);
                }
            }
        }else if(id == R.id.right_text){
            if(this != null && this.isShowing()){
                this.dismiss();
                if(this.clickListener != null){
                    this.clickListener.click(ClickPosition.RIGHT);
                }
            }
        }else if(id == R.id.single_text){
            if(this != null && this.isShowing()){
                this.dismiss();
                if(this.clickListener != null){
                    this.clickListener.click(ClickPosition.CENTER);
                }
            }
        }

    }
}
