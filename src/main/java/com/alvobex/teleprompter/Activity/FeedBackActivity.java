/*
 * Runs the feedback screen: a message typed into the text box is wrapped in a plain-text
 * ACTION_SEND intent and offered through the system chooser, and then the screen closes. An empty
 * box only raises a warning toast and leaves the screen open, and the title bar's back item closes
 * it.
 */
package com.alvobex.teleprompter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.ToastUtil;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;

/**
 * 意见反馈: the message is handed to a mail or share app.
 */
public class FeedBackActivity extends BaseActivity {
    LmiotTitleBar mIdTitleBar;
    EditText mIdFeedbackEdit;
    TextView mIdSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mIdTitleBar = (LmiotTitleBar) findViewById(R.id.id_title_bar);
        mIdFeedbackEdit = (EditText) findViewById(R.id.id_feedback_edit);
        mIdSend = (TextView) findViewById(R.id.id_send);
        // Only the back item acts; title and menu clicks are ignored.
        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
        mIdSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = mIdFeedbackEdit.getText().toString();
                // isEmpty catches only a box with no characters; a message of spaces alone passes
                // and is sent as typed.
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.warning(getString(R.string.nep));
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent, getString(R.string.feedback_chooser)));
                // Closing right after starting the chooser means the user does not come back to
                // this screen once the message is handed off.
                finish();
            }
        });
    }
}
