/*
 * Creates and destroys the rendering context for a GLSurfaceView, asking EGL for an OpenGL ES 2
 * context that shares no objects with another one.
 */
package com.arcsoft.closeli.widget;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/** Creates the OpenGL ES 2 context of a GL view (GL2JNIView, FishEyeView). */
public class EglContextFactory implements GLSurfaceView.EGLContextFactory {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private final GLSurfaceView view;

    public EglContextFactory(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // Checks both before and after creation, so an error already pending is reported apart
        // from one the create call raises.
        GL2JNIView.checkEglError("Before eglCreateContext", egl);
        // The constant is EGL's client version attribute; the value 2 asks for ES 2.
        int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
        GL2JNIView.checkEglError("After eglCreateContext", egl);
        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
