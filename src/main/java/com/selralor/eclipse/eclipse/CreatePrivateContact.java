/*
 * Lets the user type a name and phone number and stores them as a private contact through
 * Contact.addContact. onCreate applies the chosen theme, inflates the layout and calls init to
 * bind the views and tint the button. The proceed listener then checks both fields and shows one
 * toast for either outcome.
 */
package com.selralor.eclipse.eclipse;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.Managers.AppManager;
import com.selralor.eclipse.eclipse.Models.Contact;

public class CreatePrivateContact extends AppCompatActivity {

    private Context context;
    private EditText etName, etNumber;
    private Button btnProceed;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        int theme = AppManager.getChoosenThemeColor(getApplicationContext(), true);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_private_contact);

        init();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String toastMsg = getString(R.string.invalid_data);
                String name = etName.getText().toString();
                String phone = etNumber.getText().toString();

                // A name needs at least one character and a phone at least six. For example
                // "12345" is rejected with the invalid-data toast, while "123456" is saved. The
                // fields are not cleared afterwards, so a second tap calls addContact again with
                // the same values.
                if (name.length() > 0 && phone.length() > 5) {

                    //create new contact
                    Contact.addContact(context, name, phone);
                    toastMsg = getString(R.string.saved);
                }

                Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();

            }

        });

    }

    private void init() {
        // The application context, not the activity, is kept and used for the storage call and the
        // toasts.
        context = getApplicationContext();
        etName = findViewById(R.id.etName);
        etNumber = findViewById(R.id.etNumber);
        btnProceed = findViewById(R.id.btnProceed);
        imgBack = findViewById(R.id.ivBack);
        getSupportActionBar().setTitle(R.string.contacts);

        //set themes
        int buttonColor = AppManager.getChoosenThemeButtonColor(context);
        // The theme manager returns a resource id, which is applied as the button background
        // rather than as a color value.
        btnProceed.setBackgroundResource(buttonColor);

    }
}
