/*
 * Wraps each subclass screen in a shared header layout. onCreate installs
 * base_title_activity_layout and looks up the header views. The setContentView overrides then
 * place the subclass's own layout inside the fl_content frame instead of replacing the whole
 * window. Header parts stay as the layout defines them until a setter makes them visible and fills
 * them.
 */
package com.valvalio.haiyibao.ui.baseUI;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;

/**
 *
 * 自带头部(标题)的活动形式  继承自BaseActivity
 */
public abstract class BaseTitleActivity extends BaseActivity implements View.OnClickListener {

    /** 头部的布局文件  */
    public RelativeLayout main_top_relativeLayout;

    /* 头部  左边图片 左边text 中间Text 右边text 右边图片  */
    public ImageView iv_title_leftImage;
    public TextView tv_title_leftTextView;
    public TextView tv_title_centerTextView;
    public TextView tv_title_rightTextView;
    public ImageView iv_title_rightImageView;
    /** 活动的内容  */
    public FrameLayout main_content;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView is called directly because this class's own override writes into
        // main_content, which is still null at this point.
        super.setContentView(R.layout.base_title_activity_layout);
        main_top_relativeLayout = (RelativeLayout) findViewById(R.id.main_top_relativeLayout);
        iv_title_leftImage = (ImageView) findViewById(R.id.iv_title_leftImage);
        tv_title_leftTextView = (TextView) findViewById(R.id.tv_title_leftTextView);
        tv_title_centerTextView = (TextView) findViewById(R.id.tv_title_centerTextView);
        tv_title_rightTextView = (TextView) findViewById(R.id.tv_title_rightTextView);
        iv_title_rightImageView = (ImageView) findViewById(R.id.iv_title_rightImageView);
        main_content = (FrameLayout) findViewById(R.id.fl_content);
        iv_title_leftImage.setOnClickListener(this);

    }

    /**
     * 修改中间的字体 若为空 则不设置其中的文字
     */
    public void setCenterTitle(String title) {
        // The header and the center view are shown even when title is null or empty; in that case
        // the view keeps the text it already had.
        main_top_relativeLayout.setVisibility(View.VISIBLE);
        tv_title_centerTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            tv_title_centerTextView.setText(title);
        }
    }

    /**
     * 设置返回键的数据
     */
    public void setBackImage() {
        iv_title_leftImage.setVisibility(View.VISIBLE);
    }

    public void setBackImage(int imageID) {
        setBackImage();
        // The image is set as the background, not as the ImageView source.
        iv_title_leftImage.setBackgroundResource(imageID);
    }

    /**
     * 设置头部右侧 图片及文字
     */
    public void setRightImage() {
        iv_title_rightImageView.setVisibility(View.VISIBLE);
    }

    public void setRightImage(int imageID) {
        setRightImage();
        iv_title_rightImageView.setBackgroundResource(imageID);
    }

    public void setRightTextView(String title) {
        tv_title_rightTextView.setVisibility(View.VISIBLE);
        tv_title_rightTextView.setText(title);
    }

    public void setRightTextColor(int color) {
        tv_title_rightTextView.setVisibility(View.VISIBLE);
        tv_title_rightTextView.setTextColor(color);
    }

    public void setRightTextAndColor(String title, int color) {
        tv_title_rightTextView.setVisibility(View.VISIBLE);
        tv_title_rightTextView.setTextColor(color);
        tv_title_rightTextView.setText(title);
    }

    /**
     * 设置头部左侧文字
     */
    public void setLeftTextView(String title){
        tv_title_leftTextView.setVisibility(View.VISIBLE);
        tv_title_leftTextView.setText(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the root's layout params from the XML are dropped and
        // addView applies defaults.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override public void setContentView(View view) {
        // Earlier content is removed first, so repeated calls replace it rather than stack. Calls
        // made before onCreate find main_content still null.
        main_content.removeAllViews();
        main_content.addView(view);
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        main_content.removeAllViews();
        main_content.addView(view, params);
    }

    @Override
    public void onClick(View v) {
        // Only the left header image is handled here. A subclass that overrides onClick loses this
        // back action unless it calls super.
        switch (v.getId()) {
            case R.id.iv_title_leftImage:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults before returning, for example fontScale
        // back to 1.0. Text size therefore does not follow the system font size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
