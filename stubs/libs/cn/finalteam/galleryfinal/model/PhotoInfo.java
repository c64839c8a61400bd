// Stand-in for GalleryFinal's model.PhotoInfo (a replacement written from the app's callers): one picked file.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {
    private final String photoPath;
    private final boolean video;
    private final long duration;

    public PhotoInfo(String photoPath, boolean video, long duration) {
        this.photoPath = photoPath;
        this.video = video;
        this.duration = duration;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isVideo() {
        return video;
    }

    /** Video length in milliseconds, 0 for images. */
    public long getDuration() {
        return duration;
    }
}
