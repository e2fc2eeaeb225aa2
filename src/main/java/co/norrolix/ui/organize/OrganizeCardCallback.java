/*
 * Callbacks through which the organize card flow reports a loaded card, a chosen album, and
 * requests to skip, move, delete, undo, refresh, cancel or finish.
 */
package co.norrolix.ui.organize;

import app.media.Bucket;

import app.organize.model.OrganizeItem;

public interface OrganizeCardCallback {

    void onDeleteRequested();

    void onNextCard();

    void onItemSelected(Bucket album);

    void onCardLoaded(OrganizeItem item);

    void onFinished();

    void onCancel();

    void onRefresh();

    void onSkipRequested();

    void onMoveRequested();

    void onUndoRequested();
}
