/*
 * Callbacks a swipe list fires when items open, close or move, when front or back views are
 * clicked, on dismissal, at either list end, and on choice changes.
 */
package com.jalneria.BPOCS.view.weight.swipelistview;

/**
 * SwipeListView listener
 */
public interface SwipeListViewListener {

    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onListChanged();

    void onMove(int position, float x);

    void onStartOpen(int position, int action, boolean right);

    void onStartClose(int position, boolean right);

    void onClickFrontView(int position);

    void onClickBackView(int position);

    void onDismiss(int[] reverseSortedPositions);

    void onFirstListItem();

    void onLastListItem();

    /**
     * This is the only callback that returns a value: the swipe mode to use for that position.
     */
    int onChangeSwipeMode(int position);
    
    void onChoiceStarted();
    
    void onChoiceEnded();
    
    void onChoiceChanged(int position, boolean selected);
    
}
