/*
 * Bottom-anchored popup listing cities from a supplied adapter, full screen width and four fifths
 * of the screen height. The constructor stores a popup type, inflates the layout and routes the
 * close button and list item clicks to this class. A tapped item either asks
 * ShowPopupWindowListener to open a child popup or reports the selection, with the stored type, to
 * OnSelectCityListener, so both listeners must be set before the list is used.
 */
package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.main.adapter.CityListAdapter;

public class CityPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener{
    private View cityView;
    private ImageView mCloseImage;
    private ListView mCityListView;
    /**
     * Passed back unchanged with each selection, letting one listener serve several popups of this
     * class and tell them apart.
     */
    private int popupType;

    private ShowPopupWindowListener showPopupWindowListener;
    private OnSelectCityListener onSelectCityListener;

    public void setShowPopupWindowListener(ShowPopupWindowListener showPopupWindowListener) {
        this.showPopupWindowListener = showPopupWindowListener;
    }

    public void setOnSelectCityListener(OnSelectCityListener onSelectCityListener) {
        this.onSelectCityListener = onSelectCityListener;
    }

    public CityPopupWindow(Context context, CityListAdapter adapter, int popupType) {
        this.popupType=popupType;
        setupView(context,adapter);
        setupOnClick();
    }

    private void setupView(Context context, CityListAdapter adapter)
    {
        LayoutInflater inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cityView = inflator.inflate(R.layout.popupwindow_city, null);
        this.setWidth(Utils.getScreenWidth(context));
        // Integer arithmetic multiplies first, so e.g. a 1920-pixel screen gives a 1536-pixel tall
        // popup.
        this.setHeight(Utils.getScreenHeight(context)*4/5);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background is set so that, together with focusable and outside-touchable, a tap
        // outside can dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(cityView);

        mCloseImage=(ImageView)cityView.findViewById(R.id.popupwindow_city_close);
        mCityListView=(ListView)cityView.findViewById(R.id.popupwindow_city_lv);

        mCityListView.setAdapter(adapter);
    }

    public void setupOnClick()
    {
        mCloseImage.setOnClickListener(this);
        // Both listeners are this window, so all clicks end in onClick and onItemClick below.
        mCityListView.setOnItemClickListener(this);
    }

    /**
     * Toggles the popup: it opens centred at the bottom of the parent's window, or closes if
     * already showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Only the close image is handled; any other view id is ignored.
            case R.id.popupwindow_city_close:
                dismiss();
                break;
            default:break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the adapter position, so listeners must look the city up in the same
        // adapter.
        BaseCityModuleInfo cityInfo=(BaseCityModuleInfo) parent.getItemAtPosition(position);
        // Non-hot entries of item type 1 open a child list; e.g. isHot 0 with itemType 1 opens a
        // child list, while a hot entry of the same type is selected directly. A listener left
        // unset throws NullPointerException here.
        if(cityInfo.getIsHot()==0&&cityInfo.getItemType()==1){
            showPopupWindowListener.showChildPopWindow(position);
        }else{
            onSelectCityListener.selectCity(position, popupType);
        }
    }

    public interface ShowPopupWindowListener
    {
        /**
         * Receives the adapter position of the entry whose child list should be shown.
         */
        public void showChildPopWindow(int position);
    }

    public interface OnSelectCityListener
    {
        /**
         * Receives the adapter position of the chosen entry and the popupType given to the
         * constructor.
         */
        public void selectCity(int position, int popupType);
    }
}
