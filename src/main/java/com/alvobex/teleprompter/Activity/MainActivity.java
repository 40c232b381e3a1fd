/*
 * Shows the stored teleprompter scripts (TipBean records from TipBeanSqlUtil) in a searchable list
 * and adds new ones from typed text or picked files. onResume reloads the full list each time, the
 * search box filters that cached list in memory, and the adapter highlights the match in each
 * title. The title bar's add menu leads to startMethod, which opens an edit dialog or a file
 * picker once a stored permission flag is set, and asks for storage access when it is not. Picked
 * files return in onActivityResult, where text and Word files become text records through addBean,
 * while PDF files are stored as a path tagged "pdf" and open in a separate activity. FileBean
 * events posted on EventBus also open the edit dialog, prefilled.
 */
package com.alvobex.teleprompter.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvobex.teleprompter.Bean.FileBean;
import com.alvobex.teleprompter.Bean.TipBean;
import com.alvobex.teleprompter.Bean.TipBeanSqlUtil;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.ClickUtils;
import com.alvobex.teleprompter.Util.DataUtil;
import com.alvobex.teleprompter.Util.EditDialogUtil;
import com.alvobex.teleprompter.Util.FileUtils;
import com.alvobex.teleprompter.Util.JumpActivityUtils;
import com.alvobex.teleprompter.Util.LayoutDialogUtil;
import com.alvobex.teleprompter.Util.TimeUtils;
import com.alvobex.teleprompter.Util.ToastUtil;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.maple.filepickerlibrary.FilePicker;
import com.maple.filepickerlibrary.model.EssFile;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with the default EventBus in onCreate and unregisters in onDestroy, so onMessageEvent
 * gets FileBean posts only while this activity exists.
 */
public class MainActivity extends BaseActivity {


    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Full record list loaded by showListView; the search filters from this list, and clearing the
     * search hands it back to the adapter unchanged.
     */
    private List<TipBean> mReplyBeanList;
    LmiotTitleBar mIdTitleBar;
    EditText mIdSearchEdit;
    ImageView mIdClear;
    CardView mIdSearchLayout;
    ListView mIdListview;
    LinearLayout mIdDrawerlayout;  //左侧侧滑布局
    LinearLayout mIdEmpty;         //空白页
    private NoteAdapter mNoteAdapter;
    /**
     * Shared by the TextWatcher and the adapter: setData overwrites it, and it is null while the
     * search box is empty; getView reads it to decide whether to highlight titles.
     */
    private String mSearchName;
    /**
     * Shared by all three file picker launches, so onActivityResult cannot tell which picker
     * answered and picks the file type from the name suffix instead.
     */
    final int REQUESTCODE_FROM_ACTIVITY = 1000;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // No callback is passed, so the result of this setup is not observed here.
        QbSdk.initX5Environment(this, null);
        // The fields carry no binding annotations, so each view is still looked up by hand below.
        ButterKnife.bind(this);

