/*
 * Picker screen whose content depends on the PLAN extra. In CHOOSE_CONTACT mode it lists the
 * private contacts and returns the tapped NAME and PHONE. In CHOOSE_ICON mode it lists built-in
 * and distinct extra drawables and returns the chosen icon as resized bytes. In icon mode a
 * CamouflagedManager holds matching lists of icons, names and duplicated flags, and the last entry
 * is a choose item that opens FileBrowserActivity; a file picked there replaces that entry and a
 * new choose item is appended. Results go back through setResult and finish.
 */
package com.selralor.eclipse.eclipse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selralor.eclipse.eclipse.Adapters.CustomList;
import com.selralor.eclipse.eclipse.FileBrowser.FileBrowserActivity;
import com.selralor.eclipse.eclipse.Managers.AppManager;
import com.selralor.eclipse.eclipse.Managers.CamouflagedManager;
import com.selralor.eclipse.eclipse.Managers.ContactManager;
import com.selralor.eclipse.eclipse.Managers.FileManager;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AppCompatActivity {

    Context context;
    private ListView list;
    private CustomList adapter;
    private static final int MY_FILE_BROWSER = 888;
    private CamouflagedManager camoufMan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        context = getApplicationContext();
        list = findViewById(R.id.listView1);
        //get intent
        String plan = getIntent().getStringExtra("PLAN");
        // A PLAN value other than these two leaves the list with no adapter and no click handler.
        if (plan.equals("CHOOSE_CONTACT")) {
            caseChooseContact();
        } else if (plan.equals("CHOOSE_ICON")) {
            caseChooseIcon();
        }
    }


    /**
     * case plan = CHOOSE_ICON
     */
    private void caseChooseIcon() {
        //init
        int[] resList = CamouflagedManager.getResourceList();
        //camoMan
        camoufMan = new CamouflagedManager();
        // Icons and names are filled in the same order, resources first and then the distinct
        // drawables, so one position points to the same entry in both lists.
        camoufMan.setIcons(CamouflagedManager.retriveResourceToDrawable(context, resList));
        camoufMan.setIconsNames(getNamesFromResourceList(resList));
        camoufMan.addAllIcons(CamouflagedManager.getDrawableDistinctList(context));
        camoufMan.addAllIconsNames(CamouflagedManager.getDrawableNameDistinctList(context));
        camoufMan.setAllIconsDuplicated();

        // After this loop every entry built so far is marked duplicated. The choose item appended
        // next is the only one flagged false.
        for (int i = 0; i < camoufMan.size(); i++) {
            boolean d = camoufMan.isDuplicatedInPos(i);
            if (!d) {
                camoufMan.setDuplicatedInPos(i, true);
            }
        }

        //add choose item for getting from sdcard
        addLastListItemAsChoose();

        //set adapter
        adapter = new CustomList(this, camoufMan.getIcons(), camoufMan.getIconNames());
        list.setAdapter(adapter);

        //setOnItemClickListener
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
                // The last position is always the choose item, and any other position returns its
                // icon to the caller.
                if (pos == camoufMan.size() - 1) {
                    //open MyFileBrowser activity
                    openFileBrowser();
                } else {
                    //send result back
                    Drawable drawable = camoufMan.getIconInPos(pos);
                    // The drawable is read as a BitmapDrawable to get its pixels, then resized
                    // through FileManager.resizeBitmap with 70 and turned into bytes by
                    // bitmapToByte.
                    Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                    //resize bitmap
                    byte[] draw = CamouflagedManager.bitmapToByte(FileManager.resizeBitmap(context, bmp, 70));
                    Intent intent = new Intent();
                    //add value
                    intent.putExtra("IS_DUPLICATED", String.valueOf(camoufMan.isDuplicatedInPos(pos)));
                    //add drawable
                    intent.putExtra("IMAGE", draw);
                    //add position
                    intent.putExtra("POSITION", String.valueOf(pos));
                    //set result
                    setResult(RESULT_OK, intent);
                    finish();

                }

            }

        });


    }

    /**
     * open MyFileBrowser for getting custom icon from sdcard
     */
    private void openFileBrowser() {

        Intent i = new Intent(context, FileBrowserActivity.class);
        // MY_FILE_BROWSER (888) is the request code that onActivityResult matches on.
        startActivityForResult(i, MY_FILE_BROWSER);
    }

    /**
     * @return the entry names of the given resources
     */
    private List<String> getNamesFromResourceList(int[] resourceList) {
        // A resource name has the form package:type/entry, and only the part after the last slash
        // is kept, so "pkg:drawable/calc" becomes "calc". A resource that cannot be resolved is
        // skipped after its stack trace is printed, so the list can end up shorter than
        // resourceList.
        List<String> collection = new ArrayList<String>();
        String imageName, imagePath;
        for (int r : resourceList) {
            try {

                imagePath = getResources().getResourceName(r);
                imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                collection.add(imageName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return collection;
    }

    /**
     * Appends a transparent placeholder labelled with the choose string and flagged not
     * duplicated, adding to all three lists together so they stay aligned.
     */
    private void addLastListItemAsChoose() {
        //add last item for choosing drawable from directory
        camoufMan.addIcon(FileManager.resourceToDrawable(context, R.drawable.transparent));
        camoufMan.addIconName(getString(R.string.choose));
        camoufMan.addIconDuplicate(false);
    }

    /**
     * Case plan =CHOOSE_CONTACT
     */
    private void caseChooseContact() {
        // The three lists are fetched separately and matched by position in the adapter, so entry
        // i in each describes the same contact.
        List<String> contactNames = ContactManager.getPrivateContactsNames(context);
        List<String> contactPhones = ContactManager.getPrivateContactsPhones(context);
        List<Drawable> contact_icons = ContactManager.getPrivateContactsIcons(context);

        //set adapter
        adapter = new CustomList(this, contact_icons, contactNames, contactPhones);
        list.setAdapter(adapter);

        //setOnItemClickListener
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
                // The result is read from the tapped row's text views, so it returns exactly the
                // name and phone the adapter displayed.
                TextView nameTv = view.findViewById(R.id.text1);
                TextView phoneTv = view.findViewById(R.id.text2);
                String name = nameTv.getText().toString();
                String phone = phoneTv.getText().toString();
                // set result back
                Intent intent = new Intent();
                intent.putExtra("NAME", name);
                intent.putExtra("PHONE", phone);
                setResult(RESULT_OK, intent);
                //finish activity
                finish();
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // check if the request code is the one passed to the file browser
        if (requestCode == MY_FILE_BROWSER && data != null && resultCode == RESULT_OK) {
            //set values
            String filePath = data.getStringExtra("file_0");
            if (filePath != null) {
                String fileName = FileManager.getFileNameFromPath(filePath);
                Drawable drawable = Drawable.createFromPath(filePath);
                //set values
                //first replace last item
                camoufMan.setIcon(camoufMan.size() - 1, drawable);
                camoufMan.setIconName(camoufMan.size() - 1, fileName);
                //add new item for choose another image
                addLastListItemAsChoose();
                //mark the new choose item as not duplicated
                camoufMan.setDuplicatedInPos(camoufMan.size() - 1, false);
                //notifyAdapter about dataChanged
                adapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // This also runs when FileBrowserActivity covers the picker, because onStop fires whenever
        // the screen is no longer visible.
        AppManager.hideAppIfRequired(context);
    }
}
