package com.tortaria.logmx.business;

/**
 * Settings of a correlation: the longest time between two entries of a group, the largest group
 * (0 for no limit), and a time shift for each merged input.
 */
public final class CorrelationSettings {

    public long maxTime = 1000;
    public int maxGroupSize = 0;
    public long[] shifts = null;
}
