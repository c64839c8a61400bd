package com.cytenor.anterroom.project.adapter;

import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

/**
 * The pages of the photo preview: one per picture or video of the list (other files are skipped).
 * A picture is shown zoomable, after a small thumbnail while it loads; a cloud file not yet on the
 * device is downloaded first. A video shows its first frame under a play button and plays in place
 * when tapped; the page playing is previewViewHolder.
 */
public class PhotoServicePreviewAdapter extends PagerAdapter {

    public static class PreviewViewHolder {
        public PhotoView mImageView;
        public FrameLayout smallFramelayout;
        public ImageView smallImage;
        public VideoView VideoView;
        public ImageView overlay;
    }

    /** The holder of the page whose video plays, or null. */
    public static PreviewViewHolder previewViewHolder;

    private PhotoServicePreviewActivity activity;
    private List<ProjectFileInfo> photoList;
    private int thumbnail_width = 200;
    private View primaryItem;

    public PhotoServicePreviewAdapter(PhotoServicePreviewActivity activity, List<ProjectFileInfo> photoList) {
        this.activity = activity;
        this.photoList = photoList == null ? new ArrayList<ProjectFileInfo>() : photoList;
        previewViewHolder = null;
    }

    public void setThumbnail_width(int thumbnail_width) {
        this.thumbnail_width = thumbnail_width;
    }

    public View getPrimaryItem() {
        return primaryItem;
    }

    private static boolean viewable(ProjectFileInfo info) {
        return RUtils.isImage(info.getFileExt()) || RUtils.isVideo(info.getFileExt());
    }

    /** The list entry of a page. */
    private ProjectFileInfo entry(int page) {
        int index = 0;
        for (ProjectFileInfo info : photoList) {
            if (viewable(info)) {
                if (index == page) {
                    return info;
                }
                index++;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ProjectFileInfo info : photoList) {
            if (viewable(info)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryItem = (View) object;
    }

    /** A local copy of the entry if there is one, else its address on the server. */
    private static String source(ProjectFileInfo info) {
        if (!RUtils.isEmpty(info.getLocalPath()) && new File(info.getLocalPath()).exists()) {
            return info.getLocalPath();
        }
        if (!RUtils.isEmpty(info.getLocalOriginalPath()) && new File(info.getLocalOriginalPath()).exists()) {
            return info.getLocalOriginalPath();
        }
        return info.getFullFilePath();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.photo_service_preview_item, container, false);
        final PreviewViewHolder holder = new PreviewViewHolder();
        holder.mImageView = (PhotoView) view.findViewById(R.id.imageview);
        holder.smallFramelayout = (FrameLayout) view.findViewById(R.id.smallFramelayout);
        holder.smallImage = (ImageView) view.findViewById(R.id.small_image);
        holder.VideoView = (VideoView) view.findViewById(R.id.video_view);
        holder.overlay = (ImageView) view.findViewById(R.id.overlay);
        view.setTag(holder);
        final ProjectFileInfo info = entry(position);
        if (info != null) {
            if (RUtils.isVideo(info.getFileExt())) {
                bindVideo(holder, info);
            } else {
                bindImage(holder, info);
            }
        }
        container.addView(view);
        return view;
    }

    private void bindImage(final PreviewViewHolder holder, ProjectFileInfo info) {
        holder.overlay.setVisibility(View.GONE);
        holder.VideoView.setVisibility(View.GONE);
        FolderInfo folderInfo = info.getFolderInfo();
        if (folderInfo != null && RUtils.isEmpty(info.getLocalPath())) {
            // A cloud file: the activity downloads it and then shows it in this page.
            holder.mImageView.setVisibility(View.GONE);
            holder.smallFramelayout.setVisibility(View.VISIBLE);
            List<FolderInfo> folderInfos = new ArrayList<>();
            folderInfos.add(folderInfo);
            activity.downLoadFile(folderInfos, holder);
            return;
        }
        String source = source(info);
        holder.smallFramelayout.setVisibility(View.VISIBLE);
        // A width of -1 (the company files' preview) asks for the picture at its own size.
        int thumbSize = thumbnail_width > 0 ? thumbnail_width : Target.SIZE_ORIGINAL;
        Glide.with(activity).load(RUtils.isEmpty(info.getThumbPath()) ? source : info.getThumbPath())
                .override(thumbSize, thumbSize).into(holder.smallImage);
        Glide.with(activity).load(source).diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.smallFramelayout.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.mImageView);
    }

    private void bindVideo(final PreviewViewHolder holder, ProjectFileInfo info) {
        holder.smallFramelayout.setVisibility(View.GONE);
        holder.VideoView.setVisibility(View.GONE);
        holder.mImageView.setVisibility(View.VISIBLE);
        holder.overlay.setVisibility(View.VISIBLE);
        String source = source(info);
        final String playPath = source.startsWith("http")
                ? MyApplication.getProxy(activity.getApplicationContext()).getProxyUrl(source) : source;
        Glide.with(activity).load(RUtils.isEmpty(info.getThumbPath()) ? source : info.getThumbPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImageView);
        holder.overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewViewHolder != null && previewViewHolder != holder) {
                    stop(previewViewHolder);
                }
                previewViewHolder = holder;
                holder.overlay.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.GONE);
                holder.VideoView.setVisibility(View.VISIBLE);
                holder.VideoView.setMediaController(activity.mpc);
                holder.VideoView.setVideoPath(playPath);
                holder.VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stop(holder);
                    }
                });
                holder.VideoView.start();
            }
        });
    }

    private static void stop(PreviewViewHolder holder) {
        holder.VideoView.stopPlayback();
        holder.VideoView.setVisibility(View.GONE);
        holder.mImageView.setVisibility(View.VISIBLE);
        holder.overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        PreviewViewHolder holder = (PreviewViewHolder) view.getTag();
        if (holder == previewViewHolder) {
            stop(holder);
            previewViewHolder = null;
        }
        container.removeView(view);
    }
}
