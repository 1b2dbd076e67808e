/*
 * Orders EventBean objects by ascending happen_time; both arguments must be EventBean or the casts
 * throw.
 */
package com.velvora.framework.util;

import com.velvora.framework.model.EventBean;

import java.util.Comparator;

final class EventTimeComparator implements Comparator<Object>{

    @Override
    public int compare(Object obj1, Object obj2)
    {
        EventBean e1 = (EventBean)obj1;
        EventBean e2 = (EventBean)obj2;
        return compareHappenTime(e1, e2);
    }

    public int compareHappenTime(EventBean e1, EventBean e2)
    {
        // Only the sign of the int-cast difference matters: times 5 and 3 give 2, so the first
        // event sorts later.
        return (int)(e1.happen_time - e2.happen_time);
    }
}
