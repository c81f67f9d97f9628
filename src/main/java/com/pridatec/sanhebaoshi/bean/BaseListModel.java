package com.pridatec.sanhebaoshi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Common list payload: the rows of one page, the total count and, for the history list, the
 * average scores.
 */
public class BaseListModel<T> {

    private List<T> rows;
    private String count;
    /**
     * [0] is the average speed score, [1] the average satisfaction score.
     */
    private List<AvgBean> avg;

    /**
     * Never null: a missing list reads as empty, since callers call size() on it.
     */
    public List<T> getRows() {
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return rows;
    }

    public String getCount() {
        return count;
    }

    public List<AvgBean> getAvg() {
        return avg;
    }

    public static class AvgBean {

        private String val;

        public String getVal() {
            return val;
        }
    }
}
