package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.SignalMessage;

/**
 * Chat history of a video call. Messages from the other side use the remote row layout, this
 * device's own messages the local one.
 */
public class SignalMessageAdapter extends ArrayAdapter<SignalMessage> {

    private static final int VIEW_TYPE_LOCAL = 0;
    private static final int VIEW_TYPE_REMOTE = 1;

    public SignalMessageAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A message built without the remote flag counts as local.
        return Boolean.TRUE.equals(getItem(position).isRemote()) ? VIEW_TYPE_REMOTE : VIEW_TYPE_LOCAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a view of the same type, so a recycled row has the right layout.
        if (convertView == null) {
            int layout = getItemViewType(position) == VIEW_TYPE_REMOTE
                    ? R.layout.message_single_remote : R.layout.message_single_local;
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }

        TextView messageText = (TextView) convertView.findViewById(R.id.message_text);
        messageText.setText(getItem(position).getMessageText());

        return convertView;
    }
}
