/*
 * Asks for an API key and saves it, trimmed, under "api" in the private "user" preferences, then
 * finishes with RESULT_OK. Back finishes with no result, which callers see as RESULT_CANCELED.
 */
package com.welvenex.sms.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvenex.sms.R;

public class ApiKeyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_key);

        TextView tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        tvTitleToolbar.setText("کلید API");
        findViewById(R.id.back_icon).setOnClickListener(v -> finish());

        EditText etApiKey = findViewById(R.id.etApiKey);
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            String api = etApiKey.getText().toString().trim();
            // Because of the trim, an entry of only spaces counts as empty: it shows a toast and
            // the screen stays open.
            if (api.equals("")) {
                Toast.makeText(this, "لطفا کلید API را وارد نمایید", Toast.LENGTH_SHORT).show();
            } else {
                // apply writes to disk later but updates the in-memory preferences at once, so the
                // caller can read the key as soon as this screen returns.
                getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("api", api).apply();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }
}
