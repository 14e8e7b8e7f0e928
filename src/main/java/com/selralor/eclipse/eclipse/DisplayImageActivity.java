/*
 * Full-screen viewer for one stored image, chosen by the SRC_PATH extra. onCreate loads the stored
 * bytes through MyFile.getFileBySrcPath, decodes them once into a bitmap and wires the back,
 * unhide, delete and rotate buttons. Rotation keeps the original bitmap and shows a new rotated
 * copy at each step, with the current angle kept in the rotation field. Unhide and delete both go
 * through displayAlert, whose confirm handler acts on srcPath and then closes the viewer.
 */
package com.selralor.eclipse.eclipse;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.Managers.FileManager;
import com.selralor.eclipse.eclipse.Models.MyFile;

public class DisplayImageActivity extends AppCompatActivity {

    private Context context;
    /**
     * Set from the intent in onCreate and read later by the dialog handlers, so it has to outlive
     * onCreate as a field.
     */
    public String srcPath = null;

    /**
     * Display angle in degrees, cycling through 0, 90, 180 and 270. It changes only what is shown,
     * never the stored bytes.
     */
    float rotation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        context = this.getApplicationContext();

        final ImageView imageIv = findViewById(R.id.imageIv);
        final ImageView backIv = findViewById(R.id.backIv);
        ImageView recoverIv = findViewById(R.id.recoverIv);
        ImageView delIv = findViewById(R.id.delIv);
        final ImageView rotateIv = findViewById(R.id.rotateIv);
        srcPath = getIntent().getStringExtra("SRC_PATH");

        //Get File
        MyFile myFile = MyFile.getFileBySrcPath(context, srcPath);
        //Get ByteArray
        byte[] file = myFile.getFile();
        // decodeByteArray returns null for bytes it cannot decode, which is the case the rotate
        // listener checks for. The bitmap is final so that listener can capture it.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(file, 0, file.length);
        //Set image
        imageIv.setImageBitmap(bitmap);

        backIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recoverIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                displayAlert(DisplayImageActivity.this, false);
            }
        });

        delIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                displayAlert(DisplayImageActivity.this, true);
            }
        });

        rotateIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bitmap == null)
                    return;
                // Four taps give 90, 180, 270 and then 360, which is reset to 0 and shows the
                // stored bitmap again.
                rotation += 90;
                rotation = rotation == 360 ? 0 : rotation;
                // At 0 the stored bitmap and at 180 a rotated copy are shown with FIT_CENTER. At 90
                // and 270 a rotated copy is stretched with FIT_XY.
                if (rotation == 0 || rotation == 180) {
                    imageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Every copy is rotated from the original bitmap rather than from the previous
                    // copy, so the turns do not pile up.
                    imageIv.setImageBitmap(rotation == 0 ? bitmap : rotateImage(bitmap, rotation));
                } else {
                    imageIv.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageIv.setImageBitmap(rotateImage(bitmap, rotation));
                }
            }
        });

    }

    /**
     * Returns a new bitmap that covers the whole source, rotated by degree with filtering on.
     * createBitmap sizes the result to the rotated bounds, so at 90 degrees a 400x300 source
     * becomes 300x400.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     * show dialog yes/no for deleting or unhiding the image
     *
     * @param displayImageActivity activity the dialog is shown in
     * @param deleteImage          true to delete the image, false to unhide it
     */
    public void displayAlert(DisplayImageActivity displayImageActivity, final boolean deleteImage) {

        String title;
        String message;
        if (deleteImage) {
            title = getString(R.string.del);
            message = getString(R.string.del_image_ask);
        } else {
            title = getString(R.string.unhide);
            message = getString(R.string.unhide_image_ask);
        }

        // The builder is chosen by API level: the Material alert theme exists only from Lollipop
        // (API 21), and older devices get the default dialog theme.
        AlertDialog.Builder builder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(displayImageActivity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(displayImageActivity);
        }
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //delete if deleteImage true
                        if (deleteImage) {
                            //delete file record
                            MyFile.deleteFile(context, srcPath);
                            // Deleting removes only the stored record through MyFile.deleteFile.
                            // No bytes are written back.
                            Toast.makeText(context, getString(R.string.deleted), Toast.LENGTH_LONG).show();
                        } else { //unhide image
                            //get file by srcPath
                            MyFile myFile = MyFile.getFileBySrcPath(context, srcPath);
                            //getFile ; file return byte[]
                            byte[] file = myFile.getFile();
                            // The stored bytes are read and handed to FileManager.resetFile before
                            // deleteFile removes the record, because the record is where those
                            // bytes come from.
                            FileManager fm = new FileManager();
                            fm.resetFile(context, srcPath, file);
                            //delete file record
                            MyFile.deleteFile(context, srcPath);
                            Toast.makeText(context, R.string.unhided, Toast.LENGTH_LONG).show();
                        }

                        // The viewer closes after either confirmed action, since the record it was
                        // showing has just been removed.
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only shows a toast and leaves the viewer open on the same
                        // image.
                        Toast.makeText(context, getString(R.string.canceled), Toast.LENGTH_LONG).show();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

}
