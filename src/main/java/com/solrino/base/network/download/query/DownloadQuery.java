/*
 * Builds the WHERE clause, its bound arguments and the ORDER BY text for a query over the download
 * table. Chained setters store the filters. buildSelection turns them into "?" placeholder
 * conditions joined with AND and appends each value to the caller's list in the same order.
 * buildOrder adds the sort direction to the column.
 */
package com.solrino.base.network.download.query;

import com.solrino.base.network.download.DownloadDbContract.DownloadTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录的查询条件.
 * <p>
 * 状态分组: 0 下载中 (等待/下载/暂停), 1 已完成, 2 失败; 其他值不筛选.
 */
public class DownloadQuery {

    public static final int ORDER_ASCENDING = 1;
    public static final int ORDER_DESCENDING = 2;

    /**
     * Null means no status filter; group values other than 0, 1 and 2 are skipped.
     */
    private int[] statusGroups;
    /**
     * Boxed so that null can mean no type filter.
     */
    private Integer type;
    private boolean onlyVisible;
    private boolean includeInvisible = true;
    private String orderColumn = DownloadTable._ID;
    private int orderDirection = ORDER_DESCENDING;

    public DownloadQuery setFilterByStatus(int[] statusGroups) {
        this.statusGroups = statusGroups;
        return this;
    }

    public DownloadQuery setFilterByType(int type) {
        this.type = type;
        return this;
    }

    public DownloadQuery setOnlyVisible(boolean onlyVisible) {
        this.onlyVisible = onlyVisible;
        return this;
    }

    public DownloadQuery setIncludeInvisible(boolean includeInvisible) {
        this.includeInvisible = includeInvisible;
        return this;
    }

    /**
     * @param direction ORDER_ASCENDING 或 ORDER_DESCENDING
     */
    public DownloadQuery orderBy(String column, int direction) {
        this.orderColumn = column;
        this.orderDirection = direction;
        return this;
    }

    /**
     * 拼出查询条件, 取值放进 args.
     */
    public String buildSelection(List<String> args) {
        // Example: groups {0, 2}, type 3 and onlyVisible give "(status IN (?, ?, ?) OR status >=
        // ?) AND type = ? AND visibility != ?". The args are pending, running, paused, failed, "3"
        // and "2", with each name standing for its column or status constant.
        List<String> parts = new ArrayList<>();
        if (statusGroups != null) {
            List<String> statusParts = new ArrayList<>();
            for (int group : statusGroups) {
                switch (group) {
                    case 0:
                        statusParts.add(DownloadTable.COLUMN_STATUS + " IN (?, ?, ?)");
                        args.add(String.valueOf(DownloadTable.STATUS_PENDING));
                        args.add(String.valueOf(DownloadTable.STATUS_RUNNING));
                        args.add(String.valueOf(DownloadTable.STATUS_PAUSED));
                        break;
                    case 1:
                        statusParts.add(DownloadTable.COLUMN_STATUS + " = ?");
                        args.add(String.valueOf(DownloadTable.STATUS_SUCCESS));
                        break;
                    case 2:
                        // Group 2 matches every status at or above STATUS_FAILED, not only that
                        // one value.
                        statusParts.add(DownloadTable.COLUMN_STATUS + " >= ?");
                        args.add(String.valueOf(DownloadTable.STATUS_FAILED));
                        break;
                    default:
                        break;
                }
            }
            // An array holding only unknown groups adds no status condition, so nothing is
            // filtered by status.
            if (!statusParts.isEmpty()) {
                parts.add("(" + join(statusParts, " OR ") + ")");
            }
        }
        if (type != null) {
            parts.add(DownloadTable.COLUMN_TYPE + " = ?");
            args.add(String.valueOf(type));
        }
        // Setting onlyVisible to true or includeInvisible to false adds the same single condition.
        if (onlyVisible || !includeInvisible) {
            parts.add(DownloadTable.COLUMN_VISIBILITY + " != ?");
            args.add("2");
        }
        // Null when no filter is set, so the query has no selection and covers all rows.
        return parts.isEmpty() ? null : join(parts, " AND ");
    }

    public String buildOrder() {
        // Any direction other than ORDER_ASCENDING sorts descending; the column text is
        // concatenated unbound.
        return orderColumn + (orderDirection == ORDER_ASCENDING ? " ASC" : " DESC");
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }
}
