/*
 * Shows a platform date picker in a dialog, seeded from the "month", "day" and "year" arguments,
 * and reports the chosen date to the host activity through TodayDateInterface. The host must
 * implement that interface, or attaching throws ClassCastException.
 */
package com.AllaNor.MDConnectLib.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import com.AllaNor.MDConnectLib.interfacecommunicator.TodayDateInterface;

public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private TodayDateInterface mDobInterface;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the date passed in the arguments as the default date in the picker
        final int month = getArguments().getInt("month");
        final int date = getArguments().getInt("day");
        final int year = getArguments().getInt("year");
        // DatePickerDialog reads the month as zero-based (0 = January), and onDateSet returns it
        // the same way, passing it on unchanged in month, day, year order.
        return new DatePickerDialog(getActivity(), this, year, month, date);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        mDobInterface.selectDate(month, day, year);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDobInterface = (TodayDateInterface) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDobInterface = (TodayDateInterface) activity;
    }
}
