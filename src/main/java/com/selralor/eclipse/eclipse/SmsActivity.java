package com.selralor.eclipse.eclipse;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.Managers.AppManager;

/**
 * Writes and sends an SMS to the extra PHONE; the title is the extra NAME.
 */
public class SmsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppManager.getChoosenThemeColor(getApplicationContext(), true));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        getSupportActionBar().setTitle(getIntent().getStringExtra("NAME"));
        final String phone = getIntent().getStringExtra("PHONE");
        final EditText etMessage = findViewById(R.id.etMessage);
        Button btnSend = findViewById(R.id.btnSend);
        btnSend.setBackgroundResource(AppManager.getChoosenThemeButtonColor(this));

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etMessage.getText().toString();
                if (text.length() == 0) {
                    Toast.makeText(SmsActivity.this, R.string.empty_message, Toast.LENGTH_SHORT).show();
                } else if (ContextCompat.checkSelfPermission(SmsActivity.this, Manifest.permission.SEND_SMS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Once granted, a second tap sends.
                    ActivityCompat.requestPermissions(SmsActivity.this, new String[]{Manifest.permission.SEND_SMS}, 1);
                } else {
                    SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
                    Toast.makeText(SmsActivity.this, R.string.sms_sent, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
