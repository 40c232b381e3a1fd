// Replacement for the com.lmiot.tiblebarlibrary title bar, written for this app: a RelativeLayout
// built in code whose children are, in this order (tests find them with getChildAt):
// 0 = left ImageView button, 1 = title TextView, 2 = right ImageView button.
// From the layout it reads the framework attributes android:text (title), android:drawableLeft
// (left button image) and android:drawableRight (right button image); a button with no image is
// GONE. Clicks go to onItemClickListener: left -> onBackClick, title -> onTitleClick,
// right -> onMenuClick.
package com.lmiot.tiblebarlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LmiotTitleBar extends RelativeLayout {
    // obtainStyledAttributes needs these in ascending order of their ids.
    private static final int[] ATTRS = {
            android.R.attr.text, android.R.attr.drawableLeft, android.R.attr.drawableRight
    };

    private final ImageView mLeftButton;
    private final TextView mTitle;
    private final ImageView mRightButton;
    private onItemClickListener mListener;

    public LmiotTitleBar(Context context) {
        this(context, null);
    }

    public LmiotTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence title = null;
        Drawable left = null;
        Drawable right = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            title = a.getText(0);
            left = a.getDrawable(1);
            right = a.getDrawable(2);
            a.recycle();
        }

        int buttonSize = dp(48);
        int padding = dp(12);

        mLeftButton = new ImageView(context);
        mLeftButton.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(buttonSize, buttonSize);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftButton, leftParams);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setText(title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = buttonSize;
        titleParams.rightMargin = buttonSize;
        addView(mTitle, titleParams);

        mRightButton = new ImageView(context);
        mRightButton.setPadding(padding, padding, padding, padding);
        LayoutParams rightParams = new LayoutParams(buttonSize, buttonSize);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightButton, rightParams);

        setButtonImage(mLeftButton, left);
        setButtonImage(mRightButton, right);

        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick(v);
                }
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClick(v);
                }
            }
        });
        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMenuClick(v);
                }
            }
        });
    }

    private static void setButtonImage(ImageView button, Drawable image) {
        button.setImageDrawable(image);
        button.setVisibility(image == null ? GONE : VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }
}
