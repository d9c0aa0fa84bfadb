/*
 * Declares one callback method, processTryAgain, with no arguments or result.
 */
package id.co.tortevo.retrofit;

public interface RetryHandler {
    void processTryAgain();
}
