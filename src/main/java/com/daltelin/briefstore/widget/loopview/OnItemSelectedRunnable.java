/*
 * Passes the LoopView's selected item to its onItemSelectedListener, reading the selection when
 * run rather than when built.
 */
package com.daltelin.briefstore.widget.loopview;

final class OnItemSelectedRunnable implements Runnable {
    final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopview) {
        loopView = loopview;
    }

    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
