/*
 * Shows the members of one phone book, fetched from SyncViewModel 20 at a time, and loads the next
 * page when the list is scrolled to its end. The user can add a typed number, add contacts picked
 * in SendToContactActivity, or delete a member after a confirmation dialog. If no "api" key is
 * stored, ApiKeyActivity is opened before the picker. Results come back through LiveData observers
 * registered in onCreate: page results append to contactList, which BookNumberAdapter displays,
 * and delete results remove the row saved in positionDelete. The fields page, loading and
 * positionDelete tie the scroll callback, the dialogs and the observers together, and every
 * service call passes the stored "api" string.
 */
package com.welvenex.sms.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvenex.sms.R;
import com.welvenex.sms.adapter.BookNumberAdapter;
import com.welvenex.sms.helper.DialogManager;
import com.welvenex.sms.model.entity.Contact;
import com.welvenex.sms.viewmodel.AddContactViewModel;
import com.welvenex.sms.viewmodel.AddContactViewModelFactory;
import com.welvenex.sms.viewmodel.SyncViewModel;
import com.welvenex.sms.viewmodel.SyncViewModelFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class AddContactPhoneBookActivity extends AppCompatActivity {

    /**
     * Backing list shared with the adapter, so every change must be followed by a notify call.
     * While a further page loads, its last element is a placeholder row with type_view 1.
     */
    List<Contact> contactList = new ArrayList<>();
    /**
     * The most recent page as delivered by the service. Its size decides whether more pages may
     * follow.
     */
    List<Contact> contact = new ArrayList<>();

    /**
     * Request codes that onActivityResult uses to tell the picker result from the API-key result.
     */
    private int REQUEST_READ_CONTACTS = 1;
    private int API = 2;

    /**
     * One-based page index, sent with a page size of "20". The scroll callback increments it
     * before fetching.
     */
    int page = 1;
    /**
     * A delayed fetch in callGetUsersOfBook runs only if this still equals the version captured
     * when it was scheduled.
     */
    int versionCallService = 0;
    /**
     * -1 means no delete is pending. The confirm dialog sets it and the delete observer consumes
     * it.
     */
    int positionDelete = -1;

    /**
     * The long "code" extra as text, which becomes "0" when the extra is absent.
     */
    String phoneBookID;

    BookNumberAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rvContacts;
    ProgressBar progress;
    SharedPreferences sp;
    AddContactViewModel viewModel;
    SyncViewModel syncViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_phonebook);

        // The "user" preferences supply user_name, name and the api key read throughout.
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);


        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sp.getString("user_name", ""));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sp.getString("name", ""));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AddContactPhoneBook");
        mFirebaseAnalytics.logEvent("AddContactPhoneBook", bundle);
        mFirebaseAnalytics.setUserProperty("AddContactPhoneBook", sp.getString("user_name", ""));

        Intent intent = getIntent();
        if (intent != null) {
            phoneBookID = String.valueOf(intent.getLongExtra("code", 0));
        }

        viewModel = new ViewModelProvider(this, new AddContactViewModelFactory())
                .get(AddContactViewModel.class);

        syncViewModel = new ViewModelProvider(this, new SyncViewModelFactory())
                .get(SyncViewModel.class);

        // Initial fetch of page 1. Later pages come from the scroll callback.
        syncViewModel.getUsersOfBook(phoneBookID, String.valueOf(page), "20", sp.getString("api", ""));

        final TextView tvAll = findViewById(R.id.tvAll);
        progress = findViewById(R.id.progress);

        TextView tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        tvTitleToolbar.setText("دفترچه تلفن");
        ImageView back_icon = findViewById(R.id.back_icon);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText etcontactName = findViewById(R.id.etcontactName);
        final EditText etcontactNumber = findViewById(R.id.etcontactNumber);
        rvContacts = findViewById(R.id.rvContacts);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The adapter receives the shared list, a remove callback, the RecyclerView and a
        // load-more callback.
        adapter = new BookNumberAdapter(AddContactPhoneBookActivity.this, contactList, new BookNumberAdapter.onRemove() {
            @Override
            public void onClick(int position) {
                DialogManager.showSecondDialog(AddContactPhoneBookActivity.this,"آیا از حذف مخاطبین اطمینان دارید؟",
                        () -> {
                            // The position is recorded only after confirmation, and the row leaves
                            // the list only when the delete observer fires.
                            positionDelete = position;
                            // The server delete uses the contact's number ID, not its list
                            // position.
                            syncViewModel.deletePhone(sp.getString("api", ""), String.valueOf(contactList.get(position).getNumberID()));
                        });
            }
        }, rvContacts, () -> {
            // The callback triggers when the visible count plus the first visible index reaches
            // the item count. For example, 20 items with 8 visible starting at index 12 gives 8 +
            // 12 = 20 >= 20, so the next page loads.
            visibleItemCount = linearLayoutManager.getChildCount();
            totalItemCount = linearLayoutManager.getItemCount();
            pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

            if (loading && visibleItemCount + pastVisibleItems >= totalItemCount) {

                // Clearing loading blocks repeat triggers until the page observer sets it again.
                loading = false;
                page++;
                // This placeholder row is removed by the page observer before the new page is
                // appended.
                Contact loadingRow = new Contact();
                loadingRow.setType_view(1);
                contactList.add(loadingRow);
                adapter.notifyDataSetChanged();

                // The 1500 ms wait here plus the 400 ms inside callGetUsersOfBook delay the
                // request by about 1.9 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callGetUsersOfBook(versionCallService);
                    }
                }, 1500);
            }
        });

        rvContacts.setLayoutManager(linearLayoutManager);
        rvContacts.setAdapter(adapter);

        RelativeLayout addContact = findViewById(R.id.rlAddContact);
        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be non-blank and at least 11 characters. The length check uses
                // the untrimmed text, so surrounding spaces count toward it.
                if (!etcontactNumber.getText().toString().trim().equals("")) {
                    if (etcontactNumber.getText().toString().length() >= 11) {
                        List<Contact> s = new ArrayList<>();
                        Contact contact = new Contact();
                        contact.setName(etcontactName.getText().toString());
                        contact.setMobile(etcontactNumber.getText().toString());
                        s.add(contact);
                        // Sends a one-element list, and the inputs are cleared right away without
                        // waiting for the reply.
                        syncViewModel.callgetPhoneListService(phoneBookID, sp.getString("api", ""), s);
                        etcontactName.setText("");
                        etcontactNumber.setText("");
                    } else {
                        message("شماره وارد شده معتبر نیست");
                    }
                } else {
                    message("لطفا شماره مخاطب را وارد نمایید");
                }
            }
        });

        RelativeLayout addContactFromList = findViewById(R.id.rlAddContactFromList);
        addContactFromList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored key, ApiKeyActivity opens with "typ" 2, and the picker is
                // launched later from onActivityResult.
                if (!sp.getString("api", "").equals("")) {
                    Intent intent = new Intent(AddContactPhoneBookActivity.this, SendToContactActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, REQUEST_READ_CONTACTS);
                } else {
                    Intent intent = new Intent(AddContactPhoneBookActivity.this, ApiKeyActivity.class);
                    intent.putExtra("typ", 2);
                    startActivityForResult(intent, API);
                }
            }
        });

        syncViewModel.getDeleteLiveData().observe(this, o -> {
            // Acts only when a delete was confirmed, then resets the marker so later events do
            // nothing.
            if (positionDelete != -1) {
                contactList.remove(positionDelete);
                adapter.notifyDataSetChanged();
                positionDelete = -1;
            }
        });

        syncViewModel.getContactLiveData().observe(this, list -> {

            // Reset first, so a null list counts as an empty page.
            contact = new ArrayList<>();

            if (page != 1) {
                // For pages after the first, the last element is the placeholder. After removal
                // the old last index equals size(), which is why that value is passed to
                // notifyItemRemoved.
                contactList.remove(contactList.size() - 1);
                adapter.notifyItemRemoved(contactList.size());
            }

            if (list != null) {
                contact = list;
                contactList.addAll(list);
                if (contactList.size() != 0) {
                    // The member total shown comes from getAll of the first row.
                    tvAll.setText("تعداد اعضا : " + String.valueOf(contactList.get(0).getAll()));
                }
            }
            // Paging is re-enabled, then switched off when a later page is empty or shorter than
            // 20. For example, page 3 returning 7 rows sets loading to false because 7 < 20.
            loading = true;
            if (page == 1) {
                adapter.notifyDataSetChanged();
            }
            if (contact.size() == 0 && page != 1) {
                loading = false;
            } else {
                if (page != 1) {
                    adapter.notifyDataSetChanged();
                    if (contact.size() < 20) {
                        loading = false;
                    }
                }
                // An empty first page clears the list.
                if (contact.size() == 0 && page == 1) {
                    contactList.clear();
                }
            }

        });

        viewModel.getAddPhoneLiveData().observe(this, o -> {
            // Adding resets to page 1, empties the list and refetches the first page.
            page = 1;
            contactList.clear();
            adapter.notifyDataSetChanged();
            syncViewModel.getUsersOfBook(phoneBookID, "1", "20", sp.getString("api", ""));
        });

        // Both view models drive the same progress bar.
        viewModel.getProgressLiveData().observe(this, show -> {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        viewModel.getErrorLiveData().observe(this, o -> {
            // The error dialog's confirm button takes no action.
            DialogManager.showError(AddContactPhoneBookActivity.this,new DialogManager.onClick() {
                @Override
                public void positiveClick() {
                }
            });
        });

        syncViewModel.getProgressLiveData().observe(this, show -> progress.setVisibility(show ? View.VISIBLE : View.GONE));

        syncViewModel.getSyncLiveData().observe(this, res -> {
            // Only a sync result whose string form is exactly "{}" shows the success toast and
            // closes the screen. Any other result is ignored.
            if (res.toString().equals("{}")) {
                message("مخاطبین به دفترچه تلفن اضافه شدند");
                finish();
            }
        });

    }

    public void message(String msg) {
        Toast.makeText(AddContactPhoneBookActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, whatever the request or result code.
        if (data != null) {

            if (requestCode == REQUEST_READ_CONTACTS) {
                // This local contactList shadows the field, so the displayed list is untouched.
                // Only the mobile and name of each picked contact are copied into fresh Contact
                // objects.
                List<Contact> contactList = data.getParcelableArrayListExtra("contacts");
                List<Contact> picked = new ArrayList<>();
                for (int i = 0; i < contactList.size(); i++) {
                    Contact contactItem = new Contact();
                    contactItem.setMobile(contactList.get(i).getMobile());
                    contactItem.setName(contactList.get(i).getName());
                    picked.add(contactItem);
                }
                syncViewModel.callgetPhoneListService(phoneBookID, sp.getString("api", ""), picked);
            } else if (requestCode == API) {
                // After the key screen returns, the picker opens only if a key is now stored.
                if (!sp.getString("api", "").equals("")) {
                    Intent intent = new Intent(AddContactPhoneBookActivity.this, SendToContactActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, REQUEST_READ_CONTACTS);
                }
            }

        }
    }

    /**
     * True only while another page may be requested. It starts false, so scrolling before the
     * first reply does nothing.
     */
    private boolean loading = false;

    /**
     * Scratch values written by the load-more callback.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;

    /**
     * Waits 400 ms, then fetches the current page, reading page at run time, unless
     * versionCallService has changed since scheduling.
     */
    final void callGetUsersOfBook(final int version) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (versionCallService == version) {
                    syncViewModel.getUsersOfBook(phoneBookID, String.valueOf(page), "20", sp.getString("api", ""));
                }
            }
        }, 400);


    }
}
