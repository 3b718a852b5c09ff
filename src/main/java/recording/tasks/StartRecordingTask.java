/*
 * Runnable that starts microphone capture into the file descriptor the service holds. A flag
 * shared through the service's Companion keeps overlapping runs from opening two recorders. The
 * recorder is stored on the service before setup, so the failure path can find it and release it.
 */
package recording.tasks;

import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import com.dalbelix.auto.phone.callrecorder.free.Service.MyAccessibilityService_dalbelix;

/**
 * Posted after the recorder delay; records into the service's recordingDescriptor.
 */
public class StartRecordingTask implements Runnable {
    public final MyAccessibilityService_dalbelix service;

    public StartRecordingTask(MyAccessibilityService_dalbelix service) {
        this.service = service;
    }

    @Override
    public void run() {
        // check if recording is already started
        if (!MyAccessibilityService_dalbelix.Companion.isRecording()) {
            // Set before setup so an overlapping run sees it; the catch clears it again if setup
            // fails.
            MyAccessibilityService_dalbelix.Companion.setRecording(true);
            try {
                MediaRecorder mediaRecorder = new MediaRecorder();
                service.setMediaRecorder(mediaRecorder);
                // MediaRecorder needs source, output format, encoder and output file in this order
                // before prepare and start; another order throws IllegalStateException.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(service.getRecordingDescriptor().getFileDescriptor());
                mediaRecorder.prepare();
                mediaRecorder.start();
                Toast.makeText(service, "Recording Started", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.d(service.getLogTag(), "Media Recorder Start Error :" + e.getMessage());
                e.printStackTrace();
                // A failed start frees the recorder and the guard, so the next call records.
                if (service.getMediaRecorder() != null) service.getMediaRecorder().release();
                service.setMediaRecorder(null);
                MyAccessibilityService_dalbelix.Companion.setRecording(false);
            }
        } else {
            // When the flag was already set, this run records nothing and only clears the flag.
            MyAccessibilityService_dalbelix.Companion.setRecording(false);
        }
    }
}
