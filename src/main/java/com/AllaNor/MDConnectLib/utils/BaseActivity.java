/*
 * Gates phone-state, fine-location and camera-plus-microphone permissions behind explanation
 * dialogs for any activity that extends it. onCreate builds six title-less dialogs: three explain
 * a permission and lead to the system prompt, and three point to the app's settings page once the
 * prompt will no longer appear. A subclass calls a check method. When the permission is missing,
 * the explanation dialog's Continue button dismisses it and calls
 * ActivityCompat.requestPermissions with a request code. onRequestPermissionsResult then routes
 * the outcome by that code to the matching PermissionInterface callback. The activity itself must
 * implement PermissionInterface, because onCreate casts this to it.
 */
package com.AllaNor.MDConnectLib.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.interfacecommunicator.PermissionInterface;

public class BaseActivity extends AppCompatActivity {

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult; they
     * must stay distinct so that each result reaches its own case.
     */
    private static final int ASK_FOR_PHONE_PERMISSION = 25;
    private static final int ASK_FOR_LOCATION_PERMISSION = 26;
    private static final int ASK_FOR_CAM_MIC_PERMISSION = 27;

    /**
     * Explanation dialogs, each leading to the system prompt for its permission group.
     */
    private Dialog mPhonePermissionDialog, mLocationPermission, mCamMicPermission;
    /**
     * Shown after a denial once the system prompt will no longer appear; their Settings buttons
     * open the app details screen.
     */
    private Dialog mNotAskPhone, mNotAskLocation,mNotAskBoth;


    /**
     * The activity itself, cast once in onCreate; every permission outcome is reported through it.
     */
    private PermissionInterface mPermissionInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException here if the subclass does not implement PermissionInterface,
        // so implementing it is a precondition of extending this class.
        mPermissionInterface = (PermissionInterface) this;


        /**
         * Phone State permission Dialog
         */
        mPhonePermissionDialog = new Dialog(BaseActivity.this);
        // Touches outside do not close the dialog; its buttons (or the back key) do.
        mPhonePermissionDialog.setCanceledOnTouchOutside(false);
        // FEATURE_NO_TITLE must be requested before setContentView, which is why this order
        // repeats in every dialog block.
        mPhonePermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPhonePermissionDialog.setContentView(R.layout.view_phone_state_permission_description);

