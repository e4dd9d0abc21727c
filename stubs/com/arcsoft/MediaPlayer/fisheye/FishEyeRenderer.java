// STAND-IN for the fisheye SDK helper of the same name (com.arcsoft.MediaPlayer.fisheye).
package com.arcsoft.MediaPlayer.fisheye;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.arcsoft.MediaPlayer.CameraPlayer;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of {@link FishEyeView}: keeps the angles of each projection that the view's touch code
 * moves and clears the surface each frame (the dewarping is native).
 */
public class FishEyeRenderer implements GLSurfaceView.Renderer {

    /** Single-view projection. */
    public static class TexRect {
        public float xAngle, yAngle, zAngle, zAdd, TriangleAtan;
        public float TriangleCz = 1.0f, MaxTriangleCz = 1.0f, MinTriangleCz = 0.5f;
        public int mDiamSize, wallCount, mProgram;

        public void initVertexData(float scale, int diamSize, int installPosition) {
            mDiamSize = diamSize;
            TriangleCz = MaxTriangleCz;
        }
    }

    /** Four-view projection. */
    public static class MultiRect {
        public final float[] xAngle = new float[4], zAngle = new float[4];
        public final boolean[] bIsAutoTouring = new boolean[4], bIsVisible = new boolean[4];
        public boolean bIsZoom;
    }

    /** Cylinder projection. */
    public static class CylinderRect {
        public float xAngle, xMove, yMove, cylinderR = 1.0f;
    }

    /** Cylinder-to-rectangle zoom window. */
    public static class C2RRect {
        public float xAngleRect, zAngleRect;
        public boolean bIsZoom, bIsAutoTouringRect, bIsVisibleRect = true;
    }

    /** One ring of the background. */
    public static class Circle {
        public float zAdd;

        public void initVertexData(float radius, int count, boolean reversed, int installPosition) {
            zAdd = 0;
        }
    }

    public final TexRect texRect = new TexRect();
    public final MultiRect multiRect = new MultiRect();
    public final CylinderRect cylinderRect = new CylinderRect();
    public final C2RRect C2RMapRect = new C2RRect();
    public final Circle[] cSmall = circles(), cBig = circles(), cHBig = circles(), cSBig = circles();
    public final ReentrantLock drawMutex = new ReentrantLock();
    private CameraPlayer player;
    private int mode;

    public FishEyeRenderer(FishEyeView view, Context context) {
    }

    private static Circle[] circles() {
        Circle[] c = new Circle[4];
        for (int i = 0; i < c.length; i++) {
            c[i] = new Circle();
        }
        return c;
    }

    public void setPlayer(CameraPlayer player) {
        this.player = player;
    }

    public void releaseBuffer() {
        player = null;
    }

    public void adjustVertex(float zoom) {
        texRect.TriangleCz = zoom;
    }

    public void setShader(int mode) {
        this.mode = mode;
    }

    public void initView(int mode) {
        this.mode = mode;
        texRect.xAngle = 0;
        texRect.yAngle = 0;
        texRect.TriangleCz = texRect.MaxTriangleCz;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawMutex.lock();
        try {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } finally {
            drawMutex.unlock();
        }
    }
}
