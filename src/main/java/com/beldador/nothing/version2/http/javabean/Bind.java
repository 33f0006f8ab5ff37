/*
 * Holds a linked third-party account. Only its account type decides equality and hashing, so a set
 * of binds keeps one per type.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 第三方账号绑定. Two binds are equal when they are of the same account type.
 */
public class Bind implements Serializable {
    private int accType;

    public int getAccType() {
        return accType;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    @Override
    public boolean equals(Object o) {
        // Ignores every other state of the object, so two binds of the same type compare equal.
        return o instanceof Bind && ((Bind) o).accType == accType;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same accType gives the same hash, so HashSet and HashMap find the
        // entry.
        return accType;
    }
}
