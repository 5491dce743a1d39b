/*
 * Loads the latest message of five categories from "/app/getMessage.htm" on each resume and fills
 * one row per category with its text, time and unread dot. Everything is matched by index:
 * position i means the same category in the four id arrays, the three view arrays, the details
 * array built from the response, and the onClick cases. initView must run before the first
 * response, because showRow writes into the view arrays it fills. A click on a row starts that
 * category's list activity.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.MessageCentreData;
import com.valvalio.haiyibao.model.MessageCentreDetailModel;
import com.valvalio.haiyibao.model.MessageCentreListModel;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.HashMap;

/**
 * 消息中心: the latest comment, asset, like, logistics and notice message, each row opening its
 * own message list.
 */
public class MessageActivity extends BaseTitleActivity {
    /**
     * Row views, all in the order comment, asset, like, express, notify.
     */
    private static final int[] ROW_IDS = {R.id.message_centre_comment, R.id.message_centre_asset,
            R.id.message_centre_like, R.id.message_centre_express, R.id.message_centre_notify};
    /**
     * CONTENT_IDS, TIME_IDS and DOT_IDS must keep the length and order of ROW_IDS, because
     * initView reads all four with the same index.
     */
    private static final int[] CONTENT_IDS = {R.id.message_centre_comment_content,
            R.id.message_centre_asset_content, R.id.message_centre_like_content,
            R.id.message_centre_express_content, R.id.message_centre_notify_content};
    private static final int[] TIME_IDS = {R.id.message_centre_comment_time,
            R.id.message_centre_asset_time, R.id.message_centre_like_time,
            R.id.message_centre_express_time, R.id.message_centre_notify_time};
    private static final int[] DOT_IDS = {R.id.message_centre_comment_dot,
            R.id.message_centre_asset_dot, R.id.message_centre_like_dot,
            R.id.message_centre_express_dot, R.id.message_centre_notify_dot};
    /**
     * The size 5 equals the length of the id arrays; a longer id array would overflow these in
     * initView.
     */
    private TextView[] mContents = new TextView[5];
    private TextView[] mTimes = new TextView[5];
    private View[] mDots = new View[5];
    /**
     * The first load shows the progress dialog; reloads on return from a list are silent.
     */
    private boolean isLoaded = false;

    //消息中心
    public static void startSettingMessage(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an activity.
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_layout);
        // onCreate runs before onResume, so the views are bound before initData's callback can
        // reach showRow.
        initView();
    }

    /**
     * Reading a list marks its messages read, so the overview is fetched again on every return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        setCenterTitle("消息中心");
        for (int i = 0; i < ROW_IDS.length; i++) {
            // The activity itself is the listener; its onClick below tells the rows apart by view
            // id.
            findViewById(ROW_IDS[i]).setOnClickListener(this);
            mContents[i] = (TextView) findViewById(CONTENT_IDS[i]);
            mTimes[i] = (TextView) findViewById(TIME_IDS[i]);
            mDots[i] = findViewById(DOT_IDS[i]);
        }
    }

    private void initData() {
        // isLoaded is read when the listener is built, so it is false on every request until a
        // response has succeeded.
        HYBRequestListener request = new HYBRequestListener(this, MessageCentreListModel.class,
                isLoaded, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // This is set before the null check, so an empty result also makes later reloads
                // silent. An error response leaves it false, so the next resume shows the dialog
                // again.
                isLoaded = true;
                MessageCentreData data = ((MessageCentreListModel) response).resultData;
                if (data == null) {
                    return;
                }
                // The order must match ROW_IDS (comment, asset, like, express, notify), or rows
                // get another category's message.
                MessageCentreDetailModel[] details = {data.comment, data.asset, data.like,
                        data.express, data.notify};
                for (int i = 0; i < details.length; i++) {
                    showRow(i, details[i]);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                // A null error response shows no toast, and the rows keep what they showed before.
                if (response != null) {
                    Util_Toast.ShowShortMsg(MessageActivity.this, response.resultMsg);
                }
            }
        });
        // The request takes no parameters, so an empty map is sent.
        request.doGet("/app/getMessage.htm", new HashMap<String, String>());
    }

    /**
     * A missing category shows "暂无消息"; the dot marks an unread latest message (isRead 0).
     */
    private void showRow(int i, MessageCentreDetailModel detail) {
        // Example: content "" counts as empty even with isRead 0, so the row shows "暂无消息", a blank
        // time and no dot. Content "hi" with a null date shows "hi" and a blank time.
        boolean empty = detail == null || TextUtils.isEmpty(detail.content);
        mContents[i].setText(empty ? "暂无消息" : detail.content);
        mTimes[i].setText(empty || detail.date == null ? "" : detail.date);
        mDots[i].setVisibility(!empty && detail.isRead == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, the row clicks included.
        super.onClick(v);
        // The case ids are the ROW_IDS entries; a click on any other view does nothing here.
        switch (v.getId()) {
            case R.id.message_centre_comment:
                MessageCommentActivity.startMessageComment(this);
                break;
            case R.id.message_centre_asset:
                MessageSalaryActivity.startMessSalaryActivity(this);
                break;
            case R.id.message_centre_like:
                MessageLikeActivity.startMessageLike(this);
                break;
            case R.id.message_centre_express:
                MessageLogisitcsActivity.startLogisitcsActivity(this);
                break;
            case R.id.message_centre_notify:
                MessageNotifiActivity.startMessageNotifi(this);
                break;
            default:
                break;
        }
    }
}
