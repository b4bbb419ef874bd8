/*
 * Records the state of an inline video as five values fixed at construction and carries them
 * between Android components as a Parcelable; only playing and currentTime can be read back
 * through getters.
 */
package org.bridalor.cityscape.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a list's inline video stood when its detail page was opened (times in ms), so the detail
 * player can go on from there.
 */
public class VProgress implements Parcelable {

    private boolean playing;
    private int currentTime;
    private int position;
    private int progress;
    private int duration;

    /**
     * Stores the values as given, with no check that currentTime lies within duration.
     */
    public VProgress(boolean playing, int currentTime, int position, int progress, int duration) {
        this.playing = playing;
        this.currentTime = currentTime;
        this.position = position;
        this.progress = progress;
        this.duration = duration;
    }

    protected VProgress(Parcel in) {
        // The boolean travels as one byte, and any non-zero byte reads back as true, matching the
        // 1 or 0 that writeToParcel writes.
        playing = in.readByte() != 0;
        currentTime = in.readInt();
        position = in.readInt();
        progress = in.readInt();
        duration = in.readInt();
    }

    /**
     * Writes the byte and four ints in the order the Parcel constructor reads them; changing one
     * side alone shifts the later ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeInt(currentTime);
        dest.writeInt(position);
        dest.writeInt(progress);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VProgress> CREATOR = new Creator<VProgress>() {
        @Override
        public VProgress createFromParcel(Parcel in) {
            return new VProgress(in);
        }

        @Override
        public VProgress[] newArray(int size) {
            return new VProgress[size];
        }
    };

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentTime() {
        return currentTime;
    }
}
