/*
 * Runnable that, once its posted delay ends, asks the service to start a recording of type
 * "outgoing"; startRecordingIfEnabled decides whether it actually records.
 */
package recording.tasks;

import com.dalbelix.auto.phone.callrecorder.free.Service.MyAccessibilityService_dalbelix;

/**
 * Posted after an outgoing call starts; checks the settings and starts recording.
 */
public class OutgoingCallTask implements Runnable {
    public final MyAccessibilityService_dalbelix service;

    public OutgoingCallTask(MyAccessibilityService_dalbelix service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startRecordingIfEnabled("outgoing");
    }
}
