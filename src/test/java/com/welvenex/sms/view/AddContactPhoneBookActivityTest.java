/*
 * Robolectric tests of the add-contact phone-book screen against a PanelStub server on port 8099.
 * The server lives for the whole class, so each test uses its own book code (2 to 5) to keep data
 * apart. Before each test the API key "key" is stored. Helpers seed and read books through
 * App.service synchronously, while waitFor pumps the main looper until the screen's asynchronous
 * replies land. The tests cover paging with a loading row, checks on typed numbers, picking
 * contacts after the key screen, and deleting after a yes.
 */
package com.welvenex.sms.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvenex.sms.App;
import com.welvenex.sms.R;
import com.welvenex.sms.model.entity.Contact;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import panel.PanelStub;

@RunWith(RobolectricTestRunner.class)
public class AddContactPhoneBookActivityTest {

    static PanelStub stub;

    @BeforeClass
    public static void startStub() throws IOException {
        stub = new PanelStub(8099);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    /** The device's contacts, for the picker. */
    public static class DeviceContacts extends ContentProvider {
        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String name : new String[]{"Ali", "Reza", "Sara"}) cursor.addRow(new Object[]{name, "0935" + name});
            return cursor;
        }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void storeKey() {
        // commit writes synchronously, so the key is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("api", "key").commit();
    }

    /**
     * Runs up to 300 rounds of a 20 ms sleep plus 100 ms of main-looper time, about 6 s of real
     * time. Retrofit delivers its callbacks on the main looper, which only runs here when idled.
     * The final assert fails the test when the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Posts count contacts named n0, n1 and so on, with mobiles made of 0912000 followed by 1000 +
     * i; for example, i = 0 gives 09120001000. execute blocks until the server has stored them.
     */
    static void seed(String api, long code, int count) throws IOException {
        List<Contact> contacts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            contacts.add(new Contact());
            contacts.get(i).setName("n" + i);
            contacts.get(i).setMobile("0912000" + (1000 + i));
        }
        App.service.addContacts(api, "" + code, contacts).execute();
    }

    /**
     * Reads page 1 with size 50, which is enough for the largest book here (25).
     */
    static List<Contact> book(String api, long code) throws IOException {
        return App.service.getUsersOfBook(api, "" + code, "1", "50").execute().body();
    }

    static AddContactPhoneBookActivity open(long code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactPhoneBookActivity.class);
        // setup runs create, start and resume, so the screen's first page request has already been
        // sent.
        return Robolectric.buildActivity(AddContactPhoneBookActivity.class, intent.putExtra("code", code)).setup().get();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rvContacts);
    }

    @Test
    public void showsTheFirstPageThenTheNextAtTheEnd() throws Exception {
        seed("key", 2, 25);
        AddContactPhoneBookActivity activity = open(2);
        // The book has 25 contacts, but the first page is expected to hold 20 rows, while the
        // member label shows the full 25.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 20);
        assertEquals("تعداد اعضا : 25", ((TextView) activity.findViewById(R.id.tvAll)).getText().toString());
        // Scrolling to the last row makes the screen append a loading row (view type 1) at
        // position 20 while the next page is fetched.
        list(activity).scrollToPosition(19);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list(activity).getAdapter().getItemViewType(20));
        // The 5 remaining rows replace the loading row, giving 20 + 5 = 25, and the last row is a
        // contact row (type 0).
        waitFor(() -> list(activity).getAdapter().getItemCount() == 25);
        assertEquals(0, list(activity).getAdapter().getItemViewType(24));
        activity.findViewById(R.id.back_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsATypedContactAndRefusesABadNumber() throws Exception {
        AddContactPhoneBookActivity activity = open(3);
        EditText number = activity.findViewById(R.id.etcontactNumber);
        // An empty number and then a 10-digit one each give a different toast. Only the 11-digit
        // 09123456789 is sent; after that the screen finishes and the server's book 3 holds the
        // number.
        activity.findViewById(R.id.rlAddContact).performClick();
        assertEquals("لطفا شماره مخاطب را وارد نمایید", ShadowToast.getTextOfLatestToast());
        number.setText("0912345678");
        activity.findViewById(R.id.rlAddContact).performClick();
        assertEquals("شماره وارد شده معتبر نیست", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etcontactName)).setText("Mina");
        number.setText("09123456789");
        activity.findViewById(R.id.rlAddContact).performClick();
        waitFor(activity::isFinishing);
        assertEquals("مخاطبین به دفترچه تلفن اضافه شدند", ShadowToast.getTextOfLatestToast());
        assertEquals("09123456789", book("key", 3).get(0).getMobile());
    }

    @Test
    public void addsPickedContactsAfterTheApiKeyScreen() throws Exception {
        seed("key", 4, 1);
        AddContactPhoneBookActivity activity = open(4);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        // Clearing the key after the list loads makes the pick button open ApiKeyActivity first,
        // with "typ" 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        activity.findViewById(R.id.rlAddContactFromList).performClick();
        Intent keyIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, keyIntent.getIntExtra("typ", 0));
        ApiKeyActivity keyActivity = Robolectric.buildActivity(ApiKeyActivity.class, keyIntent).setup().get();
        keyActivity.findViewById(R.id.btnSave).performClick();
        assertEquals("لطفا کلید API را وارد نمایید", ShadowToast.getTextOfLatestToast());
        ((EditText) keyActivity.findViewById(R.id.etApiKey)).setText("key");
        keyActivity.findViewById(R.id.btnSave).performClick();
        // Hands the key screen's RESULT_OK back, so the screen goes on to start the picker, whose
        // intent carries "type" 2.
        shadowOf(activity).receiveResult(keyIntent, shadowOf(keyActivity).getResultCode(), shadowOf(keyActivity).getResultIntent());

        Intent pickIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, pickIntent.getIntExtra("type", 0));
        // The provider and the permission are set before the picker is built, so its onCreate
        // loads the three rows at once instead of asking for permission.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SendToContactActivity picker = Robolectric.buildActivity(SendToContactActivity.class, pickIntent).setup().get();
        ListView lvContacts = picker.findViewById(R.id.lvContacts);
        lvContacts.setItemChecked(0, true);
        lvContacts.setItemChecked(2, true);
        picker.findViewById(R.id.btnConfirm).performClick();
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        waitFor(activity::isFinishing);
        List<Contact> book = book("key", 4);
        // The book holds the seeded n0, then Ali and Sara (positions 0 and 2), in insertion order.
        assertEquals(3, book.size());
        assertEquals("Ali", book.get(1).getName());
        assertEquals("0935Sara", book.get(2).getMobile());
    }

    @Test
    public void deletesAContactAfterYes() throws Exception {
        seed("key", 5, 21);
        AddContactPhoneBookActivity activity = open(5);
        // With 21 seeded contacts, page one holds 20 rows. After row 0 is deleted, the expected
        // count of 19 means the row is dropped locally without page two loading, and the server's
        // first entry becomes n1.
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(0) != null);
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 19);
        assertEquals("n1", book("key", 5).get(0).getName());
    }
}
