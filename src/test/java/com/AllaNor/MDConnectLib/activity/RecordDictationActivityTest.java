/*
 * Tests one dictation from start to finish: recording from a schedule row's menu, saving into the
 * visit's folder, listing, playing and deleting it, and then the schedule's recorded mark. The
 * screen's recorder and player fields are reached through Robolectric shadows. The test writes the
 * audio bytes itself and sets the playback duration. The main looper is advanced by hand so the
 * completion callback runs.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Robolectric's MediaRecorder and MediaPlayer stand in for the microphone and the speaker: the recorder
 * keeps its state and output path but writes no audio (the test writes the bytes a microphone would),
 * and the player plays nothing but keeps its state and reports the duration the test gives it.
 */
public class RecordDictationActivityTest extends AppTest {

    private static RecyclerView recordings(RecordDictationActivity screen) {
        return laidOut(screen.findViewById(R.id.rcy_recordlist));
    }

    /** The schedule's recorded mark on the row of that patient. */
    private static int recordedMark(RecyclerView rows, String patient) {
        // Returns the visibility of the first row whose visible text contains the name. A missing
        // row throws AssertionError, so the test fails with the name rather than a null pointer.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (visibleText(rows.getChildAt(i)).contains(patient)) {
                return rows.getChildAt(i).findViewById(R.id.img_recorded).getVisibility();
            }
        }
        throw new AssertionError("no schedule row for " + patient);
    }

    @Test
    public void dictationRecordedSavedListedPlayedDeletedAndTheScheduleMarksIt() throws Exception {
        // Both permissions are granted before launch, so the screen finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_record_dictation);
        RecordDictationActivity screen = launch(RecordDictationActivity.class, intent);
        // A fresh visit starts with no recordings.
        assertEquals(0, recordings(screen).getAdapter().getItemCount());

        screen.findViewById(R.id.btn_createnew).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_newrecording).getVisibility());
        screen.findViewById(R.id.img_play).performClick();
        ShadowMediaRecorder mic = shadowOf(screen.myAudioRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        assertEquals(screen.getString(R.string.Recorded), text(screen, R.id.textView22));
        byte[] audio = "AMR stand-in for the microphone's recording".getBytes(StandardCharsets.UTF_8);
        // The bytes go to the recorder's own output path, so saving has to carry this exact
        // content into the visit folder.
        Files.write(new File(mic.getOutputPath()).toPath(), audio);
        screen.findViewById(R.id.img_stop).performClick();
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, mic.getState());
        screen.findViewById(R.id.btn_save).performClick();

        // Saving leaves exactly one file under the external cache dir's MDConnect/2001 folder,
        // holding the written bytes, and nothing remains at the recording path.
        File folder = new File(screen.getExternalCacheDir(), "MDConnect/2001");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(audio, Files.readAllBytes(saved[0].toPath()));
        assertFalse(new File(mic.getOutputPath()).exists());
        RecyclerView list = recordings(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.list_recording).getVisibility());
        assertEquals(saved[0].getName(), text(list.getChildAt(0), R.id.txt_filename));

        // Every source the player opens reports 2500 ms, which the screen shows as "2.50 sec" once
        // the row is selected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        list.getChildAt(0).performClick();
        assertEquals("2.50 sec", text(screen, R.id.txt_duration));
        screen.findViewById(R.id.img_play).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals(screen.getString(R.string.Playing), text(screen, R.id.textView22));
        // Idling three seconds runs the looper past the 2.5 s duration, so the completion callback
        // sets the status text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(screen.getString(R.string.Completed), text(screen, R.id.textView22));

        // The row's delete icon removes the file from disk and the row from the list.
        list.getChildAt(0).findViewById(R.id.imageView2).performClick();
        assertFalse(saved[0].exists());
        assertEquals(0, recordings(screen).getAdapter().getItemCount());

        MainActivity schedule = launch(MainActivity.class, new Intent());
        RecyclerView rows = schedule.findViewById(R.id.rcy_data);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The list is measured and laid out 20000 px tall so every schedule row gets a child view;
        // a RecyclerView binds views only for the area it has.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        // The mark shows only on the row of the patient the dictation was made for.
        assertEquals(View.VISIBLE, recordedMark(rows, "Doe, Ann"));
        assertEquals(View.GONE, recordedMark(rows, "Miller, Robert"));
    }
}
