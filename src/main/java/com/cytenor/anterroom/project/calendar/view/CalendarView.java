package com.cytenor.anterroom.project.calendar.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cytenor.anterroom.project.calendar.adapter.CalendarAdapter;
import com.cytenor.anterroom.project.calendar.utils.DateBean;
import com.cytenor.anterroom.project.calendar.utils.OtherUtils;

import java.util.List;
import java.util.Map;

/**
 * One month page of the calendar: a 7-column grid of the month jumpMonth months after year/month.
 * A tap selects the day and tells the listener.
 */
public class CalendarView extends GridView {

    public interface OnCalendarClickListener {
        void onCalendarClick(int position, DateBean dateBean);
    }

    private final int year;
    private final int month;
    private CalendarAdapter calendarAdapter;
    private OnCalendarClickListener onCalendarClickListener;

    public CalendarView(Context context, int jumpMonth, int year, int month) {
        super(context);
        this.year = year;
        this.month = month;
        setNumColumns(7);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setVerticalScrollBarEnabled(false);
        setSelector(android.R.color.transparent);
        setJumpMonth(jumpMonth);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calendarAdapter.setFirstDatePosition(position);
                if (onCalendarClickListener != null) {
                    onCalendarClickListener.onCalendarClick(position, calendarAdapter.getDateBeans()[position]);
                }
            }
        });
    }

    /**
     * Shows another month, jumpMonth months after the one the view was made for.
     */
    public void setJumpMonth(int jumpMonth) {
        calendarAdapter = new CalendarAdapter(getContext(), jumpMonth, year, month);
        setAdapter(calendarAdapter);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public CalendarAdapter getCalendarAdapter() {
        return calendarAdapter;
    }

    public int getFirstDataPosition() {
        return calendarAdapter.getFirstDatePosition();
    }

    /**
     * Selects the cell at position; a position outside the grid keeps the selection as it is.
     */
    public void initFirstDayPosition(int position) {
        if (position >= 0 && position < calendarAdapter.getDateBeans().length) {
            calendarAdapter.setFirstDatePosition(position);
        }
    }

    /** The selected day as "yyyy-MM-dd". */
    public String getCurrentDay() {
        return OtherUtils.formatDate(selected().getDate());
    }

    /** The month of the selected day as "yyyy年MM月". */
    public String getCurrentMonth() {
        return OtherUtils.formatMonth(selected().getDate());
    }

    /** Marks the days listed (maps with Date, AllCount, CompleteCount). */
    public void setEventDays(List<Map> dotList) {
        calendarAdapter.setDateList(dotList);
    }

    private DateBean selected() {
        return calendarAdapter.getDateBeans()[calendarAdapter.getFirstDatePosition()];
    }
}
