/*
 * Grid adapter that draws one calendar cell per CalendarDate, showing its solar day number and
 * hiding days outside the current month. A cell whose Solar date equals the one DateUtils reports
 * gets one background, and any date parsed by setSignInDate gets another. setSignInDate turns
 * "year-month-day" strings from SignMessage into DateModel entries and redraws the grid. getView
 * checks each cell against both. Tapping the DateUtils date calls signIn on the context, so the
 * context must be an X15SignInActivity or the cast throws.
 */
package com.valvalio.haiyibao.libs.librarycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.librarycalendar.data.CalendarDate;
import com.valvalio.haiyibao.libs.librarycalendar.data.Solar;
import com.valvalio.haiyibao.libs.librarycalendar.utils.DateUtils;
import com.valvalio.haiyibao.model.SignMessage;
import com.valvalio.haiyibao.ui.x15UI.X15SignInActivity;

import java.util.ArrayList;
import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter
{
    private List<CalendarDate> mListData=new ArrayList<CalendarDate>();
    private ArrayList<SignMessage> signMessageList;
    private Context context;

    /**
     * Parsed sign-in dates that getView matches against; each call to setSignInDate appends to
     * this list and nothing shown here removes entries.
     */
    private ArrayList<DateModel> signInDates=new ArrayList<>();

    public CalendarGridViewAdapter(Context context,List<CalendarDate> listData)
    {
        super();
        // Keeps the caller's list object itself, so getListData returns that same list.
        this.mListData = listData;
        this.context = context;
    }

    /**
     * Null input is ignored and no redraw happens; each string that splits into exactly three
     * parts is read as year, month, day in that order.
     */
    public void setSignInDate(ArrayList<SignMessage> inDate){
        if(inDate!=null){
            signMessageList = inDate;
            for(SignMessage sm:signMessageList){
                // The pattern "[-]" is a character class matching one hyphen, so a string with
                // three hyphen-separated parts yields dates.length == 3.
                String[] dates=sm.signDate.split("[-]");
                if(dates!=null&&dates.length==3){

                    DateModel dm=new DateModel();
                    // Integer.parseInt drops leading zeros, e.g. "08" becomes 8, matching the int
                    // fields of Solar; a non-numeric part throws NumberFormatException.
                    dm.day=Integer.parseInt(dates[2]);
                    dm.month=Integer.parseInt(dates[1]);
                    dm.year=Integer.parseInt(dates[0]);
                    signInDates.add(dm);
                }
            }

            notifyDataSetChanged();
        }

    }

    private static class DateModel{
        private int year;
        private int month;
        private int day;
    }


    public List<CalendarDate> getListData()
    {
        return mListData;
    }

    @Override
	public int getCount()
    {
        return mListData.size();
    }

    @Override
	public Object getItem(int position)
    {
        // Returns the boxed position, not the CalendarDate; callers needing the date use
        // getListData().get(position).
        return position;
    }

    @Override
	public long getItemId(int position)
    {
        return position;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Cells are recycled through convertView, so the visibility and background below are set
        // for every cell, not only for the cells that change them.
        CalendarDate calendarDate=mListData.get(position);


        if (convertView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_calendar, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 天
        holder.tv_day.setText(calendarDate.getSolar().solarDay+"");
        // INVISIBLE rather than GONE keeps the cell's space, so the remaining days stay in their
        // weekday columns.
        if (!mListData.get(position).isInThisMonth()) {
            holder.tv_day.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_day.setVisibility(View.VISIBLE);
        }

        final Solar solar = calendarDate.getSolar();
        if (solar.solarDay == DateUtils.getDay() && solar.solarMonth == DateUtils.getMonth() && solar.solarYear == DateUtils.getYear()) {

            holder.tv_day.setBackgroundResource(R.drawable.ic_calendar_bg);

        } else {
            // Resource 0 clears a background left over from a recycled cell.
            holder.tv_day.setBackgroundResource(0);
        }

        holder.tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date check is repeated when the cell is tapped, so signIn runs only if this
                // cell matches the DateUtils date at tap time.
                if(solar.solarDay==DateUtils.getDay() && solar.solarMonth == DateUtils.getMonth() && solar.solarYear == DateUtils.getYear()){
                    ((X15SignInActivity)context).signIn();
                }

            }
        });


        // Runs after the DateUtils-date background is set, so a signed-in date shows the sign-in
        // background even when it is also that date.
        for(DateModel dm:signInDates){
            if (solar.solarDay ==dm.day && solar.solarMonth == dm.month && solar.solarYear == dm.year) {
                holder.tv_day.setBackgroundResource(R.drawable.ic_sign_in_bg);
            }
        }



        return convertView;
    }

    /**
     * Caches the day TextView found in item_calendar so recycled cells skip findViewById.
     */
    public static class ViewHolder
    {

        /**
         * 农历天
         */
        private TextView tv_day, tv_lunar_day;



        public ViewHolder(View view)
        {

            tv_day = (TextView) view.findViewById(R.id.tv_day);

        }

    }

}
