// Stand-in for xUtils' com.lidroid.xutils.db.sqlite.WhereBuilder: one or more "column op ?"
// conditions joined by AND; the values go to SQLite as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList(
            "=", "!=", "<>", "<", ">", "<=", ">=", "LIKE", "like");

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    WhereBuilder and(String column, String op, Object value) {
        // Operators such as IN, BETWEEN or IS throw in this stub, while xUtils' WhereBuilder
        // accepts them.
        if (!OPERATORS.contains(op)) {
            throw new IllegalArgumentException("operator not supported: " + op);
        }
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(value);
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object value = args.get(i);
            if (value instanceof Boolean) {
                value = ((Boolean) value) ? 1 : 0;
            }
            result[i] = value == null ? null : value.toString();
        }
        return result;
    }
}