        mIdTitleBar = (LmiotTitleBar) findViewById(R.id.id_title_bar);
        mIdSearchEdit = (EditText) findViewById(R.id.id_search_edit);
        mIdClear = (ImageView) findViewById(R.id.id_clear);
        mIdSearchLayout = (CardView) findViewById(R.id.id_search_layout);
        mIdListview = (ListView) findViewById(R.id.id_listview);
        mIdDrawerlayout = (LinearLayout) findViewById(R.id.id_drawerlayout);  //左侧侧滑布局
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);         //空白页


        mIdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdSearchEdit.setText("");
            }
        });

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) //加上判断
        {
            EventBus.getDefault().register(this);
        }

        setTitle();
        setEdit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes records added, edited or deleted while another screen
        // was open show up, and it also clears any search.
        showListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showListView() {

        // Clearing the box first fires the TextWatcher, which resets the old adapter and
        // mSearchName to the unfiltered state before the fresh list and adapter replace them.
        mIdSearchEdit.setText("");
        mReplyBeanList = TipBeanSqlUtil.getInstance().searchAll();
        // The empty page depends on the full stored list, not on a search result, so a search with
        // no matches shows an empty list rather than this page.
        if (mReplyBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        // A new adapter is built on each reload instead of calling setData, so rows always reflect
        // the list just read from the database.
        mNoteAdapter = new NoteAdapter(mReplyBeanList);
        mIdListview.setAdapter(mNoteAdapter);
    }

    private void setTitle() {
        // Only two of the three callbacks act: the back button opens the add menu and the menu
        // button opens settings; tapping the title does nothing.
        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                ClickUtils.vibrate(MainActivity.this);
                addMethod();

            }

            @Override
            public void onMenuClick(View view) {

                ClickUtils.vibrate(MainActivity.this);
                JumpActivityUtils.JumpToActivity(MainActivity.this, SettingActivity.class, false);
            }
        });

    }

    /**
     * The position follows the entry order built in addMethod: 0 opens the manual entry dialog, 1
     * picks a txt file, 2 a Word-type file, 3 a PDF; any other value does nothing. The check reads
     * a flag stored by DataUtil, not the live system permission.
     */
    private void startMethod(int position) {

        boolean hasPermission = DataUtil.getPermission(MainActivity.this);
        if (hasPermission) {
            switch (position) {
                case 0:
                    ClickUtils.vibrate(MainActivity.this);

                    // The dialog opens with empty title and content; the record is saved only when
                    // the title is non-empty, and the content may be empty.
                    EditDialogUtil.getInstance().editLib(MainActivity.this, R.layout.dialog_question_layout, MainActivity.this.getString(R.string.sd04), "", "", new EditDialogUtil.EditMethodLib() {
                        @Override
                        public void edit(String title, String content) {
                            ClickUtils.vibrate(MainActivity.this);
                            if (!TextUtils.isEmpty(title)) {

                                addBean(title, content);
                            }

                        }
                    });
                    break;
                case 1:
                    ClickUtils.vibrate(MainActivity.this);

                    // setMaxCount(1) is why onActivityResult reads only the first entry of the
                    // returned list.
                    FilePicker.from(MainActivity.this).chooseForMimeType().setMaxCount(1).setFileTypes("txt").requestCode(REQUESTCODE_FROM_ACTIVITY).start();
                    break;

                case 2:
                    ClickUtils.vibrate(MainActivity.this);

                    FilePicker.from(MainActivity.this).chooseForMimeType().setMaxCount(1).setFileTypes("doc", "docx", "dot", "dotx", "wps", "msword").requestCode(REQUESTCODE_FROM_ACTIVITY).start();
                    break;

                case 3:
                    ClickUtils.vibrate(MainActivity.this);

                    FilePicker.from(MainActivity.this).chooseForMimeType().setMaxCount(1).setFileTypes("pdf", "pdfx").requestCode(REQUESTCODE_FROM_ACTIVITY).start();
                    break;
            }
        } else {
            // On a grant, the request callback sets the flag and calls this method again with the
            // same position.
            requestPermission(position);
        }
    }

    private void requestPermission(int position) {


        // Both SDK branches make the same storage request; below API 23 Acp grants it at once. On a
        // grant, startMethod is called again with the same position, now passing the permission
        // check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            Acp.getInstance(MainActivity.this).request(new AcpOptions.Builder()

                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).setDeniedMessage(getResources().getString(R.string.DEF_DENIED_MESSAGE))

                            .setDeniedCloseBtn(getResources().getString(R.string.DEF_DENIED_CLOSE_BTN_TEXT)).setDeniedSettingBtn(getResources().getString(R.string.DEF_DENIED_SETTINGS_BTN_TEXT)).setRationalMessage(getResources().getString(R.string.DEF_RATIONAL_MESSAGE)).setRationalBtn(getResources().getString(R.string.DEF_RATIONAL_BTN_TEXT)).build(),

                    new AcpListener() {
                        @Override
                        public void onGranted() {

                            DataUtil.setPermission(MainActivity.this, true);
                            startMethod(position);

                        }

                        // A denial leaves the stored flag false, so the next menu tap asks again.
                        @Override
                        public void onDenied(List<String> permissions) {


                        }
                    });
        } else {
            Acp.getInstance(MainActivity.this).request(new AcpOptions.Builder()

                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).setDeniedMessage(getResources().getString(R.string.DEF_DENIED_MESSAGE))

                            .setDeniedCloseBtn(getResources().getString(R.string.DEF_DENIED_CLOSE_BTN_TEXT)).setDeniedSettingBtn(getResources().getString(R.string.DEF_DENIED_SETTINGS_BTN_TEXT)).setRationalMessage(getResources().getString(R.string.DEF_RATIONAL_MESSAGE)).setRationalBtn(getResources().getString(R.string.DEF_RATIONAL_BTN_TEXT)).build(),

                    new AcpListener() {
                        @Override
                        public void onGranted() {

                            DataUtil.setPermission(MainActivity.this, true);
                            startMethod(position);

                        }

                        @Override
                        public void onDenied(List<String> permissions) {


                        }
                    });
        }


    }

    /**
     * The order of these four entries sets the positions startMethod switches on, so reordering or
     * inserting entries means changing that switch too.
     */
    private void addMethod() {

        final List<EditDialogUtil.MenuBean> menuBeans = new ArrayList<>();

        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.scene_edit, MainActivity.this.getString(R.string.sd01), null));

        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.input_txt, MainActivity.this.getString(R.string.sd02), null));

        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.input_word, MainActivity.this.getString(R.string.sd03), null));

        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.input_pdf, MainActivity.this.getString(R.string.sdpdf), null));

        EditDialogUtil.getInstance().buttomMenuDialog(MainActivity.this, 6, menuBeans, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {

                startMethod(position);
            }
        }, false, false);
    }


    /**
     * 添加文字
     */
    private void addBean(String title, String content) {
        // The order value is the current record count plus one, read from the database on each
        // call; with three records stored, the new one gets 4. An empty remark marks a plain text
        // record, and the list is reloaded afterwards.
        final TipBean tipBean = new TipBean(null, TimeUtils.createID(), title, content, TipBeanSqlUtil.getInstance().searchAll().size() + 1, "", TimeUtils.getCurrentDateInt(), false);
        TipBeanSqlUtil.getInstance().add(tipBean);
        ToastUtil.success(MainActivity.this.getString(R.string.sd05));

        showListView();
    }

    /**
     * 添加文字
     */
    private void addBean(String title, String content, String tag) {
        // Same as the two-argument form, but the tag becomes the remark; onActivityResult passes
        // "pdf" here with a file path as content, which the adapter checks to change row behavior.
        final TipBean tipBean = new TipBean(null, TimeUtils.createID(), title, content, TipBeanSqlUtil.getInstance().searchAll().size() + 1, tag, TimeUtils.getCurrentDateInt(), false);
        TipBeanSqlUtil.getInstance().add(tipBean);
        ToastUtil.success(MainActivity.this.getString(R.string.sd05));

        showListView();
    }


    private void setEdit() {

        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int length) {

                // Runs on every keystroke and filters the in-memory list only; the database is not
                // queried again.
                mSearchName = charSequence.toString();
                if (TextUtils.isEmpty(mSearchName)) {

                    mIdClear.setVisibility(View.GONE);    //去掉清空的图片

                    if (mNoteAdapter != null) {
                        // Restoring the full list with a null key also turns off title
                        // highlighting.
                        mNoteAdapter.setData(mReplyBeanList, null);
                    }
                } else {
                    mIdClear.setVisibility(View.VISIBLE);   //显示清空的图片
                    List<TipBean> tipBeans = new ArrayList<>();
                    //正在查找

                    if (mReplyBeanList != null && mReplyBeanList.size() > 0) {

                        for (TipBean tipBean : mReplyBeanList) {

                            // The match is a case-sensitive substring test on title or detail:
                            // "Intro" matches the title "Intro speech" but "intro" does not. For
                            // PDF records the detail is the file path, so the path is searched
                            // too.
                            if (tipBean.getTipTitle().contains(mSearchName) || tipBean.getTipDetail().contains(mSearchName)) {

                                tipBeans.add(tipBean);
                            }
                        }

                        if (mNoteAdapter != null) {

                            // When the cached list is null or empty, the adapter is not updated
                            // here, so it keeps showing what it had.
                            mNoteAdapter.setData(tipBeans, mSearchName);
                        }
                    }


                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Does the same as the clear icon's listener, and the TextWatcher then restores the full list.
     */
    public void onViewClicked() {

        mIdSearchEdit.setText("");
    }

    /**
     * Holds whichever list is on screen, the full one or a search result, so row positions refer
     * to that list and not to mReplyBeanList.
     */
    private class NoteAdapter extends BaseAdapter {

        private List<TipBean> mList;

        public NoteAdapter(List<TipBean> list) {

            this.mList = list;
        }

        @SuppressLint("WrongViewCast")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new row is inflated on each call and convertView is not reused, so each row's
            // listeners are built fresh and bound to the record at this position.
            final View view = View.inflate(MainActivity.this, R.layout.item_reply, null);
            final TextView title = view.findViewById(R.id.id_title);
            final TextView detail = view.findViewById(R.id.id_detail);
            final ImageView id_play = view.findViewById(R.id.id_play);
            final ImageView id_del = view.findViewById(R.id.id_del);
            final ImageView id_edit = view.findViewById(R.id.id_edit);


            final TipBean tipBean = mList.get(position);

            final String tipTitle = tipBean.getTipTitle();
            final String tipDetail = tipBean.getTipDetail();

            final String tipRemark = tipBean.getRemark();


            if (TextUtils.isEmpty(mSearchName)) {

                title.setText(tipTitle);
            } else {

                // Every occurrence of the search text in the title is wrapped in a red font tag
                // and the result is parsed as HTML. Searching "ab" in "abcab" gives two red "ab"
                // parts around a plain "c". The detail line is never highlighted.
                title.setText(Html.fromHtml(tipTitle.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }

            detail.setText(tipDetail);

            // A PDF record's detail is a file path, so the edit button is hidden for it.
            if ("pdf".equals(tipRemark)) {
                id_edit.setVisibility(View.GONE);
            } else {

                id_edit.setVisibility(View.VISIBLE);
            }


            // PDF records pass their path as the "path" extra to LanActivity44. Other records hand
            // title and detail over through DataUtil's static fields, which must be set before
            // LanActivity starts.
            id_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClickUtils.vibrate(MainActivity.this);
                    if ("pdf".equals(tipRemark)) {
                        Intent intent = new Intent(MainActivity.this, LanActivity44.class);

                        intent.putExtra("path", tipBean.getTipDetail());

                        MainActivity.this.startActivity(intent);
                    } else {
                        DataUtil.nowTitle = tipBean.getTipTitle();
                        DataUtil.nowDetail = tipBean.getTipDetail();
                        JumpActivityUtils.JumpToActivity(MainActivity.this, LanActivity.class, false);

                    }


                }
            });

            // Tapping anywhere on the row does exactly what the play button does.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClickUtils.vibrate(MainActivity.this);

                    if ("pdf".equals(tipRemark)) {

                        Intent intent = new Intent(MainActivity.this, LanActivity44.class);

                        intent.putExtra("path", tipBean.getTipDetail());

                        MainActivity.this.startActivity(intent);
                    } else {
                        DataUtil.nowTitle = tipBean.getTipTitle();
                        DataUtil.nowDetail = tipBean.getTipDetail();
                        JumpActivityUtils.JumpToActivity(MainActivity.this, LanActivity.class, false);

                    }

                }
            });


            id_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClickUtils.vibrate(MainActivity.this);

                    // The dialog is prefilled with the record's text. A non-empty title updates
                    // the same TipBean object, keeping its tip ID, order and remark, writes it
                    // back through add, and reloads the list.
                    EditDialogUtil.getInstance().editLib(MainActivity.this, R.layout.dialog_question_layout, MainActivity.this.getString(R.string.sd06), tipBean.getTipTitle(), tipBean.getTipDetail(), new EditDialogUtil.EditMethodLib() {
                        @Override
                        public void edit(String title, String detail) {
                            if (!TextUtils.isEmpty(title)) {

                                tipBean.setTipTitle(title);
                                tipBean.setTipDetail(detail);
                                TipBeanSqlUtil.getInstance().add(tipBean);

                                showListView();
                                ToastUtil.success(MainActivity.this.getString(R.string.sd07));
                            }


                        }
                    });
                }
            });


            id_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClickUtils.vibrate(MainActivity.this);
                    // The record is deleted by tip ID only after the user confirms; if deletion
                    // throws, the error is printed and the list is not reloaded.
                    LayoutDialogUtil.showSureDialog(MainActivity.this, MainActivity.this.getString(R.string.sd08), MainActivity.this.getString(R.string.sd09), true, false, MainActivity.this.getString(R.string.cancel), MainActivity.this.getString(R.string.sure), new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean result) {
                            if (result) {

                                try {


                                    TipBeanSqlUtil.getInstance().delByID(tipBean.getTipID());
                                    showListView();
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                        }
                    }, false);

                }
            });
            return view;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Writes the key into the activity's mSearchName, which getView reads for highlighting;
         * notifyDataSetChanged then redraws all rows.
         */
        public void setData(List<TipBean> list, String key) {

            this.mList = list;
            mSearchName = key;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from mList in getView, so these two methods return
            // placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the picker request code are handled. The file type comes
        // from the end of the name: "notes.txt" matches the txt branch and gets the title "notes".
        // An empty extracted text adds nothing and shows no message.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_FROM_ACTIVITY) {
            // The picker returns the chosen files as a parcelable list under this key.
            List<EssFile> essFileList = data.getParcelableArrayListExtra("extra_result_selection");

            if (essFileList != null && essFileList.size() > 0) {
                String filePath = essFileList.get(0).getAbsolutePath();
                String fileName = essFileList.get(0).getName();

                if (!TextUtils.isEmpty(filePath)) {

                    if (fileName.endsWith("txt")) {
                        String result = FileUtils.ReadTxtFile(filePath);
                        String title = fileName.replace(".txt", "");

                        if (!TextUtils.isEmpty(result)) {

                            addBean(title, result);
                        }
                    } else if (fileName.endsWith("doc")) {
                        // The binary Word formats (doc and dot) go through doc2String; any failure
                        // prints the error and shows the sd10 error toast.
                        try {
                            String result = doc2String(new File(filePath));
                            String title = fileName.replace(".doc", "");

                            if (!TextUtils.isEmpty(result)) {

                                addBean(title, result);
                            }
                        } catch (Exception e) {


                            e.printStackTrace();
                            ToastUtil.err(MainActivity.this.getString(R.string.sd10));
                        }



                    } else if (fileName.endsWith("docx")) {


                        // The XML Word formats (docx and dotx) go through docx2String, with the
                        // same error handling as the doc branch.
                        try {
                            String result = docx2String(new File(filePath));
                            String title = fileName.replace(".docx", "");
                            if (!TextUtils.isEmpty(result)) {

                                addBean(title, result);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            ToastUtil.err(MainActivity.this.getString(R.string.sd10));

                        }
                    } else if (fileName.endsWith("dot")) {

                        try {
                            String result = doc2String(new File(filePath));
                            String title = fileName.replace(".dot", "");

                            if (!TextUtils.isEmpty(result)) {

                                addBean(title, result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.err(MainActivity.this.getString(R.string.sd10));

                        }


                    } else if (fileName.endsWith("dotx")) {

                        try {
                            String result = docx2String(new File(filePath));
                            String title = fileName.replace(".dotx", "");

                            if (!TextUtils.isEmpty(result)) {

                                addBean(title, result);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            ToastUtil.err(MainActivity.this.getString(R.string.sd10));

                        }


                    } else if (fileName.endsWith("pdf") || fileName.endsWith("pdfx")) {
                        // No text is read from a PDF; its absolute path is stored as the content
                        // with the "pdf" tag, and LanActivity44 later opens that path.
                        try {

                            String title = fileName.replace(".pdf", "");
                            addBean(title, filePath, "pdf");
                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }


                } else {

                    // A selected file with an empty path only shows the error toast.
                    ToastUtil.err(MainActivity.this.getString(R.string.sd10));
                }
            }
        }
        // Runs for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * @param path doc
     */
    public static String doc2String(File path) {
        // Opens the file as a POI file system, reads it with WordExtractor, and joins the
        // paragraph texts in order as returned, adding nothing between them.
        StringBuffer content = new StringBuffer();
        WordExtractor wordExtractor = null;
        try {
            POIFSFileSystem poiFileSystem = new POIFSFileSystem(new FileInputStream(path));
            wordExtractor = new WordExtractor(poiFileSystem);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        // Each element is one paragraph's text as POI extracts it.
        String[] paragraphText = wordExtractor.getParagraphText();
        for (String para : paragraphText) {
            content.append(para);
        }
        return content.toString();
    }


    /**
     * 读取docx格式
     *
     * @throws IOException
     */
    public static String docx2String(File file) throws IOException {

        // The stream is opened from the absolute path, and closed once the text has been extracted
        // or the document could not be read. Closing the extractor closes the document too.
        InputStream is = new FileInputStream(file.getAbsolutePath());
        String str;
        // XWPFDocument parses the whole stream, and getText returns the text of the entire
        // document.
        try (XWPFWordExtractor ex = new XWPFWordExtractor(new XWPFDocument(is))) {
            str = ex.getText();
        } finally {
            is.close();
        }
        // When reading succeeds, the stream is already closed, and closing a FileInputStream again
        // has no effect. Because the finally block returns str, this block returns the extracted
        // text on every path.
        try {
            is.close();
            return str;
        } catch (IOException e) {

            e.printStackTrace();
            return str;
        } finally {

            return str;
        }

    }


    /**
     * Delivered on the main thread, so the dialog can be shown directly. The FileBean's name and
     * detail prefill it, and a non-empty title adds a new text record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileBean bean) {

        EditDialogUtil.getInstance().editLib(MainActivity.this, R.layout.dialog_question_layout, getString(R.string.sd11), bean.getName(), bean.getDetail(), new EditDialogUtil.EditMethodLib() {
            @Override
            public void edit(String title, String content) {

                if (!TextUtils.isEmpty(title)) {

                    addBean(title, content);
                }
            }
        });

    }

    /**
     * Opens the same prefilled dialog as onMessageEvent, for a FileBean passed in directly rather
     * than posted on EventBus.
     */
    public void setFileBear(FileBean fileBean1) {


        EditDialogUtil.getInstance().editLib(MainActivity.this, R.layout.dialog_question_layout, getString(R.string.sd11), fileBean1.getName(), fileBean1.getDetail(), new EditDialogUtil.EditMethodLib() {
            @Override
            public void edit(String title, String content) {

                if (!TextUtils.isEmpty(title)) {

                    addBean(title, content);
                }

            }
        });
    }
}
