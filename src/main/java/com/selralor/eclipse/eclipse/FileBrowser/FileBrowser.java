/*
 * Builds a position-indexed listing of a device folder for the file browser list. Two parallel
 * lists hold the display name and the absolute path of each entry at the same index. When the
 * folder is not the external storage root, a "Back" entry at index 0 points to the parent folder.
 * loadFilesFromDevice fills the lists from one folder, and clearListAndSearchFor replaces them
 * with a recursive name search under the current folder. surfingInDirs records which of these two
 * filled the lists, and the adapter reads it.
 */
package com.selralor.eclipse.eclipse.FileBrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowser {

    /**
     * Index i of fileNames and index i of filePaths describe the same entry. The adapter is built
     * on this same list object, so it has to be changed in place, never reassigned.
     */
    private List<String> fileNames = new ArrayList<>();
    private List<String> filePaths = new ArrayList<>();
    private List<Bitmap> fileIcons = new ArrayList<>();
    private String currentPath = "";
    /**
     * True after a folder listing and false after a search. The adapter clears its cached rows at
     * position 0 only while this is false.
     */
    boolean surfingInDirs;

    public List<Bitmap> getBitmapList() {
        return fileIcons;
    }

    /**
     * A null or empty name lists the storage root; any other value is used as the folder path.
     */
    void loadFilesFromDevice(String folderName){
        String path = folderName;
        if (path == null || path.equals("")){
            path = getStorageDir();
            getFilesInFolder(path);
        }
        else{
            getFilesInFolder(path);
        }
    }

    /**
     * Uses the external storage path, and switches to its absolute form when the first form can't
     * be read.
     */
    private String getStorageDir(){
        String path = Environment.getExternalStorageDirectory().toString();
        File dir = new File(path);
        if (!dir.canRead()){
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path;
    }

    /**
     * listFiles returns null for a non-directory or an unreadable one, and that counts as empty
     * here too.
     */
    private boolean isEmpty(File dir) {
        File files[] = dir.listFiles();
        return files == null || files.length < 1;
    }

    /**
     * Appends to the lists without clearing them, so each instance should list one folder; the
     * activity creates a new FileBrowser for every folder it opens.
     */
    private void getFilesInFolder(String path){
        surfingInDirs = true;
        currentPath = path;
        File dir = new File(path);
        // The Back entry must come first, because onBackPressed reads the path at position 0 to go
        // up one level.
        if (!currentPathIsStorage()){
            filePaths.add( dir.getParent());
            fileNames.add("Back");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++){
                if (!files[i].isHidden()){
                    // Files are always kept, but a directory is kept only if it has at least one
                    // entry, hidden entries included.
                    if (!files[i].isDirectory() || (files[i].isDirectory() && !isEmpty(files[i]))) {
                        filePaths.add(files[i].getAbsolutePath());
                        fileNames.add(files[i].getName());
                    }
                }
            }
        }
    }

    Bitmap getIcon(int position){
        return createBitmapFromPath(getFilePathInPos(position));
    }

    private Bitmap createBitmapFromPath(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes a reduced image for a list thumbnail to keep memory low; decodeFile returns null
        // for a file it can't decode.
        options.inSampleSize = 10;
        return BitmapFactory.decodeFile(path, options);
    }

    public int size(){
        return filePaths.size();
    }

    List<String> getFilesAndFoldersFromDevice() {
        return fileNames;
    }

    String getFilePathInPos(int position) {
        return filePaths.get(position);
    }

    /**
     * Only this exact path counts as the root; every other folder gets a Back entry.
     */
    boolean currentPathIsStorage() {
        return currentPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath());
    }


    /**
     * The Back entry for a search points to the searched folder itself, so tapping it relists that
     * folder. Position 0 therefore still works for the back key.
     */
    void clearListAndSearchFor(String keyword, FilesBrowserAdapter adapter) {
        surfingInDirs = false;
        filePaths.clear();
        fileNames.clear();
        fileIcons.clear();
        createGoBackItem(currentPath);
        searchFilesInDirs(keyword, currentPath);
        adapter.notifyDataSetChanged();
    }

    private void createGoBackItem(String path){
        filePaths.add(path);
        fileNames.add("Back");
    }

    /**
     * Walks every subfolder depth-first. Folders are never added themselves; only files whose name
     * contains the keyword are added, case-sensitively. An empty keyword matches every file.
     */
    private void searchFilesInDirs(String keyword, String path){
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null){
            for (File file : files) {
                if (!file.isHidden()){
                    if (file.isDirectory()) {
                        searchFilesInDirs(keyword, file.getAbsolutePath());
                    }
                    else {
                        if (file.getName().contains(keyword)) {
                            filePaths.add(file.getAbsolutePath());
                            fileNames.add(file.getName());
                        }
                    }
                }
            }
        }
    }
}
