/*
 * Displays patient demographic rows in a RecyclerView and opens a patient form when a row is
 * tapped. onBindViewHolder formats each DemographyNewPatient for display: the phone number is
 * formatted for the US, the date of birth has its time part removed and is reformatted, and the
 * SSN is masked so only its last group shows. The click listener copies the row's fields into a
 * Bundle, starts AddNewPatientActivity with it and finishes the hosting activity. The adapter
 * keeps the caller's list by reference and adds, removes or reorders nothing.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.AddNewPatientActivity;
import com.AllaNor.MDConnectLib.model.DemographyNewPatient;
import com.AllaNor.MDConnectLib.utils.DateFormate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class DemographyAdapter extends RecyclerView.Adapter<DemographyAdapter.MyViewHolder> {
    /**
     * Kept by reference, so getItemCount and onBindViewHolder see the caller's later changes once
     * the RecyclerView is notified of them.
     */
    public ArrayList<DemographyNewPatient> mDateList;
    public Context context;
    public Boolean IsPortrait;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  mCard;
        public TextView mPatientid;
        public TextView mName;
        public TextView mPhone;
        public TextView mDOB;
        public TextView mSSN;
        public TextView mStatus;

        public MyViewHolder(View view) {
            super(view);


            // Every id looked up here must exist in demography_list_row, or the field is null and
            // the matching setText in onBindViewHolder throws.
            mPatientid= (TextView) view.findViewById(R.id.mPatientid);
            mName = (TextView) view.findViewById(R.id.mName);
            mPhone = (TextView) view.findViewById(R.id.mPhone);
            mDOB = (TextView) view.findViewById(R.id.mDOB);
            mSSN = (TextView) view.findViewById(R.id.mSSN);
            mCard = (TextView) view.findViewById(R.id.mCard);
            mStatus=(TextView) view.findViewById(R.id.mStatus);

        }
    }


    public DemographyAdapter(ArrayList<DemographyNewPatient> mDateList, Context context, Boolean isPortrait) {
        this.mDateList = mDateList;
        this.context = context;
        IsPortrait = isPortrait;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

           itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.demography_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each bind overwrites every text field of the holder, so a recycled row shows nothing
        // left over from the row it showed before.
        final DemographyNewPatient dateModel = mDateList.get(position);
        holder.mPatientid.setText(dateModel.getDisID());
        holder.mName.setText(dateModel.getName());

        // The formatted number, or the raw value when it cannot be formatted, is what the click
        // handler passes on as PhoneH.
        String formatted = PhoneNumberUtils.formatNumber(dateModel.getPhoneH(),"US");
        String format = formatted != null ? formatted : dateModel.getPhoneH();
        Log.d("TAG", "check the phone no: " +format);

        holder.mPhone.setText(format);

        // The value is lowercased so that the ISO date-time separator 'T' matches the tokenizer
        // delimiter "t", e.g. "1990-05-12T00:00:00" gives "1990-05-12". An empty string skips the
        // split, because nextToken would throw on a string with no tokens.
        String date = dateModel.getDob().toLowerCase();
        if (date.length()!=0){
            StringTokenizer str = new StringTokenizer(date, "t");
             date = str.nextToken();
        }
        // If DateFormate.Getmmddyyyy throws ParseException, date keeps the tokenized text and that
        // text is shown instead.
        try {
            date = DateFormate.Getmmddyyyy(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.mDOB.setText(date);
        // Cleared first so that an SSN that is empty, or that fails to parse below, shows blank
        // rather than the previous row's value.
        holder.mSSN.setText("");

        try {
            String newString = "";
            // Dashes go after indexes 2 and 4 of a 9-character SSN with no dashes, e.g.
            // "123456789" becomes "123-45-6789". Any other non-empty value is used as it is.
            if (dateModel.getSSN().length()!=0 ) {

                // a plain 9-digit SSN gets dashes inserted before masking
                if (dateModel.getSSN().length() == 9 && !dateModel.getSSN().contains("-")) {
                    for (int i = 0; i < dateModel.getSSN().toCharArray().length; i++) {
                        if (i == 2 || i == 4) {
                            newString = newString + (dateModel.getSSN().toCharArray()[i] + "-");
                        } else {
                            newString = newString + (dateModel.getSSN().toCharArray()[i]);
                        }
                    }
                }

                if (newString.length() == 0) {
                    newString = dateModel.getSSN();
                }

                // The value must have at least three dash-separated groups; with fewer, nextToken
                // throws NoSuchElementException, the catch below swallows it, and the SSN field
                // stays blank. Groups after the third are ignored.
                StringTokenizer str = new StringTokenizer(newString, "-");
                String s1 = str.nextToken();
                String s2 = str.nextToken();
                String s3 = str.nextToken();

                // mask every group except the last one
                String tempv = "###-##-";
                String n1 = "";
                String n2 = "";
                for (int i = 0; i < s1.length(); i++)
                    n1 = n1 + "#";

                for (int i = 0; i < s2.length(); i++)
                    n2 = n2 + "#";
                // Each of the first two groups becomes as many '#' as it has characters, e.g.
                // "123-45-6789" gives "###-##-6789" and "12-3-4567" gives "##-#-4567".
                tempv = n1 + "-" + n2 + "-" + s3;
                holder.mSSN.setText(tempv);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        holder.mStatus.setText(dateModel.getPatStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String PatID = dateModel.getPatID();
                String DisId = dateModel.getDisID();
                String Gender = dateModel.getSex();
                String MaritalStatus = dateModel.getMaritalStatus();
                String FName = dateModel.getFname();
                String LName = dateModel.getLname();

                String ssn = dateModel.getSSN();
                String DOB = dateModel.getDob();
                String Street = dateModel.getStreet();
                String City = dateModel.getCity();
                String State = dateModel.getState();
                String Zip = dateModel.getZip();
                String Country = dateModel.getCountry();
                // Only the phone number is passed in display form; ssn and DOB are passed raw from
                // the model, unmasked and unformatted.
                String PhoneH = format;
                String Email = dateModel.getEmail();


                Bundle args = new Bundle();
                args.putString("PatId", PatID);
                args.putString("DisId", DisId);
                args.putString("Gender", Gender);
                args.putString("MaritalStatus", MaritalStatus);
                args.putString("FName", FName);
                args.putString("LName", LName);
                args.putString("ssn", ssn);
                args.putString("DOB", DOB);
                args.putString("Street", Street);
                args.putString("City", City);
                args.putString("State", State);
                args.putString("Zip", Zip);
                args.putString("Country", Country);
                args.putString("PhoneH", PhoneH);
                args.putString("Email", Email);

                // The Bundle keys are the names the receiving activity has to read back.
                Intent intent = new Intent(context, AddNewPatientActivity.class);
                intent.putExtras(args);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

}
