// Stand-in for xUtils 2 (com.lidroid.xutils.exception): a failed read or write of stored records.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
