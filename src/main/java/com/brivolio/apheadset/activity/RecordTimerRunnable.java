package com.brivolio.apheadset.activity;

import android.widget.TextView;

/**
 * Advances the hh:mm:ss recording clock by one second per run, then reschedules itself.
 */
class RecordTimerRunnable implements Runnable {
    final VideoCamera camera;

    RecordTimerRunnable(VideoCamera videocamera) {
        super();
        camera = videocamera;
    }

    public void run() {
        VideoCamera current = camera;
        current.elapsedSeconds = current.elapsedSeconds + 1;
        // Carries seconds into minutes, e.g. 59 s + 1 → 0 s and one more minute.
        if (camera.elapsedSeconds >= 60) {
            VideoCamera incremented = camera;
            incremented.elapsedMinutes = incremented.elapsedMinutes + 1;
            VideoCamera wrapped = camera;
            wrapped.elapsedSeconds = wrapped.elapsedSeconds % 60;
        }
        // Hours are never wrapped, so the clock keeps counting upward.
        if (camera.elapsedMinutes >= 60) {
            VideoCamera incremented = camera;
            incremented.elapsedHours = incremented.elapsedHours + 1;
            VideoCamera wrapped = camera;
            wrapped.elapsedMinutes = wrapped.elapsedMinutes % 60;
        }
        TextView textview = camera.recordTimeText;
        StringBuilder stringbuilder = new StringBuilder(String
                .valueOf(camera.formatTwoDigits(camera.elapsedHours)));
        stringbuilder.append(":");
        stringbuilder.append(camera.formatTwoDigits(camera.elapsedMinutes))
                .append(":");
        stringbuilder.append(camera.formatTwoDigits(camera.elapsedSeconds));
        textview.setText(stringbuilder.toString());
        // Ticking stops once recording ends; the next recording must post this again.
        if (camera.isRecording) {
            camera.mainHandler.postDelayed(camera.timeUpdater, 1000L);
        }
    }
}
