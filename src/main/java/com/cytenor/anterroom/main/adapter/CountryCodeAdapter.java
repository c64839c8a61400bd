package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CountryCodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Countries with their dialling codes, grouped by first letter ("A".."Z", "#"); the letter header
 * shows on the first row of each group. It indexes the sections for IndexableListView.
 */
public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer {

    private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private Context context;
    private List<CountryCodeInfo> countryCodeInfos = new ArrayList<CountryCodeInfo>();

    public CountryCodeAdapter(Context context) {
        this.context = context;
    }

    public void setCountryCodeInfos(List<CountryCodeInfo> countryCodeInfos) {
        this.countryCodeInfos = countryCodeInfos;
    }

    @Override
    public int getCount() {
        return countryCodeInfos.size();
    }

    @Override
    public CountryCodeInfo getItem(int position) {
        return countryCodeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.country_code_item, parent, false);
        }
        TextView tv_letter = AbViewHolder.get(convertView, R.id.tv_letter);
        TextView tv_country_name = AbViewHolder.get(convertView, R.id.tv_country_name);
        TextView tv_area_code = AbViewHolder.get(convertView, R.id.tv_area_code);
        CountryCodeInfo info = getItem(position);
        String letter = letterOf(position);
        boolean first = position == 0 || !letter.equals(letterOf(position - 1));
        tv_letter.setVisibility(first ? View.VISIBLE : View.GONE);
        tv_letter.setText(letter);
        tv_country_name.setText(info.getCountryName());
        tv_area_code.setText("+" + info.getAreaCode());
        return convertView;
    }

    private String letterOf(int position) {
        String letter = getItem(position).getFirstLetter();
        return letter == null || letter.isEmpty() ? "#" : letter;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
        return sections;
    }

    /** First row of the section, or of the nearest following section that has rows. */
    @Override
    public int getPositionForSection(int section) {
        for (int s = section; s < SECTIONS.length(); s++) {
            String letter = String.valueOf(SECTIONS.charAt(s));
            for (int i = 0; i < getCount(); i++) {
                if (letterOf(i).equals(letter)) {
                    return i;
                }
            }
        }
        return Math.max(0, getCount() - 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = SECTIONS.indexOf(letterOf(position));
        return index < 0 ? SECTIONS.length() - 1 : index;
    }
}
