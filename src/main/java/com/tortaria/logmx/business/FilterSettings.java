package com.tortaria.logmx.business;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter rules of a tab.
 */
public final class FilterSettings {

    private final List<FilterRule> filters = new ArrayList<FilterRule>();

    public List<FilterRule> getFilters() {
        return filters;
    }
}
