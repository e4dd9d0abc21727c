package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The host's part of a SurfaceView (the phone's compositor): once the view is laid out it creates a
 * surface of the view's size and tells the holder's callbacks, as a phone does; what is drawn on it
 * lands in {@link #screen()}. Robolectric's own SurfaceView has no surface at all.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
    @RealObject private SurfaceView view;
    private final Holder holder = new Holder();
    private Bitmap screen;
    private boolean watching;

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        if (watching) {
            return;
        }
        watching = true;
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l > 0 && b - t > 0 && (screen == null || screen.getWidth() != r - l || screen.getHeight() != b - t)) {
                holder.show(r - l, b - t);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                holder.hide();
            }
        });
    }

    /** The same for GL views; their GL thread stays paused, as Robolectric's own shadow keeps it. */
    @Implements(GLSurfaceView.class)
    public static class Gl extends HostSurfaceView {
        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }

        /** Its own thread is not told of the surface either: it would start EGL, which has no library here. */
        @Implementation
        protected void surfaceCreated(SurfaceHolder holder) {
        }

        @Implementation
        protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Implementation
        protected void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /** What the surface shows now (null before it exists). */
    public Bitmap screen() {
        return screen;
    }

    private class Holder implements SurfaceHolder {
        private final Set<Callback> callbacks = new LinkedHashSet<>();
        private Surface surface;
        private int format;

        void show(int width, int height) {
            boolean created = screen != null;
            if (!created) {
                surface = new Surface(new SurfaceTexture(false));
            }
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (Callback c : new LinkedHashSet<>(callbacks)) {
                if (!created) {
                    c.surfaceCreated(this);
                }
                c.surfaceChanged(this, format, width, height);
            }
        }

        void hide() {
            if (screen != null) {
                for (Callback c : new LinkedHashSet<>(callbacks)) {
                    c.surfaceDestroyed(this);
                }
                screen = null;
                surface.release();
            }
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
            this.format = format;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            return screen == null ? null : new Canvas(screen);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return screen == null ? new Rect() : new Rect(0, 0, screen.getWidth(), screen.getHeight());
        }

        @Override
        public Surface getSurface() {
            if (surface == null) {
                surface = new Surface(new SurfaceTexture(false));
                surface.release(); // not created yet: a Surface that is not valid, as on a phone
            }
            return surface;
        }
    }
}
