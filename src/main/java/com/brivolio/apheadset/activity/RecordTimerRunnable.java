/*
 * Advances the on-screen recording clock by one second per run, carrying seconds into minutes and
 * minutes into hours; 00:59:59 becomes 01:00:00, and hours never wrap.
 */
package com.brivolio.apheadset.activity;

class RecordTimerRunnable implements Runnable {
    final VideoCamera camera;

    RecordTimerRunnable(VideoCamera camera) {
        this.camera = camera;
    }

    public void run() {
        camera.elapsedSeconds = camera.elapsedSeconds + 1;
        if (camera.elapsedSeconds >= 60) {
            camera.elapsedMinutes = camera.elapsedMinutes + 1;
            camera.elapsedSeconds = camera.elapsedSeconds % 60;
        }
        if (camera.elapsedMinutes >= 60) {
            camera.elapsedHours = camera.elapsedHours + 1;
            camera.elapsedMinutes = camera.elapsedMinutes % 60;
        }
        camera.recordTimeText.setText(camera.formatTwoDigits(camera.elapsedHours) + ":"
                + camera.formatTwoDigits(camera.elapsedMinutes) + ":"
                + camera.formatTwoDigits(camera.elapsedSeconds));
        // Once isRecording is false, timeUpdater is not posted again and the clock stops where it
        // is.
        if (camera.isRecording) {
            camera.mainHandler.postDelayed(camera.timeUpdater, 1000L);
        }
    }
}
