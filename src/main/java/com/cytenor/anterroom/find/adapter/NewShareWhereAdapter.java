/*
 * Lists recent chats under an optional header view, which shifts every adapter position by one
 * when present. Binding and taps turn adapter positions back into chat-list indexes by subtracting
 * headerCount. The mode in btnType decides per bind whether boxes show, and per tap which listener
 * fires. Selection is matched by txId against a separate list. Both lists are kept by reference,
 * never null, and refreshed only by the caller's notify.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.RecentEntity;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * The recent chats to share to, under an optional header row. btnType 10 is single choice: a tap
 * on a chat goes to RvOnItemClickListener. btnType 20 is multiple choice: each chat shows a box,
 * ticked when it is in the selection, and a tap goes to SelectAddRecentListener. Both get the
 * position in the chat list (the header not counted), which getItem takes.
 */
public class NewShareWhereAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RvOnItemClickListener {
        void onItemClick(int position);
    }

    public interface SelectAddRecentListener {
        void SelectAddRecent(int position);
    }

    public static final int SINGLE = 10;
    public static final int MULTIPLE = 20;
    /**
     * View types used to tell the single header row from chat rows.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Public and read both at bind time (box visibility) and at tap time (which listener fires).
     * After changing it, a notify is needed to redraw the boxes.
     */
    public int btnType = SINGLE;
    private LayoutInflater inflater;
    /**
     * Null means no header. When set, it always takes adapter position 0.
     */
    private View mHeaderView;
    private ArrayList<RecentEntity> listRecentMsg = new ArrayList<>();
    /**
     * Compared to chats by txId only; entries whose txId is null are never matched.
     */
    private ArrayList<RecommendCommonInfo> selectlistRecentMsg = new ArrayList<>();
    private RvOnItemClickListener rvOnItemClickListener;
    private SelectAddRecentListener selectAddRecentListener;

    public NewShareWhereAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListRecentMsg(ArrayList<RecentEntity> listRecentMsg) {
        // A null argument is stored as an empty list, so getItemCount and getItem never meet null.
        this.listRecentMsg = listRecentMsg == null ? new ArrayList<RecentEntity>() : listRecentMsg;
    }

    public void setSelectlistRecentMsg(ArrayList<RecommendCommonInfo> selectlistRecentMsg) {
        this.selectlistRecentMsg = selectlistRecentMsg == null ? new ArrayList<RecommendCommonInfo>() : selectlistRecentMsg;
    }

    /**
     * Notifies only when a different view is given, and passing null removes the header. Unlike
     * the list setters, this one refreshes the adapter itself.
     */
    public void setHeaderView(View headerView) {
        if (mHeaderView != headerView) {
            mHeaderView = headerView;
            notifyDataSetChanged();
        }
    }

    public void setRvOnItemClickListener(RvOnItemClickListener rvOnItemClickListener) {
        this.rvOnItemClickListener = rvOnItemClickListener;
    }

    public void setSelectAddRecentListener(SelectAddRecentListener selectAddRecentListener) {
        this.selectAddRecentListener = selectAddRecentListener;
    }

    /**
     * Takes a chat-list index, not an adapter position. The listeners are handed this kind of
     * index.
     */
    public RecentEntity getItem(int position) {
        return listRecentMsg.get(position);
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, five chats and a header give six rows.
        return listRecentMsg.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a header present is the header; every other position is a chat.
        return (mHeaderView != null && position == 0) ? TYPE_HEADER : TYPE_NORMAL;
    }

    /**
     * A linear scan that returns true when any selected entry has a non-null txId equal to the
     * chat's txid.
     */
    private boolean isSelected(RecentEntity entity) {
        for (RecommendCommonInfo info : selectlistRecentMsg) {
            if (info.getTxId() != null && info.getTxId().equals(entity.getTxid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A View can have only one parent, so the header is detached from any earlier parent
            // before RecyclerView takes it.
            if (mHeaderView.getParent() != null) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and the
            // header needs no fields.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return new RecentHolder(inflater.inflate(R.layout.item_share_where_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder has nothing to bind; its content belongs to the caller.
        if (!(holder instanceof RecentHolder)) {
            return;
        }
        RecentHolder recentHolder = (RecentHolder) holder;
        // Turns the adapter position into a chat index; with a header, adapter position 3 is chat
        // 2.
        final int index = position - headerCount();
        RecentEntity entity = getItem(index);
        ShareWhereBaseAdapter.showHead(recentHolder.head, entity.getIsGroupMsg(), entity.getGroupType(), entity.getHeader());
        // The nick is preferred and the name is used only when the nick is empty.
        String title = RUtils.isEmpty(entity.getNick()) ? entity.getName() : entity.getNick();
        RUtils.setTextView(recentHolder.name, title, 20);
        // The box is not clickable so the row's click listener receives the tap.
        recentHolder.check.setClickable(false);
        if (btnType == MULTIPLE) {
            recentHolder.check.setVisibility(View.VISIBLE);
            recentHolder.check.setChecked(isSelected(entity));
        } else {
            recentHolder.check.setVisibility(View.GONE);
        }
        // Each tap re-reads btnType, so the mode at tap time picks the listener. The index is the
        // one fixed at bind time.
        recentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnType == MULTIPLE) {
                    if (selectAddRecentListener != null) {
                        selectAddRecentListener.SelectAddRecent(index);
                    }
                } else if (rvOnItemClickListener != null) {
                    rvOnItemClickListener.onItemClick(index);
                }
            }
        });
    }

    /**
     * Holds the head image, name and selection box of one chat row, found once when the row is
     * inflated.
     */
    static class RecentHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        CheckBox check;

        RecentHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.iv_recent_head);
            name = (TextView) itemView.findViewById(R.id.tv_recent_name);
            check = (CheckBox) itemView.findViewById(R.id.cb_recent_select);
        }
    }
}
