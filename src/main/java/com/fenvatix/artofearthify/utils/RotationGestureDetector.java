/*
 * Turns touch events into per-event rotation steps for a two-finger gesture. onTouchEvent tracks
 * two pointer IDs: the first pointer down and the next one to join. When the second pointer
 * arrives, lastAngle is set to the direction from the first pointer to the second. Each later move
 * measures that direction again, stores the signed change since the previous event in mAngle and
 * notifies the listener, which reads it through getAngle. Lifting or cancelling pointers clears or
 * promotes the stored IDs, so rotation is reported only while both IDs are valid.
 */
package com.fenvatix.artofearthify.utils;

import android.view.MotionEvent;

public class RotationGestureDetector {
    /**
     * Marks an empty slot in ptrID1 or ptrID2.
     */
    private static final int INVALID_POINTER_ID = -1;

    private final OnRotationGestureListener mListener;

    private float secondPointerX, secondPointerY;
    private float firstPointerX, firstPointerY;
    private int ptrID1, ptrID2;
    /**
     * Change in radians between the last two measured events, not a total since the gesture began,
     * kept within about -π to π.
     */
    private float mAngle;

    /**
     * Meant to be read from inside OnRotation, when it holds the step that the current move event
     * just computed.
     */
    public float getAngle() {

        return mAngle;

    }

    /**
     * A null listener is allowed; moves then only update the angle.
     */
    public RotationGestureDetector(final OnRotationGestureListener listener) {

        mListener = listener;
        ptrID1 = INVALID_POINTER_ID;
        ptrID2 = INVALID_POINTER_ID;

    }


    public interface OnRotationGestureListener {

        /**
         * Called once per move event while two pointers are tracked, after mAngle has been
         * updated.
         */
        void OnRotation(final RotationGestureDetector rotationDetector);

    }


    /**
     * Always returns true, so the caller treats every event as handled. Looking up an ID that is
     * absent from the event throws IllegalArgumentException, which is caught, and that event is
     * skipped.
     */
    public boolean onTouchEvent(final MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                try {

                    ptrID1 = event.getPointerId(event.getActionIndex());

                } catch (final IllegalArgumentException e) {

                    EarthifyLogger.handleError(e);

                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                try {

                    // A third pointer is ignored while two are already tracked.
                    if (ptrID2 == INVALID_POINTER_ID) {

                        ptrID2 = event.getPointerId(event.getActionIndex());

                        firstPointerX = event.getX(event.findPointerIndex(ptrID1));
                        firstPointerY = event.getY(event.findPointerIndex(ptrID1));

                        secondPointerX = event.getX(event.findPointerIndex(ptrID2));
                        secondPointerY = event.getY(event.findPointerIndex(ptrID2));

                        // Sets the reference direction, so the first move reports only the change
                        // since the second finger landed.
                        lastAngle = (float) Math.atan2((secondPointerY - firstPointerY), (secondPointerX - firstPointerX));
                    }

                } catch (final IllegalArgumentException ignored) {

                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Only moves with both pointers tracked yield a rotation.
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID) {
                    try {

                        final float fX = event.getX(event.findPointerIndex(ptrID1));
                        final float fY = event.getY(event.findPointerIndex(ptrID1));

                        final float sX = event.getX(event.findPointerIndex(ptrID2));
                        final float sY = event.getY(event.findPointerIndex(ptrID2));



                        // The stored first and second positions are passed but never read, because
                        // angleBetweenLines compares against lastAngle, which is updated on every
                        // call.
                        mAngle = angleBetweenLines(secondPointerX, secondPointerY, firstPointerX, firstPointerY, sX, sY, fX, fY);

                        if (mListener != null) {

                            mListener.OnRotation(this);

                        }

                    } catch (final IllegalArgumentException ignored) {

                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                try {

                    // ACTION_UP comes for the last remaining pointer, so this empties the first
                    // slot if that pointer is the one leaving.
                    if (ptrID1 == event.getPointerId(event.getActionIndex())) {

                        ptrID1 = INVALID_POINTER_ID;

                    }

                } catch (final IllegalArgumentException ignored) {

                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                try {

                    if (ptrID2 == event.getPointerId(event.getActionIndex())) {

                        ptrID2 = INVALID_POINTER_ID;

                    }

                    // If the first finger lifts while the second stays, the second takes the first
                    // slot and rotation stops until a new second pointer lands and resets
                    // lastAngle.
                    if (ptrID1 == event.getPointerId(event.getActionIndex())) {

                        ptrID1 = ptrID2;
                        ptrID2 = INVALID_POINTER_ID;

                    }

                } catch (final IllegalArgumentException ignored) {
                }
                break;

            // A cancelled gesture drops both IDs, so no move reports until new pointers arrive.
            case MotionEvent.ACTION_CANCEL:
                ptrID1 = INVALID_POINTER_ID;
                ptrID2 = INVALID_POINTER_ID;
                break;
        }
        return true;

    }

    /**
     * Direction in radians from the first pointer to the second at the previous measured event.
     */
    private float lastAngle;

    /**
     * Only nfX, nfY, nsX and nsY are used, and the direction from the new second point to the new
     * first point is compared with lastAngle.
     */
    private float angleBetweenLines(float fX, float fY, float sX, float sY, float nfX, float nfY, float nsX, float nsY) {
        // Get the angles in radians for the two intersecting points
        float newAngle = (float) Math.atan2((nfY - nsY), (nfX - nsX));

        // Then we want to get the angle for the distance between them
        float deltaAngle = (float) Math.toDegrees(lastAngle - newAngle) % 360;
        // Stored before wrapping so the next call measures from this event, which makes each
        // result an increment.
        lastAngle = newAngle;
        // Java's % keeps the sign of the dividend, leaving the value between -360 and 360; these
        // two steps fold it into -180 to 180. Example: previous 170°, new -170° gives 340, which
        // folds to -20.
        if (deltaAngle < -180.f) {

            deltaAngle += 360.0f;

        }
        if (deltaAngle > 180.f) {

            deltaAngle -= 360.0f;

        }

        return (float) Math.toRadians(deltaAngle);
    }

}
