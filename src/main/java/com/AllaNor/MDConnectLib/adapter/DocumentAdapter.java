/*
 * Shows document entries in a RecyclerView, one document_list_row per entry, with the file title
 * and only the date part of its add date. Binding fills the two texts and sets a click listener
 * that opens Document_ViewActivity, passing the entry's patient ID and document ID as string
 * extras. The list is held by reference, so after the caller changes it, the adapter must be
 * notified before the rows and the count update.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.Document_ViewActivity;
import com.AllaNor.MDConnectLib.model.DocumentList;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder>{

    public   ArrayList<DocumentList> mDateList;
    public   Context context;
    public   Boolean IsPortrait;
    int selected_position;

    /**
     * Caches the title and date text views, looked up once from each inflated row and reused on
     * every later bind of that holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView mDocTime,mDocName;

        public  MyViewHolder(View view){
            super(view);

            mDocName=(TextView)view.findViewById(R.id.txt_docname);
            mDocTime=(TextView)view.findViewById(R.id.txt_date);
        }
    }

    public DocumentAdapter(ArrayList<DocumentList> moviesList, Context context, Boolean IsPortrait) {
        this.mDateList = moviesList;
        this.context=context;
        this.IsPortrait=IsPortrait;
    }

    @Override
    public DocumentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.document_list_row, parent, false);

        return new DocumentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DocumentAdapter.MyViewHolder holder, final int position) {
        // The item is final so the click listener below keeps this row's item; each rebind of a
        // recycled holder replaces the listener with one for its new item.
        final DocumentList dateModel=mDateList.get(position);

        try
        {
            // keep only the date part before the "t" separator
            String Datetime=dateModel.getAdddate() == null ? "" : dateModel.getAdddate().toLowerCase();
            // Every "t" is a delimiter, and leading ones are skipped. Lower-casing first means an
            // upper-case "T" also splits. An empty or all-"t" date has no token and shows as empty.
            StringTokenizer dateTokens = new StringTokenizer(Datetime, "t");
            // Example: an add date "abcT10:00" lower-cases to "abct10:00" and shows as "abc".
            String Date = dateTokens.hasMoreTokens() ? dateTokens.nextToken() : "";
            holder.mDocTime.setText(Date);

            holder.mDocName.setText(dateModel.getFileTitle());


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle mBundle = new Bundle();
                    mBundle.putString("PatID", dateModel.getPatID());
                    mBundle.putString("GSDocID", dateModel.getGSDocID());

                    Intent mIntent = new Intent(context, Document_ViewActivity.class);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            });
        }
        catch (Exception e) {
            // Any failure while binding is printed and the bind stops there, so a recycled row can
            // keep the texts or the click target of the item it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }
}
