/*
 * Callbacks through which a presenter delivers the featured feed: first and further pages, an
 * empty feed, session expiry, logout and failures.
 */
package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.ChoicenessRes;

/**
 * The featured (choiceness) feed.
 */
public interface ChoicenessView extends BaseView {
    void onChoicenessLoaded(ChoicenessRes data);
    void onSessionExpired();
    void onLogoutDone();
    void onChoicenessMoreLoaded(ChoicenessRes data);
    void onChoicenessEmpty();
    void onLoadFailed();
    void onNetworkError();
}
