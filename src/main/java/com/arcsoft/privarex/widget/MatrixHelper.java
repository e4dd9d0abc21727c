/*
 * Holds the matrices of the sphere drawing as static state that all callers share. setInitStack
 * resets the model to identity and empties the stack. setCamera and setProjectFrustum set the view
 * and projection. translate and rotate change the model between matching push and pop calls, and
 * getFinalMatrix combines all three.
 */
package com.arcsoft.privarex.widget;

import android.opengl.Matrix;

/**
 * Matrix state of the sphere drawing: projection, camera (view) and a model matrix with a small
 * push/pop stack. getFinalMatrix returns projection x view x model.
 */
final class MatrixHelper {
    private static final float[] projection = new float[16];
    private static final float[] view = new float[16];
    private static float[] model = new float[16];
    /**
     * There are ten slots of saved model matrices. top indexes the last saved one and is -1 when
     * the stack is empty.
     */
    private static final float[][] stack = new float[10][16];
    private static int top = -1;

    private MatrixHelper() {
    }

    static void setInitStack() {
        Matrix.setIdentityM(model, 0);
        top = -1;
    }

    static void pushMatrix() {
        top++;
        // The model is copied by value, so later transforms leave the saved slot unchanged.
        System.arraycopy(model, 0, stack[top], 0, 16);
    }

    static void popMatrix() {
        // This restores the last saved model, undoing every transform since the matching push.
        System.arraycopy(stack[top], 0, model, 0, 16);
        top--;
    }

    static void translate(float x, float y, float z) {
        Matrix.translateM(model, 0, x, y, z);
    }

    static void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(model, 0, angle, x, y, z);
    }

    /** Turns the camera itself. */
    static void rotateView(float angle, float x, float y, float z) {
        // This changes view, not model, so it affects all later drawing. setInitStack leaves it as
        // it is, and only setCamera replaces it.
        Matrix.rotateM(view, 0, angle, x, y, z);
    }

    static void setCamera(float eyeX, float eyeY, float eyeZ, float centerX, float centerY,
            float centerZ, float upX, float upY, float upZ) {
        Matrix.setLookAtM(view, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    static void setProjectFrustum(float left, float right, float bottom, float top, float near,
            float far) {
        Matrix.frustumM(projection, 0, left, right, bottom, top, near, far);
    }

    static float[] getFinalMatrix() {
        float[] mv = new float[16];
        float[] mvp = new float[16];
        // The view is multiplied by the model first and then by the projection, so a vertex v
        // becomes P·V·M·v. Each call returns a new array.
        Matrix.multiplyMM(mv, 0, view, 0, model, 0);
        Matrix.multiplyMM(mvp, 0, projection, 0, mv, 0);
        return mvp;
    }
}
