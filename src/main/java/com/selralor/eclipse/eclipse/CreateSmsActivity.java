/*
 * Collects a recipient name and phone number and opens SmsActivity for that recipient. The two
 * fields can be typed in or filled from the private contacts list. Picking starts ListActivity in
 * its CHOOSE_CONTACT mode with request code 1, and onActivityResult copies the returned NAME and
 * PHONE extras into the fields. The proceed button reads the fields only when tapped, so a picked
 * contact can still be edited before it is sent.
 */
package com.selralor.eclipse.eclipse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.Managers.AppManager;
import com.selralor.eclipse.eclipse.Models.Contact;

public class CreateSmsActivity extends AppCompatActivity {

    private EditText name, number;
    private TextView tvChoosePrivateContact;
    private Button btnProceed;
    private ImageView ivBack;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As on the other themed screens, the theme is set before super.onCreate so that the
        // layout inflated below uses it.
        int theme = AppManager.getChoosenThemeColor(getApplicationContext(), true);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_create);
        context = getApplicationContext();

        tvChoosePrivateContact = findViewById(R.id.tvChoosePrivateContact);
        btnProceed = findViewById(R.id.btnProceed);
        ivBack = findViewById(R.id.ivBack);
        name = findViewById(R.id.etName);
        number = findViewById(R.id.etNumber);
        getSupportActionBar().setTitle(R.string.sms);
        //set themes
        int buttonColor = AppManager.getChoosenThemeButtonColor(context);
        // The picker label and the proceed button get the same theme background resource.
        tvChoosePrivateContact.setBackgroundResource(buttonColor);
        btnProceed.setBackgroundResource(buttonColor);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvChoosePrivateContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list opens only when at least one private contact exists. With zero contacts
                // a toast asks the user to add contacts first, so this screen never opens the
                // picker on an empty list.
                int contacts = Contact.getNumOfContacts(context);

                if (contacts > 0) {
                    Intent i = new Intent(context, ListActivity.class);
                    // ListActivity picks its mode from the PLAN extra. The request code 1 must
                    // match the check in onActivityResult.
                    i.putExtra("PLAN", "CHOOSE_CONTACT");
                    startActivityForResult(i, 1);
                } else {
                    Toast.makeText(context, R.string.add_contacts_first_sms, Toast.LENGTH_SHORT).show();
                }
            }
        });


        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nam = String.valueOf(name.getText());
                String phone = String.valueOf(number.getText());
                // Only the phone is required, and an empty name falls back to the phone, so
                // SmsActivity always gets a non-empty NAME. For example an empty name with phone
                // "555" sends NAME "555" and PHONE "555".
                if (phone.length() > 0) {
                    Intent i = new Intent(context, SmsActivity.class);
                    // The activity is started through the application context rather than the
                    // activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (nam.length() > 0) {
                        i.putExtra("NAME", nam);
                    } else {
                        i.putExtra("NAME", phone);
                    }
                    i.putExtra("PHONE", phone);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "Set phone number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // check if the request code is same as what is passed  here it is 1
        if (requestCode == 1 && data != null) {
            // The result code is not checked. ListActivity attaches data only when a contact is
            // tapped, so backing out of it returns no data and leaves the fields unchanged.
            String choosenName = data.getStringExtra("NAME");
            String choosenNumber = data.getStringExtra("PHONE");

            name.setText(choosenName);
            number.setText(choosenNumber);

        }
    }

}
