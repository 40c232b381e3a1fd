// Replacement for the com.mylhyl.acp permission library, written for this app: the permissions
// to ask for and the texts of the rationale and denied dialogs, made with AcpOptions.Builder.
package com.mylhyl.acp;

public class AcpOptions {
    private String[] mPermissions = new String[0];
    private String mDeniedMessage;
    private String mDeniedCloseBtn;
    private String mDeniedSettingBtn;
    private String mRationalMessage;
    private String mRationalBtn;

    private AcpOptions() {
    }

    String[] getPermissions() {
        return mPermissions;
    }

    String getDeniedMessage() {
        return mDeniedMessage;
    }

    String getDeniedCloseBtn() {
        return mDeniedCloseBtn;
    }

    String getDeniedSettingBtn() {
        return mDeniedSettingBtn;
    }

    String getRationalMessage() {
        return mRationalMessage;
    }

    String getRationalBtn() {
        return mRationalBtn;
    }

    public static class Builder {
        private final AcpOptions mOptions = new AcpOptions();

        public Builder setPermissions(String... permissions) {
            mOptions.mPermissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String message) {
            mOptions.mDeniedMessage = message;
            return this;
        }

        public Builder setDeniedCloseBtn(String text) {
            mOptions.mDeniedCloseBtn = text;
            return this;
        }

        public Builder setDeniedSettingBtn(String text) {
            mOptions.mDeniedSettingBtn = text;
            return this;
        }

        public Builder setRationalMessage(String message) {
            mOptions.mRationalMessage = message;
            return this;
        }

        public Builder setRationalBtn(String text) {
            mOptions.mRationalBtn = text;
            return this;
        }

        public AcpOptions build() {
            return mOptions;
        }
    }
}
