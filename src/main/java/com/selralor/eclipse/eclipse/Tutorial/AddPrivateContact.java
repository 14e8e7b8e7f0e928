/*
 * Tutorial step 3 of 8, also reused as a plain contacts screen when started with FLAG "1". It
 * lists the phone contacts that are not yet private, sorted, as a multi-choice list, and makes
 * each checked one private on a background task. Entries are "name, separator, phone" strings held
 * in the contacts field, which is also the adapter's data, so checked positions index straight
 * into it. On Android 6 and later without the contacts permission, the list is filled only after
 * the permission is granted. In tutorial mode, a dialog shown after saving leads on to
 * AddHiddenContact.
 */
package com.selralor.eclipse.eclipse.Tutorial;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.MainActivity;
import com.selralor.eclipse.eclipse.Managers.AppManager;
import com.selralor.eclipse.eclipse.Managers.ContactManager;
import com.selralor.eclipse.eclipse.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddPrivateContact extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult checks to recognise the answer to the contacts
     * permission request.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    ArrayAdapter<String> adapter;
    TextView btnProceed;
    Context context;
    /**
     * Filled in place by getContacts and handed to the adapter, so its indexes match the shown
     * rows.
     */
    List<String> contacts = new ArrayList<>();
    ImageView imgNext;
    private ImageView imgBack;
    private ListView list;
    private TextView tvDescription;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        int theme = AppManager.getChoosenThemeColor(getApplicationContext(), true);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_private_contact);
        init();
        TextView tvEmpty = findViewById(R.id.tvEmpty);
        list.setEmptyView(tvEmpty);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is looked up again if the field is null, before its checked count is
                // read.
                if (list == null) {
                    list = findViewById(R.id.list);
                }
                if (list != null && list.getCheckedItemCount() > 0) {
                    proceedThread();
                } else {
                    Toast.makeText(context, R.string.no_contacts_selected, Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Close current activity and return to the previous
                    onBackPressed();
                } catch (IllegalStateException ise) {
                    // Return to main activity
                    Intent i = new Intent(AddPrivateContact.this, MainActivity.class);
                    startActivity(i);
                }
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list == null) {
                    list = findViewById(R.id.list);
                }
                // With checked rows, the next arrow saves them first, and in tutorial mode the
                // dialog then moves on. With none checked, it goes straight to step 4.
                if (list.getCheckedItemCount() > 0) {
                    proceedThread();
                } else {
                    Intent i = new Intent(context, AddHiddenContact.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                }
            }
        });
        // Called last, after the listeners are set. On Android 6 and later it may only ask for the
        // permission, and the list is then filled from onRequestPermissionsResult.
        showContacts();
    }

    private void proceedThread() {
        // A non-cancelable spinner covers the screen while contacts are changed in the background,
        // and onPostExecute dismisses it and rebuilds the list.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Any exception is caught and its message passed to AppManager.myToast, so the
                // task still reaches onPostExecute and the dialog is dismissed.
                try {
                    // Make the selected contacts private
                    hideChoosenContacts();
                } catch (Exception e) {
                    AppManager.myToast(context, e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                pd.dismiss();
                showContacts();
                // With no FLAG extra, which is the tutorial path, the well-done dialog offers the
                // way to step 4. With a FLAG, only the list is refreshed.
                String tutoFlag = getIntent().getStringExtra("FLAG");
                if (tutoFlag == null) {
                    customDialog();
                }
            }
        }.execute();
    }

    private void hideChoosenContacts() {
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                // Item position in adapter
                int position = checked.keyAt(i);
                // Split the list entry into name and phone and make the contact private
                String contact = contacts.get(position);
                // The entry is split at a newline, with the first part used as the name and the
                // second as the phone. For example, "Ann\n555" gives name "Ann" and phone "555".
                // It expects the separator added in getContacts to supply that newline.
                String[] str = contact.split("\n");
                ContactManager.makePrivateContact(context, str[0], str[1]);
            }
        }
    }

    private void customDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        // Continue opens AddHiddenContact, step 4, without a transition animation.
        dialog.setPositiveButton(R.string.msg_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(context, AddHiddenContact.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
        dialog.setTitle(R.string.well_done)
                .setMessage(R.string.msg_priv_contacts)
                .setIcon(R.drawable.green_hand)
                .show();
    }

    private List<String> getContacts() {
        // Cleared rather than replaced, so the field stays the same list object that is passed to
        // the adapter.
        contacts.clear();
        List<ContactManager> phoneContacts = ContactManager.getPhoneContactsNotPrivate(context);
        for (int i = 0; i < phoneContacts.size(); i++) {
            contacts.add(phoneContacts.get(i).displayName + getString(R.string.contact_on_view_seperator) + phoneContacts.get(i).phoneNumber);
        }
        // Sort contacts abc
        Collections.sort(contacts);
        // The field itself is returned, sorted as whole display strings. Order therefore goes by
        // name first, and checked positions refer to this sorted order.
        return contacts;
    }

    private void showContacts() {
        // From Marshmallow on, request the contacts permission if not granted yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The list is left without an adapter until the user answers, and the empty view is
            // shown meanwhile.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, getContacts()) {
                @Override
                @NonNull
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    CheckedTextView textView = view.findViewById(android.R.id.text1);
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    // Same row styling as the hidden-contacts step: a fixed height becomes a
                    // minimum so longer text can wrap.
                    if (params.height > 0) {
                        int height = params.height;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        textView.setLayoutParams(params);
                        textView.setMinHeight(height);
                    }
                    textView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_with_values));
                    textView.setTextColor(getResources().getColor(R.color.my_white));
                    // setCheckMarkTintList exists only from API 21, so older devices keep the
                    // default check mark colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textView.setCheckMarkTintList(ColorStateList.valueOf(getResources().getColor(R.color.my_white)));
                    }
                    return view;
                }
            };
            list.setAdapter(adapter);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS: {
                // An empty result array, as when the request is interrupted, counts as not
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showContacts();
                } else {
                    Toast.makeText(this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on both stop and destroy, so it also fires whenever the screen leaves the
        // foreground.
        AppManager.hideAppIfRequired(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppManager.hideAppIfRequired(context);
    }

    private void init() {
        context = getApplicationContext();
        btnProceed = findViewById(R.id.btnProceed);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        imgNext = findViewById(R.id.ivLeave);
        imgBack = findViewById(R.id.ivBack);
        list = findViewById(R.id.list);
        // Update Action Bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.step) + " 3/8");
            // FLAG "1" shows the plain contacts screen without the tutorial parts
            String tutorialFlag = getIntent().getStringExtra("FLAG");
            // This check sits inside the action bar test, so without an action bar the FLAG "1"
            // changes are not applied.
            if (tutorialFlag != null) {
                if (tutorialFlag.equals("1")) {
                    getSupportActionBar().setTitle(R.string.contacts);
                    tvDescription.setVisibility(View.GONE);
                    imgNext.setVisibility(View.GONE);
                }
            }
        }
        // The button background resource follows the chosen theme.
        int buttonColor = AppManager.getChoosenThemeButtonColor(context);
        btnProceed.setBackgroundResource(buttonColor);
    }
}
