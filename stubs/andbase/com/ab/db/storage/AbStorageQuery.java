package com.ab.db.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for AndBase's AbStorageQuery (AndBase is served by no registry): builds a where
 * clause whose values are all SQL parameters, plus order, limit and offset. The conditions are
 * joined by "and"; or(other) joins other's conditions to the condition added last, so
 * q.equals("a", 1); q.like("b", x); q.or(r) gives "a = ? and (b like ? or (r's conditions))".
 */
public class AbStorageQuery {

    private final List<String> conditions = new ArrayList<>();
    private final List<String> args = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;
    private String orderBy;

    public AbStorageQuery equals(String column, Object value) {
        return add(column + " = ?", value);
    }

    public AbStorageQuery greaterThanEqualTo(String column, Object value) {
        return add(column + " >= ?", value);
    }

    public AbStorageQuery lessThanEqualTo(String column, Object value) {
        return add(column + " <= ?", value);
    }

    /** Rows whose column contains the value. */
    public AbStorageQuery like(String column, Object value) {
        return add(column + " like ?", "%" + value + "%");
    }

    public AbStorageQuery or(AbStorageQuery other) {
        if (other.conditions.isEmpty()) {
            return this;
        }
        if (conditions.isEmpty()) {
            conditions.add(other.getSelection());
        } else {
            int last = conditions.size() - 1;
            conditions.set(last, "(" + conditions.get(last) + " or (" + other.getSelection() + "))");
        }
        args.addAll(other.args);
        return this;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /** The where clause with ? placeholders, or null for all rows. */
    public String getSelection() {
        if (conditions.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String c : conditions) {
            sb.append(sb.length() > 0 ? " and " : "").append(c);
        }
        return sb.toString();
    }

    public String[] getSelectionArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    public String getOrderBy() {
        return orderBy;
    }

    /** The SQLite limit clause: "offset,limit", "limit", or null when neither is set. */
    public String getLimitString() {
        if (limit < 0 && offset <= 0) {
            return null;
        }
        String count = String.valueOf(limit < 0 ? Integer.MAX_VALUE : limit);
        return offset > 0 ? offset + "," + count : count;
    }

    private AbStorageQuery add(String condition, Object value) {
        conditions.add(condition);
        args.add(String.valueOf(value));
        return this;
    }
}
