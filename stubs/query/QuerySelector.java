// Stand-in for xUtils' com.lidroid.xutils.db.sqlite.Selector: the entity type, conditions and
// order of a database.DbManager.findAll query.
package query;

public class QuerySelector {

    private final Class<?> entityType;
    private WhereClause where;
    private String orderBy;

    private QuerySelector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static QuerySelector from(Class<?> entityType) {
        return new QuerySelector(entityType);
    }

    public QuerySelector where(String column, String op, Object value) {
        if (where == null) {
            where = WhereClause.build(column, op, value);
        } else {
            where.and(column, op, value);
        }
        return this;
    }

    public QuerySelector orderBy(String column, boolean desc) {
        orderBy = "\"" + column + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereClause getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
