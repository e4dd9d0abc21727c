/*
 * Chooses an EGL configuration for an OpenGL ES 2 surface in two passes. It first asks EGL how
 * many configs meet a minimal request, then fetches them. It returns the first whose depth and
 * stencil sizes reach the asked ones and whose red, green, blue and alpha sizes match exactly,
 * falling back to the first config found.
 */
package com.arcsoft.closeli.widget;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Picks an OpenGL ES 2 config with the asked channel, depth and stencil sizes. */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private final int red, green, blue, alpha, depth, stencil;

    public EglConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
        this.depth = depth;
        this.stencil = stencil;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attribs = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        int[] num = new int[1];
        // This first call only counts matches: with a null array, EGL stores just the count in
        // num.
        egl.eglChooseConfig(display, attribs, null, 0, num);
        // Throws when no config offers ES 2 rendering with at least four bits per colour channel.
        if (num[0] <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[num[0]];
        egl.eglChooseConfig(display, attribs, configs, num[0], num);
        for (EGLConfig config : configs) {
            if (value(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depth
                    && value(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= stencil
                    && value(egl, display, config, EGL10.EGL_RED_SIZE) == red
                    && value(egl, display, config, EGL10.EGL_GREEN_SIZE) == green
                    && value(egl, display, config, EGL10.EGL_BLUE_SIZE) == blue
                    && value(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alpha) {
                return config;
            }
        }
        return configs[0];
    }

    private static int value(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] v = new int[1];
        // A failed lookup counts as 0, which fails an exact match unless the asked size is also 0.
        return egl.eglGetConfigAttrib(display, config, attribute, v) ? v[0] : 0;
    }
}
