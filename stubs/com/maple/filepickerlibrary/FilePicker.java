// Replacement for the com.maple.filepickerlibrary file picker, written for this app:
// FilePicker.from(activity).chooseForMimeType().setMaxCount(n).setFileTypes(...).requestCode(c)
// .start() opens FilePickerActivity for a result.
package com.maple.filepickerlibrary;

import android.app.Activity;
import android.content.Intent;

public class FilePicker {
    static final String EXTRA_MAX_COUNT = "extra_max_count";
    static final String EXTRA_FILE_TYPES = "extra_file_types";

    private final Activity mActivity;

    private FilePicker(Activity activity) {
        mActivity = activity;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    public Builder chooseForMimeType() {
        return new Builder(mActivity);
    }

    public static class Builder {
        private final Activity mActivity;
        private int mMaxCount = 1;
        private String[] mFileTypes = new String[0];
        private int mRequestCode;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setMaxCount(int maxCount) {
            mMaxCount = maxCount;
            return this;
        }

        public Builder setFileTypes(String... fileTypes) {
            mFileTypes = fileTypes;
            return this;
        }

        public Builder requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public void start() {
            Intent intent = new Intent(mActivity, FilePickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, mMaxCount);
            intent.putExtra(EXTRA_FILE_TYPES, mFileTypes);
            mActivity.startActivityForResult(intent, mRequestCode);
        }
    }
}
