/*
 * Tests the script list activity against the TipBean store it reads. Rows are added either
 * directly through TipBeanSqlUtil or through the add, edit and import flows started from the
 * title-bar menu. Each row's view is built through the adapter to check titles, highlight spans
 * and button visibility. setUp stores the permission flag as granted, so menu rows run without the
 * permission screen unless a test clears the flag. Imports go through the file picker: the
 * recorded intent is replayed into a real FilePickerActivity, a file is clicked, and the picker's
 * result is handed back. Tests that write to the store directly call pause and then resume so the
 * activity reloads the list.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvobex.teleprompter.AppTest;
import com.alvobex.teleprompter.Bean.FileBean;
import com.alvobex.teleprompter.Bean.TipBean;
import com.alvobex.teleprompter.Bean.TipBeanSqlUtil;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.DataUtil;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.maple.filepickerlibrary.FilePickerActivity;
import com.mylhyl.acp.AcpActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Stored as granted before the activity is built, so menu rows open their dialogs or the
        // picker directly.
        DataUtil.setPermission(RuntimeEnvironment.getApplication(), true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static TipBean bean(String title, String detail, int sort) {
        // The second argument joins title and sort, for example "First1". The remark is left empty
        // here, unlike the "pdf" remark a PDF import stores.
        return new TipBean(null, title + sort, title, detail, sort, "", 20260101, false);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.id_listview);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Each row's view is built through the adapter with no recycled view, so titles can be
        // read without any layout pass.
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.id_title)).getText().toString());
        }
        return titles;
    }

    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    /** Title-bar left button, then the given row of the bottom menu. */
    private void chooseMenuRow(int position) {
        ((LmiotTitleBar) activity.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        // The menu has four rows: 0 adds by hand, 1 imports text, 2 imports Word, and 3 imports
        // PDF, as the tests below use them.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView rows = menu.findViewById(R.id.id_listview);
        assertEquals(4, rows.getAdapter().getCount());
        rows.getAdapter().getView(position, null, rows).performClick();
        idle();
    }

    private void fillDialog(String title, String content, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_name)).setText(title);
        ((EditText) dialog.findViewById(R.id.editText_detail)).setText(content);
        dialog.findViewById(button).performClick();
        idle();
    }

    /** Picks the file through the file picker that the menu row starts, hands back its result, and returns the names offered. */
    private List<String> importFile(int menuRow, File file) {
        chooseMenuRow(menuRow);
        // The row must start the picker for a result. The recorded request's intent both builds
        // the picker and is replayed when the result comes back.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, request.intent).setup().get();
        // The picker's file list is the first child of its content root, and each row of that list
        // is a TextView holding a file name.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            offered.add(((TextView) files.getAdapter().getView(i, null, files)).getText().toString());
        }
        int position = offered.indexOf(file.getName());
        files.performItemClick(null, position, position);
        // Clicking a file finishes the picker and sets its result code and result intent.
        assertTrue(picker.isFinishing());
        // The picker's own result is delivered to the list activity as the answer to the original
        // request.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        return offered;
    }

    private static File storageFile(String name, byte[] content) throws Exception {
        // Files go into external storage because the tests find them among the names the picker
        // offers there.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void listShowsStoredScriptsBySortAndEmptyViewWhenNone() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_empty).getVisibility());
        // Added with sort 2 first and sort 1 second. The list then shows First before Second, so
        // rows follow sort and not insertion order.
        TipBeanSqlUtil.getInstance().add(bean("Second", "b", 2));
        TipBeanSqlUtil.getInstance().add(bean("First", "a", 1));
        // pause and resume make the activity reload the list from the store.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.id_empty).getVisibility());
        assertEquals(Arrays.asList("First", "Second"), titles());
    }

    @Test
    public void addByHandSavesAndLists() {
        chooseMenuRow(0);
        fillDialog("Speech", "Good evening", R.id.tv_sure);
        // A save by hand shows the sd05 toast, stores one row with the given detail, and lists its
        // title.
        assertEquals(activity.getString(R.string.sd05), ShadowToast.getTextOfLatestToast());
        List<TipBean> stored = TipBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, stored.size());
        assertEquals("Good evening", stored.get(0).getTipDetail());
        assertEquals(Arrays.asList("Speech"), titles());
    }

    @Test
    public void addWithAnEmptyFieldOrCancelSavesNothing() {
        chooseMenuRow(0);
        // An empty title shows the nep toast. An empty content and a cancel also store nothing, as
        // the final count of 0 confirms.
        fillDialog("", "text", R.id.tv_sure);
        assertEquals(activity.getString(R.string.nep), ShadowToast.getTextOfLatestToast());
        chooseMenuRow(0);
        fillDialog("title", "", R.id.tv_sure);
        chooseMenuRow(0);
        fillDialog("title", "text", R.id.tv_cancel);
        assertEquals(0, TipBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void withoutTheStoredFlagPermissionIsAskedThenTheRowRuns() {
        int sdk = Build.VERSION.SDK_INT;
        try {
            // Runs the flow twice, once at the real SDK level and once at API 23, so both
            // permission branches are covered.
            for (int version : new int[] {sdk, 23}) { // API 23 takes the other branch
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", version);
                // Clears the stored flag and denies both storage permissions, so the menu row
                // starts AcpActivity instead of opening the dialog.
                DataUtil.setPermission(activity, false);
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                chooseMenuRow(0);
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(AcpActivity.class.getName(), next.getComponent().getClassName());
                Activity acp = Robolectric.buildActivity(AcpActivity.class, next).setup().get();
                ShadowActivity.PermissionsRequest request = shadowOf(acp).getLastRequestedPermission();
                // Grants the requested permissions and reports them granted to AcpActivity. After
                // that the flag is stored as true and the add dialog appears.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                acp.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                assertTrue(DataUtil.getPermission(activity));
                assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editText_name));
            }
        } finally {
            // SDK_INT is a static field, so it is restored even if an assertion fails, to keep it
            // from leaking into later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void importTxtSavesItsTextUnderTheFileName() throws Exception {
        // A file with an upper-case .TXT extension is not among the names the picker offers.
        storageFile("CLOSING.TXT", "not taken by the app".getBytes(StandardCharsets.UTF_8));
        List<String> offered = importFile(1, storageFile("notes.txt", "line one\nline two".getBytes(StandardCharsets.UTF_8)));
        assertFalse(offered.contains("CLOSING.TXT"));
        // Importing an empty file stores nothing. The only row comes from notes.txt, titled with
        // the file name minus its extension.
        importFile(1, storageFile("empty.txt", new byte[0]));
        List<TipBean> stored = TipBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, stored.size());
        assertEquals("notes", stored.get(0).getTipTitle());
        assertEquals("line one\nline two", stored.get(0).getTipDetail());
    }

    @Test
    public void importWordReadsDocAndDocx() throws Exception {
        XWPFDocument docx = new XWPFDocument();
        docx.createParagraph().createRun().setText("Hello from docx");
        File docxFile = new File(Environment.getExternalStorageDirectory(), "modern.docx");
        try (OutputStream out = new FileOutputStream(docxFile)) {
            docx.write(out);
        }
        importFile(2, docxFile);
        File docFile = new File(Environment.getExternalStorageDirectory(), "legacy.doc");
        // legacy.doc is read from the test classpath and copied into external storage so the
        // picker can offer it.
        try (InputStream in = getClass().getResourceAsStream("/legacy.doc")) {
            Files.copy(in, docFile.toPath());
        }
        importFile(2, docFile);
        List<TipBean> stored = TipBeanSqlUtil.getInstance().searchAll();
        assertEquals(2, stored.size());
        // Rows follow import order, and each title is its file name minus the extension.
        assertEquals("modern", stored.get(0).getTipTitle());
        assertTrue(stored.get(0).getTipDetail().contains("Hello from docx"));
        assertEquals("legacy", stored.get(1).getTipTitle());
        assertTrue(stored.get(1).getTipDetail().contains("Hello from doc"));
    }

    @Test
    public void importPdfStoresItsPathAndOpensThePdfReader() throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "report.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        importFile(3, pdf);
        TipBean stored = TipBeanSqlUtil.getInstance().searchAll().get(0);
        assertEquals("report", stored.getTipTitle());
        // A PDF import stores the "pdf" remark, hides the row's edit button, and a row click
        // starts LanActivity44 with the file's absolute path.
        assertEquals("pdf", stored.getRemark());
        View row = row(0);
        assertEquals(View.GONE, row.findViewById(R.id.id_edit).getVisibility());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanActivity44.class.getName(), next.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), next.getStringExtra("path"));
    }

    @Test
    public void searchFiltersByTitleOrContentAndClearRestores() {
        TipBeanSqlUtil.getInstance().add(bean("Opening speech", "welcome all", 1));
        TipBeanSqlUtil.getInstance().add(bean("Closing", "thanks and speech", 2));
        TipBeanSqlUtil.getInstance().add(bean("Weather", "sunny", 3));
        controller.pause().resume();
        EditText search = (EditText) activity.findViewById(R.id.id_search_edit);

        // "speech" matches the first row by title and the second row by content only. Only the
        // title match gets a ForegroundColorSpan, and the clear button becomes visible.
        search.setText("speech");
        assertEquals(Arrays.asList("Opening speech", "Closing"), titles());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_clear).getVisibility());
        Spanned title = (Spanned) ((TextView) row(0).findViewById(R.id.id_title)).getText();
        assertEquals(1, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
        Spanned contentOnly = (Spanned) ((TextView) row(1).findViewById(R.id.id_title)).getText();
        assertEquals(0, contentOnly.getSpans(0, contentOnly.length(), ForegroundColorSpan.class).length);

        // Text that matches nothing leaves the adapter with 0 rows.
        search.setText("nothing like this");
        assertEquals(0, list().getAdapter().getCount());

        // Clear empties the search field and brings back all 3 rows.
        activity.findViewById(R.id.id_clear).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(3, list().getAdapter().getCount());
    }

    @Test
    public void editUpdatesTheSameRow() {
        TipBeanSqlUtil.getInstance().add(bean("Draft", "old text", 1));
        controller.pause().resume();
        // The edit button opens the dialog filled with the row's title. Sure shows the sd07 toast
        // and updates that row, so the store still holds exactly one.
        row(0).findViewById(R.id.id_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Draft", ((EditText) dialog.findViewById(R.id.editText_name)).getText().toString());
        fillDialog("Final", "new text", R.id.tv_sure);
        assertEquals(activity.getString(R.string.sd07), ShadowToast.getTextOfLatestToast());
        List<TipBean> stored = TipBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, stored.size());
        assertEquals("new text", stored.get(0).getTipDetail());
        assertEquals(Arrays.asList("Final"), titles());
    }

    @Test
    public void deleteAsksFirstAndCancelKeeps() {
        TipBeanSqlUtil.getInstance().add(bean("Old", "x", 1));
        controller.pause().resume();
        // Delete asks first, and cancel keeps the row. Confirming the sd09 prompt removes the row,
        // closes the dialog and shows the empty view.
        row(0).findViewById(R.id.id_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(1, TipBeanSqlUtil.getInstance().searchAll().size());
        row(0).findViewById(R.id.id_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sd09), ((TextView) confirm.findViewById(R.id.id_content)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();
        assertEquals(0, TipBeanSqlUtil.getInstance().searchAll().size());
        assertFalse(confirm.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_empty).getVisibility());
    }

    @Test
    public void sharedTextEventOpensThePrefilledDialog() {
        // A FileBean posted on the EventBus opens the add dialog prefilled with the shared text.
        // Sure saves it under the title "Shared", and destroy unregisters the activity.
        EventBus.getDefault().post(new FileBean("Shared", "from another app"));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("from another app", ((EditText) dialog.findViewById(R.id.editText_detail)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(Arrays.asList("Shared"), titles());
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
