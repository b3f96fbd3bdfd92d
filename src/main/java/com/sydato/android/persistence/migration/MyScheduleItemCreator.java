/*
 * Builds a MyScheduleItem for one event from a reminder lead time, a guide provider, a received
 * time and an edit time. Both constructors read the edit time from the TimestampProvider once,
 * when the creator is made. toMyScheduleItem therefore puts that same timestamp on every item it
 * builds. The guide id and product identifier, in contrast, are read from the provider each time
 * an item is built.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.ScheduleUtil;

public class MyScheduleItemCreator {
    private final int minutesPrior;
    private final long editedTimestamp;
    private final GuideProvider guideProvider;
    private final long received;
    private final long eventId;

    public MyScheduleItemCreator(int minutesPrior,
                                 GuideEvent event,
                                 GuideProvider guideProvider,
                                 TimestampProvider timestampProvider,
                                 long received) {
        this.minutesPrior = minutesPrior;
        // Taken here, at construction, not when the item is built, so items built later still
        // carry this time.
        this.editedTimestamp = timestampProvider.getTimestamp();
        this.guideProvider = guideProvider;
        this.received = received;
        this.eventId = event.getId();
    }

    public MyScheduleItemCreator(int minutesPrior,
                                 long eventId,
                                 GuideProvider guideProvider,
                                 TimestampProvider timestampProvider,
                                 long received) {
        this.minutesPrior = minutesPrior;
        // Same rule as the other constructor: the edit time is fixed when the creator is made.
        this.editedTimestamp = timestampProvider.getTimestamp();
        this.guideProvider = guideProvider;
        this.received = received;
        this.eventId = eventId;
    }

    public MyScheduleItem toMyScheduleItem() {
        MyScheduleItem myScheduleItem = new MyScheduleItem();

        // The provider is queried on each build, so a provider that changes between calls gives
        // items with different guide ids.
        myScheduleItem.setGuideId(guideProvider.getGuideId());
        myScheduleItem.setId(eventId);
        myScheduleItem.setEdited(editedTimestamp);
        myScheduleItem.setReceived(received);
        // New items always start visible, whatever the state of any earlier item for the same
        // event.
        myScheduleItem.setHidden(false);
        // The lead time is kept in minutes until this point and converted by ScheduleUtil only
        // when the item is built.
        myScheduleItem.setPrior(ScheduleUtil.minutesToMillis(minutesPrior));
        myScheduleItem.setProductIdentifier(guideProvider.getProductIdentifier());

        return myScheduleItem;
    }
}
