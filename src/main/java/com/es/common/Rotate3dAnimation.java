package com.es.common;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY), pushing it back in depth while
 * it is turned away.
 */
public class Rotate3dAnimation extends Animation {
    private static final float DEPTH = 300f;
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    /** True while the view turns into sight, so its depth shrinks to 0. */
    private final boolean incoming;
    /** True turns to the right, false mirrors the turn to the left. */
    private final boolean right;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean incoming, boolean right) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.incoming = incoming;
        this.right = right;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0f, 0f, DEPTH * (incoming ? 1f - interpolatedTime : interpolatedTime));
        camera.rotateY(right ? degrees : -degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
