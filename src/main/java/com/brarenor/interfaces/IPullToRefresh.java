/*
 * Contract of two callbacks, loadRefresh and loadMore, each taking no arguments and returning
 * nothing.
 */
package com.brarenor.interfaces;

/**
 * 上拉下拉刷新
 */
public interface IPullToRefresh {
    void loadRefresh();
    void loadMore();
}
