package com.selmetix.helpers.lastfm;

import java.util.Collection;
import java.util.Iterator;

/**
 * Some last.fm WebServices calls return paged results. This class contains the
 * result.
 */
public class PaginatedResult implements Iterable {
    private int page;
    private int totalPages;
    private Collection pageResults;

    /**
     * page and totalPages are stored as given, without any range check.
     */
    PaginatedResult(final int page, final int totalPages,
            final Collection pageResults) {
        this.page = page;
        this.totalPages = totalPages;
        this.pageResults = pageResults;
    }

    /**
     * Get the page associated with this instance.
     * 
     * @return Which page this information represents.
     */
    public int getPage() {
        return page;
    }

    /**
     * The results.
     * 
     * @return The results from the call.
     */
    public Collection getPageResults() {
        return pageResults;
    }

    /**
     * Get the total number of pages that the call could return the results of.
     * 
     * @return The total pages that the call could return the results of.
     */
    public int getTotalPages() {
        return totalPages;
    }

    /**
     * @return {@code true} if the page was returned empty, {@code false} otherwise.
     */
    public boolean isEmpty() {
        // A null result collection counts as empty.
        return pageResults == null || pageResults.isEmpty();
    }

    @Override
    public Iterator iterator() {
        // Unlike isEmpty, this throws NullPointerException when the results are null.
        return getPageResults().iterator();
    }

}
