// Stand-in for xUtils' com.lidroid.xutils.exception.DbException: the checked exception of the
// database stand-in (DbUtils).
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
