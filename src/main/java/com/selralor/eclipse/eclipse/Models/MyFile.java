/*
 * Realm rows that hold a file's whole content as bytes, keyed by a source path, with a display
 * name and a destPath naming the folder it sits in ("" meaning top level). saveFile reads the file
 * from disk and stores it, first renaming the key until no stored row uses it. The folder getters
 * rebuild a folder view from destPath: with an empty folder name they list top-level files and the
 * distinct folders, and with a name they list that folder's files. Each helper opens the default
 * Realm and closes it before returning.
 */
package com.selralor.eclipse.eclipse.Models;

import android.content.Context;

import com.selralor.eclipse.eclipse.Managers.AppManager;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class MyFile extends RealmObject {
    /**
     * Set to System.currentTimeMillis() at save time; lookups use srcPath, not id.
     */
    private long id;
    private String name;
    @PrimaryKey
    private String  srcPath;
    /**
     * Folder label used by the getFolderSubfiles* methods; "" marks a top-level file.
     */
    private String destPath;
    private byte[] file;

    public MyFile(){    }

    public long getId() { return id; }

    public String getName() { return name; }

    public String getSrcPath() { return srcPath; }

    private String getDestPath() { return destPath; }

    public byte[] getFile() { return file; }

    public void setId(long set) { id = set; }

    public void setName(String set) { name = set; }

    private void setSrcPath(String set) { srcPath = set; }

    private void setDestPath(String set) { destPath = set; }

    public void setFile(byte[] value) { file = value; }

    /**
     * Returns false on any exception, and shows its message in a toast, with nothing stored.
     * Returns true once the row is committed.
     */
    public static boolean saveFile(Context context, String name, final String src_path, String dest_folder){
        boolean saved = false;
        String src_path_ret = src_path;
        String src_path_set = src_path;
        try {
            Realm.init(context);
            Realm realm = Realm.getDefaultInstance();

            MyFile mfile = realm.where(MyFile.class).equalTo("srcPath", src_path_set).findFirst();
            int i = 0;
            // Prefix the name until the stored source path is unique
            while (mfile != null) {
                // Example: "/x/a.png" already stored gives name "img_1_a.png". If "/x/img_1_a.png"
                // is also taken, the next pass prefixes the already prefixed name, giving
                // "img_2_img_1_a.png".
                name = "img" + "_" + (++i) + "_" + name;
                // Keeps everything up to and including the last "/". A path with no "/" gives
                // lastIndexOf -1, so the key becomes just the new name.
                src_path_set = src_path_set.substring(0,src_path_set.lastIndexOf("/")+1) +name;
                mfile = realm.where(MyFile.class).equalTo("srcPath", src_path_set).findFirst();
            }

            MyFile file = new MyFile();
            file.setId(System.currentTimeMillis());
            file.setName(name);
            file.setSrcPath(src_path_set);
            file.setDestPath(dest_folder);
            // Bytes are read from the original path, not the renamed key. fileToByte returns null
            // on an IOException, and then nothing is stored and the failure is shown.
            byte[] fileArr = fileToByte(src_path_ret);
            if (fileArr == null) {
                realm.close();
                throw new IOException("Cannot read " + src_path_ret);
            }
            file.setFile(fileArr);

            realm.beginTransaction();
            // The loop above already made srcPath unused, so this inserts a new row rather than
            // replacing one.
            realm.insertOrUpdate(file);
            realm.commitTransaction();

            realm.close();
            saved = true;
        }catch(Exception e){
            AppManager.myToast(context, e.getMessage());}
        return saved;
    }

    /**
     * Reads the entire file into memory in one call; a failed read is reported by returning null.
     */
    private static byte[] fileToByte(String path){
        File file = new File(path);
        byte[] byteArray=null;
        try {
            byteArray = FileUtils.readFileToByteArray(file);
        } catch (IOException ignored) { }

        return byteArray;
    }

    public static List<MyFile> getFileList(Context context){
        List<MyFile> fileList = new ArrayList<>();
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MyFile> results = realm.where(MyFile.class).findAll();

        for(MyFile file: results) {
            fileList.add(realm.copyFromRealm(file));
        }

        realm.close();
        return fileList;
    }

    /**
     * filePath must be the stored key, which may be the renamed srcPath rather than the path on
     * disk.
     */
    public static void deleteFile(Context context,String filePath){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        RealmResults<MyFile> result = realm.where(MyFile.class)
                .equalTo("srcPath", filePath).findAll();

        realm.beginTransaction();
        result.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * An empty folderName returns every srcPath, those with an empty destPath first, so they pair
     * by position with getFolderSubfilesName. Otherwise only rows whose destPath equals
     * folderName are returned.
     */
    public static List<String> getFolderSubfilesSrcPaths(Context context, String folderName){
        List<String> srcPaths = new ArrayList<>();
        // Index where the next top-level path is inserted. Example: rows F1 in "docs", then T1 and
        // T2 at top level. F1 is appended, giving [F1]; T1 goes in at 0, giving [T1, F1]; T2 goes
        // in at 1, giving [T1, T2, F1].
        int topLevel = 0;

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MyFile> results = realm.where(MyFile.class).findAll();

        for(MyFile file: results) {
            if(!folderName.equals(""))
            {
                if(!file.getDestPath().equals(folderName))
                    continue;
            }
            else if(file.getDestPath().equals(""))
            {
                srcPaths.add(topLevel++, file.getSrcPath());
                continue;
            }
            srcPaths.add(file.getSrcPath());
        }
        realm.close();
        return srcPaths;
    }

    /**
     * Inside a folder, yields one entry per matching file, so the folder name repeats once per
     * file it holds. An empty folderName returns each non-empty destPath once, one per folder row.
     */
    public static List<String> getFolderSubfilesDestPaths(Context context, String folderName){
        List<String> destPaths = new ArrayList<>();

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MyFile> results = realm.where(MyFile.class).findAll();

        for(MyFile file: results) {
            if(!folderName.equals(""))
            {
                if(file.getDestPath().equals(folderName))
                {
                    destPaths.add(file.getDestPath());
                }
            }
            else{
                // The contains check keeps each folder name once, in the order folders are first
                // seen.
                if(!file.getDestPath().equals("") && !destPaths.contains(file.getDestPath()))
                    destPaths.add(file.getDestPath());
            }
        }
        realm.close();
        return destPaths;
    }

    /**
     * With an empty folderName, returns the names of top-level files only, in query order. These
     * line up with the front part of getFolderSubfilesSrcPaths.
     */
    public static List<String> getFolderSubfilesName(Context context, String folderName){
        List<String> names = new ArrayList<>();

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MyFile> results = realm.where(MyFile.class).findAll();

        for(MyFile file: results) {
            if(!folderName.equals(""))
            {
                if(file.getDestPath().equals(folderName))
                {
                    names.add(file.getName());
                }
            }
            else{
                if (file.getDestPath().equals(""))
                    names.add(file.getName());
            }
        }
        realm.close();
        return names;
    }

    /**
     * Scans every row for an exact srcPath match and returns the first one's bytes, or null when
     * none match.
     */
    public static byte[] getFileToByteArrayBySrcPath(Context c,String src){
        byte[] fileToByteArr = null;
        Realm.init(c);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MyFile> results = realm.where(MyFile.class).findAll();

        for(MyFile file: results) {
            if(file.getSrcPath().equals(src)){
                fileToByteArr = file.getFile();
                break;
            }
        }
        realm.close();
        return fileToByteArr;
    }

    public static MyFile getFileBySrcPath(Context context, String srcPath) {
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        // A detached copy, so it stays readable after close; null when no row has srcPath.
        MyFile f = realm.where(MyFile.class).equalTo("srcPath", srcPath).findFirst();
        f = f == null ? null : realm.copyFromRealm(f);

        realm.close();
        return f;
    }

    /**
     * Removes only MyFile rows, including their stored content.
     */
    public static void deleteAll(Context context){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        RealmResults<MyFile> result = realm.where(MyFile.class)
                .findAll();

        realm.beginTransaction();
        result.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

}
