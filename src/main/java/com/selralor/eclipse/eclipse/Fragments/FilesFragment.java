/*
 * Lists the entries that FileManager returns for a folder. It opens folders by name, shows images
 * in DisplayImageActivity and other files in an outside viewer, and offers delete and restore
 * choices on long press through DialogsFragment. To view a non-image file, it writes the bytes
 * that MyFile holds for the entry's source path to that path and passes a URI to the viewer. That
 * written file is deleted when the viewer is cancelled, or when the fragment is destroyed unless a
 * delete-all or restore option set unhide. On resume, a background count check rebuilds the
 * fragment when the listing changed. On stop and on destroy, AppManager.hideAppIfRequired is
 * called.
 */
package com.selralor.eclipse.eclipse.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selralor.eclipse.eclipse.Adapters.FilesAdapter;
import com.selralor.eclipse.eclipse.DisplayImageActivity;
import com.selralor.eclipse.eclipse.MainActivity;
import com.selralor.eclipse.eclipse.Managers.AppManager;
import com.selralor.eclipse.eclipse.Managers.FileManager;
import com.selralor.eclipse.eclipse.Models.MyFile;
import com.selralor.eclipse.eclipse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FilesFragment extends Fragment {
    static ListView list;
    String filePath;
    FileManager fm;
    MyFile myFile;
    View myView;
    private Context context;
    /**
     * Set by the delete-all and restore options and cleared by displayFile. While it is true,
     * onDestroy keeps the written file.
     */
    private boolean unhide = false;
    /**
     * Remembered so refreshMe reloads the same folder that is on screen.
     */
    private String currentFolder = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_files, container, false);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(R.string.files);
        context = getActivity().getApplicationContext();
        list = myView.findViewById(R.id.ListView);
        TextView tvEmpty = myView.findViewById(R.id.tvEmpty);
        // The empty view is shown when the list has no rows.
        list.setEmptyView(tvEmpty);

        // Hides the activity's two floating buttons while this fragment is showing.
        hideFloatingButtons();
        displayFilesAndFolders("");

        return myView;
    }

    private void hideFloatingButtons() {
        FloatingActionButton fabCreate = getActivity().findViewById(R.id.floating_button_create);
        FloatingActionButton fabDisplay = getActivity().findViewById(R.id.floating_button_display);
        if(fabCreate.getVisibility() == View.VISIBLE){
            fabCreate.setVisibility(View.GONE);
        }
        if (fabDisplay.getVisibility() == View.VISIBLE){
            fabDisplay.setVisibility(View.GONE);
        }
    }

    /**
     * An empty name loads the top level. When the folder has no entries, no adapter or listener is
     * set here.
     */
    private void displayFilesAndFolders(String folderName) {
        currentFolder = folderName;
        fm = new FileManager();
        fm.loadFiles(context, folderName);
        List<String> allFilesAndFolders = fm.getFilesAndFolders(folderName);
        int size = fm.size();
        if (size > 0) {
            FilesAdapter adapter = new FilesAdapter(context, fm, allFilesAndFolders);

            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
                    TextView tvName = view.findViewById(R.id.tvName);
                    String name = tvName.getText().toString();
                    // A name without a dot is treated as a folder and opened by its name.
                    if (!name.contains(".")) {
                        displayFilesAndFolders(name);
                    } else {
                        if (name.contains(".jpg") || name.contains(".jpeg") || name.contains(".png") || name.contains(".bmp")){
                            Intent intent = new Intent(context, DisplayImageActivity.class);
                            // Positions below the count of dest paths are used unchanged, and
                            // later ones are shifted down by that count. For example, with 3 dest
                            // paths, position 1 stays 1 and position 5 becomes 2.
                            int i = (position - fm.getDestPaths().size()) < 0 ? position : (position - fm.getDestPaths().size());
                            intent.putExtra("SRC_PATH", fm.getSrcPathInPos(i));
                            startActivityForResult(intent,0);
                        }
                        else{
                            displayFile(position);
                        }
                    }
                }
            });

            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
                    TextView tvName = view.findViewById(R.id.tvName);
                    String name = tvName.getText().toString();
                    int i = (position - fm.getDestPaths().size()) < 0 ? position : (position - fm.getDestPaths().size());
                    final String filePath = fm.getSrcPathInPos(i);

                    // Only names with a dot get the menu. Returning true consumes the long press,
                    // so no click follows it.
                    if (name.contains(".")) {
                        final CharSequence options[] = new CharSequence[]{ getString(R.string.delete_file), getString(R.string.delete_all_files), getString(R.string.unhide)};
                        dispBuilderMenu(options, filePath);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Resets unhide, so onDestroy removes the written file unless a later menu choice sets it
     * again. A failed write is only logged, and the viewer is still started.
     */
    private void displayFile(int position) {
        unhide = false;
        int i = (position - fm.getDestPaths().size()) < 0 ? position : (position - fm.getDestPaths().size());
        filePath = fm.getSrcPathInPos(i);
        this.myFile = MyFile.getFileBySrcPath(context, filePath);
        byte[] file = this.myFile.getFile();
        try (FileOutputStream  fos = new FileOutputStream(filePath)) {
            fos.write(file);
        }
        catch (IOException e){
            e.printStackTrace();
        }

        File newFile = new File(filePath);
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String ext = MimeTypeMap.getFileExtensionFromUrl(newFile.getName());
        String type = map.getMimeTypeFromExtension(ext);
        // An unknown extension falls back to the any-type MIME pattern, so any viewer may be
        // offered.
        if (type == null) type = "*/*";
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri data;
        // From Android N on, passing a file URI to another app throws, so a FileProvider content
        // URI is used. The read flag lets the viewer open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            data = FileProvider.getUriForFile(context, getString(R.string.file_provider_authority), newFile);
        else
            data = Uri.fromFile(newFile);

        try {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, type);
            startActivityForResult(intent, 1);
        }
        catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * The item index follows the options array built on long press: 0 deletes this file, 1 deletes
     * all files and 2 restores this file. Choices 1 and 2 set unhide so the written file survives
     * onDestroy.
     */
    public void dispBuilderMenu(CharSequence[] options, final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        DialogsFragment dialogFragment = new DialogsFragment(context, filePath, "FILES_DELETE");
                        FragmentTransaction fragmentTransaction =  getFragmentManager().beginTransaction();
                        dialogFragment.show(fragmentTransaction, "");
                        break;

                    case 1:
                        unhide = true;
                        dialogFragment = new DialogsFragment(context, "FILES_DELETE_ALL");
                        fragmentTransaction =  getFragmentManager().beginTransaction();
                        dialogFragment.show(fragmentTransaction, "");
                    break;

                    case 2:
                        unhide = true;
                        dialogFragment = new DialogsFragment(context, filePath, "FILES_DELETE_AND_RESTORE");
                        fragmentTransaction =  getFragmentManager().beginTransaction();
                        dialogFragment.show(fragmentTransaction, "");
                    break;
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The file written for viewing is removed when the viewer is cancelled.
        if(requestCode == 1){
            if(resultCode == Activity.RESULT_CANCELED){
                if(filePath != null){
                    File file = new File(filePath);
                    if(file.exists()){
                        file.delete();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMe();
    }

    /**
     * Reloads the shown listing off the main thread and rebuilds the fragment when its count
     * differs from the current one.
     */
    private void refreshMe(){
        // The manager and folder are captured before the thread starts, so the count is compared
        // against the listing shown when the fragment resumed.
        final FileManager shownFm = fm;
        final String shownFolder = currentFolder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileManager tmpfm = new FileManager();
                tmpfm.loadFiles(context, shownFolder);
                tmpfm.getFilesAndFolders(shownFolder);
                int tmpSize = tmpfm.size();
                // Only a different entry count triggers a rebuild. A change that keeps the count
                // the same is not detected.
                if(shownFm.size() != tmpSize){
                    MainActivity.refreshFragment(getFragmentManager());
                }
            }
        }).start();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(!unhide && filePath != null){ //delete the opened file
            File file = new File(filePath);
            if(file.exists()){
                file.delete();
            }
        }
        // This runs on destroy as well as on stop.
        AppManager.hideAppIfRequired(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppManager.hideAppIfRequired(context);
    }
}
