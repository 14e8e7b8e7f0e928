/*
 * Moves chosen files into app storage under a named folder and writes them back out again.
 * saveFilesToFolderThenDel first stores the names, source paths and folder through addFiles.
 * saveFiles then copies each file through MyFile, and only when every copy succeeded does
 * deleteFiles remove the originals; the media scanner is told about the paths afterwards in either
 * case. loadFiles fills the same lists from the stored records of one phone, so the list view can
 * show folders and files and look up source paths by position or name. resetAllFiles and resetFile
 * write stored bytes back to their original paths; bitmap helpers scale stored images for display.
 */
package com.selralor.eclipse.eclipse.Managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.selralor.eclipse.eclipse.MainActivity;
import com.selralor.eclipse.eclipse.Models.MyFile;
import com.selralor.eclipse.eclipse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FileManager {


    /**
     * fileNames and filePaths are index-aligned: entry i of each describes the same file.
     */
    private List<String> fileNames;
    private List<String> filePaths;         //same as src paths

    /**
     * One folder entry per stored file; filled only by loadFiles.
     */
    private List<String> destPaths;

    /**
     * Set by addFiles and read by saveFiles as the target folder.
     */
    private String destPath;

    public FileManager() {
        fileNames = new ArrayList<>();
        filePaths = new ArrayList<>();

        destPaths = new ArrayList<>();
        destPath = null;
    }


    public void loadFiles(Context c, String phone) {

        // The three lists must come back in the same order to keep the index alignment.
        destPaths = MyFile.getFolderSubfilesDestPaths(c, phone);
        filePaths = MyFile.getFolderSubfilesSrcPaths(c, phone);
        fileNames = MyFile.getFolderSubfilesName(c, phone);

    }

    public String getSrcPathInPos(int position){

        // Throws IndexOutOfBoundsException for a position outside the loaded list.
        return filePaths.get(position);
    }

    private void addFiles(ArrayList fNames, ArrayList fPaths, String folder) {
        fileNames = fNames;
        filePaths = fPaths;

        destPath = folder;
    }


    private int deleteFiles() {
        // Counts only files that existed and were removed; missing paths are skipped without
        // error.
        int deleted=0;
        for (String path: filePaths){
            File file = new File(path);
            if(file.exists()){
                if(file.delete()){
                    deleted++;
                }
            }
        }
        return deleted;
    }



    //SAVE FILES TO DEST FOLDER   -----

    private boolean saveFiles(Context c) {
        // Copies in order and stops at the first failure, so earlier files stay saved and later
        // ones are not tried; an empty list returns true. The limit is checked in KiB with integer
        // division: 16,383,999 bytes gives 15999 and passes, while 16,384,000 bytes gives 16000
        // and is refused.
        boolean saved=true;
        String dest_folder = destPath;
        String src_path;
        File file;

        String name;                    //name of file

        for(int i=0; i<size(); i++) {

            src_path = filePaths.get(i);

            name = fileNames.get(i);

            file = new File(src_path);
            if (file.length()/1024 < 16000){
                saved = MyFile.saveFile(c, name, src_path, dest_folder);

            }else {
                AppManager.myToast(c,"File size must be lower than 16 MB");
                saved=false;
            }
            if(!saved)
                break;
        }
        return saved;
    }


    //GET DE SUBFILES DI FOLDER
    public List<String> getFilesAndFolders(String folderPath) {
        // At the root (empty path), the distinct folder names come before the file names;
        // otherwise only the loaded file names are returned. A null folderPath throws.
        List<String> allFilesAndFolders = new ArrayList<>();
        if(folderPath.equals("")) {
            allFilesAndFolders.addAll(getDistinctParentFolders(destPaths));
        }
        allFilesAndFolders.addAll(fileNames);

        return allFilesAndFolders;
    }

    private static List<String> getDistinctParentFolders(List<String> destPaths) {
        // The HashSet removes duplicates but does not keep the original order.
        return new ArrayList<>(new HashSet<>(destPaths));
    }

    public int size() {
        return filePaths.size();
    }


    public String getSrcPathByName(String choosenName) {
        // The first exact name match wins; "" is returned when nothing matches.
        String src = "";
        for(int i = 0; i < size(); i++){
            if(fileNames.get(i).equals(choosenName)){
                src = filePaths.get(i);
                break;
            }
        }
        return src;
    }

    //RESIZE BITMAP
    public static Bitmap resizeBitmap(Context c, Bitmap bmp, int grade) {
        // The target height is grade dp converted to pixels, and the width keeps the aspect ratio.
        // For example, density 2.0 and grade 70 give h=140, so a 300x600 bitmap becomes
        // 300*140/600 = 70 wide.
        float densityMultiplier = c.getResources().getDisplayMetrics().density;

        int h = (int) (grade*densityMultiplier);
        int w = (int) ((double)(bmp.getWidth()*h)/(double)bmp.getHeight());
        return Bitmap.createScaledBitmap(bmp, w, h, true);
    }


    public Bitmap getResizedBitmap(Context c, String src) {

        // Returns null in the same cases as byteArrayToBitmap.
        byte[] imgToByteArr = MyFile.getFileToByteArrayBySrcPath(c, src);

        return byteArrayToBitmap(c, imgToByteArr);
    }

    /**
     * Returns null when the byte array is null or not a decodable image.
     */
    private static Bitmap byteArrayToBitmap(Context c, byte[] imgToByteArr) {

        Bitmap resizedBitmap = null;

        if(imgToByteArr!=null) {

            Bitmap bmp = BitmapFactory.decodeByteArray(imgToByteArr, 0, imgToByteArr.length);


            if (bmp != null)
                resizedBitmap = resizeBitmap(c, bmp, 70);       //70 is size grade
        }

        return resizedBitmap;
    }


    public static Drawable resourceToDrawable(Context c, int resource) {
        return ContextCompat.getDrawable(c, resource);
    }




    public void saveFilesToFolderThenDel(Context context, ArrayList<String> arrayList, ArrayList<String> arrayListPath, String folderName) {
        // A folder name containing "." only triggers a toast; nothing is saved or deleted.
        if (!folderName.contains(".")) {
            addFiles(arrayList, arrayListPath, folderName);  //save paths of files
            boolean saved;
           try{
               // Exceptions from saveFiles are shown and treated as failure, so the originals are
               // kept.
               saved = saveFiles(context);
           }catch (Exception e){
               AppManager.myToast(context,""+e.getMessage());
               saved=false;
           }
            if (saved) {
                deleteFiles();                                  //delete files
            } else {
                AppManager.myToast(context, context.getString(R.string.failed));
            }
            // The scan runs whether or not saving succeeded, so the gallery re-reads the paths
            // either way.
            refreshGalleryFiles(context);                      //refresh gallery
        }else AppManager.myToast(context,"Folder name cannot contain .");

    }


    private void refreshGalleryFiles(Context context) {
        for (String scanPath :
                filePaths) {
            // The listener does nothing; the scan is started and not awaited.
            MediaScannerConnection.scanFile(context, new String[]{scanPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                }
            });
        }

    }
    private void refreshGalleryFile(Context context,String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
            }
        });


    }
 // returns name of picture from full path
    public static String extractNameFromPath(String bmpPath) {

        // Splits on the last "/"; a path without one is returned whole.
        return getFileNameFromPath(bmpPath);
    }

    public void resetAllFiles(Context c, MainActivity.MyAsyncTask myAsyncTask) {

        List<MyFile> fileList = MyFile.getFileList(c);
        // progress holds {count, total, 3}. The count rises before each write, but updateProgress
        // is called only after a successful write. A failing file gets a toast, and the loop goes
        // on to the next one.
        Integer[] progress = {0, fileList.size(), 3};

        for(MyFile file : fileList) {
            progress[0]++;                     //count up files
            try {

                byteArrayToFile(file.getSrcPath(), file.getFile());
                myAsyncTask.updateProgress(progress);
                refreshGalleryFile(c, file.getSrcPath());


            } catch (IOException e) {
                e.printStackTrace();
                AppManager.myToast(c, c.getString(R.string.recover_failed) + file.getName());
            }
        }



    }

    public void resetFile(Context c, String filePath, byte[] file){
        try {
            // The gallery scan after this block runs even when the write failed.
            byteArrayToFile(filePath, file);
        } catch (IOException e) {
            AppManager.myToast(c, c.getString(R.string.failed));
            e.printStackTrace();
        }
        refreshGalleryFile(c, filePath);
    }

    private static void byteArrayToFile(String fullPath, byte[] byteArr) throws IOException {

        // Overwrites any existing file, and try-with-resources closes the stream even when the
        // write throws.
        try (FileOutputStream fos = new FileOutputStream(fullPath)) {
            fos.write(byteArr);
        }
    }

    public static String getFileNameFromPath(String realPath) {
        // lastIndexOf returns -1 when there is no "/", so +1 gives 0; "/sdcard/DCIM/a.jpg" becomes
        // "a.jpg".
        return realPath.substring(realPath.lastIndexOf("/")+1);
    }

    public List<String> getDestPaths() {
        return destPaths;
    }

    public static boolean isFileWritable(String file) {
        boolean writable = true;

        // "rw" mode creates the file if it is absent, and lock() waits until an exclusive lock is
        // granted. Any exception along the way yields false.
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            FileChannel ch = f.getChannel();
            FileLock lock = ch.lock();
            lock.release();
            ch.close();
        } catch (Exception e){
            writable = false;
        }

        return writable;
    }

    public static boolean backupFileExistence() {
        // Checks only whether a fixed hidden file exists in the public Documents directory; its
        // contents are not read.
        File backupFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        String backupFileName = ".eclipse_backup.realm";
        String backupFileFullPath = backupFilePath+"/"+backupFileName;

        File file = new File(backupFileFullPath);
        return file.exists();

    }
}
