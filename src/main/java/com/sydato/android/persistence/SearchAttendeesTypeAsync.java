/*
 * Wraps an attendee search task in sticky EventBus events: started when it is queued, finished
 * when it completes, after which the optional listener gets the result.
 */
package com.sydato.android.persistence;

import com.sydato.android.messaging.event.AttendeeSearchFinished;
import com.sydato.android.messaging.event.AttendeeSearchStarted;
import com.sydato.android.model.SectionResult;
import com.sydato.android.network.Task;

import de.greenrobot.event.EventBus;

/** An attendee search; posts AttendeeSearchStarted and AttendeeSearchFinished around it. */
public abstract class SearchAttendeesTypeAsync<T> extends Task<SectionResult<T>> {
    private Listener<T> mListener;

    public interface Listener<T> {
        void onFinished(SectionResult<T> result, SearchAttendeesTypeAsync<T> async);
    }

    public void setListener(Listener<T> listener) {
        mListener = listener;
    }

    @Override
    public void queue() {
        // Posted before super.queue so the started event is out before the task can finish; being
        // sticky, it still reaches subscribers that register later.
        EventBus.getDefault().postSticky(new AttendeeSearchStarted());
        super.queue();
    }

    @Override
    protected void onPostExecute() {
        EventBus.getDefault().postSticky(new AttendeeSearchFinished());
        if (mListener != null) {
            mListener.onFinished(getResult(), this);
        }
    }
}
