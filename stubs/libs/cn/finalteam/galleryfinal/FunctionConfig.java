// Stand-in for GalleryFinal's FunctionConfig, in this app's modified form (media type, duration limit, chat
// mode, Builder.setAll) - a replacement written from the app's callers: the options of one picker opening.
package cn.finalteam.galleryfinal;

import java.util.ArrayList;

public class FunctionConfig {
    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_VIDEO = 2;
    /** With the duration limit on, longer videos cannot be picked. */
    public static final long MAX_VIDEO_DURATION_MS = 5 * 60 * 1000L;

    private final int mutiSelectMaxSize;
    private final boolean enablePreview;
    private final ArrayList<String> selected;
    private int mediaType = MEDIA_IMAGE;
    private boolean durationLimit;
    private boolean chat;

    private FunctionConfig(Builder builder) {
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
        enablePreview = builder.enablePreview;
        selected = new ArrayList<>(builder.selected);
    }

    /** 1 lists the device's images, 2 its videos. */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setDurationLimit(boolean durationLimit) {
        this.durationLimit = durationLimit;
    }

    /** Chat mode offers the "original picture" choice, read back from PhotoSelectActivity.original. */
    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public int getMaxSize() {
        return mutiSelectMaxSize;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public ArrayList<String> getSelected() {
        return selected;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isDurationLimit() {
        return durationLimit;
    }

    public boolean isChat() {
        return chat;
    }

    public static class Builder {
        private int mutiSelectMaxSize = 9;
        private boolean enablePreview;
        private ArrayList<String> selected = new ArrayList<>();

        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            this.mutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        /** The picker has no camera tile (the app takes photos through its own camera screens), so this changes nothing. */
        public Builder setEnableCamera(boolean enableCamera) {
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
            return this;
        }

        /** Paths that start out selected when the picker opens. */
        public Builder setAll(ArrayList<String> paths) {
            selected = paths != null ? new ArrayList<>(paths) : new ArrayList<String>();
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
