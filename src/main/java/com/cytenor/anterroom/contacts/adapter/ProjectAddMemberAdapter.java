/*
 * Lists FriendInfo entries with a head image, a display name and a checkbox for picking members.
 * Check states are kept per position in checkedStates rather than in the row views, so recycled
 * rows show the right state. Each toggle stores the new state and then reports the position to
 * SelectAddMemberListener. addRes appends to the list and updateRes replaces it; neither clears
 * checkedStates, so stored states stay tied to positions, not to friends.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class ProjectAddMemberAdapter extends BaseAdapter {

	private ArrayList<FriendInfo> friendInfos;
	private LayoutInflater inflater;
	private SelectAddMemberListener selectAddMemberListener;
	/**
	 * Maps position to checked; positions never toggled read as false.
	 */
	private SparseBooleanArray checkedStates = new SparseBooleanArray();

	public ProjectAddMemberAdapter(Context context,ArrayList<FriendInfo> friendInfos) {
		// A null list becomes an empty one so addRes and updateRes can add to it.
		if (friendInfos!=null){
			this.friendInfos = friendInfos;
		}else {
			this.friendInfos = new ArrayList<>();
		}
		inflater = LayoutInflater.from(context);
	}


	public void SetSelectAddMemberListener(SelectAddMemberListener selectAddMemberListener){
		this.selectAddMemberListener = selectAddMemberListener;
	}
	/**
	 * A null list is ignored and no refresh happens.
	 */
	public void addRes(ArrayList<FriendInfo> list){
		if (list != null){
			friendInfos.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears and refills the adapter's own list, so the list passed at construction is emptied
	 * too.
	 */
	public void updateRes(ArrayList<FriendInfo> list){
		if (list != null){
			friendInfos.clear();
			friendInfos.addAll(list);
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return friendInfos!=null?friendInfos.size():0;
	}

	@Override
	public FriendInfo getItem(int position) {
		return friendInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.add_member_item, parent,false);
		}
		RelativeLayout rlt_select_member = AbViewHolder.get(convertView, R.id.rlt_select_member);
		ImageView headImage = AbViewHolder.get(convertView,R.id.member_head);
		TextView nameText = AbViewHolder.get(convertView,R.id.member_name);
		final CheckBox checkBox = AbViewHolder.get(convertView,R.id.member_checkbox);

		RUtils.setSmallHead(headImage,friendInfos.get(position).getFaceImage());
		String nickName = friendInfos.get(position).getNickName();
		String remarkName = friendInfos.get(position).getRemarkName();
		// Remark name first, then nickname, else blank, so a recycled row never keeps the previous
		// friend's name.
		if (!Util.isEmpty(remarkName)){
			nameText.setText(remarkName);
		}else if (!Util.isEmpty(nickName)){
			nameText.setText(nickName);
		}else {
			nameText.setText("");
		}

		// The listener is removed before restoring the state, so setChecked on a recycled row does
		// not fire the old listener, which would store the state under the row's previous position
		// and call the callback.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(checkedStates.get(position));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkedStates.put(position, isChecked);
				// selectAddMemberListener is not null-checked, so SetSelectAddMemberListener must
				// be called before the first toggle or a NullPointerException follows.
				selectAddMemberListener.SelectAddMemberListener(position);
			}
		});
		rlt_select_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// performClick toggles the checkbox and runs its change listener, so row taps and
				// box taps take the same path.
				checkBox.performClick();
			}
		});
		return convertView;
	}

}
