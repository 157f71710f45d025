/*
 * Worker-thread job: runs the service's upload or merge, chosen by its action field (other values
 * do nothing), then stops the service.
 */
package com.jb.mms.background;

class StatisticsTask implements Runnable {

    final GoMessagingService service;

    StatisticsTask(GoMessagingService ser){
        service = ser;
    }

    public void run() {
        switch(service.action) {
        default:
            break;
        case GoMessagingService.STATISTICS_UPLOAD:
            service.StartUploadLoger();
            break;
        case GoMessagingService.STATISTICS_UPDATELOG:
            service.WriteDataToFile();
            // Clears in-memory counters after the merge, so they are not added to the file twice.
            BgData.init();
            break;
        }

        service.stopSelf();
    }
}
