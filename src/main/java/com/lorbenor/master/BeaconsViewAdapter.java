/*
 * Binds each TiniModel in a list to a row showing its message, its date in the default date-time
 * format and an unread marker, reusing row views through a ViewHolder kept in the view's tag.
 * Tapping a row asks the BeacoTini singleton to open that item and then marks the item as read.
 */
package com.lorbenor.master;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbenor.beacotini.BeacoTini;
import com.lorbenor.beacotini.models.TiniModel;

import java.text.DateFormat;
import java.util.ArrayList;

public class BeaconsViewAdapter extends ArrayAdapter<TiniModel> {
    /** Contesto */
    private Context context;
    /** Lista di elementi */
    private ArrayList<TiniModel> arrayListItems;

    /**
     * Costruttore
     *
     * @param context        Contesto
     * @param arrayListItems Items da visualizzare
     */
    public BeaconsViewAdapter(Context context, ArrayList<TiniModel> arrayListItems) {
        super(context, R.layout.beaconsview_item, arrayListItems);
        this.context = context;
        this.arrayListItems = arrayListItems;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity; passing parent with false gives the row the list's layout params
            // without attaching it twice.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.beaconsview_item, parent, false);
            holder = new ViewHolder();
            holder.imageViewRead = (ImageView) view.findViewById(R.id.imageViewRead);
            holder.lay = view.findViewById(R.id.lay);
            holder.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
            holder.textViewDate = (TextView) view.findViewById(R.id.textViewDate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reads from the same list that was handed to the superclass, so position indexes match
        // the count the list view uses.
        final TiniModel item = arrayListItems.get(position);
        if (item != null) {
            holder.textViewTitle.setText(item.getMessage());
            holder.textViewDate.setText(DateFormat.getDateTimeInstance().format(item.getDate()));
            // INVISIBLE rather than GONE keeps the marker's space, so titles line up the same in
            // read and unread rows.
            if (item.isRead()) {
                holder.imageViewRead.setVisibility(View.INVISIBLE);
            } else {
                holder.imageViewRead.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind, replacing the one a recycled row had for its
            // previous item.
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeacoTini mngr = BeacoTini.getInstance();
                    mngr.openBeacoTiniActivity(item, getContext());
                    // The state is changed after the item is opened; this adapter does not redraw
                    // here, so the marker updates on the next getView for the row.
                    mngr.setReadStateItem(item, true);
                }
            });
        }

        return view;
    }

    /**
     * ViewHolder per list view
     */
    static class ViewHolder {
        ImageView imageViewRead;
        View lay;
        TextView textViewTitle;
        TextView textViewDate;
    }
}
