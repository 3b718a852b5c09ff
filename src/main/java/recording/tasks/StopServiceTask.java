/*
 * Runnable holding the recorder service; when it runs it calls stopSelf, which stops the service
 * no matter which start requests came before.
 */
package recording.tasks;

import com.dalbelix.auto.phone.callrecorder.free.Service.ServiceRecorder_dalbelix;

/**
 * Posted 5 s after a stop; ends the recorder service unless a new start removed it first.
 */
public class StopServiceTask implements Runnable {
    public final ServiceRecorder_dalbelix service;

    public StopServiceTask(ServiceRecorder_dalbelix service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
