/*
 * Lists the members of one team type, loaded page by page from /queryEarnings.htm, and reports
 * results to the activity it is attached to. onNewInstanse stores the fragment's position and team
 * type as arguments, and onCreate reads them back. onCreateView shows an empty list and sends the
 * first request; a later getTeamData(true) asks for the next page. Each answer appends members to
 * memberInfos, rebuilds the adapter over that list, and sends the formatted income and the list's
 * measured height to the host through ChangeHeightListener. pageNo is shared by every request and
 * counts the pages asked for.
 */
package com.valvalio.haiyibao.ui.x15UI;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.EarningResponse;
import com.valvalio.haiyibao.model.EarningResultData;
import com.valvalio.haiyibao.model.MemberInfo;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.TeamsListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeamsFragment extends Fragment {


    /**
     * Set only when the attaching context implements ChangeHeightListener and cleared in onDetach;
     * response handling calls it only while the fragment is added.
     */
    private ChangeHeightListener changeListener;      // 回调监听
    private View root;
    private TeamsListView listView_teams;
    private TeamsAdapter adapter;
    private String teamType;
    /**
     * Holds the members of every page loaded so far; each response appends to it, and the adapter
     * is built over this same list object.
     */
    private ArrayList<MemberInfo> memberInfos;
    /**
     * Last value read from the list's getRealHeight, kept for reporting to the host.
     */
    private int height;
    private int fragmentPosition;
    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    private  View itemView;

    /**
     * Keys must match those read in onCreate; the values live in the arguments Bundle so the
     * framework can supply them again when it recreates the fragment.
     */
    public static TeamsFragment onNewInstanse(int i, String type) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentPosition", i);
        bundle.putString("teamType", type);
        TeamsFragment fragment = new TeamsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The list is created here, not in onCreateView, so pages keep adding to one list.
     */
    public TeamsFragment() {
        memberInfos = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() is non-null only for instances made through onNewInstanse.
        fragmentPosition = bundle.getInt("fragmentPosition");
        teamType = bundle.getString("teamType");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_teams_view, container, false);
        listView_teams = (TeamsListView) root.findViewById(R.id.listView_teams);
        // The no-argument adapter has a null list, so getCount gives 0 until the first response
        // installs a filled adapter.
        adapter = new TeamsAdapter();
        listView_teams.setAdapter(adapter);
        // The first load passes false, so an empty answer here shows the server message and leaves
        // the activity.
        getTeamData(false);
        return root;
    }


    /**
     * 测量高度，并且把高度传递给宿主
     */
    private void measureHeight() {
        // The height is reported together with fragmentPosition, so the host can tell which
        // fragment's page it belongs to.
        height = listView_teams.getRealHeight();
        changeListener.changeData(fragmentPosition, height);

    }


    /**
     * 获取团队数据
     *
     * @param isPullRefresh 判断当前是否为上拉刷新
     */
    public void getTeamData(final boolean isPullRefresh) {
        // The callback can run after the fragment is detached, when changeListener and
        // getActivity() are null, so the answer is then dropped.
        HYBRequestListener listener = new HYBRequestListener(getActivity(), EarningResponse.class, true, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                EarningResponse eResponse = (EarningResponse) response;
                EarningResultData resultData = eResponse.resultData;
                if (resultData != null) {
                    int income = resultData.income;
                    // The income is prefixed with a yuan sign, for example 120 becomes "￥120",
                    // before it is handed to the host.
                    String money = "￥" + income;
                    changeListener.process(money);
                    ArrayList<MemberInfo> tempTeamList = resultData.members;
                    if (tempTeamList != null) {   // 服务器上拉获取数据
                        memberInfos.addAll(tempTeamList);
                        // A fresh adapter is built over the whole accumulated list and set again,
                        // so the list shows every page so far, not just the latest. Only after
                        // that is the height measured.
                        adapter = new TeamsAdapter(memberInfos);
                        listView_teams.setAdapter(adapter);
                        measureHeight();
                    }
                } else {
                    // A null resultData on a later page means the pages have run out, so no
                    // navigation happens.
                    if (isPullRefresh) {   // 上拉刷新
                        Util_Toast.ShowLongMsg(getActivity(), "没有更多数据了");
                    } else {    //首次进入请求无数据
                        Util_Toast.ShowLongMsg(getActivity(), response.resultMsg);
                        // Leaves the screen when the very first page brings no data.
                        getActivity().onBackPressed();

                    }

                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (isPullRefresh) {
                    pageNo--;
                }
                Util_Toast.ShowLongMsg(getActivity(), response.resultMsg);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // 每次请求页码加一
        pageNo++;
        // Page number and size are sent as decimal strings. For example, the third call sends
        // pageNo "3" and pageSize "10".
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        map.put("type", teamType);
        listener.doGet("/queryEarnings.htm", map);


    }

    public class TeamsAdapter extends BaseAdapter {

        private List<MemberInfo> list;

        public TeamsAdapter(List<MemberInfo> list) {
            this.list = list;
        }

        public TeamsAdapter() {

        }

        @Override
        public int getCount() {
            // A null list, from the no-argument constructor, counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Appends in place, creating the list on first use, and refreshes the view; a null
         * argument changes nothing.
         */
        public void addData(List<MemberInfo> tempTeamsList) {
            if (tempTeamsList != null) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.addAll(tempTeamsList);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(itemView==null){
                itemView = convertView;
            }
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view, and stores its child views in a
            // ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_teams, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_team_avatar = (SimpleDraweeView) convertView.findViewById(R.id
                        .iv_team_avatar);
                viewHolder.tv_team_name = (TextView) convertView.findViewById(R.id
                        .tv_team_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (list != null) {
                MemberInfo itemModel = list.get(position);
                String imageUrl = itemModel.img;
                // An empty image URL clears the recycled view's previous avatar.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Uri uri = Uri.parse(itemModel.img);
                    viewHolder.iv_team_avatar.setImageURI(uri);
                } else {
                    viewHolder.iv_team_avatar.setImageURI((Uri) null);
                }
                viewHolder.tv_team_name.setText(itemModel.userName);
            }
            return convertView;
        }

        public class ViewHolder {
            SimpleDraweeView iv_team_avatar;
            TextView tv_team_name;
        }
    }

    /**
     * 回调接口
     */
    public interface ChangeHeightListener {
        /**
         * Receives the fragment's position and the height measured from the list after a page is
         * added.
         */
        void changeData(int position, int height);

        /**
         * Receives the income already formatted with the currency sign.
         */
        void process(String money);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that doesn't implement the interface leaves the listener null.
        if (context instanceof ChangeHeightListener) {
            changeListener = (ChangeHeightListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        changeListener = null;

    }
}
