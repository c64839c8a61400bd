/*
 * Backs a ViewPager with one page per ProjectInfo while reusing a small fixed set of FrameLayout
 * page views, picked by position modulo count (3). instantiateItem takes the recycled view, fills
 * it through refreshView except on the very first call, and adds it to the container. refreshView
 * writes the project's name, state, summary line, day count, company, client details and
 * background image into the page. It also wires listeners that forward to an ImageBgClickListener.
 * setPageViews and setProjectInfos must be called before the pager asks for pages, and pageViews
 * needs at least count entries.
 */
package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ClientProjectInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class ProjectImageBgViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> pageViews;
    private List<ProjectInfo> projectInfos;
    /**
     * True until the first instantiateItem; that first page is added without refreshView, so it
     * shows whatever content its view already holds.
     */
    boolean isFirstIn = true;
    /**
     * Number of recycled page views; position 4 uses pageViews.get(1), the same view as position
     * 1.
     */
    private int count = 3;
    private ImageBgClickListener imageBgClickListener;

    public ProjectImageBgViewPagerAdapter(Context context) {
        this.context = context;
    }

    public List<ProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(List<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    public void setPageViews(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    public void setImageBgClickListener(ImageBgClickListener imageBgClickListener) {
        this.imageBgClickListener = imageBgClickListener;
    }

    @Override
    public int getCount() {
        return projectInfos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged, so each visible page is refilled from current data.
        return POSITION_NONE;
    }

    /**
     * Leaves the page view attached; later instantiateItem calls remove the recycled view from the
     * container themselves before re-adding it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages must be FrameLayouts or the cast fails; a null slot returns null with nothing
        // added.
        View v = pageViews.get(position % count);
        final ProjectInfo projectInfo = projectInfos.get(position);
        final FrameLayout view = (FrameLayout) v;
        if (null != view) {
            if (isFirstIn) {
                isFirstIn = false;
            } else {
                refreshView(view,projectInfo,null,false);
                // Removing the view object and re-inserting it at position % count keeps it in the
                // same slot of pageViews. Removing it from the container detaches it from its
                // earlier page so addView below can attach it again.
                pageViews.remove(v);
                pageViews.add(position % count, view);
                container.removeView(v);
            }
            container.addView(view);
        }
        return view;

    }

    /**
     * Callbacks for taps on a page; OnTouchTitle receives "company", "project" or "image_bg",
     * naming which view was pressed when refreshView runs in touch mode.
     */
    public interface ImageBgClickListener{
        void onProjectNameClickListener();
        void onProjectCompanyNameListener(String companyId);
        void OnTouchTitle(String title);
        void onClientMessageImageListener(String phoneNumber);
        void onClientPhoneImageListener(String phoneNumber);
        void onImageBgLongClicklistener();
        void onTouchAppIndex(AppIndexImage appIndexImage);
        void onImageBgClickListener(ProjectInfo projectInfo, AppIndexImage appIndexImage);
    }

    /**
     * Fills one page from projectInfo; a non-null appIndexImage replaces the project's background
     * path. isTouch chooses between touch listeners, which report ACTION_DOWN and return false so
     * the event continues to other handlers, and click listeners, which fire the richer callbacks.
     */
    public void refreshView(View view, final ProjectInfo projectInfo, final AppIndexImage appIndexImage, boolean isTouch){
        final FrameLayout layout = (FrameLayout) view;
        TextView tv_project_name = AbViewHolder.get(view, R.id.tv_project_name);
        TextView tv_project_state = AbViewHolder.get(view, R.id.tv_project_state);
        TextView tv_project_info = AbViewHolder.get(view, R.id.tv_project_info);
        TextView tv_project_time = AbViewHolder.get(view, R.id.tv_project_time);
        LinearLayout project_time_llt = AbViewHolder.get(view, R.id.project_time_llt);
        ImageView image_bg = AbViewHolder.get(view, R.id.image_bg);
        final TextView tv_project_company_name = AbViewHolder.get(view,R.id.project_company_name_text);
        LinearLayout client_house_amount_llt = AbViewHolder.get(view,R.id.client_house_amount_llt);
        TextView client_house_amount_date_text = AbViewHolder.get(view,R.id.client_house_amount_date_text);
        TextView client_name_text = AbViewHolder.get(view,R.id.client_name_text);

        RUtils.setTextView(tv_project_name,projectInfo.getName());
        String state = "";
        // Linear scan of the global state dictionary by value; an unknown state leaves the label
        // empty.
        for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
            if(projectInfo.getState() == dictionary.getValue()){
                state = dictionary.getName();
                break;
            }
        }
        tv_project_state.setText(state);
        // The summary joins area, type, style and model with "/": area "120", type "Flat", style
        // "Modern", model "M" gives "120㎡/Flat/Modern/M". Empty parts drop out, and an empty model
        // leaves the style's trailing "/".
        String info = projectInfo.getProjectArea()+"㎡";
        if(RUtils.isEmpty(projectInfo.getProjectArea())){
            info = "";
        }else {
            info = info + "/";
        }
        String type = projectInfo.getProjectType();
        if(RUtils.isEmpty(type)){
            type = "";
        }else {
            type = type + "/";
        }
        String style = projectInfo.getProjectStyle();
        if(RUtils.isEmpty(style)){
            style = "";
        }else {
            style = style + "/";
        }

        String model = getProjectModel(projectInfo.getProjectMode());
        if(RUtils.isEmpty(model)){
            model = "";
        }
        info = info + type + style + model;
        tv_project_info.setText(info);

        // Any "@Date@" marker is stripped from the start date; if nothing remains, or the result
        // is "0", the creation date is used instead. That date and the completion date are then
        // passed to Utils.getDayCount.
        String startDate = RUtils.filerEmpty(projectInfo.getStartDate()).replace("@Date@", "");
        if(startDate.length()==0){
            startDate="0";
        }
        if(RUtils.isEmpty(startDate)||startDate.equals("0")){
            startDate = projectInfo.getCreateDate();
        }

        tv_project_time.setText(Utils.getDayCount(startDate,projectInfo.getCompletionDate()) + context.getResources().getString(R.string.day));

        // "_ba" goes in front of the last dot, so "img/p1.jpg" becomes "img/p1_ba.jpg". The path
        // must contain a dot, or substring throws on index -1. A project with no background image
        // has a null path.
        String path = projectInfo.getBackgroundImage();
        if (path != null) {
            int endIndex = path.lastIndexOf(".");
            String substring = path.substring(0, endIndex);
            String substring2 = path.substring(endIndex, path.length());
            path = substring + "_ba" + substring2;
        }

        // The company name is shown only when the corporation flag equals
        // Constant.PROJECT_COMMIT_STATE_NUMBER.
        if (projectInfo.getIsCorporationProject() == Constant.PROJECT_COMMIT_STATE_NUMBER)
        {
            tv_project_company_name.setVisibility(View.VISIBLE);
            tv_project_company_name.setText(projectInfo.getCompanyName());
        }
        else
        {
            tv_project_company_name.setVisibility(View.GONE);
        }


        // Reset before the client branch because page views are reused; without it, a page that
        // last showed a client project would keep its hidden rows and old texts.
        client_house_amount_llt.setVisibility(View.VISIBLE);
        client_name_text.setText("");
        client_house_amount_date_text.setText("");
        project_time_llt.setVisibility(View.VISIBLE);
        tv_project_info.setVisibility(View.VISIBLE);
        if(!RUtils.isEmpty(projectInfo.getId())){
            // A company found for the project's id selects the client layout: the time and
            // house-amount rows are hidden, and the info line shows the measurement date and
            // remark. projectInfo must be a ClientProjectInfo here, or the cast below throws.
            CompanyInfo companyInfo = GlobalData.getInstace().getCompany(projectInfo.getId());
            if(companyInfo != null){
                client_house_amount_llt.setVisibility(View.GONE);
                project_time_llt.setVisibility(View.GONE);
                String houseAmountDate = Utils.secondToDate(projectInfo.getHouseAmountDate());
                if(!RUtils.isEmpty(houseAmountDate)){
                    client_house_amount_date_text.setText(context.getText(R.string.house_amount_date) + ":" + houseAmountDate);
                }
                String userName = projectInfo.getUserName();
                if(!RUtils.isEmpty(userName)){
                    client_name_text.setText(context.getText(R.string.contacts) + ":" + userName);
                }
                if(RUtils.isEmpty(houseAmountDate)){
                    tv_project_info.setVisibility(View.GONE);
                }else {
                    tv_project_info.setText("量房：" + houseAmountDate + "/" + ((ClientProjectInfo)projectInfo).getHouseAmountRemark());
                }
            }
            else {
                // With a non-empty id but no matching company the info line is hidden; with an
                // empty id it stays visible with the summary built above.
                tv_project_info.setVisibility(View.GONE);
            }
        }
        if (isTouch){//是否是触摸事件
            tv_project_company_name.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    switch (action){
                        case MotionEvent.ACTION_DOWN:
                            if (imageBgClickListener != null)
                                imageBgClickListener.OnTouchTitle("company");
                            break;
                    }
                    return false;//事件继续冒泡
                }
            });
        }else {
            tv_project_company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(imageBgClickListener != null)
                        imageBgClickListener.onProjectCompanyNameListener(projectInfo.getCompanyId());
                }
            });
        }

        if(isTouch){//是否是触摸事件
            tv_project_name.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    switch (action){
                        case MotionEvent.ACTION_DOWN:
                            if(imageBgClickListener != null)
                                imageBgClickListener.OnTouchTitle("project");
                            break;
                    }
                    return false;
                }
            });
        }else {
            tv_project_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(imageBgClickListener != null)
                        imageBgClickListener.onProjectNameClickListener();
                }
            });
        }

        // Image names containing "corporationbanner" or "corporation/basis" are resolved against
        // the cloud base URL, all others against the image base URL; the result replaces the
        // background path computed above.
        if(appIndexImage != null) {
            if (appIndexImage.getImage().contains("corporationbanner")||appIndexImage.getImage().contains("corporation/basis")) {
                path = Constant.ANTEROOM_CLOUD_URL + appIndexImage.getImage();
            } else {
                path = Constant.ANTEROOM_IMAGE_URL + appIndexImage.getImage();
            }
        }
        // Only a successful load changes the image; on error, on empty or while loading, the view
        // keeps the bitmap it showed before, which on a reused page is the previous project's.
        AbImageLoader.getInstance(context).download(image_bg, path, -1, -1, new AbImageLoader.OnImageListener() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
            @Override
            public void onLoading(ImageView view) {

            }
            @Override
            public void onError(ImageView view) {

            }
            @Override
            public void onEmpty(ImageView view) {

            }
        });

        if (isTouch){//是否是触摸事件
            image_bg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    switch (action){
                        case MotionEvent.ACTION_DOWN:
                            if (imageBgClickListener != null){
                                imageBgClickListener.OnTouchTitle("image_bg");
                                // Both callbacks fire on ACTION_DOWN; appIndexImage is null when
                                // none was passed to refreshView.
                                imageBgClickListener.onTouchAppIndex(appIndexImage);
                            }
                            break;
                    }
                    return false;
                }
            });
        }else {
            image_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imageBgClickListener != null)
                        imageBgClickListener.onImageBgClickListener(projectInfo,appIndexImage);
                }
            });
        }
    }

    /**
     * Linear scan of the global model dictionary; returns "" when no entry has this value.
     */
    private String getProjectModel(int model){
        String modelName = "";
        for(Dictionary dictionary:GlobalData.getInstace().projectModels){
            if(model == dictionary.getValue()){
                modelName = dictionary.getName();
                break;
            }
        }
        return modelName;
    }
}
