/*
 * Lists Dictionary entries as rows holding a name and a radio button, and hideCheckBox hides the
 * button and changes how the name is set. A row whose value is -1 is styled with 18sp blue text.
 * Every other row is reset to the text size and colors captured from the first bound row, because
 * recycled views would otherwise keep the -1 styling.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectStyleAdapter extends BaseAdapter {

    public Context context;
    private boolean hideCheckBox=false;
    public boolean isHideCheckBox(){
        return hideCheckBox;
    }
    public void setHideCheckBox(boolean hideCheckBox){
        this.hideCheckBox=hideCheckBox;
    }

    private float defaultTextSize;
    private ColorStateList defaultTextColors;

    public ProjectStyleAdapter(Context context) {
        this.context=context;
    }

    private ArrayList<Dictionary> projectStyles;

    public ArrayList<Dictionary> getProjectStyles() {
        return projectStyles;
    }

    public void setProjectStyles(ArrayList<Dictionary> projectStyles) {
        this.projectStyles = projectStyles;
    }

    @Override
    public int getCount() {
        // There is no null check, so setProjectStyles must supply a list before the adapter is
        // attached to a view.
        return projectStyles.size();
    }

    @Override
    public Dictionary getItem(int position) {
        return projectStyles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.project_style_item,null);
        }
        Dictionary dictionary=getItem(position);
        TextView tv_name=AbViewHolder.get(convertView,R.id.name);
        RadioButton checkbox=AbViewHolder.get(convertView,R.id.checkbox);
        // Defaults are captured only once, from the first bound TextView, before any -1 styling
        // has been applied to it.
        if (defaultTextColors==null){
            defaultTextSize=tv_name.getTextSize();
            defaultTextColors=tv_name.getTextColors();
        }
        if (dictionary.getValue()==-1){
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            tv_name.setTextColor(context.getResources().getColor(R.color.blue));
        }else {
            // getTextSize returns pixels, so the saved size is restored in COMPLEX_UNIT_PX rather
            // than SP to avoid scaling it twice.
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultTextSize);
            tv_name.setTextColor(defaultTextColors);
        }
        String remarkname=dictionary.getName();
        if (!hideCheckBox){
            com.cytenor.anterroom.rcommon.RUtils.setTextView(tv_name,remarkname);
        }else {
            tv_name.setText(remarkname);
        }
        if (hideCheckBox){
            // INVISIBLE keeps the radio button's space in the row, so names stay aligned whether
            // or not the button is shown.
            checkbox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
