/*
 * Lists the spaces from GlobalData whose source type equals SOURCE_CLOUD_SPACE, first from what is
 * cached and again after the request in onCreate succeeds. showSpaces is the single refresh path:
 * it refilters GlobalData's spaceInfos into a local list, notifies the adapter and toggles the
 * empty hint. A tap opens SpaceInfoActivity with the space id and source type as extras.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.presenter.GetSpacesPresenter;
import com.cytenor.anterroom.common.view.GetSpacesView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * The designer spaces the user follows, loaded on opening; a tap opens the space.
 */
public class DesignSpaceActivity extends MyBaseActivity implements GetSpacesView {

    /**
     * Used both as the argument of the server request and as the filter in showSpaces, so the two
     * always ask for and show the same source type.
     */
    private static final int SOURCE_CLOUD_SPACE = 1;

    /**
     * Filtered copy read by the adapter and by the click handler; list positions index this copy.
     */
    private final ArrayList<SpaceInfo> spaceInfos = new ArrayList<>();
    private SpacesAdapter adapter;
    private TextView tv_space_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_space);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.designer_space);
        tv_space_empty = (TextView) findViewById(R.id.tv_space_empty);
        ListView lv_spaces = (ListView) findViewById(R.id.lv_design_spaces);
        adapter = new SpacesAdapter();
        lv_spaces.setAdapter(adapter);
        lv_spaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpaceInfo spaceInfo = spaceInfos.get(position);
                Intent intent = new Intent(DesignSpaceActivity.this, SpaceInfoActivity.class);
                intent.putExtra("spaceId", spaceInfo.getSpaceId());
                intent.putExtra("sourceType", spaceInfo.getSourceType());
                startActivity(intent);
            }
        });
        // Shows cached spaces at once, before the request answers.
        showSpaces();
        new GetSpacesPresenter(this).getUserAttentionSpaces(SOURCE_CLOUD_SPACE);
    }

    private void showSpaces() {
        spaceInfos.clear();
        // Entries of any other source type in GlobalData are skipped; if none match, the list is
        // empty and the hint shows.
        for (SpaceInfo spaceInfo : GlobalData.getInstace().spaceInfos) {
            if (spaceInfo.getSourceType() == SOURCE_CLOUD_SPACE) {
                spaceInfos.add(spaceInfo);
            }
        }
        adapter.notifyDataSetChanged();
        // The hint is set after every refresh, so it hides once the request brings matching
        // spaces.
        tv_space_empty.setVisibility(spaceInfos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getSpacesOnSuccess() {
        showSpaces();
    }

    private class SpacesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return spaceInfos.size();
        }

        @Override
        public SpaceInfo getItem(int position) {
            return spaceInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row; a reused row has its head and name
            // overwritten.
            if (convertView == null) {
                convertView = View.inflate(DesignSpaceActivity.this, R.layout.contacts_search_member_item, null);
            }
            ImageView head = AbViewHolder.get(convertView, R.id.head);
            TextView name = AbViewHolder.get(convertView, R.id.member_name);
            SpaceInfo spaceInfo = getItem(position);
            RUtils.setSmallHead(head, spaceInfo.getFaceImage());
            RUtils.setTextView(name, spaceInfo.getName(), 20);
            return convertView;
        }
    }
}
