/*
 * Lets the user browse device storage, pick several files and return their paths to the caller.
 * Each folder change builds a new FileBrowser and adapter, and taps turn a row position into a
 * path through the browser. Chosen paths are kept in a set across folder changes and searches. The
 * proceed button puts them into the result intent as numbered extras. The back key returns to the
 * folder held at position 0 until the storage root is reached.
 */
package com.selralor.eclipse.eclipse.FileBrowser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralor.eclipse.eclipse.R;

import java.io.File;
import java.util.HashSet;

public class FileBrowserActivity extends AppCompatActivity {

    //region Private Members

    private Context context;
    private ListView list;
    private RelativeLayout multiChoiceRelativeLayout;
    private ImageView multiSelectProceedIv;
    private EditText searchEd;
    private ImageView searchIv;

    //endregion

    //region Other

    private HashSet<String> choosenFiles = new HashSet<>();
    FileBrowser fb;
    FilesBrowserAdapter adapter;

    //endregion

    //region Overrides

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        init();

        // Replaces the rows with matches found under the current folder; the browser notifies the
        // adapter itself.
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEd.getText().toString();
                fb.clearListAndSearchFor(keyword, adapter);
            }
        });

        multiSelectProceedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Numbering follows HashSet iteration order, not list order. A reader should count
                // up from file_0 until a key is missing.
                int i = 0;
                for (String path: choosenFiles) {
                    intent.putExtra("file_" + i , path);
                    i++;
                }

                // The result holds only the numbered extras, one per chosen path.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // An empty name makes the browser start at the storage root.
        displayFilesAndFolders("");
    }

    //endregion

    //region Display...

    private void displayFilesAndFolders(String folderName) {
        // A new browser and adapter are made for each folder. The listener reads the fb field when
        // a row is clicked, so it always resolves positions against the latest listing.
        fb = new FileBrowser();
        fb.loadFilesFromDevice(folderName);
        adapter = new FilesBrowserAdapter(context, fb);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
                // The decision uses the name shown in the row, while the path comes from the
                // browser at the same position.
                TextView tvName = view.findViewById(R.id.tvName);
                String name = tvName.getText().toString();
                String path = fb.getFilePathInPos(position);
                // A name without a dot, including "Back", or a folder is opened, and any other
                // name is toggled for selection.
                if (!name.contains(".") || new File(path).isDirectory()) {
                    displayFilesAndFolders(path);
                }
                else{
                    int color = toggleBackgroundColor(view);
                    // Gray after the toggle means the row was just selected. Selections are held
                    // by path, so picks from other folders and searches are kept.
                    if (color != Color.GRAY){
                        choosenFiles.remove(path);
                    }
                    else{
                        choosenFiles.add(path);
                    }

                    // The proceed bar is shown only while at least one path is chosen.
                    if (choosenFiles.size() > 0){
                        multiChoiceRelativeLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        multiChoiceRelativeLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //region Multi-choice

    private int defaultColor;

    /**
     * Reads the row's colour, taking transparent when the background is not a plain colour. Gray
     * is swapped back to the saved defaultColor; any other colour is saved and the row is set to
     * gray. The new colour is returned. For example, a transparent row becomes gray and returns
     * gray, so its path is added. A second tap restores transparent, so the path is removed. The
     * one defaultColor field is shared by all rows.
     */
    private int toggleBackgroundColor(View view){
        int color = Color.TRANSPARENT;
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable)
            color = ((ColorDrawable) background).getColor();

        if (color == Color.GRAY){
            view.setBackgroundColor(color = defaultColor);
        }
        else{
            defaultColor = color;
            view.setBackgroundColor(color = Color.GRAY);
        }
        return color;
    }

    //endregion

    //endregion

    //region Init

    private void init() {
        // The application context is handed to the adapter for inflating rows.
        this.context = getApplicationContext();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.files);

        list = findViewById(R.id.filesLv);
        multiChoiceRelativeLayout = findViewById(R.id.multiSelectRelativeLayout);
        multiSelectProceedIv = findViewById(R.id.multiSelectProceedIv);
        searchIv = findViewById(R.id.searchIv);
        searchEd = findViewById(R.id.searchEd);

    }

    //endregion

    @Override
    public void onBackPressed() {
        // At the storage root the activity closes. Anywhere else, position 0 is the Back entry:
        // the parent folder, or the searched folder after a search.
        if (fb.currentPathIsStorage()){
            super.onBackPressed();
        }
        else{
            String path = fb.getFilePathInPos(0);
            displayFilesAndFolders(path);
        }
    }
}
