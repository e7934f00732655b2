/*
 * Replacement for the FilePicker library (com.jaiselrahman.filepicker), which no package registry
 * serves. The picker settings handed to FilePickerActivity; only the file suffixes and the
 * selection mode matter to the system document picker that the replacement uses.
 */
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

public class Configurations implements Parcelable {
    private final String[] suffixes;
    private final int maxSelection;
    private final boolean singleChoiceMode;

    private Configurations(String[] suffixes, int maxSelection, boolean singleChoiceMode) {
        this.suffixes = suffixes;
        this.maxSelection = maxSelection;
        this.singleChoiceMode = singleChoiceMode;
    }

    public String[] getSuffixes() {
        return suffixes;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public boolean isSingleChoiceMode() {
        return singleChoiceMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(suffixes);
        dest.writeInt(maxSelection);
        dest.writeInt(singleChoiceMode ? 1 : 0);
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in.createStringArray(), in.readInt(), in.readInt() == 1);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private String[] suffixes = new String[0];
        private int maxSelection = -1;
        private boolean singleChoiceMode;

        /**
         * Like the other option setters that store nothing, this ignores its argument and returns
         * the builder. In the library these options choose which media the browser lists and
         * whether it asks for storage permission.
         */
        public Builder setCheckPermission(boolean checkPermission) {
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            return this;
        }

        public Builder enableImageCapture(boolean enable) {
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            return this;
        }

        public Builder setShowFiles(boolean showFiles) {
            return this;
        }

        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        public Builder setSingleChoiceMode(boolean singleChoiceMode) {
            this.singleChoiceMode = singleChoiceMode;
            return this;
        }

        public Builder setSuffixes(String... suffixes) {
            this.suffixes = suffixes;
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean skip) {
            return this;
        }

        public Configurations build() {
            return new Configurations(suffixes, maxSelection, singleChoiceMode);
        }
    }
}
