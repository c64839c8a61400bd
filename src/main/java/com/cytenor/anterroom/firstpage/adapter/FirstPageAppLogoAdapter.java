/*
 * Binds a list of AppLogoImage entries to rows that each show an icon, a short title and an
 * optional small dot. The list must be supplied through setAppLogoImages before the adapter is
 * queried, because getCount and getItem read it directly. getView reuses a recycled row when one
 * is given, finds its child views through AbViewHolder and rebinds every field. The InfirstPager
 * flag decides whether an item's hasPoint can show the dot at all.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class FirstPageAppLogoAdapter extends BaseAdapter {
    private Context context;
    private List<AppLogoImage> appLogoImages;
    /**
     * While false, the dot is hidden on every row whatever the item's hasPoint says.
     */
    private boolean InfirstPager=false;

    public FirstPageAppLogoAdapter(Context context) {
        this.context=context;
    }

    public void setInfirstPager(boolean InfirstPager){
        this.InfirstPager=InfirstPager;
    }

    @Override
    public int getCount() {
        return appLogoImages.size();
    }

    @Override
    public AppLogoImage getItem(int position) {
        return appLogoImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            convertView=View.inflate(context, R.layout.firstpage_applogo_item,null);
        }

        ImageView img_head = AbViewHolder.get(convertView, R.id.icon);
        TextView smallpoint = AbViewHolder.get(convertView, R.id.smallpoint);

        // A remote image is loaded only for non-local items whose Image is non-empty; every other
        // case falls back to the bundled ImageRes. Each branch sets an image, so a recycled row
        // never keeps its previous icon.
        if(!getItem(position).isLocal){
            if (!RUtils.isEmpty(getItem(position).Image)) {
                AbImageLoader.getInstance(MyApplication.getInstance()).display(img_head, getItem(position).getImage());
            } else {
                img_head.setImageResource(getItem(position).ImageRes);
            }
        }else{
            img_head.setImageResource(getItem(position).ImageRes);
        }

        // Both branches set visibility explicitly so that a recycled row which showed the dot
        // loses it.
        if (InfirstPager) {
            if(getItem(position).hasPoint)
                smallpoint.setVisibility(View.VISIBLE);
            else
                smallpoint.setVisibility(View.GONE);
        }else{
            smallpoint.setVisibility(View.GONE);
        }


        TextView name = AbViewHolder.get(convertView, R.id.title);
        String remarkname= getItem(position).getTitle();
        // The title is bound through RUtils.setTextView with 5 as its limit argument.
        RUtils.setTextView(name,remarkname, 5);
        return convertView;
    }

    public void setAppLogoImages(List<AppLogoImage> appLogoImages) {
        this.appLogoImages = appLogoImages;
    }

}
