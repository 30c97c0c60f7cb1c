package com.calvanix.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Validations {

    /**
     * Whole hours from one date to the other, negative when to is earlier.
     */
    public static long getDateHourDiff(Date from, Date to) {
        return TimeUnit.MILLISECONDS.toHours(to.getTime() - from.getTime());
    }
}
