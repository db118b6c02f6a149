/*
 * Serializable holder for paging state: current page, total status count, page limit, a category
 * id and a selected type string. The numbers default to 0 and the strings to empty, so unset
 * values are never null. The toString output shows only page, totalStatus and limit.
 */
package com.mivitor.gettersetter;

import java.io.Serializable;

public class GSPagination implements Serializable {
    private int page = 0;
    private int totalStatus = 0;
    private int limit = 0;
    private String cid = "";
    private String selected_type = "";

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalStatus() {
        return totalStatus;
    }

    public void setTotalStatus(int totalStatus) {
        this.totalStatus = totalStatus;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * cid and selected_type are left out of this text, so two objects that print the same can
     * still differ in those fields.
     */
    @Override
    public String toString() {
        return "GSPagination{" +
                "page=" + page +
                ", totalStatus=" + totalStatus +
                ", limit=" + limit +
                '}';
    }

    public String getSelected_type() {
        return selected_type;
    }

    public void setSelected_type(String selected_type) {
        this.selected_type = selected_type;
    }
}
