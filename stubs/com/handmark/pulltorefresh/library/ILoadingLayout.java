/*
 * Stand-in for ILoadingLayout of handmark's Android-PullToRefresh library (not served by any
 * registry). Written from the app's calls: the labels the header/footer show.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Second line shown under the label, e.g. the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);

    /** Shown while the user pulls but has not pulled far enough. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while the refresh runs. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown once the pull is far enough that letting go starts the refresh. */
    void setReleaseLabel(CharSequence releaseLabel);
}
