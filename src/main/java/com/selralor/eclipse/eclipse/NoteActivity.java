/*
 * Note editor that shows an optional prefilled title and content and saves them through
 * Note.saveNote under the ID extra. FLAG 1 fills both fields from the intent, FLAG 2 fills only
 * the content, and any other or missing value starts empty. The note is saved by the save button,
 * which then finishes the activity, or by a back press when at least one field is non-empty. Both
 * paths stamp the current time in milliseconds as a string.
 */
package com.selralor.eclipse.eclipse;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.Managers.AppManager;
import com.selralor.eclipse.eclipse.Models.Note;

import java.util.Calendar;

public class NoteActivity extends AppCompatActivity {

    Context context;
    EditText tvTitle;
    EditText tvContent;
    long id;
    String prev_class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = AppManager.getChoosenThemeColor(getApplicationContext(), true);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        initialize();

        try {
            prev_class = getIntent().getStringExtra("PREV_CLASS");
        } catch (Exception e) {
            prev_class = "HOME_SCREEN";
        }

        // Without an ID extra the id is -1, and that value is passed to saveNote unchanged.
        this.id = getIntent().getLongExtra("ID", -1);

        String flag_s = getIntent().getStringExtra("FLAG");
        // FLAG arrives as a string, and a missing or empty value leaves it at 0. For example "2"
        // becomes 2 and fills only the content. A non-numeric string makes Integer.valueOf throw.
        int flag = 0;
        if (flag_s != null && !flag_s.equals("")) {
            flag = Integer.valueOf(flag_s);
        }

        if (flag == 1) {
            String title = getIntent().getStringExtra("Title");
            String content = getIntent().getStringExtra("Content");
            tvTitle.setText(title);
            tvContent.setText(content);
        } else if (flag == 2) {
            String content = getIntent().getStringExtra("Content");
            tvContent.setText(content);
        }


        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save note
                String title = null;
                String content = "";

                if (tvTitle.getText() != null) {
                    title = tvTitle.getText().toString();
                }
                if (tvContent.getText() != null) {
                    content = tvContent.getText().toString();
                }

                // The save time is the current clock in milliseconds, turned into text. The null
                // argument is passed the same way on both save paths.
                Note.saveNote(context, id, title, content, null, String.valueOf(Calendar.getInstance().getTimeInMillis()));
                Toast.makeText(context, R.string.saved, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void initialize() {
        context = this.getApplicationContext();
        tvTitle = findViewById(R.id.tvTitle); // title
        tvContent = findViewById(R.id.tvContent); // description

        // The font is loaded from the assets folder, and createFromAsset throws if that file is
        // not there.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/comic-sans.ttf");
        tvTitle.setTypeface(typeface);//set font
        tvContent.setTypeface(typeface);//set font
        getSupportActionBar().setTitle(R.string.notes);

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but the fields can still be read afterwards,
        // so the note is saved on the way out.
        super.onBackPressed();

        String title = String.valueOf(tvTitle.getText());
        String content = String.valueOf(tvContent.getText());

        // Nothing is saved only when both fields are empty. A note with just a title or just
        // content is still stored.
        if (title.equals("") && content.equals("")) {
            Toast.makeText(context, R.string.cancel, Toast.LENGTH_SHORT).show();
        } else {
            Note.saveNote(context, id, title, content, null, String.valueOf(Calendar.getInstance().getTimeInMillis()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onStop and onDestroy call hideAppIfRequired, so when the screen closes the check
        // can run twice.
        AppManager.hideAppIfRequired(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppManager.hideAppIfRequired(context);
    }

}
