/*
 * Fills one calendar grid page with DateBean cells from SpecialCalendar and draws each cell's day
 * number, colour, highlight and marker dot. The constructor builds the cells for a year and month
 * shifted by a jump offset. getView picks a highlighted cell on first use when none is set, and
 * setFirstDatePosition moves that highlight. setDateList turns server day records into each cell's
 * tag: no dot, a dot, or a green dot when every item that day is complete.
 */
package com.cytenor.anterroom.project.calendar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.calendar.utils.DateBean;
import com.cytenor.anterroom.project.calendar.utils.OtherUtils;
import com.cytenor.anterroom.project.calendar.utils.SpecialCalendar;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 日历gridview中的每一个item显示的Adapter
 *
 */
public class CalendarAdapter extends BaseAdapter {

    boolean hasValued = false;
    private Context context;

    /**
     * Replaced in the constructor by the array SpecialCalendar returns, so the cell count follows
     * that array's length.
     */
    private DateBean[] dateBeans = new DateBean[SpecialCalendar.CELLS]; // 一个gridview中的日期存入此数组中

    /**
     * Stays null until getView binds a current-month cell or setFirstDatePosition runs; while
     * null, no cell gets the selection background.
     */
    private DateBean firstDateBean;
    private int firstDatePosition;

    private SpecialCalendar specialCalendar = new SpecialCalendar();

    private Resources res = null;

    public CalendarAdapter(Context context, int inputJumpMonth,int curr_year,int curr_month) {
        this.context = context;
        res = context.getResources();
        dateBeans=specialCalendar.getDateByYearMonth(curr_year,curr_month,inputJumpMonth);
        // The initial highlight index comes from SpecialCalendar, but getView overwrites it on its
        // first current-month bind while firstDateBean is still null.
        firstDatePosition=specialCalendar.currentPosition;
    }

    public DateBean[] getDateBeans() {
        return dateBeans;
    }

    public void setDateBeans(DateBean[] dateBeans) {
        this.dateBeans = dateBeans;
    }

    @Override
    public int getCount() {
        return dateBeans.length;
    }

    @Override
    public Object getItem(int position) {
        return dateBeans[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public  DateBean getFirstDateBean()
    {
        return firstDateBean;
    }

    public void setFirstDateBean(DateBean firstDateBean)
    {
        this.firstDateBean=firstDateBean;
    }

    public  int getFirstDatePosition()
    {
        return firstDatePosition;
    }

    /**
     * The position must be a valid index into dateBeans; the bean is taken from it and the grid is
     * redrawn so the highlight moves.
     */
    public void setFirstDatePosition(int firstDatePosition)
    {
        this.firstDatePosition=firstDatePosition;
        firstDateBean=dateBeans[firstDatePosition];
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are recycled: a new row is inflated and its holder stored as the tag only when no
        // old view is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        DateBean date = dateBeans[position];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date.getDate());
        viewHolder.txDate.setText(String.valueOf(calendar.get(java.util.Calendar.DAY_OF_MONTH)));

        // 当前月信息显示

        if (date.getMonthType() == 0) {
            // With no chosen cell yet, today's cell is picked if the page has one, else the
            // current-month cell being bound; this runs once, since firstDateBean is then set.
            if(firstDateBean==null)
            {
                for (int i=0;i<dateBeans.length;i++)
                {
                    DateBean TodayBean=dateBeans[i];
                    if(TodayBean.isCurrentDay())
                    {
                        firstDateBean=TodayBean;
                        firstDatePosition=i;
                        break;
                    }
                }
                if(firstDateBean==null)
                {
                    firstDateBean=date;
                    firstDatePosition=position;
                }
            }
            viewHolder.txDate.setTextColor(res.getColor(R.color.calendar_text_black_color));

        } else {
            viewHolder.txDate.setTextColor(res.getColor(R.color.calendar_text_color_disable));
        }
        // Only the cell at firstDatePosition gets the selected background, and every other cell is
        // reset to transparent so recycled views do not keep an old highlight.
        if(firstDateBean!=null)
        {
            if (firstDatePosition == position)
            {
                viewHolder.rltCenter.setBackgroundResource(R.drawable.calendar_item_bg);
            } else
            {
                viewHolder.rltCenter.setBackgroundColor(res.getColor(android.R.color.transparent));
            }
        }
        else
        {
            viewHolder.rltCenter.setBackgroundColor(res.getColor(android.R.color.transparent));
        }
        // Today's background is applied last, so it wins over the selected background. The tag
        // then chooses the dot: 0 clears it, 1 shows the normal point, 2 shows the green point.
        if(date.isCurrentDay())
            viewHolder.rltCenter.setBackgroundResource(R.drawable.calendar_item_today_bg);
        // 标记日期
        if (date.getTag() == 1)
            viewHolder.imvPoint.setImageResource(R.drawable.calendar_item_point);
        else if (date.getTag() == 0)
            viewHolder.imvPoint.setImageResource(android.R.color.transparent);
        else if(date.getTag() == 2)
            viewHolder.imvPoint.setImageResource(R.drawable.calendar_item_point_green);
        return convertView;
    }

    /**
     * A null list returns at once and leaves the existing tags unchanged.
     */
    public void setDateList(List<Map> dateList)
    {
        if (dateList == null)
        {
            return;
        }
        for (DateBean db : dateBeans)
        {
            // Each cell is reset to tag 0 first, so a day that no longer appears in the list loses
            // its dot.
            db.setTag(0);
            String curDate = OtherUtils.formatDate(db.getDate(), "yyyy-MM-dd");
            for (Map mapData : dateList)
            {
                // Each record's "Date" is converted with Utils.secondToDate and compared with the
                // cell's "yyyy-MM-dd" text; "AllCount" and "CompleteCount", when present, must be
                // Double values or the cast fails.
                String dateKey= Utils.secondToDate((String)mapData.get("Date"));
                double AllCount = 0;
                if(mapData.containsKey("AllCount"))
                {
                    AllCount = (Double)mapData.get("AllCount");
                }
                double CompleteCount = 0;
                if(mapData.containsKey("CompleteCount"))
                {
                    CompleteCount = (Double)mapData.get("CompleteCount");
                }
                if (curDate.equals(dateKey))
                {
                    db.setTag(1);
                    // For example, AllCount 3 and CompleteCount 3 give tag 2; 3 and 1 give tag 1;
                    // 0 and 0 stay tag 1 because a zero total never counts as complete.
                    if(AllCount != 0 && CompleteCount==AllCount)
                    {
                        db.setTag(2);
                    }
                    // Only the first record matching a day is used.
                    break;
                }
            }
        }
        // One redraw after all cells are tagged, rather than one per cell.
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView txDate;
        ImageView imvPoint;
        RelativeLayout rltCenter;

        public ViewHolder(View view) {
            txDate = (TextView) view.findViewById(R.id.tx_date);
            imvPoint = (ImageView) view.findViewById(R.id.imv_point);
            rltCenter = (RelativeLayout) view.findViewById(R.id.rlt_center);
        }
    }
}
