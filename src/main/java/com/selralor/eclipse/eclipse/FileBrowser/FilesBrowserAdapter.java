/*
 * Renders FileBrowser's names as list rows with a name and an icon. It is built on the browser's
 * own name list. One inflated view per position is cached in viewList and returned in place of the
 * recycled view, so an icon set once stays with its row. In search mode, a request for position 0
 * empties the cache so rows are rebuilt for new results. Icons are chosen from the name. A name
 * without a dot gets the back or folder icon, known extensions get a fixed drawable, and images
 * are decoded on a worker thread.
 */
package com.selralor.eclipse.eclipse.FileBrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.eclipse.eclipse.R;

import java.util.ArrayList;
import java.util.List;

public class FilesBrowserAdapter extends ArrayAdapter<String> {

    private final Context context;
    private List<String> fileAndFolderNames = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private TextView tvTitle;
    private ImageView ivImage;
    private FileBrowser fileBrowser;

    FilesBrowserAdapter(Context c, FileBrowser fileBrowser){
        // The superclass and fileAndFolderNames share the browser's list object, so changes the
        // browser makes are what notifyDataSetChanged shows.
        super(c, R.layout.file_list_item, fileBrowser.getFilesAndFoldersFromDevice());
        this.fileBrowser = fileBrowser;
        context = c;
        fileAndFolderNames = this.fileBrowser.getFilesAndFoldersFromDevice();
    }

    @NonNull
    @Override
    public View getView(final int position, View view, @NonNull ViewGroup parent) {
        // Folder changes create a new adapter, so only search results need the cache reset here.
        if (!fileBrowser.surfingInDirs && position == 0 ) {
            viewList.clear();
        }

        // A new view is appended at the end of the list, so it lands at index position only when
        // rows are asked for in order. If position is further ahead, the lookup below throws
        // IndexOutOfBoundsException, and the catch builds an uncached row instead.
        if (viewList.size() <= position || viewList.get(position) == null) {
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.file_list_item, parent, false);
            viewList.add(view);
        }

        final String fname = fileAndFolderNames.get(position);
        try {
            tvTitle = viewList.get(position).findViewById(R.id.tvName);
            tvTitle.setText(fname);
            ivImage = viewList.get(position).findViewById(R.id.ivImage);
            // A cached row keeps its icon, so the icon is loaded only the first time.
            if (ivImage.getDrawable() == null) {
                loadImageToImageView(ivImage, fname, position);
            }
            view = viewList.get(position);
        }
        catch (IndexOutOfBoundsException e){
            e.printStackTrace();
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.file_list_item, parent, false);
            tvTitle = view.findViewById(R.id.tvName);
            tvTitle.setText(fname);
            ivImage = view.findViewById(R.id.ivImage);
            if (ivImage.getDrawable() == null) {
                loadImageToImageView(ivImage, fname, position);
            }
        }

        return view;
    }

    /**
     * The checks run in order and the first match wins, by substring anywhere in the name. For
     * example, "notes.pdf.txt" gets the PDF icon. A name containing ".docx" already matches
     * ".doc", so the longer test never decides the result.
     */
    private void loadImageToImageView(final ImageView ivImage, final String name, final int position){

        //region Directory Icons

        if (!name.contains(".")){
            // Back gets its icon only at position 0, so a folder named Back anywhere else shows
            // the folder icon.
            if (position == 0 && name.equals("Back")){
                ivImage.setImageResource(R.drawable.go_back);
            }
            else{
                ivImage.setImageResource(R.drawable.folder);
            }
        }

        //endregion

        //region File Icons

        else if (name.contains(".pdf")){
            ivImage.setImageResource(R.drawable.pdf);
        }

        else if (name.contains(".txt")){
            ivImage.setImageResource(R.drawable.simple_file);
        }

        else if (name.contains(".doc") || name.contains(".docx")){
            ivImage.setImageResource(R.drawable.doc);
        }

        else if (name.contains(".xls") || name.contains(".xlsx")){
            ivImage.setImageResource(R.drawable.xls);
        }

        else if (name.contains(".ppt") || name.contains(".pptx")){
            ivImage.setImageResource(R.drawable.ppt);
        }

        else if (name.contains(".jpg") || name.contains(".jpeg") || name.contains(".png") || name.contains(".bmp")){
            // Decoding runs off the UI thread, and post hands the bitmap back to the view's
            // thread. The bitmap comes from the path at this position in the browser.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bmp = fileBrowser.getIcon(position);
                    ivImage.post(new Runnable() {
                        @Override
                        public void run() {
                            ivImage.setImageBitmap(bmp);
                        }
                    });
                }
            }).start();

        }

        //endregion

        else {
            ivImage.setImageResource(R.drawable.file);
        }
    }
}
