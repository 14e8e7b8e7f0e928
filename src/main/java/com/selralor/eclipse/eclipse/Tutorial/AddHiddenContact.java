/*
 * Tutorial step 4 of 8 shows the exclusive private contacts as a multi-choice list. When some are
 * checked, it marks each one as hidden and deletes it from the phone on a background task, then
 * reloads the list. The list rows and the phones field are built together in the same order, so a
 * checked row position indexes the matching phone. The next arrow moves on to BlackScreen, and
 * stopping or destroying the screen calls hideAppIfRequired.
 */
package com.selralor.eclipse.eclipse.Tutorial;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.Managers.AppManager;
import com.selralor.eclipse.eclipse.Managers.ContactManager;
import com.selralor.eclipse.eclipse.Models.Contact;
import com.selralor.eclipse.eclipse.R;

import java.util.ArrayList;
import java.util.List;

public class AddHiddenContact extends AppCompatActivity {

    ArrayAdapter<String> adapter;
    Button btnProceed;
    Context context;
    List<String> phones;
    ImageView imgNext;
    private ImageView imgBack;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        int theme = AppManager.getChoosenThemeColor(getApplicationContext(), true);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_hidden_contact);
        init();
        TextView tvEmpty = findViewById(R.id.tvEmpty);
        list.setEmptyView(tvEmpty);
        // Runs after init because it needs the list view found there.
        showContacts();
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts only items still checked: unchecking one can leave an entry set to false.
                if (list.getCheckedItemCount() > 0) {
                    proceedThread();
                } else {
                    Toast.makeText(context, R.string.no_contacts_selected, Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), BlackScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
    }

    private void proceedThread() {
        // A non-cancelable spinner covers the screen while contacts are changed in the background.
        // onPostExecute dismisses it and rebuilds the list from fresh data.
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
                delChoosenContacts();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                pd.dismiss();
                showContacts();
            }
        }.execute();
    }

    private void delChoosenContacts() {
        SparseBooleanArray checked = list.getCheckedItemPositions();
        // Only entries whose value is true are processed. For example, if rows 0 and 2 are checked
        // and row 2 is then unchecked, the entries are {0:true, 2:false}, so only phones.get(0) is
        // changed.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                // Item position in adapter
                int position = checked.keyAt(i);
                // Mark the selected contact as hidden and delete it from the phone
                ContactManager.updateToHidden(context, phones.get(position));
                ContactManager.delContact(context, phones.get(position));
            }
        }
    }

    private void showContacts() {
        // Rows use the platform multiple-choice layout with getPrivateContacts as data, and that
        // call also refills phones in the same order.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, getPrivateContacts()) {
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CheckedTextView textView = view.findViewById(android.R.id.text1);
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                // A fixed row height is turned into WRAP_CONTENT with that height as the minimum.
                // The name and phone text can then wrap onto more lines without being cut, and
                // rows never get shorter than before.
                if (params.height > 0) {
                    int height = params.height;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textView.setLayoutParams(params);
                    textView.setMinHeight(height);
                }
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_with_values));
                textView.setTextColor(getResources().getColor(R.color.my_white));
                // setCheckMarkTintList exists only from API 21, so older devices keep the default
                // check mark colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.setCheckMarkTintList(ColorStateList.valueOf(getResources().getColor(R.color.my_white)));
                }
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    private List<String> getPrivateContacts() {
        // Replaced on each call so its indexes stay aligned with the rows of the returned list.
        phones = new ArrayList<>();
        List<String> contacts = new ArrayList<>();
        List<Contact> exPrivContacts = Contact.getExclusivePrivateContacts(context);
        for (int i = 0; i < exPrivContacts.size(); i++) {
            // Each row shows the name, the separator string and the phone, while phones keeps only
            // the phone for the delete step.
            contacts.add(exPrivContacts.get(i).getName() + getString(R.string.contact_on_view_seperator) + exPrivContacts.get(i).getPhone());
            phones.add(exPrivContacts.get(i).getPhone());
        }
        return contacts;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called both here and in onStop, so it also runs when the screen merely leaves the
        // foreground.
        AppManager.hideAppIfRequired(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppManager.hideAppIfRequired(context);
    }

    private void init() {
        // The application context is kept for toasts, contact changes and drawables, since it
        // outlives this activity.
        context = getApplicationContext();
        btnProceed = findViewById(R.id.btnProceed);
        imgNext = findViewById(R.id.ivLeave);
        imgBack = findViewById(R.id.ivBack);
        list = findViewById(R.id.list);
        // Update Action Bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.step) + " 4/8");
        }
        int buttonColor = AppManager.getChoosenThemeButtonColor(context);
        btnProceed.setBackgroundResource(buttonColor);
    }
}
