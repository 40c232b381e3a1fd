// Replacement for the com.mylhyl.acp permission library, written for this app: the small activity
// Acp starts when permissions are missing. It shows the rationale dialog when the platform says
// one is due, asks for the missing permissions, and on a refusal shows the denied dialog (close or
// open the app's settings). The listener hears onGranted() or onDenied(list) once, then it finishes.
package com.mylhyl.acp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class AcpActivity extends Activity {
    private static final int REQUEST_CODE = 0x4143;

    private AcpOptions mOptions;
    private AcpListener mListener;
    private String[] mMissing;
    private boolean mReported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Acp acp = Acp.getPending();
        if (acp == null || acp.getOptions() == null) {
            finish();
            return;
        }
        mOptions = acp.getOptions();
        mListener = acp.getListener();

        List<String> missing = new ArrayList<>();
        for (String permission : mOptions.getPermissions()) {
            if (!Acp.isGranted(this, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted();
            return;
        }
        mMissing = missing.toArray(new String[0]);

        boolean rationale = false;
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : mMissing) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    rationale = true;
                }
            }
        }
        if (rationale) {
            new AlertDialog.Builder(this)
                    .setMessage(mOptions.getRationalMessage())
                    .setCancelable(false)
                    .setPositiveButton(mOptions.getRationalBtn(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askPermissions();
                        }
                    })
                    .show();
        } else {
            askPermissions();
        }
    }

    private void askPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(mMissing, REQUEST_CODE);
        } else {
            granted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mMissing == null) {
            return;
        }
        final List<String> refused = new ArrayList<>();
        if (grantResults == null || grantResults.length == 0) {
            // An interrupted request comes back empty: nothing was granted.
            for (String permission : mMissing) {
                refused.add(permission);
            }
        } else {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
        }
        if (refused.isEmpty()) {
            granted();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(mOptions.getDeniedMessage())
                .setNegativeButton(mOptions.getDeniedCloseBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        denied(refused);
                    }
                })
                .setPositiveButton(mOptions.getDeniedSettingBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        denied(refused);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        denied(refused);
                    }
                })
                .show();
    }

    private void granted() {
        if (!mReported) {
            mReported = true;
            Acp.getPending().clear(mListener);
            if (mListener != null) {
                mListener.onGranted();
            }
        }
        finish();
    }

    private void denied(List<String> refused) {
        if (!mReported) {
            mReported = true;
            Acp.getPending().clear(mListener);
            if (mListener != null) {
                mListener.onDenied(refused);
            }
        }
        finish();
    }
}
