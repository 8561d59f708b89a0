/*
 * Robolectric tests of the default-SMS editor against the real default_sms table. They cover the
 * live character and page counts, refusing empty text, inserting a new text, and rewriting an
 * existing one by code. Each test starts from a fresh application and database, so the first
 * insert gets code 1.
 */
package com.welvenex.sms.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.welvenex.sms.R;
import com.welvenex.sms.helper.DatabaseHelper;
import com.welvenex.sms.model.entity.SimpleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDefaultSmsActivityTest {

    DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    AddDefaultSmsActivity open(Intent intent) {
        return Robolectric.buildActivity(AddDefaultSmsActivity.class, intent).setup().get();
    }

    /**
     * Joins all rows as code:text pairs separated by ';', such as "1:first;2:second".
     */
    String texts() {
        return DatabaseUtils.stringForQuery(db.getReadableDatabase(),
                "SELECT group_concat(code || ':' || text, ';') FROM default_sms", null);
    }

    @Test
    public void countsCharactersAndPages() {
        // The intent has no text or code extras, so saving this screen inserts a new row.
        AddDefaultSmsActivity activity = open(null);
        EditText etMsgText = activity.findViewById(R.id.etMsgText);
        TextView pages = activity.findViewById(R.id.tvNumberPageSms);
        // No single page size can give both results. Two pages for 100 Persian letters means fewer
        // than 100 letters per page, while 3 pages for 400 Latin letters means at least 134 per
        // page, so Persian text gets smaller pages.
        etMsgText.setText("س".repeat(100));
        assertEquals("100 کاراکتر", ((TextView) activity.findViewById(R.id.tvNumberCharacterSms)).getText().toString());
        assertEquals("2 صفحه", pages.getText().toString());
        etMsgText.setText("a".repeat(400));
        assertEquals("3 صفحه", pages.getText().toString());
        etMsgText.setText("");
        assertEquals("0 صفحه", pages.getText().toString());
    }

    @Test
    public void savesANewTextAndRefusesAnEmptyOne() {
        AddDefaultSmsActivity activity = open(null);
        // Empty text only shows a toast; the screen stays open and nothing is stored.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("لطفا متن موردنظر را وارد نمایید", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.etMsgText)).setText("سلام");
        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("1:سلام", texts());
    }

    @Test
    public void editsTheTextOfItsCode() {
        // Two identical inserts make rows 1 and 2, and saving with code 2 must rewrite only row 2.
        SimpleModel first = new SimpleModel();
        first.setText("first");
        db.addDefaultSms(first);
        db.addDefaultSms(first);
        AddDefaultSmsActivity activity = open(new Intent().putExtra("text", "first").putExtra("code", 2));
        ((EditText) activity.findViewById(R.id.etMsgText)).setText("second");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("1:first;2:second", texts());
    }
}
