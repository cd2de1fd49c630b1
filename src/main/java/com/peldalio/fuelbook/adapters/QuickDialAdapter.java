/*
 * Shows directory entries as list rows with a title, a subtitle and an icon. The icon and its tint
 * depend on whether the entry is an email, a web link or neither. Rows reuse a
 * BaseListItemViewHolder stored in the view tag, and item ids are simply positions.
 */
package com.peldalio.fuelbook.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.view.BaseListItemViewHolder;
import com.peldalio.fuelbookshared.model.TMDirectoryEntry;

import java.util.ArrayList;

public class QuickDialAdapter extends BaseAdapter {

    Context _context;
    ArrayList<TMDirectoryEntry> directoryEntries;

    public QuickDialAdapter(Context context, ArrayList<TMDirectoryEntry> directoryEntries) {
        this._context = context;
        this.directoryEntries = directoryEntries;
    }

    @Override
    public int getCount() {
        return directoryEntries.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null rather than throwing; a negative position still
        // throws from get.
        if (position < getCount()) {
            return directoryEntries.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BaseListItemViewHolder holder;
        TMDirectoryEntry entry;

        entry = directoryEntries.get(position);
        // The holder is created only for new rows. Recycled rows get it back from their tag, and
        // every field is rewritten below.
        if (convertView == null) {
            view = LayoutInflater.from(_context).inflate(R.layout.base_list_item, parent, false);
            holder = new BaseListItemViewHolder(view, BaseListItemViewHolder.ListType.imageAndSubtitle);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (BaseListItemViewHolder) view.getTag();
        }

        holder.setTitle(entry.getName());
        holder.setSubTitle(entry.getDetails());
        // Email is tested before web, so an entry that reports both gets the email icon. Anything
        // that is neither is shown as a phone number with a green tint.
        if (entry.isEmail()) {
            holder.setImageResource(R.drawable.email_icon);
            holder.setImageTint(_context.getResources().getColor(R.color.app_tint));
        } else if (entry.isWeb()) {
            holder.setImageResource(R.drawable.web_icon);
            holder.setImageTint(_context.getResources().getColor(R.color.search_blue));
        } else {
            holder.setImageResource(R.drawable.phone_icon);
            holder.setImageTint(_context.getResources().getColor(R.color.green));
        }


        return view;
    }
}