        // The layout must contain these ids; otherwise findViewById returns null and
        // setOnClickListener below throws.
        final Button mCancel = mPhonePermissionDialog.findViewById(R.id.permissionPhoneCancel);
        Button mContinue = mPhonePermissionDialog.findViewById(R.id.permissionPhoneContinue);

        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this dialog and starts the system prompt; the answer arrives later in
                // onRequestPermissionsResult under ASK_FOR_PHONE_PERMISSION.
                askForPhonePermission();
            }
        });

        // Cancel closes the dialog without any PermissionInterface callback, so the caller gets no
        // answer on this path.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhonePermissionDialog.dismiss();
            }
        });

        /**
         * Never Ask Phone Permission Dialog
         */
        mNotAskPhone = new Dialog(BaseActivity.this);
        mNotAskPhone.setCanceledOnTouchOutside(false);
        mNotAskPhone.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mNotAskPhone.setContentView(R.layout.view_never_ask_phone_state_permission);

        final Button mCancelNever = mNotAskPhone.findViewById(R.id.permissionPhoneNotNow);
        Button mSettings = mNotAskPhone.findViewById(R.id.permissionPhoneSettings);

        mCancelNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotAskPhone.dismiss();
            }
        });

        mSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpToSettings dismisses mNotAskPhone itself, so this handler needs no separate
                // dismiss call.
                jumpToSettings();
            }
        });

        /**
         * Location permission Dialog
         */
        mLocationPermission = new Dialog(BaseActivity.this);
        mLocationPermission.setCanceledOnTouchOutside(false);
        mLocationPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLocationPermission.setContentView(R.layout.view_location_permission);

        // The location layout reuses the phone dialog's button ids, so view_location_permission
        // must define permissionPhoneCancel and permissionPhoneContinue.
        final Button mLocationCancel = mLocationPermission.findViewById(R.id.permissionPhoneCancel);
        Button mLocationContinue = mLocationPermission.findViewById(R.id.permissionPhoneContinue);

        mLocationContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForLocationPermission();
            }
        });

        mLocationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationPermission.dismiss();
            }
        });

        /**
         * Camera and Microphone permission Dialog
         */
        mCamMicPermission = new Dialog(BaseActivity.this);
        mCamMicPermission.setCanceledOnTouchOutside(false);
        mCamMicPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCamMicPermission.setContentView(R.layout.view_camera_audio_permission);

        final Button mCancelCamMic = mCamMicPermission.findViewById(R.id.permissionCamAudioCancel);
        Button mContinueCamMic = mCamMicPermission.findViewById(R.id.permissionCamAudioContinue);

        mContinueCamMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForCamMicPermission();
            }
        });

        mCancelCamMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCamMicPermission.dismiss();
            }
        });

        /**
         * Never Ask Location Permission Dialog
         */
        mNotAskLocation = new Dialog(BaseActivity.this);
        mNotAskLocation.setCanceledOnTouchOutside(false);
        mNotAskLocation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mNotAskLocation.setContentView(R.layout.view_location_permission_never);

        final Button mLocationCancelNever = mNotAskLocation.findViewById(R.id.permissionPhoneNotNow);
        Button mLocationSettings = mNotAskLocation.findViewById(R.id.permissionPhoneSettings);

        mLocationCancelNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotAskLocation.dismiss();
            }
        });

        mLocationSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotAskLocation.dismiss();
                jumpToSettings();
            }
        });

        /**
         * Disabled Both Permission Dialog
         */
        mNotAskBoth = new Dialog(BaseActivity.this);
        mNotAskBoth.setCanceledOnTouchOutside(false);
        mNotAskBoth.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shown from the camera/microphone result when either permission can no longer be
        // requested by prompt.
        mNotAskBoth.setContentView(R.layout.view_never_ask_cam_mic);

        final Button mCancelNeverNotBoth = mNotAskBoth.findViewById(R.id.permissionCamMicNotNow);
        Button mSettingsNeverNotBoth = mNotAskBoth.findViewById(R.id.permissionCamMicSettings);

        mCancelNeverNotBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotAskBoth.dismiss();
            }
        });

        mSettingsNeverNotBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpToSettings does not dismiss mNotAskBoth, so it is closed here before leaving
                // for settings.
                mNotAskBoth.dismiss();
                jumpToSettings();
            }
        });


    }

    /**
     * Both permissions go in one request, so a single result arrives under
     * ASK_FOR_CAM_MIC_PERMISSION with one entry per permission, even when one of them is already
     * held.
     */
    private void askForCamMicPermission() {
        mCamMicPermission.dismiss();
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO},
                ASK_FOR_CAM_MIC_PERMISSION
        );
    }

    private void askForPhonePermission() {
        mPhonePermissionDialog.dismiss();
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                ASK_FOR_PHONE_PERMISSION
        );
    }

    private void askForLocationPermission() {
        mLocationPermission.dismiss();
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                ASK_FOR_LOCATION_PERMISSION
        );
    }

    /**
     * Opens this app's page in system settings, where the "package:" URI selects the app. No
     * result is read back, so the subclass must call a check method again to see any change.
     */
    private void jumpToSettings() {
        mNotAskPhone.dismiss();
        mNotAskLocation.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * When the permission is already held, isGrant(true) fires at once with no dialog. Otherwise the
     * explanation dialog that leads to the system prompt is shown, and a denial the prompt can no
     * longer be shown for brings up the settings dialog. A denial reaches isGrant only after that prompt returns.
     */
    public void checkPhonePermission() {
        int phonePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);
        boolean askForPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.READ_PHONE_STATE);

        if(phonePermission != PackageManager.PERMISSION_GRANTED) {
            // Both outcomes of the rationale check show mPhonePermissionDialog, so this path
            // always goes through the explanation before the system prompt.
            if(askForPermission) {
                mPhonePermissionDialog.show();
            }
            else {
                mPhonePermissionDialog.show();
            }
        }
        else{
           mPermissionInterface.isGrant(true);
        }
    }
    /**
     * Missing either permission, or both, shows mCamMicPermission, which requests the pair
     * together. Only when both are already held does isCamMicGrant(true) fire at once.
     */
    public void checkCameraMicrophonePermission(){
        int camPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        boolean askForCamPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA);
        boolean askForAudioPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECORD_AUDIO);


        // The explanation dialog leads to the system prompt; a denial the prompt can no longer be
        // shown for brings up mNotAskBoth.
        if(camPermission != PackageManager.PERMISSION_GRANTED && audioPermission!=PackageManager.PERMISSION_GRANTED) {
           if(askForAudioPermission && askForCamPermission){
               mCamMicPermission.show();
            }else
            mCamMicPermission.show();

        }else if (camPermission != PackageManager.PERMISSION_GRANTED) {

           if(askForCamPermission){
               mCamMicPermission.show();
            }
            else{
               mCamMicPermission.show();
           }

        }else if (audioPermission != PackageManager.PERMISSION_GRANTED){

            if(askForAudioPermission){
                mCamMicPermission.show();
            }else{
                mCamMicPermission.show();
            }

        }else {
           mPermissionInterface.isCamMicGrant(true);
        }


    }

    /**
     * Same flow as checkPhonePermission for ACCESS_FINE_LOCATION, reporting through
     * isLocationGrant.
     */
    public void checkLocationPermission() {
        int locationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        boolean askForPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if(locationPermission != PackageManager.PERMISSION_GRANTED) {
            if(askForPermission) {
                mLocationPermission.show();
            }
            else {
                mLocationPermission.show();
            }
        }
       else{
           mPermissionInterface.isLocationGrant(true);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Dispatches on the code given by the ask methods; codes not listed here are ignored.
        switch (requestCode) {
            case ASK_FOR_PHONE_PERMISSION: {
                // The platform delivers an empty grantResults when the request is interrupted.
                // That case counts as a denial but does not open the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionInterface.isGrant(true);
                }
                else {
                    // After a denial, a false rationale flag means the system prompt will not
                    // appear again, so the settings dialog is offered. isGrant(false) follows in
                    // either case.
                    if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_PHONE_STATE)) {
                        mNotAskPhone.show();
                    }
                    mPermissionInterface.isGrant(false);
                }
                break;
            }
            case ASK_FOR_LOCATION_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionInterface.isLocationGrant(true);

                } else {
                   // Same rule as the phone case: the settings dialog opens only for a real result
                   // whose rationale flag is now false.
                   if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                           Manifest.permission.ACCESS_FINE_LOCATION)) {
                       mNotAskLocation.show();
                   }
                   mPermissionInterface.isLocationGrant(false);
                }
                break;
            }
            case ASK_FOR_CAM_MIC_PERMISSION: {

                // Results are matched by permission name rather than position; a name missing from
                // the arrays leaves its flag false, which counts as denied.
                boolean camGranted=false,micGranted=false;
                for (int j = 0; j < permissions.length; j++) {
                    if (permissions[j].equals(Manifest.permission.CAMERA)) {
                        camGranted=(grantResults[j] == PackageManager.PERMISSION_GRANTED);
                    }
                    if (permissions[j].equals(Manifest.permission.RECORD_AUDIO)){
                        micGranted=(grantResults[j] == PackageManager.PERMISSION_GRANTED);
                    }
                }

                if (camGranted && micGranted) {
                    // Clears either dialog if it is still showing before success is reported.
                    mCamMicPermission.dismiss();
                    mNotAskBoth.dismiss();
                    mPermissionInterface.isCamMicGrant(true);

                } else {
                    // && binds tighter than ||, so each clause pairs one denial with its own
                    // rationale check. Example: camera granted, microphone denied with its flag
                    // now false gives camGranted true and micGranted false, so the second clause
                    // is true, mNotAskBoth opens and isCamMicGrant(false) follows.
                    if (permissions.length > 0 && (!camGranted && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            || !micGranted && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO))) {
                        mNotAskBoth.show();
                    }
                    mPermissionInterface.isCamMicGrant(false);
                }

                break;
            }
        }
    }
}
