/*
 * Records microphone dictation into 3GP files, moves each saved take into a per-AppID folder under
 * the app's external cache, and lists that folder for playback and deletion. Control runs through
 * onClick: create-new resets the recorder panel, the play image either starts a MediaRecorder or
 * toggles the MediaPlayer, either stop view ends recording and enables save, and save moves the
 * temp file into the folder and rebuilds the list through GetMedicationData. Tapping a row in
 * FileListAdapter prepares mediaPlayer on that file and sets Isplaying, which turns the play image
 * from a record control into a playback control. On every screen size except large, only one of
 * the list and recorder panels is visible at a time.
 */
package com.AllaNor.MDConnectLib.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.RecordedFileModel;
import com.AllaNor.MDConnectLib.utils.DateFormate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for the recorder controls and as the EasyPermissions callback
 * target.
 */
public class RecordDictationActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Only MediaRecorderReady assigns this; recording itself goes through myAudioRecorder.
     */
    MediaRecorder mediaRecorder;
    public static final int RequestPermissionCode = 1;
    MediaPlayer mediaPlayer;
    /**
     * mFileName is the temp recording path and stays null until the first recording starts, which
     * keeps save a no-op; mSeletedFilePath is the file loaded into the player from a list tap.
     */
    public String mFileName,mSeletedFilePath;
    Random random;
    private TextView mTxtPlay,mTxtStop,mTxtMessage,mDuration,mTxtFileName;
    private ImageView mImgPlay,mImgStop,mImgPause;
    private Toolbar mToolbar;
    public RecyclerView mRcyFileList;
    RelativeLayout mListRecording;
    ArrayList<RecordedFileModel> mListFile;
    private static final int RC_VIDEO_APP_PERM = 124;
    private LinearLayout mLlPlayer;
    private Chronometer mChronometer;
    private Button mBtnSave;
    private Button mBtnCreatenew;
    /**
     * False only for the large screen layout; when true, the list and recorder panels replace each
     * other instead of sitting side by side.
     */
    Boolean IsPortrait;
    LinearLayout mNewRecording;
    /**
     * Mode switch for the play image: false means a tap records, true means a tap pauses or
     * resumes mediaPlayer. A row tap sets it true and create-new sets it false.
     */
    Boolean Isplaying=false;
    private ProgressBar mProgress;
    /**
     * Post-incremented each time a label is shown, so onCreate shows 1 and the first create-new
     * tap shows 2.
     */
    int mCreateCounter=1;
    MediaRecorder myAudioRecorder;
    String AudioSavePathInDevice;
    FileListAdapter mFileListAdapter;
    /**
     * Names the subfolder that holds saved recordings. If the extras bundle lacks the key,
     * getString returns null and the concatenated path ends in the text null.
     */
    String AppID="";
    /**
     * Sets up the toolbar, looks up and wires every control, starts with the play image and save
     * button disabled, and then asks for permissions, which also loads the saved-file list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_dictation);
        //getting the screen size
        int screenSize = this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only SCREENLAYOUT_SIZE_LARGE yields false. Every other size, including xlarge and
        // undefined, is treated as portrait.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait =false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                IsPortrait =true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait =true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait =true;
                break;
            default:
                IsPortrait =true;
        }
        // Locks the screen to portrait, so a rotation does not recreate the activity and lose
        // recorder state.
        if (IsPortrait){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            IsPortrait=true;
        }
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.txt_title);
        if (IsPortrait==true){
            mTitle.setText("" + getString(R.string.Dictation));
            mTitle.setAllCaps(true);
        }
        else {
            mTitle.setText("" + getString(R.string.DictationList));
            mTitle.setAllCaps(false);
        }

        TextView mBackTxt = (TextView) mToolbar.findViewById(R.id.txt_back);
        // In portrait, back first returns from the recorder panel to the list and only finishes
        // the activity when the list is already showing.
        mBackTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsPortrait==true){
                    if (mNewRecording.isShown())
                    {
                        mNewRecording.setVisibility(View.GONE);
                        mListRecording.setVisibility(View.VISIBLE);
                    }
                    else {
                        finish();
                    }
                }
                else{
                    finish();
                }

            }
        });
        //getting the value from intent
        Bundle b = getIntent().getExtras();
        if (b != null) {
            AppID = b.getString("AppID");
        }
        mBtnCreatenew=findViewById(R.id.btn_createnew);
        mLlPlayer=findViewById(R.id.ll_player);
        mImgPlay=findViewById(R.id.img_play);
        mImgStop=findViewById(R.id.img_stop);
        mImgPause=findViewById(R.id.img_pause);
        mTxtStop=findViewById(R.id.txt_stop);
        mChronometer=findViewById(R.id.simpleChronometer);
        mProgress=findViewById(R.id.progressBar);
        mTxtMessage=findViewById(R.id.textView22);
        mTxtPlay=findViewById(R.id.txt_play);
        mBtnSave=findViewById(R.id.btn_save);
        mRcyFileList=findViewById(R.id.rcy_recordlist);
        mTxtFileName=findViewById(R.id.txt_counter);
        mDuration=findViewById(R.id.txt_duration);
        // The progress bar stays hidden until a recording starts.
        mProgress.setVisibility(View.INVISIBLE);
        mBtnCreatenew.setOnClickListener(this);
        mImgPlay.setOnClickListener(this);
        mTxtStop.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mImgStop.setOnClickListener(this);
        mImgPause.setOnClickListener(this);
        // Play and save stay unusable until create-new or a stop makes them selectable.
        mImgPlay.setFocusable(false);
        mImgPlay.setClickable(false);
        mImgPlay.setSelected(false);
        mBtnSave.setFocusable(false);
        mBtnSave.setClickable(false);
        mBtnSave.setSelected(false);
        mTxtFileName.setText("" + getString(R.string.Dictation) + " " + mCreateCounter++);
        mListRecording=findViewById(R.id.list_recording);
        mNewRecording=(LinearLayout)findViewById(R.id.ll_newrecording);
        // Portrait starts on the list panel. A large screen keeps both panels as the layout
        // defines them.
        if (IsPortrait==true)
        {
            mListRecording.setVisibility(View.VISIBLE);
            mNewRecording.setVisibility(View.GONE);
        }
        // Either loads the list now or prompts the user, and the annotation on requestPermissions
        // reruns it once access is granted.
        requestPermissions();
    }

    String RandomAudioFileName="ABCDEFGHIJKLMNOP";
    /**
     * Builds a string of the requested length, with each character drawn from RandomAudioFileName;
     * for example, length 3 could give "CAP".
     */
    public String CreateRandomAudioFileName(int string){
        StringBuilder stringBuilder = new StringBuilder(string);
        int i = 0 ;
        while(i < string ) {
            stringBuilder.append(RandomAudioFileName.
                    charAt(random.nextInt(RandomAudioFileName.length())));
            i++ ;
        }
        return stringBuilder.toString();
    }
    /**
     * One listener serves every control and dispatches on the view id, so adding a button here
     * also needs a setOnClickListener(this) in onCreate.
     */
    @Override
    public void onClick(View v) {
        // Prepares a fresh take: shows the recorder panel, re-enables the play image as a record
        // control, resets the timer and label, and clears the player.
        if (v.getId() == R.id.btn_createnew) {
            try {
                if (IsPortrait==true)
                {
                    mListRecording.setVisibility(View.GONE);
                    mNewRecording.setVisibility(View.VISIBLE);
                }
                mImgStop.setVisibility(View.VISIBLE);
                Isplaying=false;
                mImgPlay.setFocusable(true);
                mImgPlay.setClickable(true);
                mImgPlay.setSelected(true);
                mTxtPlay.setText(getString(R.string.Record));
                mTxtMessage.setText("");
                mChronometer.setBase(SystemClock.elapsedRealtime());
                mLlPlayer.setBackgroundResource(R.drawable.selected_oval);
                // Clears the selected file so the recorder panel no longer points at a list entry.
                mSeletedFilePath="";
                mDuration.setVisibility(View.GONE);
                mChronometer.setVisibility(View.VISIBLE);
                mTxtFileName.setText("" + getString(R.string.Dictation) + " " + mCreateCounter++);
                // Releasing the old player stops any playback in progress. The new player is idle
                // and is only used again after a row tap.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
            }
            catch (Exception e){ e.printStackTrace(); }
        } else if (v.getId() == R.id.img_play) {

           // Record branch. It is reached when no list row has been tapped since the last
           // create-new.
           if (Isplaying==false){
               try {
                   //Collect current time
                   String ts = DateFormat.getDateTimeInstance().format(new Date());
                   // The temp file lives directly in the external cache root and is named from the
                   // current timestamp through DateFormate.Get_FileName, which can throw the
                   // ParseException caught below.
                   mFileName=getExternalCacheDir().getAbsolutePath()+File.separator+""+ DateFormate.Get_FileName(ts.toString());
                   mFileName +=".3gp";
                   // Frees a previous recorder before creating another, so repeated recordings do
                   // not leave earlier instances holding the microphone.
                   if (myAudioRecorder != null) {
                       myAudioRecorder.release();
                   }
                   myAudioRecorder = new MediaRecorder();
                   // MediaRecorder requires this order (source, output format, encoder, output
                   // file, then prepare and start). Calling them out of order throws
                   // IllegalStateException.
                   myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                   myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                   myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                   myAudioRecorder.setOutputFile(mFileName);
                   myAudioRecorder.prepare();
                   myAudioRecorder.start();
                   // Deselecting the play image marks recording as in progress. The stop views
                   // then finish it.
                   mImgPlay.setSelected(false);
                   mImgPlay.setFocusable(false);
                   mChronometer.start();
                   mTxtMessage.setText(""+getString(R.string.Recorded));
                   mProgress.setVisibility(View.VISIBLE);

               } catch (ParseException e) {
                   e.printStackTrace();
               } catch (IllegalStateException e) {
                   e.printStackTrace();
               }catch (IOException e) {
                   e.printStackTrace();
               }
           }
           else {
               // Playback branch: pauses when playing and otherwise starts, which works from the
               // prepared, paused or completed state left by the row tap.
               try {
                 if(mediaPlayer != null) {
                     if (mediaPlayer.isPlaying()) {
                         mImgPlay.setImageResource(R.drawable.hover_play);
                         mediaPlayer.pause();
                         mTxtMessage.setText(getString(R.string.Pause));
                         mLlPlayer.setBackgroundResource(R.drawable.unselected_oval);
                     }
                     else {
                         mImgPlay.setImageResource(R.drawable.hover_stop);
                         mediaPlayer.start();
                         mTxtMessage.setText(getString(R.string.Playing));
                         mLlPlayer.setBackgroundResource(R.drawable.selected_oval);
                     }
                 }
               } catch (IllegalStateException e) {
                   e.printStackTrace();
               }

           }

        } else if (v.getId() == R.id.img_pause) {
            // pausing is not handled

        } else if (v.getId() == R.id.img_stop ) {

            // If the player is playing, this pauses it. Otherwise it treats the tap as ending a
            // recording and enables save.
            try {
                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mTxtMessage.setText(""+getString(R.string.Pause));
                    mImgPlay.setImageResource(R.drawable.hover_play);
                    mLlPlayer.setBackgroundResource(R.drawable.selected_oval);
                }
                else {
                    // Calling stop on a recorder that is not recording throws
                    // IllegalStateException. The catch below then skips the UI reset that follows.
                    if(myAudioRecorder != null) {
                        myAudioRecorder.stop();
                    }
                    mImgPlay.setSelected(true);
                    mImgPlay.setFocusable(true);
                    mChronometer.stop();
                    // Resets the chronometer to zero so the next recording starts counting from 0.
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                    mProgress.setVisibility(View.INVISIBLE);
                    // Save becomes usable only after a recording has been stopped.
                    mBtnSave.setFocusable(true);
                    mBtnSave.setClickable(true);
                    mBtnSave.setSelected(true);

                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else if (v.getId() ==   R.id.txt_stop) {
            try {
                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mTxtMessage.setText(""+getString(R.string.Pause));
                    mImgPlay.setImageResource(R.drawable.hover_play);
                    mLlPlayer.setBackgroundResource(R.drawable.selected_oval);
                }
                else {
                    if(myAudioRecorder != null) {
                        myAudioRecorder.stop();
                    }
                    mImgPlay.setSelected(true);
                    mImgPlay.setFocusable(true);
                    mChronometer.stop();
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                    mProgress.setVisibility(View.INVISIBLE);
                    mBtnSave.setFocusable(true);
                    mBtnSave.setClickable(true);
                    mBtnSave.setSelected(true);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.btn_save) {
            // Nothing has been recorded yet, so there is no temp file to save.
            if (mFileName == null) {
                return;
            }
            try {
                String ts = DateFormat.getDateTimeInstance().format(new Date());
                // mkdirs creates the folder and any missing parents. It returns false, without
                // error, when the folder already exists.
                File n=new File(getExternalCacheDir().getAbsolutePath()+"/MDConnect/"+AppID);
                n.mkdirs();
                // The saved name comes from a fresh timestamp, with ".3gp" added before
                // formatting, so it can differ from the temp file's name.
                File File2 = new File(""+n.getAbsolutePath()+"/"+DateFormate.Get_FileName(ts.toString()+".3gp"));
                // Moves the temp file into the folder and refreshes the list (see copy).
                copy(new File(mFileName), new File(File2.getAbsolutePath()));

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests storage and audio together under RequestPermissionCode. The results are handled in
     * onRequestPermissionsResult with storage at index 0 and audio at index 1.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(RecordDictationActivity.this, new
                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, RequestPermissionCode);
    }
    /**
     * Configures mediaRecorder for microphone, 3GP and AAC output to mFileName but neither
     * prepares nor starts it.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(mFileName);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    // The toast says granted only when both storage and microphone were allowed.
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(RecordDictationActivity.this, "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(RecordDictationActivity.this,"Permission Denied",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when both storage and microphone permission are granted.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Copies the whole file through channels, then deletes the source so the copy acts as a move,
     * and finally rebuilds the list so the new file appears.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
        src.delete();
        GetMedicationData();

    }
    /**
     * Rebuilds the layout manager, the data and a new adapter on every call, so the list always
     * reflects the folder's current contents. In portrait it also switches back to the list panel.
     */
    public void GetMedicationData() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(RecordDictationActivity.this, RecyclerView.VERTICAL, false);
        mRcyFileList.setLayoutManager(layoutManager);
        mListFile = new ArrayList<>();
        mListFile.clear();
        mListFile = getFileList();
        // add the divider only once, the list is rebuilt after every save
        if (mRcyFileList.getItemDecorationCount() == 0) {
            DividerItemDecoration decoration = new DividerItemDecoration(mRcyFileList.getContext(),
                    DividerItemDecoration.VERTICAL);
            mRcyFileList.addItemDecoration(decoration);
        }

        // create an Object for Adapter
        mFileListAdapter = new FileListAdapter(mListFile);
        mRcyFileList.setAdapter(mFileListAdapter);
        if (IsPortrait==true)
        {
            mNewRecording.setVisibility(View.GONE);
            mListRecording.setVisibility(View.VISIBLE);
        }



    }
    /**
     * Returns one model per entry in the AppID folder, in the order listFiles gives. A missing
     * folder makes listFiles return null, which yields an empty list.
     */
    public ArrayList<RecordedFileModel> getFileList() {
        ArrayList<RecordedFileModel> mDialerList = new ArrayList<RecordedFileModel>();

        File n=new File(getExternalCacheDir().getAbsolutePath()+"/MDConnect/"+AppID);
        File f = new File(n.getAbsolutePath());
        File[] filelist = f.listFiles();
        if (filelist != null) {
            for (int j = 0; j < filelist.length; j++) {
                mDialerList.add(new RecordedFileModel( filelist[j].getName(), f.getPath() + "/" + filelist[j].getName()));
            }
        }
        return mDialerList;
    }
    /**
     * Highlights the tapped row, loads its file into the activity's mediaPlayer, and deletes files
     * from disk on request.
     */
    public class FileListAdapter  extends RecyclerView.Adapter<FileListAdapter.MyViewHolder> {

        public ArrayList<RecordedFileModel> mListFile;
        int selected_position = 999999999; // you could set it to 0 if you want any item to be selected by default

        public FileListAdapter(ArrayList<RecordedFileModel> mListFile) {
            this.mListFile = mListFile;
        }

        @Override
        public FileListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View photoView = inflater.inflate(R.layout.filelist, parent, false);

            FileListAdapter.MyViewHolder viewHolder = new FileListAdapter.MyViewHolder(photoView);
            return viewHolder;
        }


        /**
         * Binds the name and the highlight colour. Both listeners capture the position as it was
         * at bind time.
         */
        @Override
        public void onBindViewHolder(FileListAdapter.MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {
            myViewHolder.mTxtFileName.setText(mListFile.get(position).getFileName().toString());
            if (selected_position == position) {
                myViewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.selected));
            } else {
                myViewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.unselected));
            }
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notifies both the old and the new position so the previous row loses its
                    // highlight and the tapped row gains it.
                    notifyItemChanged(selected_position);
                    selected_position = position;
                    notifyItemChanged(selected_position);
                    if (IsPortrait==true)
                    {
                        mNewRecording.setVisibility(View.VISIBLE);
                        mListRecording.setVisibility(View.GONE);
                    }

                    // The stop image is hidden in playback mode, so pausing goes through the play
                    // image.
                    mImgStop.setVisibility(View.INVISIBLE);
                    try {
                        mTxtFileName.setText(""+ mListFile.get(position).getFileName().toString());
                        mTxtMessage.setText(""+getString(R.string.Play_));
                        // Switches the play image from recording to playback for this file.
                        Isplaying=true;
                        mImgPlay.setFocusable(true);
                        mImgPlay.setClickable(true);
                        mImgPlay.setSelected(true);
                        mSeletedFilePath=mListFile.get(position).getFilePath().toString();
                        // Stops and releases the previous player before a new one is created, so
                        // two files never play at once.
                        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        }
                        if(mediaPlayer != null) {
                        mediaPlayer.release();
                        }
                        mImgPlay.setImageResource(R.drawable.hover_play);
                        mediaPlayer=new MediaPlayer();
                        mediaPlayer.setDataSource(mSeletedFilePath);
                        // prepare is synchronous, so getDuration is valid on the next line; for
                        // example, 4250 ms shows as "4.25 sec".
                        mediaPlayer.prepare();
                        mDuration.setText("" + String.format("%.2f", mediaPlayer.getDuration() / 1000f) + " sec");
                        mDuration.setVisibility(View.VISIBLE);
                        mChronometer.setVisibility(View.GONE);
                        // When playback ends, the icon and background return to the idle look, and
                        // the player stays usable so play can start it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                            mTxtMessage.setText(""+getString(R.string.Completed));
                            mImgPlay.setImageResource(R.drawable.hover_play);
                            mLlPlayer.setBackgroundResource(R.drawable.unselected_oval);
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });

            // Deletes the file from disk and removes its entry. notifyDataSetChanged rebinds every
            // row so their listeners pick up the shifted positions.
            myViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String stringPath = mListFile.get(position).getFilePath().toString();
                        File file = new File(stringPath);
                        file.delete();
                        mListFile.remove(position);
                        notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return mListFile.size();
        }

        /**
         * Moves the highlight without loading the file, using the same two-notify pattern as the
         * row tap.
         */
        public void setPosition(int position) {
            notifyItemChanged(selected_position);
            selected_position = position;
            notifyItemChanged(selected_position);
        }

        /**
         * Caches the row's name label and delete icon from R.layout.filelist.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView mTxtFileName;
            ImageView img_delete;

            public MyViewHolder( View itemView) {
                super(itemView);

                mTxtFileName = (TextView) itemView.findViewById(R.id.txt_filename);
                img_delete = (ImageView) itemView.findViewById(R.id.imageView2);


            }
        }
    }
    /**
     * Loads the list if both permissions are already held. Otherwise it asks, and EasyPermissions
     * calls this method again when the RC_VIDEO_APP_PERM request is fully granted.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
           GetMedicationData();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.Thisappneedsaccesstoyourmicandexternalstoragetomakevideocalls),
                    RC_VIDEO_APP_PERM, perms);
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Releases the recorder and the player and nulls them so no native media resources outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (myAudioRecorder != null) {
            myAudioRecorder.release();
            myAudioRecorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

}
