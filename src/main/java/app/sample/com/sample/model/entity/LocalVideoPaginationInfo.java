/*
 * Fixed page number and page size for paging through local videos. The constructor stores both as
 * given, so zero or negative values are accepted.
 */
package app.sample.com.sample.model.entity;

public class LocalVideoPaginationInfo {

    private int pageNumber;
    private int pageSize;

    public LocalVideoPaginationInfo(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }
}
