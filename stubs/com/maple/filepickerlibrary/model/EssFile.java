// Replacement for the com.maple.filepickerlibrary file picker, written for this app: one picked
// file (its name and absolute path), parcelable so FilePickerActivity can return a list of them.
package com.maple.filepickerlibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EssFile implements Parcelable {
    private final String mName;
    private final String mAbsolutePath;

    public EssFile(File file) {
        mName = file.getName();
        mAbsolutePath = file.getAbsolutePath();
    }

    private EssFile(Parcel in) {
        mName = in.readString();
        mAbsolutePath = in.readString();
    }

    public String getName() {
        return mName;
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mAbsolutePath);
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
