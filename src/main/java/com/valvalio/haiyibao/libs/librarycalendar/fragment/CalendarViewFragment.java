package com.valvalio.haiyibao.libs.librarycalendar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.librarycalendar.adapter.CalendarGridViewAdapter;
import com.valvalio.haiyibao.libs.librarycalendar.data.CalendarDate;
import com.valvalio.haiyibao.libs.librarycalendar.data.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid of whole weeks from Sunday (days of the neighbouring months pad the first and
 * last week), shown through CalendarGridViewAdapter.
 */
public class CalendarViewFragment extends Fragment {
    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";

    public CalendarGridViewAdapter adapter;

    /** @param month 1-based */
    public static CalendarViewFragment newInstance(int year, int month) {
        CalendarViewFragment fragment = new CalendarViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built on attach, with the activity as Context (the adapter casts it on a tap of today),
        // so it is there before the view and before the host's first server answer.
        if (adapter == null) {
            // Needs the arguments put by newInstance. Year and month are read only here, once per
            // fragment instance.
            adapter = new CalendarGridViewAdapter(context, monthDates(getArguments().getInt(ARG_YEAR), getArguments().getInt(ARG_MONTH)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_view, container, false);
        ((GridView) view.findViewById(R.id.gv_calendar)).setAdapter(adapter);
        return view;
    }

    /**
     * Whole weeks from Sunday to Saturday, so the size is always a multiple of 7. February 2015
     * starts on a Sunday and has 28 days, which gives exactly 28 cells.
     */
    private static List<CalendarDate> monthDates(int year, int month) {
        List<CalendarDate> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Drops the current time and every other field, so only the date set below counts.
        calendar.clear();
        // Calendar months are 0-based.
        calendar.set(year, month - 1, 1);
        // Back to the Sunday on or before the first of the month.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        // Each pass adds one full week. It stops once the next day lies outside the month, so the
        // last week may hold days of the next month but never a whole week of them.
        do {
            for (int i = 0; i < 7; i++) {
                // Padding cells keep their own month and year, e.g. December of the year before
                // when showing January.
                int cellMonth = calendar.get(Calendar.MONTH) + 1;
                dates.add(new CalendarDate(cellMonth == month,
                        new Solar(calendar.get(Calendar.YEAR), cellMonth, calendar.get(Calendar.DAY_OF_MONTH))));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (calendar.get(Calendar.MONTH) + 1 == month);
        return dates;
    }
}
