package com.selralor.eclipse.eclipse.Fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.MainActivity;
import com.selralor.eclipse.eclipse.Managers.FileManager;
import com.selralor.eclipse.eclipse.Models.MyFile;
import com.selralor.eclipse.eclipse.R;

/**
 * Asks yes or no before a long-press action on hidden files, then does it and refreshes the Files
 * list.
 */
public class DialogsFragment extends DialogFragment {

    private Context context;
    private String filePath;
    private String action;

    public DialogsFragment(Context context, String filePath, String action) {
        this.context = context;
        this.filePath = filePath;
        this.action = action;
    }

    public DialogsFragment(Context context, String action) {
        this(context, null, action);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = action.equals("FILES_DELETE") ? R.string.delete_file
                : action.equals("FILES_DELETE_ALL") ? R.string.delete_all_files : R.string.unhide;
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (action) {
                            case "FILES_DELETE":
                                MyFile.deleteFile(context, filePath);
                                break;
                            case "FILES_DELETE_ALL":
                                MyFile.deleteAll(context);
                                break;
                            case "FILES_DELETE_AND_RESTORE":
                                // The bytes go back to their path before the record is removed.
                                new FileManager().resetFile(context, filePath, MyFile.getFileBySrcPath(context, filePath).getFile());
                                MyFile.deleteFile(context, filePath);
                                break;
                        }
                        Toast.makeText(context, action.equals("FILES_DELETE_AND_RESTORE") ? R.string.unhided : R.string.deleted, Toast.LENGTH_SHORT).show();
                        MainActivity.refreshFragment(getFragmentManager());
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }
}
