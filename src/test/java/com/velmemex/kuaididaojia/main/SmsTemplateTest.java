/*
 * Checks ActivitySMSTemplate as started from MessageActivity's three template buttons, against the
 * test server, logged in as 13800000002. A template is stored with each placeholder wrapped in &
 * marks. While the field is locked it shows the text without the marks and highlights each
 * placeholder; the edit button switches to the raw text and back. The tests cover that round trip,
 * label buttons that insert placeholders at the cursor, saving through the toolbar menu and
 * reloading, and what happens when no template arrived.
 */
package com.velmemex.kuaididaojia.main;

import static com.velmemex.kuaididaojia.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** SMS templates (ActivitySMSTemplate) opened from MessageActivity's template buttons. */
@RunWith(RobolectricTestRunner.class)
public class SmsTemplateTest {
    /**
     * The stored form of the stock-in template, with & around each of its six placeholders; the
     * locked field is compared with it after every & is removed.
     */
    private static final String STOIN = "&$Label&：您的&$FirmName&快递（&$BillNO&）已到&$Address&，凭取件码&$place&领取。电话&$phone&";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loginAs("13800000002");
    }

    /** Clicks the template button of MessageActivity and opens what it starts, waiting for the template. */
    private static ActivitySMSTemplate open(int button) throws Exception {
        // A fresh MessageActivity on each call, so opening twice in one test starts a second
        // template screen.
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
        click(message.findViewById(button));
        // Takes the activity MessageActivity launched; the template loads asynchronously, so the
        // wait ends once the field has text.
        ActivitySMSTemplate activity = TestSupport.openNext(message, ActivitySMSTemplate.class).get();
        TestSupport.idleUntil(() -> field(activity).length() > 0);
        return activity;
    }

    private static EditText field(ActivitySMSTemplate activity) {
        return activity.findViewById(R.id.edt_stoin);
    }

    private static String title(ActivitySMSTemplate activity) {
        return TestSupport.text(activity, R.id.tv_toolbar_title);
    }

    private static void type(EditText field, CharSequence text) {
        // Commits text at the cursor as a keyboard would, so the field's handling of typed input
        // applies, unlike setText.
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /** The parts of the field's text in the app's theme colour. */
    private static List<String> highlighted(EditText field) {
        Spanned text = field.getText();
        List<String> parts = new ArrayList<>();
        // Only spans of exactly this colour count; each adds the text between its start and end,
        // in the order getSpans returns them.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == 0xFF2FDFBD) parts.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return parts;
    }

    @Test
    public void editsAndSavesTheStoInTemplate() throws Exception {
        ActivitySMSTemplate activity = open(R.id.btn_temp_stoin);
        EditText field = field(activity);
        assertEquals("入库短信模板", title(activity));
        // Locked, the field shows the stored text with every & removed.
        assertEquals(STOIN.replace("&", ""), field.getText().toString());
        // All six placeholders are highlighted, each with its $ included.
        assertEquals("[$Label, $FirmName, $BillNO, $Address, $place, $phone]", highlighted(field).toString());
        assertFalse(field.isEnabled());

        TextView edit = activity.findViewById(R.id.btn_stoin);
        click(edit);
        assertEquals("完成", edit.getText().toString());
        assertTrue(field.isEnabled());
        // Edit mode shows the raw template with its & marks.
        assertEquals(STOIN, field.getText().toString());
        // Puts the cursor at the end, so the typed text and the inserted label append.
        field.setSelection(field.length());
        // Two & marks, one plain and one styled, and then a comma are typed. The expected text
        // keeps neither typed &: only the comma and then the label's &$Label& follow the old text.
        type(field, "&");
        type(field, new SpannableString("&")); // as a keyboard may hand it in, styled
        type(field, "，");
        click(activity.findViewById(R.id.btn_label));
        assertEquals(STOIN + "，&$Label&", field.getText().toString());

        click(edit);
        assertEquals("编辑", edit.getText().toString());
        assertFalse(field.isEnabled());
        // Leaving edit mode strips the & marks again.
        assertEquals((STOIN + "，&$Label&").replace("&", ""), field.getText().toString());
        // The six old placeholders plus the added $Label make seven highlights.
        assertEquals(7, highlighted(field).size());

        // The toolbar menu button saves the template; the test waits for the success toast.
        click(activity.findViewById(R.id.img_toolbar_menu));
        TestSupport.idleUntil(() -> "写入成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening loads the template anew, and the added label is still there.
        ActivitySMSTemplate again = open(R.id.btn_temp_stoin);
        click(again.findViewById(R.id.btn_stoin));
        assertEquals(STOIN + "，&$Label&", field(again).getText().toString());
    }

    @Test
    public void editAndSaveWaitForATemplate() throws Exception {
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The server fails before the template button is pressed, so the template screen never
        // receives a template.
        TestSupport.serverFails();
        click(message.findViewById(R.id.btn_temp_stoin));
        ActivitySMSTemplate activity = TestSupport.openNext(message, ActivitySMSTemplate.class).get();
        // With no template loaded, both edit and save are ignored: the button still reads 编辑 and
        // the field stays locked.
        click(activity.findViewById(R.id.btn_stoin));
        click(activity.findViewById(R.id.img_toolbar_menu));
        assertEquals("编辑", TestSupport.text(activity, R.id.btn_stoin));
        assertFalse(field(activity).isEnabled());
    }

    @Test
    public void moveAndReturnButtonsOpenTheirTemplates() throws Exception {
        ActivitySMSTemplate move = open(R.id.btn_temp_move);
        assertEquals("移库短信模板", title(move));
        // Locked fields show placeholders without &, so these checks look for $BillNO and $place
        // bare.
        assertTrue(field(move).getText().toString().contains("（$BillNO）取件码改为$place"));
        ActivitySMSTemplate back = open(R.id.btn_temp_back);
        assertEquals("退回短信模板", title(back));
        assertTrue(field(back).getText().toString().contains("（$BillNO）已退回"));
    }

    @Test
    public void labelButtonsInsertAtTheCursorOnlyWhileEditing() throws Exception {
        ActivitySMSTemplate activity = open(R.id.btn_temp_back);
        EditText field = field(activity);
        String shown = field.getText().toString();
        // While the field is locked, a label button leaves the text unchanged.
        click(activity.findViewById(R.id.btn_phone));
        assertEquals(shown, field.getText().toString());

        click(activity.findViewById(R.id.btn_stoin));
        String raw = field.getText().toString();
        int[] buttons = {R.id.btn_label, R.id.btn_firmname, R.id.btn_billNO, R.id.btn_address, R.id.btn_code, R.id.btn_phone};
        for (int button : buttons) {
            // The cursor goes back to the start before each insert, so each label lands in front
            // of the previous one and the six appear in reverse order.
            field.setSelection(0);
            click(activity.findViewById(button));
        }
        assertEquals("&$phone&&$place&&$Address&&$BillNO&&$FirmName&&$Label&" + raw, field.getText().toString());
    }
}
