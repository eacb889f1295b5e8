/*
 * Moves a LoopView's scroll position toward a target offset in shrinking steps, one step per run.
 * After each step it asks the view's handler to redraw. Once the remaining offset reaches zero, it
 * cancels the future and asks the handler to report the selection.
 */
package com.daltelin.briefstore.widget.loopview;

final class SmoothScrollTimerTask implements Runnable {

    int realTotalOffset; int realOffset; int offset;
    final LoopView loopView;
    SmoothScrollTimerTask(LoopView loopview, int offset) {
        loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks that the first run has not yet copied offset into the remaining
        // distance.
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE)
            realTotalOffset = offset;
        // Each step is a tenth of what remains, truncated: 25 gives a step of 2 and leaves 23.
        // Below 10 the step truncates to 0 and is forced to 1 or -1, so the remainder still
        // reaches exactly zero.
        realOffset = (int)(realTotalOffset * 0.1F);//这里按沿10份来移动
        if (realOffset == 0) {
            if (realTotalOffset < 0)
                realOffset = -1;
            else
                realOffset = 1;
        }
        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(LoopView.MSG_SELECTED);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(LoopView.MSG_INVALIDATE);
            realTotalOffset = realTotalOffset - realOffset;

        }
    }

}
