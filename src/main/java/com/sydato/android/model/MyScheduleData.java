/*
 * Two parallel lists: the i-th position belongs to the i-th start date. add keeps the lists the
 * same length, so getStartDate(i) pairs with getPositions().get(i).
 */
package com.sydato.android.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyScheduleData {
    private final List<Integer> mPositions = new ArrayList<>();
    private final List<Date> mStartDates = new ArrayList<>();

    public void add(int position, Date startDate) {
        mPositions.add(position);
        mStartDates.add(startDate);
    }

    public List<Integer> getPositions() {
        return mPositions;
    }

    public Date getStartDate(int index) {
        return mStartDates.get(index);
    }
}
