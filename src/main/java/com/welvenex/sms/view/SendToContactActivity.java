/*
 * Lets the user pick phone contacts. It reads every phone row of the device's contacts into a
 * multiple-choice ListView and, on confirm, returns the checked ones as a parcelable list under
 * "contacts" with RESULT_OK. Reading needs READ_CONTACTS; without it the permission is requested
 * and the list loads only once granted. A denial therefore leaves the list empty, and confirm then
 * returns an empty list.
 */
package com.welvenex.sms.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.welvenex.sms.R;
import com.welvenex.sms.model.entity.Contact;

import java.util.ArrayList;
import java.util.List;

public class SendToContactActivity extends AppCompatActivity {

    /**
     * Kept index-aligned with the ListView rows, so a checked position i selects contacts.get(i).
     */
    List<Contact> contacts = new ArrayList<>();
    ListView lvContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_contact);

        TextView tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        tvTitleToolbar.setText("انتخاب مخاطبین");
        findViewById(R.id.back_icon).setOnClickListener(v -> finish());

        lvContacts = findViewById(R.id.lvContacts);
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            ArrayList<Contact> chosen = new ArrayList<>();
            SparseBooleanArray checked = lvContacts.getCheckedItemPositions();
            for (int i = 0; i < contacts.size(); i++) {
                // SparseBooleanArray gives false for positions never checked, and unchecked ones
                // may stay stored as false. Each position is therefore tested one by one rather
                // than by listing the stored keys.
                if (checked.get(i)) {
                    chosen.add(contacts.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("contacts", chosen));
            finish();
        });

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    void loadContacts() {
        List<String> rows = new ArrayList<>();
        // Phone.CONTENT_URI has one row per phone number, so a person with two numbers appears
        // twice. Rows come sorted by display name.
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
        while (cursor.moveToNext()) {
            Contact contact = new Contact();
            // Column indexes follow the projection: 0 is the name and 1 is the number.
            contact.setName(cursor.getString(0));
            contact.setMobile(cursor.getString(1));
            contacts.add(contact);
            // Each list row shows the name, a newline and then the number.
            rows.add(contact.getName() + "\n" + contact.getMobile());
        }
        cursor.close();
        lvContacts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
    }
}
