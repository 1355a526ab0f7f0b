/*
 * Turns each SentMessage into a row of the layout given to the constructor, reusing a recycled row
 * when the list hands one in.
 */
package com.alvarex.enrichai.app.driverapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.models.SentMessage;

import java.util.List;

/**
 * Rows of the operator's messages: the title in R.id.title and the body in R.id.subtitle, which
 * the list's click handler reads.
 */
public class MessageAdapter extends ArrayAdapter<SentMessage> {
    /**
     * This layout must contain TextViews with the ids title and subtitle, or getView fails.
     */
    private final int layoutId;

    public MessageAdapter(Context context, int layoutId, List<SentMessage> messages) {
        super(context, layoutId, messages);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // A new row is inflated only when none is recycled. attachToRoot is false because the
            // ListView adds the row itself.
            row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        // Both texts are set on every call, because a recycled row still shows the previous item's
        // text.
        SentMessage message = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(message.getTitle());
        ((TextView) row.findViewById(R.id.subtitle)).setText(message.getBody());
        return row;
    }
}
