// Stand-in for xUtils' com.lidroid.xutils.db.sqlite.Selector: the entity type, conditions and
// order of a DbUtils.findAll query.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * In this stub a second where call adds an AND condition, while in xUtils it replaces the
     * earlier condition.
     */
    public Selector where(String column, String op, Object value) {
        if (where == null) {
            where = WhereBuilder.b(column, op, value);
        } else {
            where.and(column, op, value);
        }
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy = "\"" + column + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
