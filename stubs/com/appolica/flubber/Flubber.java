// Stand-in for Flubber (com.appolica.flubber): the presets the code names (FLIP_X, FLIP_Y,
// ZOOM_IN, FLASH), built as ObjectAnimators on the view with the given curve, duration and
// listener.
package com.appolica.flubber;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.animation.TimeInterpolator;

public class Flubber {

    public enum AnimationPreset {
        /** A full turn about the horizontal axis. */
        FLIP_X,
        /** A full turn about the vertical axis. */
        FLIP_Y,
        /** Grows in from nothing while fading in. */
        ZOOM_IN,
        /** Blinks out and in twice. */
        FLASH
    }

    /** Cubic Bézier easing curves from (0,0) to (1,1) with control points (x1,y1) and (x2,y2). */
    public enum Curve implements TimeInterpolator {
        /**
         * Only these four easing curves exist in this stub, unlike Flubber, whose Curve enum
         * offers many more, so code naming any other curve compiles against Flubber but not
         * against this stub.
         */
        BZR_EASE_IN(0.42f, 0f, 1f, 1f),
        BZR_EASE_IN_OUT(0.42f, 0f, 0.58f, 1f),
        BZR_EASE_IN_QUAD(0.55f, 0.085f, 0.68f, 0.53f),
        BZR_EASE_OUT_QUAD(0.25f, 0.46f, 0.45f, 0.94f);

        private final float x1, y1, x2, y2;

        Curve(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        private static float bezier(float p1, float p2, float s) {
            float r = 1f - s;
            return 3f * r * r * s * p1 + 3f * r * s * s * p2 + s * s * s;
        }

        /** Finds by bisection the curve parameter whose x is the elapsed fraction; returns its y. */
        @Override
        public float getInterpolation(float input) {
            float low = 0f;
            float high = 1f;
            float s = input;
            for (int i = 0; i < 30; i++) {
                s = (low + high) / 2f;
                if (bezier(x1, x2, s) < input) {
                    low = s;
                } else {
                    high = s;
                }
            }
            return bezier(y1, y2, s);
        }
    }

    private Flubber() {
    }

    public static Builder with() {
        return new Builder();
    }

    public static class Builder {

        private AnimationPreset preset = AnimationPreset.FLASH;
        private Curve curve;
        private long duration = 300;
        private boolean autoStart;
        private Animator.AnimatorListener listener;

        public Builder animation(AnimationPreset preset) {
            this.preset = preset;
            return this;
        }

        public Builder interpolator(Curve curve) {
            this.curve = curve;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder autoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Builder listener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public Animator createFor(View view) {
            PropertyValuesHolder[] values;
            switch (preset) {
                case FLIP_X:
                    values = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.ROTATION_X, 0f, 360f)};
                    break;
                case FLIP_Y:
                    values = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.ROTATION_Y, 0f, 360f)};
                    break;
                case ZOOM_IN:
                    values = new PropertyValuesHolder[]{
                            PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f),
                            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)};
                    break;
                default:
                    values = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f, 1f, 0f, 1f)};
                    break;
            }
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, values);
            animator.setDuration(duration);
            if (curve != null) {
                animator.setInterpolator(curve);
            }
            if (listener != null) {
                animator.addListener(listener);
            }
            if (autoStart) {
                animator.start();
            }
            return animator;
        }
    }
}
