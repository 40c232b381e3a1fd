/*
 * Shows input and menu dialogs through one shared singleton whose mDialog field holds the current
 * Dialog. Each public dialog method first dismisses a dialog that is still showing, builds a new
 * one through DialogUtils or LayoutDialogUtil, wires its buttons and reports the outcome through a
 * callback interface. EditMethod serves one field, EditMethodLib a name and a detail, and
 * OnMenuClickListener a menu position. Button handlers and the menu adapter dismiss whatever
 * mDialog holds when the click happens.
 */
package com.alvobex.teleprompter.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvobex.teleprompter.App.MyApp;
import com.alvobex.teleprompter.R;

import java.util.List;

public class EditDialogUtil {
    /**
     * Eager singleton: because mDialog lives on this one object, opening any dialog here closes a
     * previous one opened from any screen.
     */
    private static final EditDialogUtil ourInstance = new EditDialogUtil();
    private Dialog mDialog;

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    private EditDialogUtil() {
    }

    /***
     * 自带输入法  编辑界面
     */
    public void edit(final Context context, int InputType, String Title, String hint, String detail, final EditMethod editMethod) {
        int layoutId = R.layout.dialog_edit_layout;
        // A dialog that is already showing is dismissed before it is replaced, as in editLib and
        // buttomMenuDialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogUtils.createCenterDialog(context, layoutId);
        final EditText editText = mDialog.findViewById(R.id.editText);
        editText.setInputType(InputType);
        TextView tvTitle = mDialog.findViewById(R.id.tv_title);
        TextView tvSure = mDialog.findViewById(R.id.tv_sure);
        TextView tvCancel = mDialog.findViewById(R.id.tv_cancle);
        // Appending "" turns a null title or hint into the text null instead of throwing.
        tvTitle.setText(Title + "");
        editText.setHint(hint + "");
        // With preset text the cursor is put at its end; a null or empty detail leaves the field
        // empty, so the hint shows.
        if (!TextUtils.isEmpty(detail)) {
            editText.setText(detail);
            editText.setSelection(detail.length());
        }
        editText.setFocusable(true);
        editText.requestFocus();
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // An empty entry only shows a warning and returns, leaving the dialog and keyboard
                // open for another try.
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.warning(context.getString(R.string.nep));
                    return;
                }
                if (editMethod != null) {
                    editMethod.edit(text);
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the EditText's window token before the dismiss,
                // while that window still exists.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                mDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                mDialog.dismiss();
            }
        });


    }

    /**
     * Receives the non-empty text when the user confirms; cancelling calls nothing.
     */
    public interface EditMethod {
        void edit(String detail);
    }

    /***
     * editlib
     */
    public void editLib(final Context context, int layoutId, String Title, String name, String detail, final EditMethodLib editMethod) {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createDailog(context, layoutId);
            // The soft input mode is set on the new dialog's window before focus moves, and
            // showSoftInputFromWindow then asks for the keyboard on the name field.
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            final EditText editText_name = mDialog.findViewById(R.id.editText_name);
            final EditText editText_detail = mDialog.findViewById(R.id.editText_detail);
            TextView tvTitle = mDialog.findViewById(R.id.tv_title);
            TextView tvSure = mDialog.findViewById(R.id.tv_sure);
            TextView tvCancel = mDialog.findViewById(R.id.tv_cancel);
            tvTitle.setText(Title + "");

            if (!TextUtils.isEmpty(name)) {
                editText_name.setText(name);
                editText_name.setSelection(name.length());
            }
            if (!TextUtils.isEmpty(detail)) {
                editText_detail.setText(detail);
                editText_detail.setSelection(detail.length());
            }
            showSoftInputFromWindow(editText_name);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the keyboard is hidden and the dialog closed before the fields are read, so
                // when either field is empty the warning appears with the dialog already gone and
                // the callback is not called.
                closeEdit(context,editText_name);
                mDialog.dismiss();
                String des = editText_name.getText().toString();
                String detail = editText_detail.getText().toString();
                if (!TextUtils.isEmpty(des) && !TextUtils.isEmpty(detail)) {
                    if (editMethod != null) {
                        editMethod.edit(des, detail);
                    }
                } else {
                    ToastUtil.warning(context.getString(R.string.nep));
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeEdit(context,editText_name);
                mDialog.dismiss();
                if (editMethod != null) {
                    // Cancel reports two empty strings, which a confirmed edit never sends, so the
                    // callback can recognise a cancel by the empty name.
                    editMethod.edit("","");
                }
            }
        });
        } catch (Exception e) {
            // An exception while building or wiring the dialog is only logged, and the caller gets
            // no callback in that case.
            e.printStackTrace();
        }

    }
    /**
     * Makes the field focusable in touch mode, focuses it, then asks InputMethodManager to show
     * the keyboard for it, taking the service from the view's own context.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
    /**
     * Hides the keyboard attached to the given field's window; editLib calls it before each
     * dismissal.
     */
    private void closeEdit(Context context,EditText editText){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public interface EditMethodLib {
        void edit(String foldername, String detail);
    }

    /**
     * 底部菜单栏
     */
    public void buttomMenuDialog(final Context context, int showLength, List<MenuBean> mList, final OnMenuClickListener mClickListener, boolean isCustomize, boolean isDetailRed) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (isCustomize) {
            mDialog = LayoutDialogUtil.createBottomDailog(context, R.layout.dialog_chose_method);
        } else {
            mDialog = LayoutDialogUtil.createBottomDailog(context, R.layout.dialog_chose_method);
        }

        ListView listViewMethod = mDialog.findViewById(R.id.id_listview);
        TextView tvCancle = mDialog.findViewById(R.id.id_cancel);

        if (null != mList) {
            // Ten or more entries cap the list at 500 dp, so a long menu scrolls inside the sheet,
            // while nine or fewer let it wrap its content. With a null list no layout params are
            // set.
            if (mList.size() > 9) {
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, EditDialogUtil.dip2px(context, 500));
                listViewMethod.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                listViewMethod.setLayoutParams(params);
            }
        }
        listViewMethod.setAdapter(new MenuAdapter(context, showLength, mList, mClickListener, isDetailRed));
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Rounds dp to pixels by adding 0.5 before truncating: at density 2.0, 500 dp gives 1000 px,
     * and at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 菜单Adapter
     */
    public class MenuAdapter extends BaseAdapter {
        /**
         * A non-static inner class, so its click handler can reach the singleton's mDialog; it
         * keeps the caller's list and reads it on every getCount and getView.
         */
        Context mContext;
        /**
         * Width of the name column in ems, taken from buttomMenuDialog's showLength.
         */
        int mEmu;
        List<MenuBean> mList;
        OnMenuClickListener mOnMenuClickListener;
        boolean mIsDetailRed;

        public MenuAdapter(Context context, int emu, List<MenuBean> list, OnMenuClickListener onMenuClickListener, boolean isDetailRed) {
            this.mContext = context;
            this.mEmu = emu;
            this.mList = list;
            this.mOnMenuClickListener = onMenuClickListener;
            this.mIsDetailRed = isDetailRed;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; the menu reports a choice only by
            // position, through OnMenuClickListener.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int positon, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so each row
            // gets its own click listener bound to its position.
            View inflate = View.inflate(mContext, R.layout.item_bottom_menu, null);
            TextView id_name = inflate.findViewById(R.id.id_name);
            TextView id_detail = inflate.findViewById(R.id.id_detail);
            ImageView id_img = inflate.findViewById(R.id.id_img);
            id_name.setEms(mEmu);
            MenuBean menuBean = mList.get(positon);

            String detail = menuBean.getDetail();
            // A null or empty detail hides the second line; otherwise isDetailRed sets its colour
            // to red or gray for every row.
            if (TextUtils.isEmpty(detail)) {
                id_detail.setVisibility(View.GONE);
            } else {
                id_detail.setVisibility(View.VISIBLE);
                id_detail.setText(detail);
                if (mIsDetailRed) {
                    id_detail.setTextColor(Color.RED);
                } else {
                    id_detail.setTextColor(Color.GRAY);
                }
            }
            id_name.setText(menuBean.getName() + "");
            int img = menuBean.getImg();
            // An image id of 0 means no icon; any other value is taken as a resource id and loaded
            // through Glide with the context from MyApp.getContext(), and load errors are only
            // logged.
            if (img == 0) {
                id_img.setVisibility(View.GONE);
            } else {
                id_img.setVisibility(View.VISIBLE);
                try {
                    Glide.with(MyApp.getContext()).load(img).into(id_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the listener runs, so a dialog that the listener
                    // opens at this point is not dismissed by this click.
                    mDialog.dismiss();
                    if (null != mOnMenuClickListener) {
                        mOnMenuClickListener.click(positon);
                    }
                }
            });
            return inflate;
        }
    }

    /**
     * A plain holder for one menu row: a drawable resource id (0 for none), a label and optional
     * detail text.
     */
    public static class MenuBean {
        private int img;
        private String name;
        private String detail;

        public MenuBean(int img, String name, String detail) {
            this.img = img;
            this.name = name;
            this.detail = detail;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    public interface OnMenuClickListener {
        /**
         * Receives the zero-based row index in the list passed to buttomMenuDialog.
         */
        void click(int positon);
    }
}
