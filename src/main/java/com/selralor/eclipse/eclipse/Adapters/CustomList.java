package com.selralor.eclipse.eclipse.Adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.eclipse.eclipse.R;

import java.util.List;

/**
 * Rows of an icon, a name and, when phones are given, a phone. It reads the callers' lists
 * themselves, so their changes show after notifyDataSetChanged.
 */
public class CustomList extends ArrayAdapter<String> {

    private final Activity context;
    private final List<Drawable> icons;
    private final List<String> names;
    private final List<String> phones;

    public CustomList(Activity context, List<Drawable> icons, List<String> names) {
        this(context, icons, names, null);
    }

    public CustomList(Activity context, List<Drawable> icons, List<String> names, List<String> phones) {
        super(context, R.layout.list_single, names);
        this.context = context;
        this.icons = icons;
        this.names = names;
        this.phones = phones;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.list_single, parent, false);
        }
        ((ImageView) view.findViewById(R.id.img)).setImageDrawable(icons.get(position));
        ((TextView) view.findViewById(R.id.text1)).setText(names.get(position));
        TextView phone = view.findViewById(R.id.text2);
        phone.setVisibility(phones == null ? View.GONE : View.VISIBLE);
        phone.setText(phones == null ? "" : phones.get(position));
        return view;
    }
}
