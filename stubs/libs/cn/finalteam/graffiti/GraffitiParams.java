// Stand-in for the Graffiti library's GraffitiParams, in the form this app's EditPhotoActivity uses (a replacement
// written from its callers): what the editing screen opens and where it saves.
package cn.finalteam.graffiti;

import android.os.Parcel;
import android.os.Parcelable;

public class GraffitiParams implements Parcelable {
    /** The picture to edit. */
    public String mImagePath;
    /** Where to save; empty saves under DCIM/anterroom/photo. */
    public String mSavePath;
    /** Whether mSavePath is a folder (a timestamped file goes in it) or the file itself. */
    public boolean mSavePathIsDir;
    /** Optional picture handed back with the result as the eraser image. */
    public String mEraserPath;
    /** Whether the eraser image is stretched to the edited picture's size. */
    public boolean mEraserImageIsResizeable = true;
    /** Whether strokes may go beyond the picture's edges. */
    public boolean mIsDrawableOutside;
    public boolean mIsFullScreen;
    /** Pen width in pixels; 0 or less keeps the view's default. */
    public float mPaintSize = -1;
    /** How long after a touch the tool panel hides or shows, in ms. */
    public long mChangePanelVisibilityDelay = 800;

    public GraffitiParams() {
    }

    protected GraffitiParams(Parcel in) {
        mImagePath = in.readString();
        mSavePath = in.readString();
        mSavePathIsDir = in.readInt() == 1;
        mEraserPath = in.readString();
        mEraserImageIsResizeable = in.readInt() == 1;
        mIsDrawableOutside = in.readInt() == 1;
        mIsFullScreen = in.readInt() == 1;
        mPaintSize = in.readFloat();
        mChangePanelVisibilityDelay = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeString(mSavePath);
        dest.writeInt(mSavePathIsDir ? 1 : 0);
        dest.writeString(mEraserPath);
        dest.writeInt(mEraserImageIsResizeable ? 1 : 0);
        dest.writeInt(mIsDrawableOutside ? 1 : 0);
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeFloat(mPaintSize);
        dest.writeLong(mChangePanelVisibilityDelay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraffitiParams> CREATOR = new Creator<GraffitiParams>() {
        @Override
        public GraffitiParams createFromParcel(Parcel in) {
            return new GraffitiParams(in);
        }

        @Override
        public GraffitiParams[] newArray(int size) {
            return new GraffitiParams[size];
        }
    };
}
