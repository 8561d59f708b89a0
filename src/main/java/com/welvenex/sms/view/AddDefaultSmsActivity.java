/*
 * Lets the user write a default SMS text or edit a stored one. It shows a live character count and
 * an SMS page count while typing and saves through DatabaseHelper. A "text" extra switches to edit
 * mode: the text is prefilled and the "code" extra kept, so saving updates that record, while
 * otherwise saving adds a new one. The page count uses smaller limits when the first character
 * appears in PERSIAN_STRING (70 for one page, 134 for two) than for other text (160 and 296).
 */
package com.welvenex.sms.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvenex.sms.R;
import com.welvenex.sms.helper.DatabaseHelper;
import com.welvenex.sms.model.entity.SimpleModel;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AddDefaultSmsActivity extends AppCompatActivity {
    /**
     * Space-separated letters. Only the first character of the text is tested with contains(), so
     * a text starting with a space also gets the Persian limits.
     */
    public static final String PERSIAN_STRING = "ا آ ب پ ت ث ج چ ح خ د ذ ر ز ژ س ش ص ض ط ظ ع غ ف ق ک گ ل م ن و ه ی";
    /**
     * The most recently computed page count.
     */
    int page = 0;
    TextView tvNumberCharacterSms;
    TextView tvNumberPageSms;
    EditText etMsgText;
    /**
     * Record code from the "code" extra. It stays 0 in add mode, or in edit mode when the extra is
     * absent.
     */
    int editeCode;

    DatabaseHelper databaseHelper = new DatabaseHelper(this);
    boolean isEdite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_default_sms);

        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);


        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sp.getString("user_name", ""));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sp.getString("name", ""));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AddDefaultSms");
        mFirebaseAnalytics.logEvent("AddDefaultSms", bundle);
        mFirebaseAnalytics.setUserProperty("AddDefaultSms", sp.getString("user_name", ""));

        TextView tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        tvTitleToolbar.setText("افزودن پیامک پیش فرض");
        ImageView back_icon = findViewById(R.id.back_icon);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvNumberCharacterSms = findViewById(R.id.tvNumberCharacterSms);
        tvNumberPageSms = findViewById(R.id.tvNumberPageSms);
        etMsgText = findViewById(R.id.etMsgText);

        Intent intent = getIntent();
        if (intent != null) {
            // Edit mode starts only when a non-null "text" extra is present.
            if(intent.getStringExtra("text") != null) {
                isEdite = true;
                // This text is set before the TextWatcher is attached, so the counters are not
                // updated yet.
                etMsgText.setText(intent.getStringExtra("text"));
                editeCode = intent.getIntExtra("code", 0);
            }
        }

        etMsgText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The character count uses the full length, spaces included.
                tvNumberCharacterSms.setText(String.valueOf(s.length()) + " کاراکتر");
                // charAt(0) throws when the field is emptied. The catch then shows "0 صفحه"
                // instead of a page count.
                try {
                    if (PERSIAN_STRING.contains(String.valueOf(s.charAt(0)))) {
                        // Persian limits: up to 70 characters is 1 page and 71 to 134 is 2 pages.
                        // Longer text uses the formula below.
                        if (s.length() <= 70) {
                            page = 1;
                        }
                        if (s.length() > 70 && s.length() <= 134) {
                            page = 2;
                        }
                        if (s.length() > 134) {
                            // The division is integer: 201 chars gives 66/67 = 0, so round(2.5) =
                            // 3 pages; 202 gives 1, so round(3.5) = 4.
                            page = (int) Math.round(((s.length() - 135) / 67) + 0.5 + 2);
                        }
                    } else {
                        // Other text: up to 160 characters is 1 page and 161 to 296 is 2 pages.
                        if (s.length() <= 160) {
                            page = 1;
                        }
                        if (s.length() > 160 && s.length() <= 296) {
                            page = 2;
                        }
                        if (s.length() > 296) {
                            // Integer division again: 400 chars gives 103/153 = 0, so ceil(2.5) =
                            // 3 pages.
                            page = (int) Math.ceil(((s.length() - 297) / 153) + 0.5 + 2);
                        }
                    }
                    tvNumberPageSms.setText(String.valueOf(page) + " صفحه");
                } catch (Exception e) {
                    e.printStackTrace();
                    tvNumberPageSms.setText("0 صفحه");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (isEdite) {
            // Re-setting the prefilled text fires the now-attached watcher, so the counts appear
            // for edited messages.
            etMsgText.setText(etMsgText.getText());
        }

        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A text that is only whitespace is rejected. Non-blank text is saved untrimmed.
                if (etMsgText.getText().toString().trim().equals("")) {
                    message("لطفا متن موردنظر را وارد نمایید");
                } else {
                    SimpleModel simpleModel = new SimpleModel();
                    simpleModel.setText(etMsgText.getText().toString());
                    // In add mode this stores code 0. In edit mode it identifies the record to
                    // update.
                    simpleModel.setCode(editeCode);
                    // isEdite alone chooses between inserting and updating.
                    if (!isEdite)
                        databaseHelper.addDefaultSms(simpleModel);
                    else
                        databaseHelper.updateDefaultSms(simpleModel);
                    finish();
                    message("پیام پیش فرض با موفقیت ذخیره شد");
                }
            }

        });
    }

    /**
     * Short toast shown with this activity as context.
     */
    public void message(String msg) {
        Toast.makeText(AddDefaultSmsActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

}
