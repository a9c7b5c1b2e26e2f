package com.tortaria.logmx.mgr.managers;

/**
 * Manager of a "search:" tab, which lists the entries of another tab found by a search.
 */
public final class SearchManager extends InternalManager {

    private final String searchText;
    private final String searchScope;
    private final String sourceName;

    public SearchManager(String searchText, String searchScope, String sourceName) {
        this.searchText = searchText;
        this.searchScope = searchScope;
        this.sourceName = sourceName;
    }

    @Override
    public String getName() {
        return "Search results";
    }

    @Override
    public String getProtocolName() {
        return "search";
    }

    @Override
    public String getCurrentURL() {
        return sourceName;
    }

    public String getSearchText() {
        return searchText;
    }

    /** The fields searched. */
    public String getSearchScope() {
        return searchScope;
    }

    /** The tab searched. */
    public String getSourceName() {
        return sourceName;
    }
}
