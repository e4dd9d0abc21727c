package com.arcsoft.closeli.widget;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.arcsoft.closeli.VideoPlayer;
import com.arcsoft.privarex.widget.HalfSphere;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of {@link GL2JNIView}. It holds the view state the touch code moves (camera angles,
 * the four-panel and zoom-panel offsets, the cylinder and the star layers) and clears the surface
 * each frame; the dewarped picture itself comes from the native player, which is not part of
 * this build.
 */
public class FishEyeRenderer implements GLSurfaceView.Renderer {

    /** Camera of the single-view modes. */
    public static class ViewCamera {
        public float pitch, yaw, tilt, spin, fade, rollHold;
        public float zoom = 1.0f, homeZoom = 1.0f, minZoom = 0.5f;
        public int phase;
        float scale = 1.0f;
        int installPosition;

        /** Resets the view for an install position at the given scale. */
        public void animateTo(float scale, int phase, int installPosition) {
            this.scale = scale;
            this.phase = phase;
            this.installPosition = installPosition;
            pitch = 0.0f;
            yaw = 0.0f;
            zoom = homeZoom;
        }
    }

    /** The four-view mode (mode 8). */
    public static class QuadPanel {
        public final boolean[] cruiseFlags = new boolean[4];
        public final boolean[] quadSelected = new boolean[4];
        public final float[] quadOffsetX = new float[4];
        public final float[] quadOffsetY = new float[4];
        public boolean allSelected = true;
    }

    /** The zoom window mode. */
    public static class ZoomPanel {
        public float offsetX, offsetY;
        public boolean cruiseOn, visible = true, zoomed;
    }

    /** The cylinder (wall) projection. */
    public static class CylinderRect {
        public float xAngle, yAngle, rotation, radius = 1.0f;
    }

    /** One ring of the background star layers. */
    public static class StarLayer {
        public float speed;
        float radius;
        int count;
        boolean reversed;
        int installSide;

        public void setup(float radius, int count, boolean reversed, int installSide) {
            this.radius = radius;
            this.count = count;
            this.reversed = reversed;
            this.installSide = installSide;
        }
    }

    public final ViewCamera camera = new ViewCamera();
    public final QuadPanel quadPanel = new QuadPanel();
    public final ZoomPanel zoomPanel = new ZoomPanel();
    public final CylinderRect cylinderRect = new CylinderRect();
    public final StarLayer[] layerA = newLayers(4), layerB = newLayers(4), layerC = newLayers(4),
            layerD = newLayers(4);
    public final ReentrantLock renderLock = new ReentrantLock();
    public HalfSphere halfSphere;

    private final GL2JNIView view;
    private VideoPlayer player;
    private int mode = 7;
    private float rotation;

    public FishEyeRenderer(GL2JNIView view, Context context) {
        this.view = view;
        // the sphere that the panorama mode (and its gestures) turns
        halfSphere = new HalfSphere(view, 0);
    }

    private static StarLayer[] newLayers(int n) {
        StarLayer[] layers = new StarLayer[n];
        for (int i = 0; i < n; i++) {
            layers[i] = new StarLayer();
        }
        return layers;
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void release() {
        player = null;
    }

    /** Switches the projection; the panels keep their offsets. */
    public void applyMode(int mode) {
        this.mode = mode;
        camera.pitch = 0.0f;
        camera.yaw = 0.0f;
        camera.zoom = camera.homeZoom;
    }

    public void updateMode(int mode) {
        this.mode = mode;
        view.requestRender();
    }

    public void applyRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        renderLock.lock();
        try {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } finally {
            renderLock.unlock();
        }
    }
}
