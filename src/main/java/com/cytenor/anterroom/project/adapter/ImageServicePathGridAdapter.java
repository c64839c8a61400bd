/*
 * Grid adapter that shows project files as square thumbnails, with an optional add tile after
 * them. For each file it works out a display path: the local file if there is one, otherwise a
 * derived thumbnail URL for remote images or the remote path itself. It stores that path on the
 * item as its thumb path and loads it through AbImageLoader, Glide or a file-type icon. In
 * display-only mode the last tile can show a "+ n" badge taken from addlength. The list must be
 * set before the grid queries the adapter, since getCount, getType and getItem read it directly.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.ab.image.AbImageLoader;
import com.bumptech.glide.Glide;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class ImageServicePathGridAdapter extends BaseAdapter {
    private List<ProjectFileInfo> imagePaths;
    private Context context;
    private boolean showAddAction = false;
    /**
     * Extra count shown as "+ n" on the last tile, in display-only mode only. A value of 0 or less
     * hides the badge.
     */
    private int addlength = -1;//生成消息是展示的总数量

    public ImageServicePathGridAdapter(Context context) {
        this.context = context;
    }

    public ImageServicePathGridAdapter(Context context, boolean showAddAction) {
        this.context = context;
        this.showAddAction = showAddAction;
    }

    public int getAddlength() {
        return addlength;
    }

    public void setAddlength(int addlength) {
        this.addlength = addlength;
    }

    public List<ProjectFileInfo> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<ProjectFileInfo> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public boolean isShowAddAction() {
        return showAddAction;
    }

    public void setShowAddAction(boolean showAddAction) {
        this.showAddAction = showAddAction;
    }

    public static int TYPE_NORMAL = 0;
    public static int TYPE_ADD = 1;
    /**
     * When the list reaches 99 items, the add tile is dropped.
     */
    public static int MAX_SIE = 99;

    public int getType(int position) {
        // The add tile sits one past the last file and exists only when adding is on and there are
        // fewer than MAX_SIE files. For example, with 3 files, positions 0 to 2 are normal and
        // position 3 is the add tile.
        if (showAddAction && imagePaths.size() < MAX_SIE && position == imagePaths.size()) {
            return TYPE_ADD;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getType(position);
    }

    @Override
    public int getCount() {
        // Reserves one extra slot for the add tile. For example, 3 files give a count of 4, while
        // 99 files give 99.
        if (showAddAction && imagePaths.size() < MAX_SIE) {
            return imagePaths.size() + 1;
        }

        return imagePaths.size();
    }

    @Override
    public ProjectFileInfo getItem(int position) {
        // The add tile has no backing item, so null is returned for it.
        if (getType(position) == TYPE_ADD) return null;
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_ADD) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.add_square_img_item, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            icon.setImageResource(R.drawable.add_pic_selector);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.square_img_item, null);
            }
            FrameLayout flt_file = (FrameLayout) convertView.findViewById(R.id.flt_file);
            GFImageView icon = (GFImageView) convertView.findViewById(R.id.icon);
            ImageView overlay = (ImageView) convertView.findViewById(R.id.overlay);
            ImageView iv_thumb_bg = (ImageView) convertView.findViewById(R.id.iv_thumb_bg);
            ImageView iv_clear = (ImageView) convertView.findViewById(R.id.iv_clear);
            TextView add_num = (TextView) convertView.findViewById(R.id.add_num);
            // The clear button is hidden in both modes.
            iv_clear.setVisibility(View.GONE);
            if (!showAddAction) {
                iv_clear.setVisibility(View.GONE);
                // Adding is off here, so getCount equals the list size and the badge lands on the
                // last file.
                if (addlength > 0 && position == getCount() - 1) {
                    iv_thumb_bg.setVisibility(View.VISIBLE);
                    add_num.setVisibility(View.VISIBLE);
                    add_num.setText("+ " + addlength);
                } else {
                    iv_thumb_bg.setVisibility(View.GONE);
                    add_num.setVisibility(View.GONE);
                }

            }
            iv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes this tile's item from the list by equality and redraws the grid.
                    imagePaths.remove(getItem(position));
                    notifyDataSetChanged();
                }
            });
            // The last element is the text after the final dot of the remote path. It serves as
            // the extension when the thumbnail name is built.
            String[] pathSplit = getItem(position).getFullFilePath().split("\\.");
            String path = "";
            String ext = getItem(position).getFileExt();
            if (RUtils.isVideo(ext)) {
                overlay.setVisibility(View.VISIBLE);
            } else {
                overlay.setVisibility(View.GONE);
            }

            if (!RUtils.isEmpty(getItem(position).getLocalPath())) {
                path = "file://" + getItem(position).getLocalPath();
            } else if (!RUtils.isEmpty(getItem(position).getFullFilePath())) {
                if (RUtils.isImage(getItem(position).getFileExt())) {
                    String pathName = RUtils.getFileName(getItem(position).getFullFilePath());
                    // When the file name, as RUtils.getFileName returns it, ends in _ma, its last
                    // two letters become la. For example, a name "a_ma" in dir/a_ma.jpg gives
                    // dir/a_la.jpg.
                    if (pathName.endsWith("_ma")) {
                        pathName = pathName.substring(0, pathName.length() - 2) + "la";
                        path = getItem(position).getFullFilePath().substring(0, getItem(position).getFullFilePath().lastIndexOf("/")) + "/" + pathName + "." + pathSplit[pathSplit.length - 1];
                    } else
                        path = getItem(position).getFullFilePath().substring(0, getItem(position).getFullFilePath().length() - pathSplit[pathSplit.length - 1].length() - 1) + "_la." + pathSplit[pathSplit.length - 1];
                } else {
                    // Remote files that are not images keep their path unchanged.
                    path = getItem(position).getFullFilePath();
                }
            }

            final String finalPath = path;
            // The derived path is written to the item before loading starts. Both loaders write it
            // again only when they get a bitmap.
            getItem(position).setThumbPath(finalPath);

            Log.v("videoPath", finalPath);
            if (!RUtils.isVideo(ext)) {
                flt_file.setBackgroundResource(R.color.white);
                if (RUtils.isImage(ext)) {
                    // Requests a 200 by 200 image. The image placeholder is shown while loading
                    // and on an error or an empty result.
                    AbImageLoader.getInstance(context).download(icon, finalPath, 200, 200, new AbImageLoader.OnImageListener() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                            if (bitmap != null) {
                                getItem(position).setThumbPath(finalPath);
                            }
                        }

                        @Override
                        public void onLoading(ImageView imageView) {
                            imageView.setImageResource(R.mipmap.grid_file_image);
                        }

                        @Override
                        public void onError(ImageView imageView) {
                            if (RUtils.isImage(ext)) {
                                imageView.setImageResource(R.mipmap.grid_file_image);
                            } else
                                imageView.setImageResource(R.mipmap.grid_file_cloud);
                        }

                        @Override
                        public void onEmpty(ImageView imageView) {
                            if (RUtils.isImage(ext)) {
                                imageView.setImageResource(R.mipmap.grid_file_image);
                            } else
                                imageView.setImageResource(R.mipmap.grid_file_cloud);
                        }
                    });
                } else {
                    // The checks run in order and each match replaces the previous icon, so the
                    // last matching substring wins. For example, "docx" gets the doc icon. An
                    // extension that matches none of them keeps the cloud icon.
                    icon.setImageResource(R.mipmap.grid_file_cloud);
                    if (ext.contains("doc"))
                        icon.setImageResource(R.mipmap.grid_file_doc);
                    if (ext.contains("dwg"))
                        icon.setImageResource(R.mipmap.grid_file_dwg);
                    if (ext.contains("ppt"))
                        icon.setImageResource(R.mipmap.grid_file_ppt);
                    if (ext.contains("pdf"))
                        icon.setImageResource(R.mipmap.grid_file_pdf);
                    if (ext.contains("txt"))
                        icon.setImageResource(R.mipmap.grid_file_txt);
                    if (ext.contains("xls"))
                        icon.setImageResource(R.mipmap.grid_file_xls);
                }

            } else {
                // Videos sit on a black background with the play overlay shown above.
                flt_file.setBackgroundResource(R.color.font_black);
                if (finalPath.startsWith("http")) {
                    String videoExt = "." + RUtils.getFileExt(finalPath);
                    String thumbPath = finalPath.replace(videoExt, "") + "_la.jpg";
                    String cacheKey = AbImageLoader.getInstance(context).getMemCache().getCacheKey(thumbPath, 200, 200);
                    AbImageLoader.getInstance(context).getDiskCache().getFileForKey(cacheKey);
                    AbImageLoader.getInstance(context).download(icon, thumbPath, 200, 200, new AbImageLoader.OnImageListener() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                            if (bitmap != null) {
                                // On success, the item's thumb path points at the derived
                                // thumbnail instead of the video URL.
                                getItem(position).setThumbPath(thumbPath);
                            }
                        }

                        @Override
                        public void onLoading(ImageView imageView) {

                        }

                        @Override
                        public void onError(ImageView imageView) {
                            imageView.setImageResource(R.drawable.ic_gf_default_photo);
                        }

                        @Override
                        public void onEmpty(ImageView imageView) {
                            imageView.setImageResource(R.drawable.ic_gf_default_photo);
                        }
                    });
                } else {
                    // Videos that are local or not on an http URL are given to Glide directly by
                    // path.
                    Glide.with(context).load(finalPath).into(icon);
                }
            }
        }
        return convertView;
    }

}
