package com.cytenor.anterroom.lechange.mediaplay;

import android.os.Bundle;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectCameraLogInfo;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.presenter.WatchCameraPresenter;
import com.cytenor.anterroom.lechange.view.WatchCameraView;
import com.lechange.opensdk.media.PlayWindow;

/**
 * Live view of one camera channel (extra "channelInfo"). Opening it records on the server that the
 * user started watching the project camera; leaving it records the end of that watch.
 *
 * The channel plays in the LeChange SDK's play window, with the camera token of the current user.
 */
public class MediaPlayActivity extends MyBaseActivity implements WatchCameraView {

    private ChannelInfo channelInfo;
    private PlayWindow playWindow;
    private WatchCameraPresenter watchCameraPresenter;
    private String cameraLogId = "";
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play);
        channelInfo = (ChannelInfo) getIntent().getSerializableExtra("channelInfo");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        playWindow = (PlayWindow) findViewById(R.id.play_window);
        if (channelInfo == null) {
            finish();
            return;
        }
        tvTitle.setText(channelInfo.getName());
        playWindow.play(Business.getInstance().getManagerToken(), channelInfo.getDeviceCode(), channelInfo.getIndex());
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
            playWindow.stop();
        }
        super.finish();
    }
}
