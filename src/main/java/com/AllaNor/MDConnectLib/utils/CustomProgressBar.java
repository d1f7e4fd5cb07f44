/*
 * Shows a progress dialog with a black window background and a single message line from
 * R.layout.customprogressbar. The constructor stores the message, and onCreate writes it into
 * txt_message when the Dialog framework first creates the dialog. setMessage changes the text
 * afterwards. Touches outside and the back key do not close the dialog, so the code that shows it
 * must dismiss it.
 */
package com.AllaNor.MDConnectLib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.AllaNor.MDConnectLib.R;

public class CustomProgressBar extends Dialog {
    public String mMessage;
    public TextView txt_message;

    public CustomProgressBar(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mMessage = "";
    }

    public CustomProgressBar(@NonNull Context context, String message) {
        super(context);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setContentView(R.layout.customprogressbar);
        txt_message=(TextView)findViewById(R.id.txt_message);
        txt_message.setText(mMessage);
        setCanceledOnTouchOutside(false);

    }
    @Override
    public void onBackPressed() {
        // Back press is ignored so the progress dialog stays visible
    }
    /**
     * Null is ignored. Only the view's text changes; mMessage keeps its earlier value.
     */
    public void setMessage(CharSequence message) {
        if(message!=null){
            TextView tv = (TextView) this.findViewById(R.id.txt_message);
            tv.setText(message);
        }
    }
}
