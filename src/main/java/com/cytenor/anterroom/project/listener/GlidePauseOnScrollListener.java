package com.cytenor.anterroom.project.listener;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * Stops Glide's loading while the photo picker's grid scrolls (or flings) and restarts it when the
 * grid stops.
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        if (getActivity() != null) {
            Glide.with(getActivity()).resumeRequests();
        }
    }

    @Override
    public void pause() {
        if (getActivity() != null) {
            Glide.with(getActivity()).pauseRequests();
        }
    }
}
