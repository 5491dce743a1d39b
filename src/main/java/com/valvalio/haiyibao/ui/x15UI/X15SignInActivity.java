/*
 * Daily check-in screen. It shows this month's calendar, the activity rule, a streak hint and the
 * point total, read from /querySigin.htm, and lets the user check in through /SignIn.htm. onCreate
 * sets up the views, click handling and the calendar fragment before the first query, because the
 * query's answer writes into the fragment's adapter and those views. The check-in button starts
 * disabled, and judgeIsSignIn enables it only when no returned record matches today's date. A
 * successful check-in plays the blister animation, disables the button and queries again, so the
 * calendar, hint and total show the new record.
 */
package com.valvalio.haiyibao.ui.x15UI;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.librarycalendar.fragment.CalendarViewFragment;
import com.valvalio.haiyibao.libs.librarycalendar.utils.DateUtils;
import com.valvalio.haiyibao.model.QuerySignInResponse;
import com.valvalio.haiyibao.model.QuerySignInResult;
import com.valvalio.haiyibao.model.SignMessage;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;

/**
 * x15 签到功能页面
 */
public class X15SignInActivity extends BaseTitleActivity {

    private TextView tv_signIn_hint;
    private TextView tv_infoPointSum;
    private TextView tv_signIn_info_point_hint;
    private CalendarViewFragment fragment;
    private ImageView iv_sign_in;
    private TextView tv_current_date;
    private ImageView iv_blister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("每日签到");
        setContentView(R.layout.activity_sigin_in_layout);
        initViews();
        setOnclick();
        initFragment();
        getSignInData();

    }

    private void getSignInData() {

        new HYBRequestListener(X15SignInActivity.this, QuerySignInResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                QuerySignInResponse querySignInResponse = (QuerySignInResponse) response;
                QuerySignInResult resultData = querySignInResponse.resultData;
                if (resultData != null) {
                    ArrayList<SignMessage> signMessageList = resultData.signMassage;
                    judgeIsSignIn(signMessageList);
                    // Hands the same records to the calendar adapter so it can mark the checked-in
                    // days; this needs the fragment created in initFragment.
                    fragment.adapter.setSignInDate(signMessageList);
                    tv_signIn_hint.setText(resultData.activityRule);
                    //拼装签到信息提示
                    String hintText = "已签到" + resultData.siginDays + "天，再连续签到" + (15 - resultData.siginDays) + "天就可以获得150积分~";
                    tv_signIn_info_point_hint.setText(hintText);
                    //当前积分情况
                    int infoPointSum = resultData.infoPointSum;
                    tv_infoPointSum.setText("当前积分:" + infoPointSum);
                } else {
                    Util_Toast.ShowLongMsg(X15SignInActivity.this, response.resultMsg);
                }


            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                Util_Toast.ShowLongMsg(X15SignInActivity.this, response.resultMsg);
            }
        }).doGet("/querySigin.htm", null);

    }

    /**
     * 判断今天是否已签到
     */
    private void judgeIsSignIn(ArrayList<SignMessage> signMessageList) {
        if (signMessageList != null) {
            for (SignMessage signMessage : signMessageList) {
                // signDate is split on '-' into year, month and day, each parsed as an int, so a
                // part like "05" reads as 5 and is compared with DateUtils' current values.
                String[] dates = signMessage.signDate.split("[-]");
                int year = Integer.parseInt(dates[0]);
                int month = Integer.parseInt(dates[1]);
                int day = Integer.parseInt(dates[2]);
                // The first record that equals today disables the button and stops the scan; when
                // none match, the button ends enabled.
                if (day == DateUtils.getDay() && month == DateUtils.getMonth() && year == DateUtils.getYear()) {
                    iv_sign_in.setEnabled(false);
                    return;
                } else {
                    iv_sign_in.setEnabled(true);
                }
            }
            iv_sign_in.setEnabled(true);
        } else {
            iv_sign_in.setEnabled(true);
        }

    }

    public void signIn() {
        new HYBRequestListener(X15SignInActivity.this, BaseResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                Util_Toast.ShowLongMsg(X15SignInActivity.this, "获得10积分");
                // Refreshes from the server after the local animation so the calendar, hint and
                // point total include the new check-in.
                showAnimation();
                iv_sign_in.setEnabled(false);
                getSignInData();

            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                Util_Toast.ShowLongMsg(X15SignInActivity.this, response.resultMsg);

            }
        }).doGet("/SignIn.htm", null);

    }


    private void setOnclick() {
        // Passes the activity as listener; its onClick override dispatches by view id.
        iv_sign_in.setOnClickListener(this);
    }

    private void initViews() {
        tv_signIn_hint = (TextView) findViewById(R.id.tv_signIn_hint);
        tv_infoPointSum = (TextView) findViewById(R.id.tv_infoPointSum);
        tv_current_date = (TextView) findViewById(R.id.tv_current_date);
        tv_signIn_info_point_hint = (TextView) findViewById(R.id.tv_signIn_info_point_hint);
        iv_sign_in = (ImageView) findViewById(R.id.iv_sign_in);
        iv_blister = (ImageView) findViewById(R.id.iv_blister);
        tv_current_date.setText(DateUtils.getYear() + "年" + DateUtils.getMonth() + "月");
        // Disabled until the query response shows whether today is already checked in, so a tap
        // can't be sent before that is known.
        iv_sign_in.setEnabled(false);
    }


    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        int year = DateUtils.getYear();
        int month = DateUtils.getMonth();
        // The calendar opens on the current year and month, matching the text set in initViews.
        fragment = CalendarViewFragment.newInstance(year, month);
        tx.replace(R.id.fl_calendar, fragment);
        tx.commit();
    }

    /**
     * 显示动画
     */
    public void showAnimation() {

        // The animation runs only when the button's current background is not the same object as
        // the drawable returned here.
        if (iv_sign_in.getBackground() != getResources().getDrawable(R.drawable.ic_already_sign_in)) {
            iv_sign_in.setBackgroundResource(R.drawable.ic_already_sign_in);
            iv_blister.setVisibility(View.VISIBLE);
            // Scales from 1x to 2x on both axes over 1500 ms, around a pivot given in pixels at
            // (1, 0), which is near the view's top-left corner.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, 1.0f, 0.0f);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the animation ends, the blister is hidden again and the button stays
                    // disabled.
                    iv_blister.setVisibility(View.GONE);
                    iv_sign_in.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            scaleAnimation.setDuration(1500);
            iv_blister.setAnimation(scaleAnimation);

        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; this switch then handles only the check-in button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_sign_in:
                signIn();
                break;
            default:
                break;
        }
    }
}
