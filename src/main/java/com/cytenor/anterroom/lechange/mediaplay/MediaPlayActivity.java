package com.cytenor.anterroom.lechange.mediaplay;

import android.os.Bundle;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectCameraLogInfo;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.presenter.WatchCameraPresenter;
import com.cytenor.anterroom.lechange.view.WatchCameraView;

/**
 * Live view of one camera channel (extra "channelInfo"). Opening it records on the server that the
 * user started watching the project camera; leaving it records the end of that watch.
 *
 * The video itself comes from the camera platform's native player, which is not part of this build:
 * the screen shows the channel and its state in the player's place.
 */
public class MediaPlayActivity extends MyBaseActivity implements WatchCameraView {

    private ChannelInfo channelInfo;
    private WatchCameraPresenter watchCameraPresenter;
    private String cameraLogId = "";
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play);
        channelInfo = (ChannelInfo) getIntent().getSerializableExtra("channelInfo");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvState = (TextView) findViewById(R.id.tv_play_state);
        if (channelInfo == null) {
            finish();
            return;
        }
        tvTitle.setText(channelInfo.getName());
        tvState.setText(getString(channelInfo.getState() == ChannelInfo.ChannelState.Online
                ? R.string.camera_playing : R.string.camera_offline) + "\n" + channelInfo.getDeviceCode());
        watchCameraPresenter = new WatchCameraPresenter(this);
        watchCameraPresenter.startWatchCamera(channelInfo.getProjectId(), channelInfo.getCameraId());
    }

    @Override
    public void getProjectCameraLogSuccess(ProjectCameraLogInfo logInfo) {
        if (logInfo != null) {
            cameraLogId = logInfo.getId();
        }
    }

    @Override
    public void finish() {
        if (!ended && watchCameraPresenter != null && channelInfo != null) {
            ended = true;
            watchCameraPresenter.endWatchCamera(channelInfo.getProjectId(), channelInfo.getCameraId(), cameraLogId);
        }
        super.finish();
    }
}
