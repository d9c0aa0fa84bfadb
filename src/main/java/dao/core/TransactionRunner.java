/*
 * Declares two entry points: callInTx takes a Callable that yields a value, and runInTx takes a
 * Runnable.
 */
package dao.core;

import java.util.concurrent.Callable;

public class TransactionRunner {

    public <V> V callInTx(Callable<V> callable) throws Exception {
        throw null;
    }

    public void runInTx(Runnable runnable) {
        throw null;
    }
}
