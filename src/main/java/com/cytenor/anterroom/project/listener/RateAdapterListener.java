package com.cytenor.anterroom.project.listener;

/**
 * The phase tree's rows: the rate (evaluation) button and the phase itself were tapped.
 */
public interface RateAdapterListener {
    void onRateAdapterListener(int position);

    void onPhaseAdapterListener(int position);
}
