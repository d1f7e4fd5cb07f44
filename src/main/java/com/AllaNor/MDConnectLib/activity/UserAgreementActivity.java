/*
 * Shows a usage agreement in a WebView and lets the user continue to the main screen only after
 * ticking the agree box. onCreate does all the work in order: it reads the screen size and locks
 * small devices to portrait, then sets up the custom toolbar with a Done action, pairs the two
 * checkboxes so at most one is ticked, and finally loads an inline HTML page. The Done action is
 * this activity's only exit: it stores acceptance in shared preferences, opens MainActivity and
 * finishes this activity. The listeners reach the checkboxes through fields, so those fields must
 * be assigned before the user can tap anything.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

public class UserAgreementActivity  extends AppCompatActivity {

	private Toolbar mToolbar;
    /**
     * Kept as fields rather than locals because each anonymous listener below has to reach the
     * other box, and the Done handler reads the agree box.
     */
    private CheckBox chk_decline,chk_agree;
    private WebView webView;
    /**
     * Boxed Boolean set once in onCreate and read right after it; true means the activity locked
     * itself to portrait.
     */
    public Boolean IsPortrait = false;

	/**
	 * setContentView must run first, since every findViewById below looks up views in that layout
	 * and would return null without it.
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		
		// screenLayout packs several flags into one int, so the mask keeps only the size bits; for
		// example a typical phone yields SCREENLAYOUT_SIZE_NORMAL, which the switch then maps to a
		// portrait lock.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		// Only large screens are left free to rotate.
		switch (screenSize) {
		    case Configuration.SCREENLAYOUT_SIZE_LARGE:
		    	IsPortrait=false;
		        break;
		    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		    	IsPortrait=true;
		        break;
		    case Configuration.SCREENLAYOUT_SIZE_SMALL:
		    	IsPortrait=true;
		        break;
		    // Extra-large and undefined sizes land here, so they are locked to portrait as well.
		    default:
		    	IsPortrait=true;
		}
		
		// There is no else branch, so on large screens the activity keeps whatever orientation
		// behaviour it already had.
		if(IsPortrait){
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   // forcing to lock in portrait mode.
	    } 
		
		// Custom Toolbar.
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        // Making the custom toolbar the support action bar is why the title, back and save views
        // are looked up inside mToolbar rather than through the activity.
        setSupportActionBar(mToolbar);
        TextView txt_title = (TextView)mToolbar.findViewById(R.id.txt_title);
        txt_title.setText("User Agreement");
        txt_title.setAllCaps(true);
        TextView txt_back=(TextView)mToolbar.findViewById(R.id.txt_back);
        // With the back label hidden, the toolbar offers no way to leave the screen other than
        // Done.
        txt_back.setVisibility(View.GONE);
        TextView  txt_save = (TextView)mToolbar.findViewById(R.id.txt_save);
        txt_save.setText("Done");
        // The save label is reused as a Done button, and its click handler is the only place that
        // moves past this screen.
        txt_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while agree is unticked, including when decline is ticked, is silently
				// ignored: nothing is saved and the user stays here.
				if (chk_agree.isChecked()){
					Intent intent = new Intent(UserAgreementActivity.this, MainActivity.class);
					// Acceptance is written before MainActivity starts, so the stored flag is
					// already set by the time the next screen opens.
					SharedPreferenceUtils.getInstance().setUserAcceptAgreement(UserAgreementActivity.this,true);
					startActivity(intent);
					// Finishing takes this activity off the back stack, so pressing Back in
					// MainActivity does not return to the agreement.
					finish();
				}
			}
		});
        
        webView = (WebView)findViewById(R.id.webView);
        chk_decline = (CheckBox)findViewById(R.id.chk_decline);
        chk_agree = (CheckBox)findViewById(R.id.chk_agree);
        
        // Ticking agree clears decline. Unticking does nothing, so both boxes can be empty at
        // once, which the Done handler treats the same as declining.
        chk_agree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Clearing decline fires its own listener with isChecked false, which that
				// listener ignores, so the two listeners cannot call each other back and forth
				// without end.
				if (isChecked){
					chk_decline.setChecked(false);
				}
			}
     });
        
        // Mirror of the agree listener: ticking decline clears agree, which also stops the Done
        // button from moving on.
        chk_decline.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					chk_agree.setChecked(false);
				}
			}
		});
        
        String html = "<html>\n" +
                "                      <head>\n" +
                "                      <title></title>\n" +
                "                      </head>\n" +
                "                      <body>\n" +
                "                      <p><center><u>MediNova Terms and Conditions</u></center></p>\n" +
                "                      <p>MediNova EHR (hereinafter referred as \u201cMediNova\u201d which term shall include all employees, partners, directors, officers, agents, associates, and/or subcontractors) and Client (hereinafter referred to as \u201cClient\u201d, which term shall include all employees, partners, directors, officers, physicians, medical staff, administrative personnel,). MediNova and Client shall collectively be known as the \u2018Parties\u2019 hereunder. Client understand that MediNova EHR is a web based software as a service platform and accept the following terms and condition to use the EHR software application.\n" +
                "                      </p>\n" +
                "                      <p>MediNova will provide Electronic Health Record Management services to Client. These services will be provided by permitting the Client access to such Electronic Health Records as are entered into the MediNova system by the Client from time to time through the web-based proprietary Electronic Health Record Management System owned by MediNova, known as and hereafter referred to as \u2018MediNova\u2019. MediNova, for the purposes of this Agreement and otherwise includes but is not limited to the Electronic Health Record Management System designed, developed and operated by MediNova, all related intellectual property and trade secrets relating thereto, all Graphical User Interfaces thereof, databases, programs, codes, systems, servers, data, access and security systems, as well as any third party products, programs or systems included, incorporated in or used by MediNova. MediNova shall not include any and all hardware, software, programs and/or systems used or operated by the Client and/or the hardware, software and systems of third parties, except for MediNova, such as, but not limited, to Internet Service Providers, used by or contracted by the Client, to access MediNova.\n" +
                "                      </p>" +
                "<b>Charges:</b>" +
                "Client will pay MediNova for initial nonrefundable set up charges as mentioned in their order form. Client also agrees to pay MediNova usage charges per license per month, as license fees for access to and usage of MediNova from the date of this Agreement for the duration and term of this Agreement. Client authorizes MediNova to charge license fees every month from the beginning of this agreement on the client\u2019s credit card on file.\n" +
                "                      </p>\n" +
                "                      <ul>\n" +
                "                      <li>Client understands and agrees that the set up fees and first month service charges are nonrefundable and nontransferable.</li>\n" +
                "                      <li>Client understands and accepts that the monthly charges are due every month and he/she will pay them in full by 1st of every Month.</li>\n" +
                "                      <li>Client agrees to use MediNova EHR as an exclusive EHR for their practice and confirm that the sole usage of the software would be for the purpose of Patient care. If I decide not to use this application for any known or unknown reason including but not limited to because I find a better software or other company purchases my practice, I confirm that the entire outstanding amount would be paid in full for the 3 years/ duration of contract.</li>\n" +
                "                      <li>Client confirm that he/she will pay full amount as described in order form for the duration of contract, even if any of my employee, provider, nurse practitioners, or office manager leave our practice during term of this agreement.</li>\n" +
                "                      </ul>\n" +
                "                      </p>" +
                "<b>Confidentiality:</b> MediNova recognizes that Client\u2019s data is confidential. MediNova will not divulge, disclose, or communicate such in any manner to any third party other than MediNova\u2019s employees, partners, directors, officers, agents, associates, and/or subcontractors. MediNova will protect the information and treat it as strictly confidential. \n" +
                "                      </p>\n" +
                "                      </p>" +
                "<b>Waiver of Liability:</b> MediNova is provided \u201cAs Is\u201d and without warranty of any kind to the fullest extent permitted by law, warranties, express or implied, including, without limitation, warranties that MediNova is free of defects, merchantable or fit for a particular purpose and non-infringing or as to any specific results to be obtained from any use of MediNova, whether alleged to arise by law, by reason of custom or usage in the trade, or by course of dealing.\u00a0 \n" +
                "                      </p>\n" +
                "                      </p>" +
                "<b>Force Majeure:</b> If the rendition of the services is hampered due to earthquake, flood, tempest, civil riots, strike or Act of God, then MediNova and client shall be absolved of all their obligations hereunder until both parties are able to engage in the complete resumption of their duties under this proposal and any subsequent agreement between them.   \n" +
                "                      </p>\n" +
                "                      </p>" +
                "<b>Other Terms:</b>  (a) MediNova shall perform the Services and provide access to MediNova as an independent contractor. MediNova shall not be considered an employee, partner or joint venture partner with Client or otherwise related to Client for any purpose.(b) Any dispute shall be governed by the laws of the State of Ohio.   (c) The term of Service: as per order form (d) either party shall have the right to terminate this service arrangement upon sixty (30) days prior written notice. (e) Upon termination of this Agreement, Client shall immediately pay all outstanding invoices and any fees for equipment or service subscriptions provided by MediNova, if applicable.(f) For an ongoing contracts upon termination within 1 year of this agreement, client agrees to pay in full for the remaining months immediately. \n" +
                "                      </p>\n" +
                "                      </body>\n" +
                "                      </html>";
        
        // loadDataWithBaseURL takes the string as is and applies the given encoding, so a '#' or
        // '%' added to the HTML is shown rather than treated as a URL delimiter or escape.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
	

}
