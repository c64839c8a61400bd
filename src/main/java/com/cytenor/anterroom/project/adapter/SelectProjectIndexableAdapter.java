/*
 * Backs a fast-scroll list of projects. Each row shows "【IDNumber】Name", and the first row of each
 * letter group also shows that letter. getView, getPositionForSection and getSectionForPosition
 * all take a row's letter from letterOf, so the headers and the index jumps agree. Headers group
 * correctly only when the list is passed in already sorted by that letter.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.util.StringMatcher;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Projects to pick one from, sorted by first letter, with an A-Z plus "#" index. A letter header
 * shows on the first project of each letter; the list view keeps the checked row.
 */
public class SelectProjectIndexableAdapter extends BaseAdapter implements SectionIndexer {
    private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private Context context;
    private List<ProjectInfo> projectInfos = new ArrayList<>();

    public SelectProjectIndexableAdapter(Context context) {
        this.context = context;
    }

    public void setProjectInfos(List<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos == null ? new ArrayList<ProjectInfo>() : projectInfos;
    }

    @Override
    public int getCount() {
        return projectInfos.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return projectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String letterOf(int position) {
        String letter = getItem(position).getFirstLetter();
        // Only the first character is used, upper-cased: "beijing" gives "B", and null or empty
        // gives "#". A digit such as "3" is returned as it is.
        return RUtils.isEmpty(letter) ? "#" : letter.substring(0, 1).toUpperCase();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_project_item, null);
        }
        TextView letter = AbViewHolder.get(convertView, R.id.letter);
        TextView tv_project_name = AbViewHolder.get(convertView, R.id.tv_project_name);
        ProjectInfo projectInfo = getItem(position);
        tv_project_name.setText("【" + projectInfo.getIDNumber() + "】" + projectInfo.getName());
        // A row starts a group when it is row 0 or when its letter differs from the row above. For
        // example, the letters A, A, B show headers on rows 0 and 2.
        boolean first = position == 0 || !letterOf(position - 1).equals(letterOf(position));
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(letterOf(position));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < SECTIONS.length(); i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
        return sections;
    }

    /** The first project of the section's letter, or of the nearest earlier letter that has one. */
    @Override
    public int getPositionForSection(int section) {
        // The section is first clamped to the last index, which is "#". Each pass scans all
        // projects, so a letter with no projects costs a full scan before the next earlier letter
        // is tried. 0 is returned when no letter matches.
        for (int i = Math.min(section, SECTIONS.length() - 1); i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (StringMatcher.match(letterOf(j), String.valueOf(SECTIONS.charAt(i)))) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = SECTIONS.indexOf(letterOf(position));
        // A letter that is not among the sections, such as "3", is reported as the "#" section,
        // index 26.
        return index < 0 ? SECTIONS.length() - 1 : index;
    }
}
