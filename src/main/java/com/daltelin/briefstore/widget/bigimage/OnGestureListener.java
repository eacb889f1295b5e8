/*
 * Callback for pan deltas, fling start point and velocity, and pinch-zoom scale with its focus
 * point.
 */
package com.daltelin.briefstore.widget.bigimage;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
