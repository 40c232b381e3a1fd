// Replacement for the com.maple.filepickerlibrary file picker, written for this app: a ListView,
// built in code, of the files under the external storage directory (searched recursively) whose
// names end with "." plus one of the wanted types, case and all, as the caller matches them. Tapping
// rows selects files; once the max count is reached it returns them as an ArrayList<EssFile> in
// "extra_result_selection". Back cancels.
package com.maple.filepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.maple.filepickerlibrary.model.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePickerActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final List<File> mFiles = new ArrayList<>();
    private final ArrayList<EssFile> mSelected = new ArrayList<>();
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        mMaxCount = Math.max(1, getIntent().getIntExtra(FilePicker.EXTRA_MAX_COUNT, 1));
        String[] types = getIntent().getStringArrayExtra(FilePicker.EXTRA_FILE_TYPES);
        if (types == null) {
            types = new String[0];
        }

        findFiles(Environment.getExternalStorageDirectory(), types);
        Collections.sort(mFiles);

        ListView listView = new ListView(this);
        listView.setAdapter(new FileAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(mFiles.get(position));
            }
        });
        setContentView(listView);
    }

    private void findFiles(File dir, String[] types) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                findFiles(child, types);
            } else if (matches(child.getName(), types)) {
                mFiles.add(child);
            }
        }
    }

    private static boolean matches(String name, String[] types) {
        for (String type : types) {
            if (name.endsWith("." + type)) {
                return true;
            }
        }
        return false;
    }

    private void select(File file) {
        EssFile picked = new EssFile(file);
        for (EssFile selected : mSelected) {
            if (selected.getAbsolutePath().equals(picked.getAbsolutePath())) {
                return;
            }
        }
        mSelected.add(picked);
        if (mSelected.size() >= mMaxCount) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, mSelected);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(FilePickerActivity.this);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            textView.setText(mFiles.get(position).getName());
            return textView;
        }
    }
}
