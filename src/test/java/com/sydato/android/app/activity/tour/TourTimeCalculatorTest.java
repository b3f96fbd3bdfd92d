/*
 * Tests TourTimeCalculator over a three-stop tour in a test guide bundle: its remaining-time
 * estimate and its formatting of durations. addMedia writes an empty audio file into the bundle,
 * registers the file's duration with ShadowMediaMetadataRetriever when one is given, and inserts a
 * matching tour_media row. The estimate sums audio for the stops from the given next-stop index to
 * the end, plus an amount taken from the third argument.
 */
package com.sydato.android.app.activity.tour;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.testutil.TestGuides;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TourTimeCalculatorTest {
    /**
     * Durations in milliseconds.
     */
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private Context context;
    private File bundle;
    /**
     * The next-stop index passed to getTimeRemaining counts into this list: 0 is stop 11, 2 is
     * stop 13.
     */
    private final List<GuideTourStop> stops = Arrays.asList(
            new GuideTourStop(11, 1), new GuideTourStop(12, 1), new GuideTourStop(13, 1));

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        bundle = TestGuides.install(context, 3, "city-tour", "City tour");
    }

    private TourTimeCalculator calculator() {
        return new TourTimeCalculator(new TourPersistence(context, "city-tour"), "city-tour", stops);
    }

    /** A media row of stop stopId; its audio file lies in the bundle and reports durationMs (null: unreadable). */
    private void addMedia(long stopId, Long stopPointId, Boolean playsEnroute, String durationMs) throws Exception {
        String fileName = "audio-" + stopId + ".mp3";
        File file = new File(bundle, fileName);
        // Only the file's existence matters; its duration comes from the shadow metadata, not from
        // its content.
        new FileOutputStream(file).close();
        // Leaving durationMs null registers no metadata, so the duration is unreadable; such audio
        // counts as two minutes.
        if (durationMs != null) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        }
        TestGuides.insert(context, "city-tour", "tour_media", "tour_id", 1, "tour_stop_id", stopId,
                "tour_stop_point_id", stopPointId, "plays_enroute", playsEnroute, "file", fileName);
    }

    @Test
    public void timeRemainingAddsAudioFromTheNextStopToTheEndAndTheWalk() throws Exception {
        addMedia(11, null, null, "30000");
        addMedia(12, null, false, "90000");
        // stop 13 has no media: two minutes

        assertEquals(90000 + 2 * MINUTE + 100000, calculator().getTimeRemaining(context, 1, 140));
    }

    @Test
    public void stopPointAndEnrouteMediaAddNoTimeAndUnreadableAudioCountsTwoMinutes() throws Exception {
        addMedia(11, 5L, false, "30000");
        addMedia(12, null, true, "90000");
        addMedia(13, null, false, null);

        // Stop 11's media belongs to a stop point and stop 12's plays en route, so neither adds
        // time or falls back to two minutes; only stop 13's unreadable audio counts. A last
        // argument of 0 adds nothing: 120000 in all.
        assertEquals(2 * MINUTE, calculator().getTimeRemaining(context, 0, 0));
    }

    @Test
    public void nextStopOutOfRangeCountsOnlyTheWalk() throws Exception {
        addMedia(13, null, false, "90000");

        // An index outside 0..2 at either end counts no stops, leaving only the 100000 for 140.
        assertEquals(100000, calculator().getTimeRemaining(context, 3, 140));
        assertEquals(100000, calculator().getTimeRemaining(context, -1, 140));
    }

    @Test
    public void humanReadableTime() {
        TourTimeCalculator calculator = calculator();
        assertEquals("0", calculator.intervalToHumanReadableTime(context, 0));
        assertEquals("1 day", calculator.intervalToHumanReadableTime(context, DAY));
        // The 30 seconds are dropped, and units that come to zero are omitted.
        assertEquals("2 hours", calculator.intervalToHumanReadableTime(context, 2 * HOUR + 30000));
        // When days, hours and minutes all appear, minutes are abbreviated to "min"/"mins";
        // otherwise the word is spelled out, as in "1 minute" and "3 days, 5 minutes".
        assertEquals("2 days, 1 hour, 1 min", calculator.intervalToHumanReadableTime(context, 2 * DAY + HOUR + MINUTE));
        assertEquals("1 day, 2 hours, 5 mins", calculator.intervalToHumanReadableTime(context, DAY + 2 * HOUR + 5 * MINUTE));
        assertEquals("1 minute", calculator.intervalToHumanReadableTime(context, MINUTE));
        assertEquals("3 days, 5 minutes", calculator.intervalToHumanReadableTime(context, 3 * DAY + 5 * MINUTE));
    }
}
