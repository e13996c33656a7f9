package com.belmelor.axy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.ContactsInfo;

import java.util.List;

/**
 * Phone-book entries to pick from: name and number per row. Taps are handled by the list's own
 * item click listener.
 */
public class ContactsAdapter extends MyBaseAdapter<ContactsInfo, ListView> {

    public ContactsAdapter(Context context, List<ContactsInfo> lists) {
        super(context, lists);
    }

    /**
     * Binds one contact, reusing the recycled row view and its holder when there is one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The views are looked up only when the row is inflated; recycled rows read them from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_contacts, null);
            holder.contactNameTV = (TextView) convertView.findViewById(R.id.contactNameTV);
            holder.contactNumberTV = (TextView) convertView.findViewById(R.id.contactNumberTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null list nothing is bound and the row keeps its old text.
        if (lists != null) {
            holder.contactNameTV.setText(lists.get(position).getName());
            holder.contactNumberTV.setText(lists.get(position).getNumber());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView contactNameTV;
        TextView contactNumberTV;
    }
}
