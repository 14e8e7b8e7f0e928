package com.selralor.eclipse.eclipse.Managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.selralor.eclipse.eclipse.Models.CamouflagedContact;
import com.selralor.eclipse.eclipse.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Icons to choose from, as parallel lists of drawables, names and duplicated flags that share
 * positions.
 */
public class CamouflagedManager {

    private List<Drawable> icons = new ArrayList<>();
    private List<String> iconNames = new ArrayList<>();
    private List<Boolean> duplicated = new ArrayList<>();

    /**
     * The built-in icons. Each is a PNG, so it loads as a BitmapDrawable.
     */
    public static int[] getResourceList() {
        return new int[]{R.drawable.businessman, R.drawable.green_hand};
    }

    public static List<Drawable> retriveResourceToDrawable(Context c, int[] resList) {
        List<Drawable> drawables = new ArrayList<>();
        for (int res : resList) {
            drawables.add(FileManager.resourceToDrawable(c, res));
        }
        return drawables;
    }

    /**
     * The stored icons, one per icon that is not flagged duplicated.
     */
    public static List<Drawable> getDrawableDistinctList(Context c) {
        List<Drawable> drawables = new ArrayList<>();
        List<byte[]> bitmaps = CamouflagedContact.getBitmapDistinctListToByteArray(c);
        for (byte[] bitmap : bitmaps) {
            drawables.add(new BitmapDrawable(c.getResources(), byteArrayToBitmap(bitmap)));
        }
        return drawables;
    }

    public static List<String> getDrawableNameDistinctList(Context c) {
        return CamouflagedContact.getBitmapDistinctListNames(c);
    }

    public static byte[] bitmapToByte(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public static Bitmap byteArrayToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public List<Drawable> getIcons() { return icons; }

    public List<String> getIconNames() { return iconNames; }

    public Drawable getIconInPos(int position) { return icons.get(position); }

    public boolean isDuplicatedInPos(int position) { return duplicated.get(position); }

    public int size() { return icons.size(); }

    public void setIcons(List<Drawable> set) { icons = set; }

    public void setIconsNames(List<String> set) { iconNames = set; }

    public void setIcon(int position, Drawable set) { icons.set(position, set); }

    public void setIconName(int position, String set) { iconNames.set(position, set); }

    public void setDuplicatedInPos(int position, boolean set) { duplicated.set(position, set); }

    public void addIcon(Drawable icon) { icons.add(icon); }

    public void addIconName(String name) { iconNames.add(name); }

    public void addIconDuplicate(boolean d) { duplicated.add(d); }

    public void addAllIcons(List<Drawable> add) { icons.addAll(add); }

    public void addAllIconsNames(List<String> add) { iconNames.addAll(add); }

    /**
     * Flags every icon held so far as duplicated.
     */
    public void setAllIconsDuplicated() {
        duplicated.clear();
        for (int i = 0; i < icons.size(); i++) {
            duplicated.add(true);
        }
    }
}
