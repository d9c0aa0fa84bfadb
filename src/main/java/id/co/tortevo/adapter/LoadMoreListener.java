/*
 * Declares one no-argument callback, onLoadMore, for implementers to supply.
 */
package id.co.tortevo.adapter;

public interface LoadMoreListener {
    void onLoadMore();
}
