package com.selralor.eclipse.eclipse.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.eclipse.eclipse.Managers.FileManager;
import com.selralor.eclipse.eclipse.R;

import java.util.List;

/**
 * Rows of hidden folders and files: a folder icon for a name without a dot, the stored picture for
 * an image, else the file icon.
 */
public class FilesAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final FileManager fm;

    public FilesAdapter(Context c, FileManager fm, List<String> names) {
        super(c, R.layout.file_list_item, names);
        this.context = c;
        this.fm = fm;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);
        }
        String name = getItem(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(name);
        ImageView ivImage = view.findViewById(R.id.ivImage);

        Bitmap bmp = null;
        if (name.contains(".jpg") || name.contains(".jpeg") || name.contains(".png") || name.contains(".bmp")) {
            // Maps the position to a stored path the same way FilesFragment does.
            int i = (position - fm.getDestPaths().size()) < 0 ? position : (position - fm.getDestPaths().size());
            bmp = fm.getResizedBitmap(context, fm.getSrcPathInPos(i));
        }
        if (bmp != null) {
            ivImage.setImageBitmap(bmp);
        } else {
            ivImage.setImageResource(name.contains(".") ? R.drawable.file : R.drawable.folder);
        }
        return view;
    }
}
