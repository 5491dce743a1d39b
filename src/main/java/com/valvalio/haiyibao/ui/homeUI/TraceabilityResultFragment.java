/*
 * Lists one tab's OriginContent entries as vertical rows, each showing its originCode and a
 * shortened content text. newInstance stores the list in the arguments Bundle, and onCreate reads
 * it back into originContents. onViewCreated then attaches an adapter that reads that field
 * directly.
 */
package com.valvalio.haiyibao.ui.homeUI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.OriginContent;
import com.valvalio.haiyibao.ui.baseUI.BaseFragment;

import java.util.ArrayList;

public class TraceabilityResultFragment extends BaseFragment {

    protected RecyclerView recyclerView_traceability_result;
    private ArrayList<OriginContent> originContents;

    public TraceabilityResultFragment() {
    }

    /**
     * The list may be null; the fragment then shows an empty list, because getItemCount treats
     * null as zero.
     */
    public static TraceabilityResultFragment newInstance(ArrayList<OriginContent> originContents) {
        TraceabilityResultFragment fragment = new TraceabilityResultFragment();
        Bundle bundle = new Bundle();
        // Putting the list in the arguments lets the system rebuild the fragment with the same
        // data after recreation.
        bundle.putSerializable("OriginContents", originContents);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the list on every creation; it stays null if no arguments were set.
        if (getArguments() != null) {
            originContents = (ArrayList<OriginContent>) getArguments().getSerializable("OriginContents");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_traceability_result_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView_traceability_result = (RecyclerView) view.findViewById(R.id.recyclerView_traceability_result);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_traceability_result.setLayoutManager(manager);
        // The adapter takes no list of its own, so it always reads the fragment's current
        // originContents.
        recyclerView_traceability_result.setAdapter(new TraceabilityResultAdapter());
    }

    private class TraceabilityResultAdapter extends RecyclerView.Adapter<TraceabilityResultAdapter.TraceabilityResultHolder> {
        private LayoutInflater inflater;

        public TraceabilityResultAdapter() {
            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public TraceabilityResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_traceability_layout, parent, false);
            TraceabilityResultHolder holder = new TraceabilityResultHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(TraceabilityResultHolder holder, int position) {
            // The title shows the entry's originCode, and the info line shows a possibly shortened
            // content.
            OriginContent itemOriginContent = originContents.get(position);
            holder.tv_title.setText(itemOriginContent.originCode);
            // Longer than 14 characters shows the first 13 plus "..."; e.g. 20 characters display
            // as 13 + "...", while 14 or fewer display whole.
            if (itemOriginContent.content.length() > 14) {
                holder.tv_info.setText(itemOriginContent.content.substring(0, 13) + "...");
            } else {
                holder.tv_info.setText(itemOriginContent.content);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so onBindViewHolder is never reached for a missing
            // group.
            return originContents == null ? 0 : originContents.size();
        }


        class TraceabilityResultHolder extends RecyclerView.ViewHolder {

            private TextView tv_title;
            private TextView tv_info;

            public TraceabilityResultHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            }
        }
    }
}
