/*
 * Tracks page size and item total and derives a page count that never drops below one. setPageSize
 * does not recompute the count, so call refresh() or setTotal() after it.
 */
package net.brivolio.paging;

public class Pager {
    //每页显示条数
    private int pageSize = 0;
    //总条数
    private int total = 0;
    //总页数
    private int pageCount = 1;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        if (pageSize < 0) {
            throw new IllegalArgumentException("you limit is " + pageSize + " ,But limit must be more than or equal to 0");
        }
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
        this.updatePageCount();
    }

    public int getPadding() {
        // Empty slots on the last page: size 10 and total 23 give 3 pages and padding 7.
        return pageCount * pageSize - total;
    }

    public int getRemainingCapacity() {
        return pageSize - total;
    }

    public int getPageCount() {
        if (pageCount < 1) {
            pageCount = 1;
        }
        return pageCount;
    }

    public void refresh() {
        updatePageCount();
    }

    private void updatePageCount() {
        // A zero page size leaves the previous count in place.
        if (pageSize == 0) {
            return;
        }
        // Rounds up, so total 23 at size 10 gives 3 pages, and total 0 gives 0, which is raised to
        // 1.
        pageCount = (int) Math.ceil((double) total / (double) pageSize);
        if (pageCount < 1) {
            pageCount = 1;
        }
    }
}
