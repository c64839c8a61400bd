package com.cytenor.anterroom.enterprise.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter for one row layout over a list of items; subclasses fill a row in convert.
 * The list is kept by reference, so callers change it in place and then notify.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private RecyclerView.ViewHolder mBindingHolder;
    private int mBindingPosition = RecyclerView.NO_POSITION;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mBindingHolder = holder;
        mBindingPosition = position;
        try {
            convert(holder, mDatas.get(position));
        } finally {
            mBindingHolder = null;
            mBindingPosition = RecyclerView.NO_POSITION;
        }
    }

    /**
     * The adapter position of the row; while the row is being bound (inside convert) that is the
     * position of the item given to convert.
     */
    protected int getPosition(RecyclerView.ViewHolder holder) {
        if (holder == mBindingHolder) {
            return mBindingPosition;
        }
        int position = holder.getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? holder.getLayoutPosition() : position;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
