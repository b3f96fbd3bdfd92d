/*
 * Estimates the time left on a tour in milliseconds and formats durations as localized text. The
 * estimate adds the audio length of each stop from the next stop to the end, then adds walking
 * time over the remaining pixel distance at a fixed speed. For each stop, the media comes from
 * TourPersistence, its file URI comes from TourMediaFileManager, and MediaMetadataRetriever reads
 * its length. Missing or unreadable audio counts as two minutes. Media tied to a stop point or
 * played en route counts as zero.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.sydato.android.R;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourStop;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TourTimeCalculator {

    // default time when the audio duration can't be determined
    private static final long APPROXIMATE_MEDIA_DURATION = 120000L;    // 2 minutes;

    /**
     * Pixels divided by this speed gives milliseconds: 140 pixels / 0.0014 = 100000 ms, or 100
     * seconds.
     */
    private static final double WALKING_SPEED = 0.0014; // pixel / ms

    private final TourPersistence tourPersistence;

    /**
     * nextStop indexes this ordered list.
     */
    private final List<GuideTourStop> tourStops;

    private final TourMediaFileManager mediaFileManager;

    public TourTimeCalculator(TourPersistence tourPersistence, String guideKey, List<GuideTourStop> tourStops) {
        this.tourStops = tourStops;
        this.tourPersistence = tourPersistence;
        this.mediaFileManager = new TourMediaFileManager(guideKey, tourPersistence);
    }

    /**
     * Time is very rough and defaults to 2 minutes per audio media
     * @param nextStop - the index of the next tour stop
     * @return the time (in milliseconds) it takes to finish the tour
     */
    public long getTimeRemaining(Context context, int nextStop, double pixelsFromNextStop) {
        // An out-of-range index becomes -1, so the loop condition fails at once and only walking
        // time is counted.
        if (nextStop < 0 || nextStop >= tourStops.size()) {
            nextStop = -1;
        }

        // audio times
        long timeTaken = 0;

        // add up the audio times from the next stop to the end of the tour
        for (int i = nextStop; i >= 0 && i < tourStops.size(); i++) {
            GuideTourStop tourStop = tourStops.get(i);

            GuideTourMedia media = tourPersistence.getTourMediaByTour(tourStop.getTourId(), tourStop.getId(), false);

            timeTaken += calculateAudioDuration(context, media);
        }

        // Example: two stops at the 120000 ms default and 700 pixels gives 240000 + 700 / 0.0014 =
        // 740000 ms. The cast drops any fractional milliseconds.
        return (long) (timeTaken + pixelsFromNextStop / WALKING_SPEED);
    }

    public String intervalToHumanReadableTime(Context context, long duration){
        String readableTime = "0";
        // Zero or negative durations return "0".
        if (duration > 0){

            // Peels off whole days, then whole hours, then whole minutes; leftover seconds are
            // discarded.
            long days = TimeUnit.MILLISECONDS.toDays(duration);
            duration -= TimeUnit.DAYS.toMillis(days);

            long hours = TimeUnit.MILLISECONDS.toHours(duration);
            duration -= TimeUnit.HOURS.toMillis(hours);

            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);

            StringBuilder sb = new StringBuilder();


            // Each part that appears is followed by ", ", and any trailing separator is cleaned up
            // below.
            if (days >= 1) {
                sb.append(shouldPluralize(days) ? context.getString(R.string.DAYS_SPAN_OTHER, days) : context.getString(R.string.DAYS_SPAN_ONE, days));
                sb.append(", ");
            }

            if (hours >= 1) {
                sb.append(shouldPluralize(hours) ? context.getString(R.string.EVENT_REMINDER_HOURS_OTHER, hours).toLowerCase() : context.getString(R.string.EVENT_REMINDER_HOURS_ONE, hours).toLowerCase());
                sb.append(", ");
            }

            if (minutes >= 1) {
                // Alongside hours, the short TIME_MINS or TIME_MIN strings are used as-is;
                // otherwise the reminder strings are used in lower case.
                if (hours >= 1) {
                    sb.append(shouldPluralize(minutes) ? context.getString(R.string.TIME_MINS, minutes) : context.getString(R.string.TIME_MIN, minutes));
                } else {
                    sb.append(shouldPluralize(minutes) ? context.getString(R.string.EVENT_REMINDER_MINUTES_OTHER, minutes).toLowerCase() : context.getString(R.string.EVENT_REMINDER_MINUTES_ONE, minutes).toLowerCase());
                }
            } else if (sb.length() >= 2) {
                sb.delete(sb.length() - 2, sb.length());
            }

            readableTime = sb.toString();
        }

        return readableTime;
    }

    private boolean shouldPluralize(long time) {
        boolean shouldPluralize = false;
        // Only values above 1 are plural; a value of 1 takes the singular string.
        if (Math.round(time) > 1) {
            shouldPluralize = true;
        }

        return shouldPluralize;
    }

    private long calculateAudioDuration(Context context, GuideTourMedia media) {
        // This default covers null media and audio whose length cannot be read.
        long timeTaken = APPROXIMATE_MEDIA_DURATION;

        if (media != null) {

            // media tied to a stop point or playing en route adds no time
            boolean calculateTime = false;

            // Time is counted only when there is no stop point id and plays-en-route is null or
            // false.
            if (media.getTourStopPointId() == null) {
                if (media.getPlaysEnroute() == null || !media.getPlaysEnroute()) {
                    calculateTime = true;
                }
            }

            if (calculateTime) {
                Uri uri = mediaFileManager.getMediaFileUri(context, media);

                // get audio duration
                long duration = calculateDurationFromUri(context, uri);
                // A zero result from the reader means unknown, so the two-minute estimate stays.
                if (duration > 0) {
                    timeTaken = duration;
                }
            } else {
                timeTaken = 0;
            }

        }

        return timeTaken;
    }

    private long calculateDurationFromUri(Context context, Uri uri) {

        MediaMetadataRetriever retriever;
        // Stays 0 for a null URI or a failed read, and the caller treats 0 as unknown.
        long timeInMilliseconds = 0;

        if (uri != null) {

            retriever = new MediaMetadataRetriever();
            try {
                // setDataSource throws IllegalArgumentException when the URI is invalid, and that
                // case is caught below.
                retriever.setDataSource(context, uri);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // extractMetadata can return null or a non-numeric value, in which case parseLong
                // throws NumberFormatException and the result stays 0.
                timeInMilliseconds = Long.parseLong(time);

            } catch (NumberFormatException e1) {
                // do nothing

            } catch (IllegalArgumentException e) {
                // do nothing

            } finally {
                // always release the retriever; since API 29 release() may throw
                try {
                    retriever.release();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }

        return timeInMilliseconds;
    }
}
