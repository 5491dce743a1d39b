/*
 * Home title bar that inflates its layout into itself and routes taps on its three controls
 * through one onClick: the scan text starts ScanActivity, the search text opens the local search
 * web page, and the camera icon hands off to ImageCameraController for photo search. The
 * controller is built from the context cast to Activity, so this view must be created with an
 * Activity context.
 */
package com.valvalio.haiyibao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.ui.homeUI.ScanActivity;
import com.valvalio.haiyibao.util.ImageCameraController;

/**
 * 首页标题栏
 */
public class HomeTitleView extends FrameLayout implements View.OnClickListener {
    public static final int IDCARD_REQUEST_CODE = 501;

    private ImageCameraController imageCameraController;
    private Context context;

    private TextView tv_scan, tv_search;
    private ImageView iv_camera;

    public HomeTitleView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Throws ClassCastException when the view is inflated with a context that is not an
        // Activity, such as the application context.
        imageCameraController = new ImageCameraController((Activity) context);

        // Inflating with this as root attaches the layout and returns this frame itself, which
        // findViewById then searches.
        View view = LayoutInflater.from(context).inflate(R.layout.home_title_layout, this);
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);

        setOnclick();
    }

    private void setOnclick() {
        tv_scan.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any other view matches no case and does nothing.
        switch (v.getId()) {
            case R.id.tv_scan://扫描
                context.startActivity(new Intent(context, ScanActivity.class));
                break;
            case R.id.tv_search://搜索
                BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/search/search.html");
                break;
            case R.id.iv_camera://拍照搜索
                imageCameraController.takePhotoToSearch();
                break;
        }
    }
}
