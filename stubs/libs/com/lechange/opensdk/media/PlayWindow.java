// Stand-in for the LeChange Open SDK's play window (a plain stand-in of the SDK's video renderer, written from the
// app's caller, lechange.mediaplay.MediaPlayActivity): no stream is fetched or decoded here. Asked to play a
// channel, it checks on the open platform that the token may watch the device and shows, in the video's place,
// what it plays (device serial and channel) or why it can't.
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lechange.opensdk.api.OpenPlatform;

public class PlayWindow extends FrameLayout {
    private final TextView picture;

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        picture = new TextView(context);
        picture.setTextColor(Color.WHITE);
        picture.setGravity(Gravity.CENTER);
        addView(picture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Plays the live picture of a device's channel with an access token of the open platform. */
    public void play(String token, String deviceCode, int channel) {
        try {
            if (!OpenPlatform.getInstance(getContext()).canWatch(token, deviceCode)) {
                stop();
                picture.setText("无权观看 " + deviceCode);
                return;
            }
            picture.setText("实时画面\n" + deviceCode + " 通道" + channel);
        } catch (OpenPlatform.PlatformException e) {
            stop();
            picture.setText(e.getMessage());
        }
    }

    public void stop() {
        picture.setText("");
    }
}
