/*
 * Accumulates statistics about the SDK's own activity: bytes sent, number of sends, and foreground
 * time measured between appShow and appHide. It also formats these values as readable strings. One
 * shared instance holds the counters. On every eleventh package it asks MessageProcessor to save a
 * support event.
 */
package io.growing.android.sdk.collection;

import java.text.DecimalFormat;

class GrowingSupportEvent {

    static final GrowingSupportEvent sGrowingSupportEvent = new GrowingSupportEvent();

    private volatile long mTotalPackageSize = 0;
    private volatile long mTotalAPPRunningTime = 0;
    private volatile int mSendTimes = 0;

    private volatile long mSizePerMin = 0;
    private volatile long mSizeCurrentHour = 0;

    private volatile long mAPPRunningTimeCurrentHour = 0;

    private long mLastShowTime = -1;

    static GrowingSupportEvent getInstance() {
        return sGrowingSupportEvent;
    }

    void appShow() {
        mLastShowTime = System.currentTimeMillis();
    }

    /**
     * Adds the time since the last appShow to the running total, so each call must follow a
     * matching appShow.
     */
    void appHide() {

        long runningTime = System.currentTimeMillis() - mLastShowTime;
        mTotalAPPRunningTime += runningTime;
    }

    void increasePackageSize(int packageSize) {
        mTotalPackageSize += packageSize;
        mSendTimes++;
        // The counter reaches 11 on the eleventh call, is reset to 0, and then triggers the save,
        // so a save happens once every 11 packages.
        if (mSendTimes > 10) {
            mSendTimes = 0;
            MessageProcessor.getInstance().saveGrowingSupportEvent();
        }
    }

    private static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit is chosen from the base-1024 logarithm, e.g. 1536 bytes gives about 1.06, which
        // truncates to 1, so 1536 / 1024 is formatted as "1.5 KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private static String readableDuration(long duration) {

        StringBuilder time = new StringBuilder();
        if (duration <= 0) {
            return "0";
        }

        long days = 86400000L;
        long hours = 3600000L;
        long mins = 60000L;
        long sec = 1000L;

        // Each unit takes the quotient and keeps the remainder, e.g. 3,725,000 gives " 1 hour 2
        // min 5 sec", with a leading space.
        if (duration >= days) {
            time.append(String.format(" %d day", (duration / days)));
            duration %= days;
        }

        if (duration >= hours) {
            time.append(String.format(" %d hour", (duration / hours)));
            duration %= hours;
        }

        if (duration > mins) {
            time.append(String.format(" %d min", (duration / mins)));
            duration %= mins;
        }

        if (duration > sec) {
            time.append(String.format(" %d sec", (duration / sec)));
        }

        return time.toString();
    }

    String getTotalDataSize() {
        return readableFileSize(mTotalPackageSize);
    }

    String getTotalTime() {
        return readableDuration(mTotalAPPRunningTime);
    }

    String getPreMinuteDataSize() {

        if (mTotalAPPRunningTime == 0) {
            return "0";
        }

        // Scales the bytes to a per-minute rate, e.g. 30,000 bytes over 120,000 ms of running time
        // gives 15,000, formatted as "14.6 KB". The zero check above prevents division by zero.
        return readableFileSize(mTotalPackageSize * 1000 * 60 / mTotalAPPRunningTime);
    }
}
