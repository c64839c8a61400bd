/*
 * Lists expression names for one page of a grid. getView reuses an ImageView or builds one with a
 * fixed cell height, then draws the name's picture from EmojiUtil at a fixed pixel size.
 */
package com.cytenor.anterroom.communicate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytenor.anterroom.common.util.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the expression keyboard: a cell per expression name (the last may be the delete
 * key), showing its picture. getItem gives the name.
 */
public class EmojiAdapter extends BaseAdapter {
    /**
     * Both sizes are in dp and are multiplied by the display density: at density 2 a cell is 80 px
     * high and its picture 56 px.
     */
    private static final int CELL_DP = 40;
    private static final int IMAGE_DP = 28;

    private Context context;
    private List<String> emojis;

    public EmojiAdapter(Context context, List<String> emojis) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        this.emojis = emojis == null ? new ArrayList<String>() : emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView imageView;
        // The instanceof test also covers a null convertView; any view other than an ImageView
        // gets a new ImageView.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (CELL_DP * density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        }
        // The bitmap is set on every call, reused views included, so a recycled cell never keeps
        // the previous picture.
        imageView.setImageBitmap(EmojiUtil.getInstace().getEmojiBitmap(emojis.get(position), (int) (IMAGE_DP * density)));
        return imageView;
    }
}
