/*
 * Shows fisheye video in a GLSurfaceView drawn by a FishEyeRenderer, and turns touch input into
 * edits of that renderer's view state: camera angles and zoom, a half-sphere, a four-quadrant
 * panel, a zoom panel or a cylinder, picked by currentMode and installPosition. onTouchEvent
 * handles one-finger drags, two-finger pinches and double taps. A double tap calls
 * handleTouchStart, which sets step sizes that stepAnimation applies one step per call, while
 * applyInertia keeps a released fling going until its velocity decays. setMode and
 * setInstallPosition remap modes, halt animators and reset camera fields, and startTimers and
 * stopTimers create and tear down the timer holder and tour controller.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.arcsoft.closeli.VideoPlayer;
import com.arcsoft.closeli.utils.DeviceUtils;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;

/**
 * Most fields are package-private, and this view is passed to TimerHolder, AutoTourController,
 * ResetAnimator, InertiaAnimator, EglContextFactory and FishEyeRenderer through their
 * constructors, so changing a field's meaning here can reach those classes too.
 */
public class GL2JNIView extends GLSurfaceView {

    static String LOG_TAG = "GL2JNIView";
    /**
     * True from ACTION_DOWN until ACTION_UP.
     */
    boolean isTouchDown = false;
    /**
     * Reset to false on every ACTION_UP. While it is false, each one-finger move computes the
     * tracker velocity and a release is handled as a possible fling.
     */
    boolean isGestureActive = false;
    /**
     * Cleared whenever this view stops the cylinder controller in stopTimers, setMode or
     * setInstallPosition.
     */
    boolean autoResumePending = false;

    static int MODE_WALL = 10;

    /**
     * When currentMode equals this, gestures edit mRenderer.zoomPanel. The other modes are written
     * as the literals 7, 8 and 1.
     */
    static int MODE_ZOOM = 9999;

    /**
     * When currentMode equals this, gestures edit mRenderer.halfSphere. setMode substitutes it for
     * mode 7 when installPosition is 101.
     */
    static int MODE_PANORAMA = 8888;

    private static int TEXTURE_WIDTH = 2160;
    private static int TEXTURE_HEIGHT = 2160;
    /**
     * Static initialisers run in textual order, so both texture sizes are already set here: 2160 *
     * 2160 * 3 / 2 = 6,998,400 bytes, one and a half bytes per texel.
     */
    static int FRAME_BUFFER_SIZE = TEXTURE_WIDTH * TEXTURE_HEIGHT * 3 / 2;

    /**
     * Static, so every instance shares one direct buffer, allocated by the first initView that
     * finds it null.
     */
    static ByteBuffer frameBuffer;

    ByteBuffer uploadBufferA, uploadBufferB, uploadBufferC;

    private Context appContext;
    private Timer touchTimer;
    private TimerHolder timerTaskHolder;
    AutoTourController autoTourController;
    CylinderController cylinderController;

    // Drag sensitivity in degrees per pixel
    private final float zoomRatio = 0.09375f;

    static float startAngleA = -76.0f;
    static float limitAngleB = -85.1f;
    static float startAngleB = -78.5f;
    static float limitAngleC = -86.1f;
    static float startAngleC = -78.5f;
    static float limitAngleD = -86.5f;
    /**
     * These three copy startAngleA, B and C once, at class initialisation, so a later change to a
     * start angle does not reach them. In one-finger drags they are the pitch floors for screens
     * taller than 720 pixels, 481 to 720, and 480 or less. Pinches and the double-tap animation
     * use only the first two.
     */
    static float minPitchWide = startAngleA;
    static float minPitchNarrow = startAngleB;
    static float minPitchLow = startAngleC;

    /**
     * Lower clamp for every quadOffsetY entry when dragging in mode 8; the upper clamp is 0.
     */
    private static float touchSlideLimit = -22.45f;
    /**
     * Floor for zoomPanel.offsetX while not zoomed. A touch in the outer band of the left half
     * also sets offsetX straight to this value.
     */
    private static float maxZoomOffset = -130.0f;
    /**
     * Ceiling for zoomPanel.offsetX while not zoomed.
     */
    private static float maxPanLimit = 0.0f;
    /**
     * Floor for zoomPanel.offsetX while zoomed; zoomAxisLimit is the ceiling, and a double tap
     * that zooms in starts offsetX at zoomAxisLimit.
     */
    private static float minPanLimitY = -25f;
    private static float zoomAxisLimit = 0;

    /**
     * Ceiling for camera.tilt. Zoom-out pinches and upward drags also nudge tilt up toward it by
     * 0.05 once pitch is exactly 0.
     */
    static float idlePitch = 0.0f;
    /**
     * Floor for camera.tilt, and its value after a finished zoom-in animation or after setMode to
     * 7 with installPosition 103.
     */
    static float minTilt = -3.8f;
    /**
     * With installPosition 103, if |yaw| is above this on release, or in the delayed auto-resume
     * task, the reset animator starts. A fling on release starts only while |yaw| is below it.
     */
    static float tiltThreshold = 78.0f;
    /**
     * With installPosition 103, applyInertia moves yaw only while |yaw| is at most this; past it
     * the fling ends.
     */
    static float maxSpinRate = 78.0f;
    /**
     * Symmetric yaw clamp, ±100, for one-finger drags with installPosition 103.
     */
    static float maxRollAngle = 100;
    /**
     * Symmetric pitch clamp, ±16, for one-finger drags with installPosition 103.
     */
    static float maxPitchSpeed = 16.0f;
    /**
     * Static and shared by all views. A value of 2 makes the zoom-based yaw limit use the divisor
     * 6.1 instead of 2.5; 1 and 2 also pick which screen edges schedule the auto-resume task.
     */
    static int installSide = -1;
    private static float idleCylinderAngle = 0.0f;
    /**
     * cylinderRect.xAngle stays within [minCylinderAngle, 0]. Several branches test xAngle ==
     * minCylinderAngle exactly, so only a clamped value counts as fully tilted.
     */
    private static float minCylinderAngle = -45.0f;

    // Shader programs, handles and sources used by the renderer
    int firstProgram = -1;
    int firstPositionHandle;
    int firstTexCoordHandle;
    int firstMatrixHandle;
    int firstSamplerHandle;
    String firstVertexShader;
    String firstFragmentShader;
    int secondProgram = -1;
    int secondVertexShaderId = -1;
    int secondFragmentShaderId = -1;
    int secondTextureId = -1;
    int secondBufferId = -1;
    int secondPositionHandle;
    int secondTexCoordHandle;
    int secondMatrixHandle;
    int secondSamplerHandle;
    String secondVertexShader;
    String secondFragmentShader;
    int thirdProgram = -1;
    int thirdVertexShaderId = -1;
    int thirdFragmentShaderId = -1;
    int thirdPositionHandle;
    int thirdTexCoordHandle;
    int thirdMatrixHandle;
    int thirdSamplerHandle;
    String thirdVertexShader;
    String thirdFragmentShader;
    int fourthProgram = -1;
    int fourthPositionHandle;
    int fourthTexCoordHandle;
    int fourthMatrixHandle;
    int fourthSamplerHandle;
    int fourthAlphaHandle;
    int fourthColorHandle;
    String fourthVertexShader;
    String fourthFragmentShader;
    int fifthProgram = -1;
    int fifthVertexShaderId = -1;
    int fifthFragmentShaderId = -1;
    int fifthPositionHandle;
    int fifthTexCoordHandle;
    int fifthMatrixHandle;
    int fifthSamplerHandle;
    String fifthVertexShader;
    String fifthFragmentShader;
    int sixthProgram = -1;
    int sixthVertexShaderId = -1;
    int sixthFragmentShaderId = -1;
    int sixthTextureId = -1;
    int sixthBufferId = -1;
    int sixthPositionHandle = -1;
    int sixthTexCoordHandle = -1;
    int sixthMatrixHandle = -1;
    String sixthVertexShader;
    String sixthFragmentShader;
    int seventhProgram;
    int seventhVertexShaderId;
    int seventhFragmentShaderId;
    int seventhPositionHandle;
    int seventhTexCoordHandle;
    int seventhMatrixHandle;
    int seventhSamplerHandle;
    int seventhAlphaHandle;
    int seventhColorHandle;
    int seventhTextureId;
    String seventhVertexShader;
    String seventhFragmentShader;
    int eighthProgram = -1;
    int eighthVertexShaderId = -1;
    int eighthFragmentShaderId = -1;
    int eighthTextureId = -1;
    int eighthBufferId = -1;
    int eighthPositionHandle;
    int eighthTexCoordHandle;
    int eighthMatrixHandle;
    int eighthSamplerHandle;
    int eighthAlphaHandle;
    int eighthColorHandle;
    int eighthScaleHandle;

    int yTextureId = -1;
    int uTextureId = -1;
    int vTextureId = -1;
    int frameBufferId = -1;
    int textureCount = 0;
    int[] textureIds;
    private boolean[] quadTouched = new boolean[4];

    /**
     * Quadrant index set from the touch position: 3 top-left, 2 top-right, 1 bottom-right, 0
     * bottom-left. It stays -1 until a touch lands in a quadrant, and applyInertia uses it as an
     * array index in mode 8.
     */
    int activeQuadrant = -1;

    /**
     * currentScrollSpeed starts at the maximum. Downward drags lower it by 0.02 per move while it
     * stays above 1.1, and upward drags raise it by 0.02 while it stays below the maximum.
     */
    float maxScrollSpeed = 3.3333333f;
    float minScrollSpeed = 0.5f;
    private float currentScrollSpeed = maxScrollSpeed;

    /**
     * Read once in initView. Compared against 720 and 480 to pick pitch floors and tilt
     * coefficients.
     */
    int screenHeight;

    /**
     * In pixels per second, because the tracker is computed with computeCurrentVelocity(1000).
     * They are kept after release for applyInertia, which decays flingVelocityX in place.
     */
    float flingVelocityX;
    float flingVelocityY;
    float flingDeltaX;

    /**
     * Distance between the first two pointers at the previous two-finger event. Each pinch step
     * divides the new distance by it.
     */
    private float lastPinchDistance;
    private boolean pinchActive = false;
    private float lastTouchX;

    private float lastTouchY;

    /**
     * Pointer-0 minus pointer-1 vector from the last two-pointer event. It is updated only when
     * exactly two pointers are down, and is used to ignore pinch moves of 5 pixels or less.
     */
    private float lastSpanX;
    private float lastSpanY;

    /**
     * Set on ACTION_DOWN and, on ACTION_POINTER_UP, to the pointer that stays down.
     */
    private float lastPointerX = 0.0f;
    private float lastPointerY = 0.0f;
    private float downX = 0.0f;
    private float downY = 0.0f;

    int viewWidth = 0;
    int viewHeight = 0;
    FishEyeRenderer mRenderer;
    private ControlVisibilityListener touringCallback;
    boolean modeChanging = false;
    InertiaAnimator inertiaAnimator;
    ResetAnimator resetAnimator;
    /**
     * Copies made with MotionEvent.obtain, because the framework reuses the event objects it
     * delivers. They feed isDoubleTap on the next ACTION_DOWN.
     */
    private MotionEvent lastReleaseEvent, lastEvent;
    private final int doubleTapTimeout = 200;
    /**
     * Set by a recognised double tap or a pinch with installPosition 103. While true, one-finger
     * moves are ignored. Cleared on ACTION_UP and when an animation finishes.
     */
    private boolean doubleTapping = false;

    boolean firstFrame = true;

    /**
     * The three extra arguments go unchanged to initView.
     */
    public GL2JNIView(Context context, boolean t, int d, int s) {
        super(context);
        appContext = context;
        initView(t, d, s);
    }

    /**
     * Passes false, 0, 0 to initView, which selects the 5, 6, 5, 0 config chooser and leaves the
     * surface format alone.
     */
    public GL2JNIView(Context context) {
        super(context);
        appContext = context;
        initView(false, 0, 0);
    }

    public GL2JNIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        initView(false, 0, 0);
    }

    /**
     * The renderer gets the player only if it exists, but the timers start in either case.
     */
    public void setPlayer(VideoPlayer myVideoPlayer) {
        Log.e(LOG_TAG, "GL2JNIView setPlayer.");
        if (mRenderer != null)
            mRenderer.setPlayer(myVideoPlayer);
        // the timers redraw the player's frames (and turn the tour) until the player stops
        // (stopTimers, release)
        startTimers();
    }

    /**
     * Forwards to the renderer only. The timers keep running until stopTimers is called.
     */
    public void release() {
        Log.e(LOG_TAG, "release.");
        if (mRenderer != null)
            mRenderer.release();
    }

    /**
     * Builds the GL pipeline. The config chooser and context factory must be set before
     * setRenderer, which GLSurfaceView requires; after that call they can no longer be changed.
     */
    private void initView(boolean translucent, int depth, int stencil) {
        Log.e(LOG_TAG, "GL2JNIView, init in.");
        // Only the first view allocates the shared frame buffer, so later views reuse the same
        // direct memory.
        if (frameBuffer == null) {
            frameBuffer = ByteBuffer.allocateDirect(FRAME_BUFFER_SIZE);
        }
        // Clears the instance upload buffers on each init; nothing here allocates them.
        uploadBufferA = null;
        uploadBufferB = null;
        uploadBufferC = null;

        // A translucent view gets the 8, 8, 8, 8 argument set plus the depth and stencil values
        // given; otherwise 5, 6, 5, 0 is used.
        if (translucent) {
            // 带透明的格式
            setEGLConfigChooser(new EglConfigChooser(8, 8, 8, 8, depth, stencil));
        } else {
            setEGLConfigChooser(new EglConfigChooser(5, 6, 5, 0, depth, stencil));
        }
        if (translucent) {
            // 设置surface格式
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // The factory receives this view, so context creation can reach its fields.
        setEGLContextFactory(new EglContextFactory(this));
        mRenderer = new FishEyeRenderer(this, appContext);
        setRenderer(mRenderer);
        // Render the view only when there is a change in the drawing data
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Screen height, not view height: the 720 and 480 thresholds below test the whole display.
        screenHeight = DeviceUtils.getScreenHeight(getContext());
        Log.e(LOG_TAG, "GL2JNIView, init out.");
    }

    /**
     * eglGetError returns the oldest pending error and clears it, so looping until EGL_SUCCESS
     * logs every queued error once and leaves the queue empty for the next check.
     */
    static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(LOG_TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    /**
     * Idempotent: a running TimerHolder and an existing tour controller are kept. stopTimers nulls
     * the holder but not the controller, so a restart reuses the same controller.
     */
    public void startTimers() {
        if (timerTaskHolder == null) {
            timerTaskHolder = new TimerHolder(this);
            timerTaskHolder.start();
        }

        if (autoTourController == null) {
            autoTourController = new AutoTourController(this);
        }
    }

    /**
     * Does nothing unless a TimerHolder exists. It halts the tour, inertia, cylinder and reset
     * animations before stopping the holder, then drops the holder so the next startTimers builds
     * a new one.
     */
    public void stopTimers() {
        if (timerTaskHolder != null) {
            if (autoTourController != null && true == autoTourController.running) {
                autoTourController.stop();
            }
            if (inertiaAnimator != null) {
                inertiaAnimator.cancel();
            }
            if (cylinderController != null && cylinderController.active) {
                autoResumePending = false;
                cylinderController.stop();
            }
            if (resetAnimator != null && resetAnimator.active) {
                resetAnimator.active = false;
                resetAnimator.cancel();
            }
            timerTaskHolder.stop();
            timerTaskHolder = null;
        }
    }

    /**
     * Checks the new ACTION_DOWN (e2) against the last ACTION_UP (l): a tap counts when it lands
     * within 200 ms and less than 100 pixels away. Coordinates are truncated to int first.
     * Example: release at (300, 400) and down at (360, 470) gives 3600 + 4900 = 8500 < 10000, so
     * it is a double tap.
     */
    private boolean isDoubleTap(MotionEvent e, MotionEvent l, MotionEvent e2) {
        boolean isTap = false;
        long time = e2.getEventTime() - l.getEventTime();
        if (time <= 200) {
            int distX = (int) l.getX() - (int) e2.getX();
            int distY = (int) l.getY() - (int) e2.getY();
            if (distX * distX + distY * distY < 100 * 100) {
                isTap = true;
            }
        }
        return isTap;
    }

    /**
     * Lazily creates touchTimer and schedules a one-shot task 300 ms later. java.util.Timer runs
     * it on its own background thread, not the UI thread. ACTION_DOWN, ACTION_UP and the next
     * one-finger move with installPosition 103 cancel the timer and drop it.
     */
    private void scheduleAutoResume() {
        if (touchTimer == null) {
            touchTimer = new Timer();
        }
        touchTimer.schedule(new TimerTask() {

            // Starts the reset animator only if the camera is away from rest: pitch not zero, or
            // |yaw| beyond tiltThreshold.
            @Override
            public void run() {
                if (mRenderer.camera.pitch != 0.0f || Math.abs(mRenderer.camera.yaw) > tiltThreshold) {
                    if (resetAnimator == null) {
                        resetAnimator = new ResetAnimator(GL2JNIView.this);
                    }
                    resetAnimator.active = true;
                    resetAnimator.start();
                }
            }
        }, 300);
    }

    /**
     * Obtained lazily on single-pointer events and recycled on ACTION_UP and in the
     * installPosition 103 move branch. The next single-pointer event then obtains a fresh one.
     */
    private VelocityTracker velocityTracker;

    /**
     * Returns true for every event once a renderer exists. The action picks the branch, and inside
     * it currentMode and installPosition pick which renderer state changes. The bookkeeping after
     * the switch runs even when a branch leaves early with break, so the next MOVE measures dx and
     * dy from this event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        final int pointerCount = e.getPointerCount();
        int[] values = new int[2];
        getLocationOnScreen(values);
        float x = e.getX();
        float y = e.getY();
        float spanX = 0, spanY = 0;
        // The span is filled only with exactly two pointers. With one pointer it stays 0 and is
        // never stored.
        if (2 == pointerCount) {
            spanX = e.getX(0) - e.getX(1);
            spanY = e.getY(0) - e.getY(1);
        }

        // Kept for stepAnimation, which tests the quadrant of the latest touch.
        touchX = x;
        touchY = y;
        // View-relative position rebuilt from raw screen coordinates minus this view's on-screen
        // origin. The quadrant and zoom-panel hit tests use it, while drag deltas use getX and
        // getY.
        float viewX = e.getRawX() - values[0];
        float viewY = e.getRawY() - values[1];

        // Only single-pointer events feed the tracker, so pinches do not skew fling velocity.
        if (pointerCount == 1) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(e);
        }

        // The tracker is fed before this check, so events still reach it while no renderer exists.
        if (mRenderer == null) {
            return false;
        }

        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // With installPosition 103, a pending auto-resume task is dropped so it cannot
                // start the reset animator under the new touch.
                if (103 == installPosition && touchTimer != null) {
                    touchTimer.cancel();
                    touchTimer = null;
                }
                isTouchDown = true;
                // A new touch stops any fling and reset animation. applyInertia and the reset
                // animator leave the view where the finger caught it.
                if (flinging) {
                    flinging = false;
                }
                if (resetAnimator != null) {
                    resetAnimator.active = false;
                    resetAnimator.cancel();
                }

                // Every mode except 8 stops the tour on any touch. In mode 8 the quadrant flags
                // below decide. The callback is told only once, because cruiseModeOn is cleared
                // after the first report.
                if (autoTourController != null && currentMode != 8) {
                    autoTourController.stop();
                    if (touringCallback != null && cruiseModeOn) {
                        Log.e(LOG_TAG, "Auto Touring stop");
                        touringCallback.onTouringChanged(false);
                        cruiseModeOn = false;
                    }
                }

                downX = e.getX();
                downY = e.getY();
                lastPointerX = e.getX();
                lastPointerY = e.getY();

                // Touching a quadrant turns off its cruise flag, using the same index map as
                // activeQuadrant. The bounds are exclusive at 0 and inclusive at the half lines,
                // so a touch exactly on x = 0 or y = 0 clears no flag.
                if (currentMode == 8 && mRenderer != null && mRenderer.quadPanel != null) {
                    if (viewX > 0 && viewX <= viewWidth / 2 && viewY > 0
                            && viewY <= viewHeight / 2) {
                        mRenderer.quadPanel.cruiseFlags[3] = false;
                    }

                    if (viewX > viewWidth / 2 && viewX <= viewWidth
                            && viewY > 0 && viewY <= viewHeight / 2) {
                        mRenderer.quadPanel.cruiseFlags[2] = false;
                    }

                    if (viewX > viewWidth / 2 && viewX <= viewWidth
                            && viewY > viewHeight / 2 && viewY <= viewHeight) {
                        mRenderer.quadPanel.cruiseFlags[1] = false;
                    }

                    if (viewX > 0 && viewX <= viewWidth / 2 && viewY > viewHeight
                            / 2
                            && viewY <= viewHeight) {
                        mRenderer.quadPanel.cruiseFlags[0] = false;
                    }

                    // j reaches 4 only when all four flags are false. Only then is the whole tour
                    // stopped and the callback told.
                    int j = 0;
                    for (j = 0; j < 4; j++) {
                        if (mRenderer.quadPanel.cruiseFlags[j]) {
                            break;
                        }
                    }

                    if (j == 4) {
                        autoTourController.stop();
                        if (touringCallback != null && cruiseModeOn) {
                            Log.e(LOG_TAG, "Auto Touring stop 2");
                            touringCallback.onTouringChanged(false);
                            cruiseModeOn = false;
                        }
                    }
                }

                // The right half of the zoom panel is the touch target that cancels cruising. The
                // left half is a direct picker whose centre is (viewWidth / 4, viewHeight / 2).
                if (currentMode == MODE_ZOOM && mRenderer != null
                        && mRenderer.zoomPanel != null) {
                    if (viewX >= viewWidth / 2 && viewX <= viewWidth
                            && viewY > 0 && viewY <= viewHeight) {
                        mRenderer.zoomPanel.cruiseOn = false;

                        autoTourController.stop();
                        if (touringCallback != null && cruiseModeOn) {
                            Log.e(LOG_TAG, "Auto Touring stop 2");
                            touringCallback.onTouringChanged(false);
                            cruiseModeOn = false;
                        }
                    }

                    if (viewX >= 0 && viewX < viewWidth / 2 && viewY > 0 && viewY <= viewHeight) {
                        // offsetY is the angle of the touch around the left-half centre: atan of
                        // dy/dx in degrees, plus 90 on the right of the centre and minus 90 on the
                        // left. Float division by a zero dx gives ±infinity, and atan then returns
                        // ±90 without throwing.
                        if (viewX > viewWidth / 4) {
                            mRenderer.zoomPanel.offsetY = (float) Math.toDegrees(Math.atan((viewY
                                    - viewHeight / 2) / (viewX - viewWidth / 4))) + 90.0f;
                        } else {
                            mRenderer.zoomPanel.offsetY = (float) Math.toDegrees(Math.atan((viewY
                                    - viewHeight / 2) / (viewX - viewWidth / 4))) - 90.0f;
                        }

                        // The outer band, meaning the top or bottom quarter or the outer eighth on
                        // each side of the left half, pins offsetX to maxZoomOffset.
                        if (viewY >= viewHeight * 3 / 4
                                || viewY <= viewHeight / 4
                                || viewX < viewWidth / 8
                                || viewX >= viewWidth * 3 / 8) {
                            mRenderer.zoomPanel.offsetX = maxZoomOffset;
                        } else {
                            // Inside the band, offsetX scales linearly with distance from the
                            // centre, so the corner distance would map to maxZoomOffset. Example
                            // with a 1000×800 view: centre (250, 400), touch (300, 400), r = 50,
                            // corner distance about 471.7, offsetX = 50 × -130 / 471.7 ≈ -13.8,
                            // and offsetY = atan(0) + 90 = 90.
                            float r = (float) Math.sqrt(Math.pow(
                                    (viewX - viewWidth / 4), 2.0)
                                    + Math.pow((viewY - viewHeight / 2), 2.0));
                            mRenderer.zoomPanel.offsetX = r
                                    * maxZoomOffset
                                    / (float) Math.sqrt(Math.pow(
                                    viewWidth / 4, 2.0)
                                    + Math.pow(viewHeight / 2, 2.0));
                        }
                    }
                }
                // Needs both a previous down and a previous release. A match sets doubleTapping,
                // which blocks one-finger panning until ACTION_UP, and starts the tap animation.
                if (lastReleaseEvent != null && lastEvent != null && isDoubleTap(lastEvent, lastReleaseEvent, e)) {
                    doubleTapping = true;
                    if (autoTourController != null) {
                        autoTourController.stop();
                    }
                    handleTouchStart(x, y, viewX, viewY);
                }
                // Stored on every down, tap or not; the next down passes it as the unused first
                // argument.
                lastEvent = MotionEvent.obtain(e);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted pointer's index comes from the action bits. If index 0 lifts, pointer
                // 1 is read, otherwise pointer 0, so lastPointer follows the finger that stays
                // down. Clearing pinchActive stops pinch scaling.
                lastPointerX = e.getX((((e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) == 0) ? 1 : 0);
                lastPointerY = e.getY((((e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) == 0) ? 1 : 0);
                pinchActive = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the starting distance so the first pinch move has a ratio to compare.
                // touchPointerState 1 then blocks one-finger move handling until ACTION_UP resets
                // it, so lifting one finger of a pinch does not start a pan.
                lastPinchDistance = pinchDistance(e);
                pinchActive = true;
                touchPointerState = 1;
                break;
            case MotionEvent.ACTION_UP:
                // deltaX is the horizontal travel from the down point, and applyInertia later
                // reads it as flingDeltaX.
                isTouchDown = false;
                touchPointerState = 0;
                float upX = e.getX();
                float upY = e.getY();
                int deltaX = (int) (upX - downX);
                int deltaY = (int) (upY - downY);
                int distMoved = (deltaY * deltaY) + (deltaX * deltaY);
                // Copy kept as the reference release for the next double-tap check.
                lastReleaseEvent = MotionEvent.obtain(e);
                panActive = false;
                doubleTapping = false;
                // The velocities come from the last computeCurrentVelocity call made during a
                // move. The tracker is then released, so each gesture starts with a new one.
                if (!isGestureActive) {
                    if (velocityTracker != null) {
                        flingVelocityX = velocityTracker.getXVelocity(e.getPointerId(0));
                        flingVelocityY = velocityTracker.getYVelocity(e.getPointerId(0));
                        flingDeltaX = deltaX;
                        velocityTracker.clear();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    // For every install position except 103, any nonzero horizontal velocity
                    // starts a fling. The start point is kept because the zoom-panel inertia only
                    // applies to flings that began in the right half.
                    if (0 != flingVelocityX && 103 != installPosition) {
                        flinging = true;
                        flingStartX = viewX;
                        flingStartY = viewY;
                    }
                    else if (103 == installPosition) {
                        // With installPosition 103, a fling starts only while |yaw| is under
                        // tiltThreshold. Independently, a camera away from rest starts the reset
                        // animator at once.
                        if (touchTimer != null) {
                            touchTimer.cancel();
                            touchTimer = null;
                        }
                        if (0 != flingVelocityX && Math.abs(mRenderer.camera.yaw) < tiltThreshold) {
                            flinging = true;
                        }
                        if (mRenderer.camera.pitch != 0.0f || Math.abs(mRenderer.camera.yaw) > tiltThreshold) {
                            if (resetAnimator == null) {
                                resetAnimator = new ResetAnimator(this);
                            }
                            resetAnimator.active = true;
                            resetAnimator.start();
                        }
                    }
                }
                // Reset after every release, so the fling check above runs on the next gesture
                // unless something sets it again.
                isGestureActive = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pinch handling only runs between ACTION_POINTER_DOWN and ACTION_POINTER_UP, when
                // pinchActive is true.
                if (pointerCount == 2) {
                    if (pinchActive) {
                        float pd = pinchDistance(e);
                        // ps compares this frame's finger distance with the last one: above 1
                        // means the fingers spread, below 1 means they close. lastPinchDistance is
                        // updated even when the threshold below skips the step, so ps is always a
                        // step-to-step ratio.
                        float ps = pd / lastPinchDistance;
                        lastPinchDistance = pd;
                        float dx_pinch = spanX - lastSpanX;
                        float dy_pinch = spanY - lastSpanY;
                        // Acts only when the span vector moved more than 5 pixels on some axis
                        // since the last two-pointer event. This filters out jitter.
                        if (Math.abs(dx_pinch) > 5 || Math.abs(dy_pinch) > 5) {
                            float dx = x - lastTouchX;
                            float dy = y - lastTouchY;
                            // Mode 7 with installPosition 101: spreading lowers pitch and tilt,
                            // closing raises them toward 0. Tilt moves in proportion to |pitch| /
                            // 74.
                            if (7 == currentMode) {
                                if (101 == installPosition && mRenderer != null) {
                                    if (mRenderer.camera != null && ps > 1.0f) {//zoom in
                                        // Example: ps = 1.1 and pitch -20 give pitch -21.65 and
                                        // tilt step 0.319 × 21.65 / 74 ≈ 0.093. The tilt step is
                                        // scaled up only when 1.5 × ps reaches 4, that is ps ≥
                                        // about 2.67. Tilt is lowered only while it is still at or
                                        // above minTilt.
                                        mRenderer.camera.pitch -= 1.5f * ps;
                                        float tiltbf = ps * 1.5f;
                                        float tilt = 0.319f * Math
                                                .abs(mRenderer.camera.pitch) / 74.0f;
                                        if (tiltbf >= 4.0f) {
                                            tilt *= tiltbf / 4.0f;
                                        }
                                        if (mRenderer.camera.tilt >= minTilt) {
                                            mRenderer.camera.tilt -= tilt;
                                        }

                                        if (0 == mRenderer.camera.pitch && mRenderer.camera.tilt > 0.0f) {
                                            mRenderer.camera.tilt = 0.0f;
                                        }
                                    } else if (mRenderer.camera != null && ps <= 1.0f) {//zoom out
                                        // A pitch of exactly 0 is left alone. Pitch changes before
                                        // the tilt step is computed. Example on a screen over 720:
                                        // ps = 0.9 and pitch -40 give pitch -37.3, then tilt +=
                                        // 0.105 × 37.3 / 74 × 2.7 ≈ 0.143, capped at 0.
                                        if (0 != mRenderer.camera.pitch) {
                                            mRenderer.camera.pitch += 3.0f * ps;
                                        }
                                        float tiltbf = ps * 3.0f;
                                        float tilt = screenHeight > 720 ? 0.105f
                                                * Math.abs(mRenderer.camera.pitch) / 74.0f
                                                : 0.095f
                                                * Math.abs(mRenderer.camera.pitch) / 74.0f;
                                        tilt = tilt * (Math.abs(tiltbf));
                                        mRenderer.camera.tilt += tilt;
                                        if (mRenderer.camera.tilt > 0.0f) {
                                            mRenderer.camera.tilt = 0.0f;
                                        }
                                        if (0 == mRenderer.camera.pitch) {
                                            if (mRenderer.camera.tilt < idlePitch) {
                                                mRenderer.camera.tilt += 0.05f;
                                            }
                                        } else {
                                            if (mRenderer.camera.pitch > 0.0f) {
                                                mRenderer.camera.pitch = 0.0f;
                                            }
                                        }
                                    }
                                    // The pinch floor uses only two tiers: -76 above 720 pixels,
                                    // -78.5 otherwise.
                                    if (screenHeight > 720 && mRenderer.camera != null) {
                                        if (mRenderer.camera.pitch < minPitchWide) {
                                            mRenderer.camera.pitch = minPitchWide;
                                        }
                                    } else if (screenHeight <= 720 && mRenderer.camera != null) {
                                        if (mRenderer.camera.pitch < minPitchNarrow) {
                                            mRenderer.camera.pitch = minPitchNarrow;
                                        }
                                    }
                                    // applyRotation runs under renderLock so the renderer never
                                    // reads half-updated camera angles. It receives rollHold, not
                                    // the new pitch.
                                    if (mRenderer.renderLock != null && mRenderer.camera != null) {
                                        mRenderer.renderLock.lock();
                                        mRenderer.applyRotation(mRenderer.camera.rollHold);
                                        mRenderer.renderLock.unlock();
                                    }
                                } else if (100 == installPosition && mRenderer != null && mRenderer.camera != null) {
                                    // Spreading lowers zoom by ps / 20 and closing raises it by ps
                                    // / 10, so zooming out is about twice as fast: ps 1.05 gives
                                    // -0.0525, ps 0.95 gives +0.095. The result is kept within
                                    // [minZoom, homeZoom].
                                    if (ps >= 1) {
                                        mRenderer.camera.zoom -= ps / 20.0f;
                                    } else {
                                        mRenderer.camera.zoom += ps / 10.0f;
                                    }
                                    if (screenHeight > 720) {
                                        if (mRenderer.camera.zoom < mRenderer.camera.minZoom) {
                                            mRenderer.camera.zoom = mRenderer.camera.minZoom;
                                        } else if (mRenderer.camera.zoom > mRenderer.camera.homeZoom) {
                                            mRenderer.camera.zoom = mRenderer.camera.homeZoom;
                                        }
                                    } else {
                                        if (mRenderer.camera.zoom < mRenderer.camera.minZoom) {
                                            mRenderer.camera.zoom = mRenderer.camera.minZoom;
                                        } else if (mRenderer.camera.zoom > mRenderer.camera.homeZoom) {
                                            mRenderer.camera.zoom = mRenderer.camera.homeZoom;
                                        }
                                    }
                                    // The yaw limit is the atan, in degrees, of -zoom over a
                                    // side-dependent divisor. Example: zoom -5 gives atan(2) ≈
                                    // 63.4° by default and atan(0.82) ≈ 39.3° when installSide is
                                    // 2.
                                    float limit = 0;
                                    if (installSide == 2) {
                                        limit = (float) Math.toDegrees(Math.atan(-mRenderer.camera.zoom / 6.1));
                                    } else {
                                        limit = (float) Math.toDegrees(Math.atan(-mRenderer.camera.zoom / 2.5));
                                    }
                                    // The yaw clamp applies only while zoom is more than 1 below
                                    // homeZoom.
                                    if (mRenderer.camera.zoom < mRenderer.camera.homeZoom - 1.0f) {
                                        if (mRenderer.camera.yaw < -limit) {
                                            mRenderer.camera.yaw = -limit;
                                        }
                                        if (mRenderer.camera.yaw > limit) {
                                            mRenderer.camera.yaw = limit;
                                        }
                                    }
                                    // Back within 1 of homeZoom, any leftover yaw or pitch is
                                    // handed to the inertia animator at rate 0.01 to ease it back.
                                    // The animator is cancelled once both reach exactly 0.
                                    if (mRenderer.camera.zoom >= mRenderer.camera.homeZoom - 1.0f) {
                                        if (mRenderer.camera.yaw != 0 || mRenderer.camera.pitch != 0) {
                                            if (inertiaAnimator == null) {
                                                inertiaAnimator = new InertiaAnimator(this);
                                            }
                                            inertiaAnimator.active = true;
                                            inertiaAnimator.start(0.01f);
                                        }
                                        if (mRenderer.camera.yaw == 0 && mRenderer.camera.pitch == 0
                                                && inertiaAnimator != null && inertiaAnimator.active) {
                                            inertiaAnimator.cancel();
                                        }
                                    }
                                } else if (103 == installPosition && mRenderer != null && mRenderer.camera != null) {
                                    // With installPosition 103 a pinch does not zoom directly.
                                    // Closing at minZoom or spreading at homeZoom starts the
                                    // double-tap animation. doubleTapping blocks panning until the
                                    // fingers lift.
                                    doubleTapping = true;
                                    if ((mRenderer.camera.zoom == mRenderer.camera.minZoom && ps < 1)
                                            || (mRenderer.camera.zoom == mRenderer.camera.homeZoom && ps > 1)) {
                                        handleTouchStart(x, y, viewX, viewY);
                                    }
                                }
                            } else if (currentMode == MODE_PANORAMA
                                    && 101 == installPosition && mRenderer != null) {
                                // Example: ps = 1.2 lowers pitchAngle by 1.8 and scaleOffset by
                                // 0.168. Closing raises scaleOffset and, unless pitchAngle is
                                // exactly 0, pitchAngle.
                                if (mRenderer.halfSphere != null && ps > 1) {
                                    mRenderer.halfSphere.pitchAngle -= 1.5f * ps;
                                    mRenderer.halfSphere.scaleOffset -= (1.4f * ps * 0.1f);
                                    float tiltbf = 1.5f * ps;

                                } else if (mRenderer.halfSphere != null && ps <= 1) {//zoom out
                                    if (0 != mRenderer.halfSphere.pitchAngle) {
                                        mRenderer.halfSphere.pitchAngle += 3.0f * ps;
                                    }
                                    mRenderer.halfSphere.scaleOffset += (1.4f * ps * 0.1f);
                                }
                            } else if (currentMode == 1 && mRenderer != null
                                    && mRenderer.cylinderRect != null) {
                                // The cylinder tilts by a fixed 1 degree per qualifying pinch
                                // step, whatever the ratio's size, and stays within [-45, 0].
                                if (ps > 1) {
                                    mRenderer.cylinderRect.xAngle -= 1.0f;
                                } else {
                                    mRenderer.cylinderRect.xAngle += 1.0f;
                                }

                                if (mRenderer.cylinderRect.xAngle < minCylinderAngle) {
                                    mRenderer.cylinderRect.xAngle = minCylinderAngle;
                                }
                                if (mRenderer.cylinderRect.xAngle > 0) {
                                    mRenderer.cylinderRect.xAngle = 0;
                                }

                                Log.i(LOG_TAG, "mRenderer.cylinderRect.xAngle: " + mRenderer.cylinderRect.xAngle);
                            }
                        }
                    }
                } else if (pointerCount == 1 && touchPointerState != 1) {// move
                    // one point
                    // now
                    if (mRenderer != null) {
                        // One-finger handling runs only while no second pointer has been seen
                        // since the last ACTION_UP. panActive stays true until that ACTION_UP.
                        panActive = true;
                        // A double tap in progress swallows moves. break still reaches the
                        // bookkeeping after the switch, so lastTouch keeps tracking the finger.
                        if (doubleTapping) {
                            break;
                        }
                        // Deltas since the previous event of any action, including the ACTION_DOWN
                        // that began the drag.
                        float dx = x - lastTouchX;
                        float dy = y - lastTouchY;
                        touchPointerState = 2;

                        // With installPosition 103, each move first drops any pending auto-resume
                        // task.
                        if (103 == installPosition) {
                            if (touchTimer != null) {
                                touchTimer.cancel();
                                touchTimer = null;
                            }

                            // installSide 1 schedules the task when the touch is within 200 pixels
                            // of the bottom or top edge and the last velocity points toward that
                            // edge. installSide 2 does so near the right edge with rightward
                            // velocity. That velocity is the one last read, not the current move.
                            if (installSide == 1) {
                                if ((viewY > viewHeight - 200 && flingVelocityY > 0) || (viewY < 200 && flingVelocityY < 0)) {
                                    scheduleAutoResume();
                                }
                            } else if (installSide == 2 && viewX > viewWidth - 200 && flingVelocityX > 0) {
                                scheduleAutoResume();
                            }
                        }
                        // Computes velocity in pixels per second; the values are read on ACTION_UP
                        // or in the 103 branch below.
                        if (!isGestureActive) {
                            velocityTracker.computeCurrentVelocity(1000);
                        }
                        if (7 == currentMode && mRenderer.camera != null) {
                            if (101 == installPosition) {
                                // Example: dx = 40 and dy = 16 give spin -3.75 and pitch -1.5.
                                // Pitch is then held between the screen's floor and 0.
                                mRenderer.camera.spin -= zoomRatio * dx;
                                mRenderer.camera.pitch -= zoomRatio * dy;
                                if (screenHeight > 720) {
                                    if (mRenderer.camera.pitch < minPitchWide) {
                                        mRenderer.camera.pitch = minPitchWide;
                                    }
                                } else if (screenHeight <= 720 && screenHeight > 480) {
                                    if (mRenderer.camera.pitch < minPitchNarrow) {
                                        mRenderer.camera.pitch = minPitchNarrow;
                                    }
                                } else if (mRenderer.camera.pitch < minPitchLow) {
                                    mRenderer.camera.pitch = minPitchLow;
                                }

                                if (mRenderer.camera.pitch > 0.0f) {
                                    mRenderer.camera.pitch = 0.0f;
                                }

                                // A downward drag (dy > 0) lowers tilt in proportion to how far
                                // pitch is toward its floor. Example on a screen over 720 with
                                // pitch -38: ratio 0.118 × 38 / 76 = 0.059, times 16 / 4 for dy =
                                // 16 gives 0.236, so tilt drops by 0.236 × 0.35 ≈ 0.083.
                                if (dy > 0) {
                                    if ((currentScrollSpeed - 0.02f) > 1.1f) {
                                        currentScrollSpeed -= 0.02f;
                                    }
                                    float ratio = 0.00f;
                                    if (screenHeight > 720) {
                                        ratio = 0.118f
                                                * Math.abs(mRenderer.camera.pitch)
                                                / Math.abs(minPitchWide);
                                    } else if (screenHeight <= 720 && screenHeight > 480) {
                                        ratio = 0.119f
                                                * Math.abs(mRenderer.camera.pitch)
                                                / Math.abs(minPitchNarrow);
                                    } else {
                                        ratio = 0.119f
                                                * Math.abs(mRenderer.camera.pitch)
                                                / Math.abs(minPitchLow);
                                    }
                                    // A dy from 4 up to 20 multiplies by dy / 4, and one above 20
                                    // by dy / 6. A dy below 4 or exactly 20 keeps the base ratio.
                                    if (dy >= 4 && dy < 20) {
                                        ratio *= (dy / 4.0f);
                                    } else if (dy > 20) {
                                        ratio *= (dy / 6.0f);
                                    }

                                    if (mRenderer.camera.tilt >= minTilt) {
                                        mRenderer.camera.tilt -= ratio * 0.35f;
                                    }

                                    // When tilt hits minTilt, break skips applyRotation below, so
                                    // the clamped values reach the renderer only on a later
                                    // update.
                                    if (mRenderer.camera.tilt <= minTilt) {
                                        mRenderer.camera.tilt = minTilt;
                                        break;
                                    } else {
                                        if (0 == mRenderer.camera.pitch) {
                                            if (mRenderer.camera.tilt > 0) {
                                                mRenderer.camera.tilt = 0;
                                            }
                                        }
                                    }
                                } else if (dy < 0) {
                                    // An upward drag raises tilt with smaller coefficients and a
                                    // 0.55 factor. Example on a screen over 720 with pitch -38 and
                                    // dy = -9: 0.065 × 0.5 × 3 × 0.55 ≈ 0.054.
                                    if ((currentScrollSpeed + 0.02f) < maxScrollSpeed) {
                                        currentScrollSpeed += 0.02f;
                                    }
                                    float ratio = 0.00f;
                                    if (screenHeight > 720) {
                                        ratio = 0.065f
                                                * Math.abs(mRenderer.camera.pitch)
                                                / Math.abs(minPitchWide);
                                    } else if (screenHeight <= 720 && screenHeight > 480) {
                                        ratio = 0.06f
                                                * Math.abs(mRenderer.camera.pitch)
                                                / Math.abs(minPitchNarrow);
                                    } else {
                                        ratio = 0.06f
                                                * Math.abs(mRenderer.camera.pitch)
                                                / Math.abs(minPitchLow);
                                    }
                                    if (dy <= -3 && dy > -20) {
                                        ratio *= (Math.abs(dy) / 3.0f);
                                    } else if (dy < -20) {
                                        ratio *= (Math.abs(dy) / 5.0f);
                                    }
                                    mRenderer.camera.tilt += ratio * 0.55f;
                                    if (0 == mRenderer.camera.pitch) {
                                        if (mRenderer.camera.tilt < idlePitch) {
                                            mRenderer.camera.tilt += 0.05f;
                                        }
                                    }

                                    // Reaching idlePitch also leaves the switch before
                                    // applyRotation.
                                    if (mRenderer.camera.tilt > idlePitch) {
                                        mRenderer.camera.tilt = idlePitch;
                                        break;
                                    }
                                }
                                if (mRenderer.renderLock != null) {
                                    mRenderer.renderLock.lock();
                                    mRenderer.applyRotation(mRenderer.camera.rollHold);
                                    mRenderer.renderLock.unlock();
                                }
                            } else if (100 == installPosition) {
                                // Panning with installPosition 100 works only when zoomed in, at
                                // least 1 below homeZoom. Pitch is kept within ±18.5°, yaw within
                                // the zoom-based atan limit, and fade is forced to 0.
                                if (mRenderer.camera.zoom <= mRenderer.camera.homeZoom - 1.0f) {
                                    mRenderer.camera.fade = 0.0f;
                                    mRenderer.camera.pitch -= zoomRatio * dy;
                                    if (mRenderer.camera.pitch > 18.5f) {
                                        mRenderer.camera.pitch = 18.5f;
                                    }
                                    if (mRenderer.camera.pitch < -18.5f) {
                                        mRenderer.camera.pitch = -18.5f;
                                    }
                                    mRenderer.camera.yaw += zoomRatio * dx;
                                    float limit = 0;
                                    if (installSide == 2) {
                                        limit = (float) Math.toDegrees(Math.atan(-mRenderer.camera.zoom / 6.1));
                                    } else {
                                        limit = (float) Math.toDegrees(Math.atan(-mRenderer.camera.zoom / 2.5));
                                    }
                                    if (mRenderer.camera.yaw < -limit) {
                                        mRenderer.camera.yaw = -limit;
                                    }
                                    if (mRenderer.camera.yaw > limit) {
                                        mRenderer.camera.yaw = limit;
                                    }
                                }
                            } else if (103 == installPosition) {
                                // Here the tracker is read and recycled on every move, so
                                // flingVelocity holds the latest move's reading. The next event
                                // obtains a fresh tracker.
                                if (velocityTracker != null) {
                                    flingVelocityX = velocityTracker.getXVelocity(e.getPointerId(0));
                                    flingVelocityY = velocityTracker.getYVelocity(e.getPointerId(0));
                                    velocityTracker.clear();
                                    velocityTracker.recycle();
                                    velocityTracker = null;
                                }
                                // The same zoom-in gate as installPosition 100, but with the fixed
                                // ±maxPitchSpeed and ±maxRollAngle clamps.
                                if (mRenderer.camera.zoom <= mRenderer.camera.homeZoom - 1.0f) {
                                    mRenderer.camera.fade = 0.0f;
                                    mRenderer.camera.pitch -= zoomRatio * dy;
                                    if (mRenderer.camera.pitch > maxPitchSpeed) {
                                        mRenderer.camera.pitch = maxPitchSpeed;
                                    }
                                    if (mRenderer.camera.pitch < -maxPitchSpeed) {
                                        mRenderer.camera.pitch = -maxPitchSpeed;
                                    }
                                    mRenderer.camera.yaw += zoomRatio * dx;
                                    float limit = maxRollAngle;
                                    if (mRenderer.camera.yaw < -limit) {
                                        mRenderer.camera.yaw = -limit;
                                    }
                                    if (mRenderer.camera.yaw > limit) {
                                        mRenderer.camera.yaw = limit;
                                    }
                                }
                                // applyRotation runs on every move, even when the zoom gate
                                // blocked the pan, and receives zoom.
                                if (mRenderer.renderLock != null) {
                                    mRenderer.renderLock.lock();
                                    mRenderer.applyRotation(mRenderer.camera.zoom);
                                    mRenderer.renderLock.unlock();
                                }
                            }
                        } else if (currentMode == MODE_PANORAMA && mRenderer.halfSphere != null) {
                            // scrollOffset moves a fixed 10 per move, with its sign set by dx; dx
                            // of exactly 0 counts as leftward. For dx = 40 and dy = 16, yawAngle
                            // -3.75, pitchAngle -1.5 and scaleOffset -0.15.
                            if (dx > 0) {
                                mRenderer.halfSphere.scrollOffset -= 10.0f;
                            } else {
                                mRenderer.halfSphere.scrollOffset += 10.0f;
                            }
                            mRenderer.halfSphere.yawAngle -= zoomRatio * dx;
                            mRenderer.halfSphere.pitchAngle -= zoomRatio * dy;
                            mRenderer.halfSphere.scaleOffset -= (zoomRatio * dy * 0.1f);
                        } else if (currentMode == 8
                                && mRenderer.quadPanel != null) {
                            // Unless one quadrant is singled out, a drag moves the quadrant under
                            // the finger. Example: dx = 40 and dy = -16 give offsetX -3.75 and
                            // offsetY +1.5, and offsetY is then held within [touchSlideLimit, 0].
                            if (!mRenderer.quadPanel.allSelected) {
                                if (viewX > 0 && viewX <= viewWidth / 2 && viewY > 0
                                        && viewY <= viewHeight / 2) {
                                    activeQuadrant = 3;
                                    mRenderer.quadPanel.quadOffsetX[3] -= zoomRatio * dx;
                                    mRenderer.quadPanel.quadOffsetY[3] -= zoomRatio * dy;
                                    if (mRenderer.quadPanel.quadOffsetY[3] < touchSlideLimit) {
                                        mRenderer.quadPanel.quadOffsetY[3] = touchSlideLimit;
                                    }

                                    if (mRenderer.quadPanel.quadOffsetY[3] > 0) {
                                        mRenderer.quadPanel.quadOffsetY[3] = 0;
                                    }
                                }

                                if (viewX > viewWidth / 2 && viewX <= viewWidth
                                        && viewY > 0 && viewY <= viewHeight / 2) {
                                    activeQuadrant = 2;
                                    mRenderer.quadPanel.quadOffsetX[2] -= zoomRatio * dx;
                                    mRenderer.quadPanel.quadOffsetY[2] -= zoomRatio * dy;
                                    if (mRenderer.quadPanel.quadOffsetY[2] < touchSlideLimit) {
                                        mRenderer.quadPanel.quadOffsetY[2] = touchSlideLimit;
                                    }

                                    if (mRenderer.quadPanel.quadOffsetY[2] > 0) {
                                        mRenderer.quadPanel.quadOffsetY[2] = 0;
                                    }
                                }

                                if (viewX > viewWidth / 2 && viewX <= viewWidth
                                        && viewY > viewHeight / 2
                                        && viewY <= viewHeight) {
                                    activeQuadrant = 1;
                                    mRenderer.quadPanel.quadOffsetX[1] -= zoomRatio * dx;
                                    mRenderer.quadPanel.quadOffsetY[1] -= zoomRatio * dy;
                                    if (mRenderer.quadPanel.quadOffsetY[1] < touchSlideLimit) {
                                        mRenderer.quadPanel.quadOffsetY[1] = touchSlideLimit;
                                    }

                                    if (mRenderer.quadPanel.quadOffsetY[1] > 0) {
                                        mRenderer.quadPanel.quadOffsetY[1] = 0;
                                    }
                                }

                                if (viewX > 0 && viewX <= viewWidth / 2 && viewY > viewHeight / 2
                                        && viewY <= viewHeight) {
                                    activeQuadrant = 0;
                                    mRenderer.quadPanel.quadOffsetX[0] -= dx * zoomRatio;
                                    mRenderer.quadPanel.quadOffsetY[0] -= zoomRatio * dy;
                                    if (mRenderer.quadPanel.quadOffsetY[0] < touchSlideLimit) {
                                        mRenderer.quadPanel.quadOffsetY[0] = touchSlideLimit;
                                    }

                                    if (mRenderer.quadPanel.quadOffsetY[0] > 0) {
                                        mRenderer.quadPanel.quadOffsetY[0] = 0;
                                    }
                                }
                            } else {
                                // Otherwise the drag goes to the lowest-index selected quadrant
                                // wherever the finger is. With none selected, v becomes -1 and
                                // nothing moves.
                                int v;
                                for (v = 0; v < 4; v++) {
                                    if (mRenderer.quadPanel.quadSelected[v]) {
                                        break;
                                    }
                                }

                                if (v == 4) {
                                    v = -1;
                                }

                                if (v != -1) {
                                    activeQuadrant = v;
                                    mRenderer.quadPanel.quadOffsetX[v] -= dx * zoomRatio;
                                    mRenderer.quadPanel.quadOffsetY[v] -= zoomRatio * dy;

                                    if (mRenderer.quadPanel.quadOffsetY[v] < touchSlideLimit) {
                                        mRenderer.quadPanel.quadOffsetY[v] = touchSlideLimit;
                                    }

                                    if (mRenderer.quadPanel.quadOffsetY[v] > 0) {
                                        mRenderer.quadPanel.quadOffsetY[v] = 0;
                                    }
                                }
                            }
                        } else if (currentMode == MODE_ZOOM
                                && mRenderer.zoomPanel != null) {
                            // Not zoomed: a right-half drag maps dx to offsetY and dy to offsetX,
                            // with offsetX held within [-130, 0]. A left-half touch instead jumps
                            // to the absolute position, like ACTION_DOWN but without the
                            // outer-band rule, and leaves the switch.
                            if (!mRenderer.zoomPanel.zoomed) {
                                if (viewX >= viewWidth / 2 && viewX <= viewWidth
                                        && viewY > 0 && viewY <= viewHeight) {
                                    mRenderer.zoomPanel.offsetY -= zoomRatio * dx;
                                    mRenderer.zoomPanel.offsetX -= zoomRatio * dy;
                                    if (mRenderer.zoomPanel.offsetX < maxZoomOffset) {
                                        mRenderer.zoomPanel.offsetX = maxZoomOffset;
                                    }

                                    if (mRenderer.zoomPanel.offsetX > maxPanLimit) {
                                        mRenderer.zoomPanel.offsetX = maxPanLimit;
                                    }

                                } else if (viewX >= 0 && viewX < viewWidth / 2 && viewY > 0 && viewY <= viewHeight) {
                                    if (viewX > viewWidth / 4) {
                                        mRenderer.zoomPanel.offsetY = (float) Math.toDegrees(Math.atan((viewY - viewHeight / 2) / (viewX - viewWidth / 4))) + 90.0f;
                                    } else {
                                        mRenderer.zoomPanel.offsetY = (float) Math.toDegrees(Math.atan((viewY - viewHeight / 2) / (viewX - viewWidth / 4))) - 90.0f;
                                    }

                                    float r = (float) Math.sqrt(Math.pow((viewX - viewWidth / 4), 2.0) + Math.pow((viewY - viewHeight / 2), 2.0));
                                    mRenderer.zoomPanel.offsetX = r * maxZoomOffset / (float) Math.sqrt(Math.pow(viewWidth / 4, 2.0) + Math.pow(viewHeight / 2, 2.0));
                                    break;
                                }
                            } else {
                                // Zoomed: a drag anywhere pans, with offsetX held within
                                // [minPanLimitY, zoomAxisLimit].
                                mRenderer.zoomPanel.offsetY -= zoomRatio * dx;
                                mRenderer.zoomPanel.offsetX -= zoomRatio * dy;
                                if (mRenderer.zoomPanel.offsetX < minPanLimitY) {
                                    mRenderer.zoomPanel.offsetX = minPanLimitY;
                                }
                                if (mRenderer.zoomPanel.offsetX > zoomAxisLimit) {
                                    mRenderer.zoomPanel.offsetX = zoomAxisLimit;
                                }
                            }
                        } else if (currentMode == 1 && mRenderer.cylinderRect != null) {
                            // Rotation is slower when fully tilted. Example: dx = 100 adds 0.234,
                            // or 0.1875 at -45.
                            if (mRenderer.cylinderRect.xAngle == minCylinderAngle) {
                                mRenderer.cylinderRect.rotation += zoomRatio * dx * 0.02f;
                            } else {
                                mRenderer.cylinderRect.rotation += zoomRatio * dx * 0.025f;
                            }

                            // Passing a full turn, 2π × radius, either way snaps rotation back to
                            // 0 rather than wrapping the remainder.
                            if (mRenderer.cylinderRect.rotation <= (-Math.PI * 2 * mRenderer.cylinderRect.radius)) {
                                mRenderer.cylinderRect.rotation = 0.0f;
                            }
                            if (mRenderer.cylinderRect.rotation >= Math.PI * 2 * mRenderer.cylinderRect.radius) {
                                mRenderer.cylinderRect.rotation = 0.0f;
                            }

                            // Vertical drags move yAngle only when fully tilted, kept within [-1,
                            // 1]; otherwise yAngle resets to 0. Example: dy = 20 lowers yAngle by
                            // 0.09375 × 20 × 0.045 ≈ 0.084.
                            if (mRenderer.cylinderRect.xAngle == minCylinderAngle) {
                                mRenderer.cylinderRect.yAngle -= zoomRatio * dy * 0.045f;
                                if (mRenderer.cylinderRect.yAngle > 1.0f) {
                                    mRenderer.cylinderRect.yAngle = 1.0f;
                                    break;
                                } else if (mRenderer.cylinderRect.yAngle < -1.0f) {
                                    mRenderer.cylinderRect.yAngle = -1.0f;
                                }
                            } else {
                                mRenderer.cylinderRect.yAngle = 0;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Every event ends here, including DOWN and UP, so the first MOVE of a gesture measures
        // from the down point.
        lastTouchY = y;
        lastTouchX = x;

        // After ACTION_POINTER_DOWN this stores the starting span, so the first pinch move
        // measures from there.
        if (2 == pointerCount) {
            lastSpanX = spanX;
            lastSpanY = spanY;
        }

        return true;
    }

    /**
     * Euclidean distance between pointers 0 and 1. Callers reach it only with at least two
     * pointers down.
     */
    private float pinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Default mode 7. setMode remaps it based on installPosition.
     */
    int currentMode = 7;
    boolean cloudBackgroundEnabled = true;
    boolean starBackgroundEnabled = true;
    float curiseVelocity = 1.0f;
    /**
     * Default 101. It selects the gesture branches, together with currentMode.
     */
    int installPosition = 101;
    /**
     * 0 after ACTION_UP, 1 once a second pointer went down, 2 during one-finger moves. Only state
     * 1 blocks one-finger handling.
     */
    private int touchPointerState = 0;
    /**
     * Mirrors the caller's tour request. A touch that stops the tour clears it after telling the
     * callback.
     */
    private boolean cruiseModeOn = false;

    public void setCustomFlag(boolean flag) {
        this.customFlag = flag;
    }

    /**
     * Sets every quadrant flag and the zoom panel flag together, then starts or stops the tour.
     * autoTourController is created only by startTimers, so this needs setPlayer or startTimers to
     * have run first.
     */
    public void setCruiseMode(boolean cruiseMode) {
        int i = 0;
        Log.e(LOG_TAG, "isCruiseMode: " + cruiseMode);
        this.cruiseModeOn = cruiseMode;
        if (cruiseMode) {
            if (mRenderer != null && mRenderer.quadPanel != null) {
                for (; i < 4; i++) {
                    mRenderer.quadPanel.cruiseFlags[i] = true;
                }
            }
            if (mRenderer != null && mRenderer.zoomPanel != null) {
                mRenderer.zoomPanel.cruiseOn = true;
            }
            autoTourController.start();
        } else {
            if (mRenderer != null && mRenderer.quadPanel != null) {
                for (int j = 0; j < 4; j++) {
                    mRenderer.quadPanel.cruiseFlags[j] = false;
                }
            }
            if (mRenderer != null && mRenderer.zoomPanel != null) {
                mRenderer.zoomPanel.cruiseOn = false;
            }
            autoTourController.stop();
        }
    }

    /**
     * A velocity of 0 is ignored and the previous value is kept.
     */
    public void setCuriseVelocity(float velocity) {
        Log.e(LOG_TAG, "setCuriseVelocity, " + velocity);
        if (0.0f != velocity) {
            this.curiseVelocity = velocity;
        }
    }

    public void setGL2JNIViewCallBack(ControlVisibilityListener callback) {
        this.touringCallback = callback;
    }

    /**
     * Pushes the flag straight into halfSphere.isReady and calls prepareFlip. With no renderer or
     * half-sphere, only the field changes.
     */
    final void setStarCloudBackground(boolean z) {
        Log.e(LOG_TAG, "setStarBackground in, isNeedBackground = " + z);
        this.starBackgroundEnabled = z;
        if (mRenderer != null && mRenderer.halfSphere != null) {
            mRenderer.halfSphere.isReady = this.starBackgroundEnabled;
            mRenderer.halfSphere.prepareFlip();
        }
    }

    final void setCloudBackground(boolean z) {
        Log.e(LOG_TAG, "setStarBackground in, isNeedCloud = " + z);
        this.cloudBackgroundEnabled = z;
    }

    /**
     * Order matters here. Remap the mode, remember whether the tour ran, halt timers and
     * animators, apply the new mode to the renderer, then restart the tour if it had been running.
     */
    public void setMode(int mode) {
        Log.e(LOG_TAG, String.format("set fishEye mode=[%s]", mode) + ", mMode = " + currentMode);

        // installPosition 101 turns a request for mode 7 into MODE_PANORAMA. Every other position
        // forces mode 7, so currentMode is 7 whenever installPosition is not 101.
        if (mode == 7 && installPosition == 101) {
            mode = MODE_PANORAMA;
        }

        if (installPosition != 101) {
            mode = 7;
        }

        if (currentMode != mode) {
            modeChanging = false;
        }
        // Read before stopTimers, which stops the tour, so a running tour can be resumed at the
        // end.
        boolean tmp = autoTourController != null ? autoTourController.running : false;
        // The timer holder is torn down here. It is rebuilt below only when modeChanging is true;
        // otherwise it stays down until startTimers is called again.
        stopTimers();
        // Repeated here because stopTimers skips these steps when no timer holder exists.
        if (cylinderController != null && cylinderController.active) {
            cylinderController.stop();
            autoResumePending = false;
            cylinderController.active = false;
        }
        if (resetAnimator != null) {
            resetAnimator.active = false;
            resetAnimator.cancel();
        }
        if (flinging) {
            flinging = false;
        }

        if (mRenderer != null) {
            if (modeChanging) {
                if (mode == 7 && installPosition == 101 && !autoResumePending) {
                    if (mode == 7) {
                        mRenderer.camera.pitch = 0.0f;
                        mRenderer.camera.yaw = 0.0f;
                        mRenderer.camera.tilt = 0.0f;
                        mRenderer.applyRotation((float) rotationSpeedIndex);
                    }
                    int page4;
                    int droplet;
                    for(page4 = 0;page4 < mRenderer.layerA.length;page4++) {
                        droplet = page4 % 2 == 1 ? 1 :0;
                        if(mRenderer.layerA[page4] != null) {
                            mRenderer.layerA[page4].setup(2.0f,50,droplet != 0,installSide);
                            mRenderer.layerA[page4].speed=0.0f;
                        }
                    }
                    for(page4 = 0;page4 < mRenderer.layerB.length;page4++) {
                        droplet = page4 % 2 == 1 ? 1 :0;
                        if(mRenderer.layerB[page4] != null) {
                            mRenderer.layerB[page4].setup(1.5f,15,droplet != 0,installSide);
                            mRenderer.layerB[page4].speed=0.0f;
                        }
                    }
                    for(page4 = 0;page4 < mRenderer.layerC.length;page4++) {
                        droplet = page4 % 2 == 1 ? 1 :0;
                        if(mRenderer.layerC[page4] != null) {
                            mRenderer.layerC[page4].setup(3.0f,2,droplet != 0,installSide);
                            mRenderer.layerC[page4].speed=0.0f;
                        }
                    }
                    for(page4 = 0;page4 < mRenderer.layerD.length;page4++) {
                        droplet = page4 % 2 == 1 ? 1 :0;
                        if(mRenderer.layerD[page4] != null) {
                            mRenderer.layerD[page4].setup(3.8f, 1,droplet != 0,installSide);
                            mRenderer.layerD[page4].speed=0.0f;
                        }
                    }
                }
            } else {
                // applyMode runs only while modeChanging is false.
                mRenderer.applyMode(mode);
            }
            // Mode 8 and MODE_ZOOM start with cruise flags matching cruiseModeOn, so an active
            // tour carries over into the new layout.
            if (mode == 8 && mRenderer.quadPanel != null) {
                if (cruiseModeOn) {
                    mRenderer.quadPanel.cruiseFlags[0] = true;
                    mRenderer.quadPanel.cruiseFlags[1] = true;
                    mRenderer.quadPanel.cruiseFlags[2] = true;
                    mRenderer.quadPanel.cruiseFlags[3] = true;
                } else {
                    mRenderer.quadPanel.cruiseFlags[0] = false;
                    mRenderer.quadPanel.cruiseFlags[1] = false;
                    mRenderer.quadPanel.cruiseFlags[2] = false;
                    mRenderer.quadPanel.cruiseFlags[3] = false;
                }
            } else if (mode == MODE_ZOOM
                    && mRenderer.zoomPanel != null) {
                if (cruiseModeOn) {
                    mRenderer.zoomPanel.cruiseOn = true;
                } else {
                    mRenderer.zoomPanel.cruiseOn = false;
                }
            } else if (mode == 7 && installPosition == 103
                    && mRenderer != null && mRenderer.camera != null
                    && mRenderer.renderLock != null) {
                // Mode 7 with installPosition 103 starts at minimum tilt, zero angles and phase,
                // and home zoom, then pushes the zoom to the renderer under renderLock.
                mRenderer.camera.tilt = minTilt;
                mRenderer.camera.pitch = 0.0f;
                mRenderer.camera.yaw = 0.0f;
                mRenderer.camera.phase = 0;
                mRenderer.camera.zoom = mRenderer.camera.homeZoom;
                mRenderer.renderLock.lock();
                mRenderer.applyRotation(mRenderer.camera.zoom);
                mRenderer.renderLock.unlock();
            }

            // currentMode is updated only when a renderer exists; without one, the requested mode
            // is dropped.
            currentMode = mode;
            mRenderer.updateMode(mode);
        }
        if (modeChanging) {
            startTimers();
        }

        // Restarts the tour only if it was running and its controller exists; stopTimers does not
        // null the controller.
        if (tmp && autoTourController != null) {
            autoTourController.start();
        }
    }

    /**
     * Passed, as a float, to applyRotation by the mode 7 double-tap animation with installPosition
     * 101.
     */
    int rotationSpeedIndex = -1;

    /**
     * Stores the position, then routes through setMode so the mode remap applies. currentMode is
     * also assigned directly, which also takes effect when setMode had no renderer to update it.
     */
    public void setInstallPosition(int position) {
        this.installPosition = position;//命令当前的安装点位
        if (currentMode == 7 && installPosition == 101) {
            setMode(MODE_PANORAMA);// 将当前的工作模式设置成全景模式
            currentMode = MODE_PANORAMA;
        }
        if (installPosition != 101) {
            setMode(7);
            currentMode = 7;
        }
        Log.e(LOG_TAG, String.format("set fishEye install position=[%s]", position));

        // Clears cylinder and reset animations even when setMode's stopTimers found no timer
        // holder.
        if (cylinderController != null && cylinderController.active) {
            cylinderController.stop();
            autoResumePending = false;
            cylinderController.active = false;
        }
        if (resetAnimator != null) {
            resetAnimator.active = false;
            resetAnimator.cancel();
        }
        // Positions 100 and 103 both reset the camera to zero tilt and pitch, home zoom and zero
        // rollHold.
        if (100 == position && mRenderer != null && mRenderer.camera != null) {
            mRenderer.camera.tilt  = 0.0f;
            mRenderer.camera.zoom  = mRenderer.camera.homeZoom;
            mRenderer.camera.pitch = 0.0f;

            mRenderer.camera.rollHold = 0.0f;
        } else if (103 == position && mRenderer != null && mRenderer.camera != null) {
            mRenderer.camera.tilt  = 0.0f;
            mRenderer.camera.zoom  = mRenderer.camera.homeZoom;
            mRenderer.camera.pitch = 0.0f;
            mRenderer.camera.rollHold = 0.0f;
        }

        // Mode 7 with installPosition 103 then starts the camera's own animation toward 1.0.
        if (currentMode == 7 && 103 == installPosition && mRenderer.camera != null) {
            mRenderer.camera.animateTo(1.0f, 0, installPosition);
        }
    }

    /**
     * Shared by handleTouchStart and stepAnimation. animDirection 1 animates in (toward the floor
     * or minimum), 0 back out. stepsRemaining counts down calls for the installPosition 101
     * animation.
     */
    int animDirection;
    float tiltStep, stepsRemaining;
    float spinStep;
    float pitchStep;
    float zoomStep;
    float fadeStep = 0.0f;
    /**
     * Set on release and cleared by ACTION_DOWN, setMode or applyInertia once the velocity dies
     * out.
     */
    boolean flinging = false;
    float flingStartX = 0.0f;
    float flingStartY = 0.0f;
    boolean customFlag = false;


    /**
     * Latest raw touch, read by stepAnimation's quadrant tests.
     */
    float touchX = 0.0f;
    float touchY = 0.0f;

    /**
     * True during a one-finger drag until ACTION_UP.
     */
    boolean panActive = false;
    /**
     * True while stepAnimation has steps to apply. handleTouchStart sets it and stepAnimation
     * clears it at the end.
     */
    boolean animating = false;

    // Starts the double-tap animation for the current mode
    public void handleTouchStart(float pageX, float pageY, float localX, float localY){
        // pageX and pageY are the event's getX and getY, and localX and localY are the
        // screen-derived view position. Each mode sets its own step sizes and direction here;
        // animating becomes true only for modes 7, MODE_PANORAMA and 1.
        animating = false;
        if (currentMode == 7) {
            if (mRenderer != null && mRenderer.camera != null) {

                // Pitch moves 1 degree per step. Steps equal |pitch| when pitch sits strictly
                // between minPitchWide and 0, otherwise |minPitchWide|, 76.
                if (101 == installPosition) {
                    pitchStep = 1.0f;
                    tiltStep = 0.0f;
                    if (!(mRenderer.camera.pitch <= minPitchWide) && mRenderer.camera.pitch != 0.0f) {
                        stepsRemaining = Math.abs(mRenderer.camera.pitch) / pitchStep;
                    } else {
                        stepsRemaining = Math.abs(minPitchWide) / pitchStep;
                    }

                    // Zero tilt means the camera is at rest, so this animates in, spinning toward
                    // the tapped direction. The spin target is the tap's angle around the view
                    // centre, plus 90 on the right and minus 90 on the left, spread over the pitch
                    // left to travel. Example: 1080×1920 view, tap (1080, 1500), pitch 0:
                    // atan(540/540) = 45, so 135 / 76 ≈ 1.78 per step.
                    if (mRenderer.camera.tilt == 0.0f) {
                        if (screenHeight > 720) {
                            if (pageX > viewWidth / 2) {
                                spinStep = ((float) Math.toDegrees(Math
                                        .atan((pageY - viewHeight / 2)
                                                / (pageX - viewWidth / 2))) + 90.0f)
                                        / (Math.abs(minPitchWide) - Math
                                        .abs(mRenderer.camera.pitch));
                            } else {
                                spinStep = ((float) Math.toDegrees(Math
                                        .atan((pageY - viewHeight / 2)
                                                / (pageX - viewWidth / 2))) - 90.0f)
                                        / (Math.abs(minPitchWide) - Math
                                        .abs(mRenderer.camera.pitch));
                            }
                        } else {
                            if (pageX > viewWidth / 2) {
                                spinStep = ((float) Math.toDegrees(Math
                                        .atan((pageY - viewHeight / 2)
                                                / (pageX - viewWidth / 2))) + 90.0f)
                                        / (Math.abs(minPitchNarrow) - Math
                                        .abs(mRenderer.camera.pitch));
                            } else {
                                spinStep = ((float) Math.toDegrees(Math
                                        .atan((pageY - viewHeight / 2)
                                                / (pageX - viewWidth / 2))) - 90.0f)
                                        / (Math.abs(minPitchNarrow) - Math
                                        .abs(mRenderer.camera.pitch));
                            }
                        }

                        // Tilt reaches minTilt after the same number of steps: 3.8 / 76 = 0.05 per
                        // step from rest.
                        tiltStep = Math.abs(minTilt) / stepsRemaining;
                        animDirection = 1;
                    } else {
                        // Animating out, tilt returns to 0 over the same steps, and spin turns 90
                        // / |pitch| per step.
                        tiltStep = Math.abs(mRenderer.camera.tilt) / stepsRemaining;
                        spinStep = Math.abs(90.0f / mRenderer.camera.pitch);
                        animDirection = 0;
                    }
                } else if (100 == installPosition) {
                    // Taps toggle between home zoom and minimum zoom. zoom moves 0.05 and fade
                    // 0.04 per step; the direction is 1 at exactly homeZoom, otherwise 0.
                    fadeStep = 0.04f;
                    if (mRenderer.camera.homeZoom == mRenderer.camera.zoom) {
                        zoomStep = 0.05f;
                        animDirection = 1;
                    } else {
                        zoomStep = 0.05f;
                        animDirection = 0;
                    }
                } else if (103 == installPosition) {
                    fadeStep = 0.04f;
                    if (mRenderer.camera.homeZoom == mRenderer.camera.zoom) {
                        zoomStep = 0.05f;
                        animDirection = 1;
                    } else {
                        // Returning from zoomed in with installPosition 103 also eases leftover
                        // yaw and pitch through the inertia animator at rate 0.1.
                        if (mRenderer.camera.yaw != 0 || mRenderer.camera.pitch != 0) {
                            if (inertiaAnimator == null) {
                                inertiaAnimator = new InertiaAnimator(this);
                            }
                            inertiaAnimator.active = true;
                            inertiaAnimator.start(0.1f);
                        }
                        zoomStep = 0.05f;
                        animDirection = 0;
                    }
                }
            }
            animating = true;
        } else if (currentMode == MODE_PANORAMA) {
            // Double taps toggle gestureState between 0 and 1 while atEndFlag is 0. When atEndFlag
            // is 1, phaseState flips between 0 and 1 instead.
            if (mRenderer != null && mRenderer.halfSphere != null && 101 == installPosition) {
                if (mRenderer.halfSphere.gestureState == 0
                        && mRenderer.halfSphere.atEndFlag == 0) {
                    mRenderer.halfSphere.gestureState = 1;
                } else if (mRenderer.halfSphere.gestureState == 1
                        && mRenderer.halfSphere.atEndFlag == 0) {
                    mRenderer.halfSphere.gestureState = 0;
                } else if (mRenderer.halfSphere.atEndFlag == 1) {
                    mRenderer.halfSphere.phaseState = (mRenderer.halfSphere.phaseState + 1) % 2;
                }

                // flipAngle is the tap angle around the view centre: plus 90 on the right, plus
                // 270 on the left. Example: a tap 100 pixels right of centre gives 90, one 100
                // pixels left gives 270.
                if (pageX > viewWidth / 2) {
                    mRenderer.halfSphere.flipAngle = (float) Math.toDegrees(Math
                            .atan((pageY - viewHeight / 2)
                                    / (pageX - viewWidth / 2))) + 90.0f;
                } else {
                    mRenderer.halfSphere.flipAngle = (float) Math.toDegrees(Math
                            .atan((pageY - viewHeight / 2)
                                    / (pageX - viewWidth / 2))) + 270.0f;
                }
            }
            animating = true;
        } else if (currentMode == 8) {
            // Finds the tapped quadrant with the same index map as onTouchEvent, then toggles
            // between all four selected and only the tapped one selected.
            if (mRenderer != null && mRenderer.quadPanel != null) {
                if (localX > 0 && localX <= viewWidth / 2
                        && localY > 0 && localY <= viewHeight / 2) {
                    activeQuadrant = 3;
                }
                if (localX > viewWidth / 2 && localX <= viewWidth
                        && localY > 0 && localY <= viewHeight / 2) {
                    activeQuadrant = 2;
                }
                if (localX > viewWidth / 2 && localX <= viewWidth
                        && localY > viewHeight / 2 && localY <= viewHeight) {
                    activeQuadrant = 1;
                }
                if (localX > 0 && localX <= viewWidth / 2 && localY > viewHeight / 2
                        && localY <= viewHeight) {
                    activeQuadrant = 0;
                }

                // The flag flips on each double tap. When it is true, the next tap selects all
                // four and clears it; when false, the next tap singles out activeQuadrant and sets
                // it.
                if (mRenderer.quadPanel.allSelected) {
                    mRenderer.quadPanel.quadSelected[0] = true;
                    mRenderer.quadPanel.quadSelected[1] = true;
                    mRenderer.quadPanel.quadSelected[2] = true;
                    mRenderer.quadPanel.quadSelected[3] = true;
                    mRenderer.quadPanel.allSelected = false;
                } else if (mRenderer.quadPanel.allSelected == false) {
                    for (int j = 0; j < 4; j++) {
                        if (j == activeQuadrant) {
                            mRenderer.quadPanel.quadSelected[j] = true;
                        } else {
                            mRenderer.quadPanel.quadSelected[j] = false;
                        }
                    }
                    mRenderer.quadPanel.allSelected = true;
                }
            }
            animating = false;
        } else if (currentMode == MODE_ZOOM) {
            // Tapping the right half zooms in with offsetX at zoomAxisLimit. Any tap while zoomed
            // zooms out, leaving offsetX unchanged.
            if (mRenderer != null && mRenderer.zoomPanel != null) {
                if (localX > viewWidth / 2 && localX <= viewWidth
                        && localY > 0 && localY <= viewHeight && !mRenderer.zoomPanel.zoomed) {
                    mRenderer.zoomPanel.zoomed = true;
                    mRenderer.zoomPanel.offsetX = zoomAxisLimit;
                } else if (mRenderer.zoomPanel.zoomed) {
                    mRenderer.zoomPanel.zoomed = false;
                }
            }
            animating = false;
        } else if(currentMode == 1 && mRenderer!=null && mRenderer.cylinderRect != null){
            // The cylinder tilts 1.2 degrees per step: back to 0 if tilted at all, otherwise down
            // to -45.
            pitchStep = 1.2f;

            if (mRenderer.cylinderRect.xAngle < 0.0f) {
                animDirection = 0;
            } else {
                animDirection = 1;
            }

            animating = true;
        }
    }

    /**
     * Applies one step of the animation set up by handleTouchStart and does nothing while
     * animating is false. Each branch clears animating and doubleTapping when its target is
     * reached.
     */
    public void stepAnimation() {
        if (animating) {
            if (currentMode == 7 && mRenderer != null && mRenderer.camera != null) {
                if (101 == installPosition) {
                    // Example from pitch 0 on a screen over 720: 76 calls step pitch to -76. When
                    // stepsRemaining hits 0, tilt and pitch snap to their final values however far
                    // stepping got.
                    if (1 == animDirection) {
                        stepsRemaining -= 1.0f;
                        float min;
                        if (screenHeight > 720) {
                            min = minPitchWide;
                        } else {
                            min = minPitchNarrow;
                        }
                        if (mRenderer.camera.pitch > min) {
                            mRenderer.camera.pitch -= pitchStep;
                            mRenderer.camera.spin += spinStep;
                            // Tilt changes and applyRotation run under renderLock. Pitch and spin
                            // are set just before the lock is taken.
                            mRenderer.renderLock.lock();

                            if (mRenderer.camera.tilt > minTilt) {
                                mRenderer.camera.tilt -= tiltStep;
                            }

                            if (mRenderer.camera.tilt < minTilt) {
                                mRenderer.camera.tilt = minTilt;
                            }
                            mRenderer.applyRotation((float) rotationSpeedIndex);
                            mRenderer.renderLock.unlock();
                        }

                        if (stepsRemaining <= 0.0f) {
                            mRenderer.camera.tilt = minTilt;
                            mRenderer.camera.pitch = min;
                            doubleTapping = false;
                            animating = false;
                        }
                    } else {
                        // Mirror of the path in: pitch rises toward 0 and tilt toward idlePitch,
                        // then both snap to rest after stepsRemaining calls.
                        stepsRemaining -= 1.0f;
                        if (mRenderer.camera.pitch < 0.0f) {
                            mRenderer.camera.pitch += pitchStep;
                            mRenderer.camera.spin += spinStep;
                            mRenderer.renderLock.lock();

                            if (mRenderer.camera.tilt <= idlePitch) {
                                mRenderer.camera.tilt += tiltStep;
                            }

                            if (mRenderer.camera.tilt > idlePitch) {
                                mRenderer.camera.tilt = idlePitch;
                            }
                            mRenderer
                                    .applyRotation((float) rotationSpeedIndex);
                            mRenderer.renderLock.unlock();
                        }

                        if (stepsRemaining <= 0.0f) {
                            mRenderer.camera.tilt = idlePitch;
                            mRenderer.camera.pitch = 0.0f;
                            doubleTapping = false;
                            animating = false;
                        }
                    }
                }
                else if (100 == installPosition) {
                    // zoom falls 0.05 and fade 0.04 per call until minZoom, then fade is forced to
                    // 0. For example, a zoom span of 1.0 takes 20 calls.
                    if (1 == animDirection) {
                        if (mRenderer.camera.zoom > mRenderer.camera.minZoom) {
                            mRenderer.camera.zoom -= zoomStep;
                            mRenderer.camera.fade -= fadeStep;
                        }

                        if (mRenderer.camera.zoom <= mRenderer.camera.minZoom) {
                            mRenderer.camera.zoom = mRenderer.camera.minZoom;
                            doubleTapping = false;
                            animating = false;
                            mRenderer.camera.fade = 0.0f;
                        }

                        if (mRenderer.camera.fade <= 0.0f) {
                            mRenderer.camera.fade = 0.0f;
                        }
                    } else if (0 == animDirection) {
                        // Zoom rises until homeZoom, where fade is set to 0.8. Leftover yaw or
                        // pitch starts the inertia animator once, at rate 0.08, and it is
                        // cancelled when both are exactly 0.
                        if (mRenderer.camera.zoom < mRenderer.camera.homeZoom) {
                            mRenderer.camera.zoom += zoomStep;
                            mRenderer.camera.fade += fadeStep;
                        } else if (mRenderer.camera.zoom >= mRenderer.camera.homeZoom) {
                            mRenderer.camera.zoom = mRenderer.camera.homeZoom;
                            doubleTapping = false;
                            animating = false;
                            mRenderer.camera.fade = 0.8f;
                        }

                        if (mRenderer.camera.yaw != 0 || mRenderer.camera.pitch != 0) {
                            if (inertiaAnimator == null) {
                                inertiaAnimator = new InertiaAnimator(this);
                            }
                            if (inertiaAnimator != null && !inertiaAnimator.active) {
                                inertiaAnimator.active = true;
                                inertiaAnimator.start(0.08f);
                            }
                        }

                        if (inertiaAnimator != null && mRenderer.camera.yaw == 0 && mRenderer.camera.pitch == 0 && inertiaAnimator.active) {
                            inertiaAnimator.cancel();
                        }

                        if (mRenderer.camera.fade >= 0.8f) {
                            mRenderer.camera.fade = 0.8f;
                        }
                    }
                }
                else if(103 == installPosition){
                    // Zooming in for installPosition 103 ends only when the camera's phase field
                    // equals 50; until then the animation keeps running at minZoom.
                    if(animDirection==1){
                        if(mRenderer.camera.zoom > mRenderer.camera.minZoom){
                            mRenderer.camera.zoom-=zoomStep;
                            mRenderer.camera.fade-=fadeStep;
                        }
                        if (mRenderer.camera.zoom <= mRenderer.camera.minZoom) {
                            mRenderer.camera.zoom = mRenderer.camera.minZoom;
                            doubleTapping = false;
                            if (mRenderer.camera.phase == 50) {
                                animating = false;
                            }
                            mRenderer.camera.fade = 0;
                        }
                        if (mRenderer.camera.fade <= 0.0f) {
                            mRenderer.camera.fade = 0.0f;
                        }
                    }
                    else if (0 == animDirection) {
                        // Zooming out moves at half speed, 0.025 per call, and resets phase to 0
                        // on arrival.
                        if (mRenderer.camera.zoom < mRenderer.camera.homeZoom) {
                            mRenderer.camera.zoom += zoomStep * 0.5f;
                            mRenderer.camera.fade += fadeStep;
                        } else if (mRenderer.camera.zoom >= mRenderer.camera.homeZoom) {
                            mRenderer.camera.zoom = mRenderer.camera.homeZoom;
                            doubleTapping = false;
                            animating = false;
                            mRenderer.camera.fade = 0.8f;
                            mRenderer.camera.phase = 0;
                        }
                        if (mRenderer.camera.yaw != 0 || mRenderer.camera.pitch != 0) {
                            if (inertiaAnimator == null) {
                                inertiaAnimator = new InertiaAnimator(this);
                            }
                            if (inertiaAnimator != null && !inertiaAnimator.active) {
                                inertiaAnimator.active = true;
                                inertiaAnimator.start(0.08f);
                            }
                        }
                        if (inertiaAnimator != null && mRenderer.camera.yaw == 0 && mRenderer.camera.pitch == 0 && inertiaAnimator.active) {
                            inertiaAnimator.cancel();
                        }
                        if (mRenderer.camera.fade >= 0.8f) {
                            mRenderer.camera.fade = 0.8f;
                        }
                    }
                    // Runs on every call in both directions, so the renderer gets each zoom step
                    // under renderLock.
                    mRenderer.renderLock.lock();
                    mRenderer.applyRotation(mRenderer.camera.zoom);
                    mRenderer.renderLock.unlock();

                }
            } else if (currentMode == 8) {
                // Re-applies the current selection layout for the quadrant of the latest touch
                // without toggling allSelected.
                if (mRenderer != null && mRenderer.quadPanel != null) {
                    if (touchX > 0 && touchX <= viewWidth / 2
                            && touchY > 0 && touchY <= viewHeight / 2) {
                        activeQuadrant = 3;
                    }

                    if (touchX > viewWidth / 2 && touchX <= viewWidth && touchY > 0
                            && touchY <= viewHeight / 2) {
                        activeQuadrant = 2;
                    }

                    if (touchX > viewWidth / 2 && touchX <= viewWidth
                            && touchY > viewHeight / 2 && touchY <= viewHeight) {
                        activeQuadrant = 1;
                    }

                    if (touchX > 0 && touchX <= viewWidth / 2 && touchY > viewHeight / 2
                            && touchY <= viewHeight) {
                        activeQuadrant = 0;
                    }

                    if (mRenderer.quadPanel.allSelected) {
                        mRenderer.quadPanel.quadSelected[0] = true;
                        mRenderer.quadPanel.quadSelected[1] = true;
                        mRenderer.quadPanel.quadSelected[2] = true;
                        mRenderer.quadPanel.quadSelected[3] = true;
                    } else if (mRenderer.quadPanel.allSelected == false) {
                        for (int j = 0; j < 4; j++) {
                            if (j == activeQuadrant) {
                                mRenderer.quadPanel.quadSelected[j] = true;
                            } else {
                                mRenderer.quadPanel.quadSelected[j] = false;
                            }
                        }
                    }
                }
            } else if (currentMode == MODE_ZOOM) {
                // Only records the quadrant and logs the zoom panel state.
                if (mRenderer != null && mRenderer.zoomPanel != null) {
                    if (touchX >= viewWidth / 2 && touchX <= viewWidth
                            && touchY > 0 && touchY <= viewHeight) {
                        activeQuadrant = 3;
                    }
                    Log.i(LOG_TAG,
                            "FishEyeDoubleTap, bIsZoom = "
                                    + mRenderer.zoomPanel.zoomed + ", bIsVisibleRect : "
                                    + mRenderer.zoomPanel.visible
                                    + ", TouchEventPointX = " + touchX + ", TouchEventPointY :" + touchY);
                }
            }else if(currentMode==1 && mRenderer!=null && mRenderer.cylinderRect != null){
                // Returning: xAngle rises 1.2 and yAngle moves 0.035 toward 0 per call; from -45
                // that takes 38 calls. Finishing snaps both to rest.
                if(animDirection==0){
                    if(mRenderer.cylinderRect.xAngle < 0.0f){
                        mRenderer.cylinderRect.xAngle+=pitchStep;
                    }

                    if (mRenderer.cylinderRect.yAngle != 0) {
                        if (mRenderer.cylinderRect.yAngle < 0) {
                            mRenderer.cylinderRect.yAngle+=0.035f;
                        } else {
                            mRenderer.cylinderRect.yAngle-=0.035f;
                        }
                    }
                    if(mRenderer.cylinderRect.xAngle >= idleCylinderAngle){
                        mRenderer.cylinderRect.yAngle = 0.0f;
                        mRenderer.cylinderRect.xAngle = idleCylinderAngle;
                        doubleTapping=false;
                        animating = false;
                    }
                }else{
                    // Tilting in: steps of 1.2 continue while xAngle is at or above -45, and the
                    // overshoot is then snapped to -45.
                    if(mRenderer.cylinderRect.xAngle >= minCylinderAngle){
                        mRenderer.cylinderRect.xAngle-=pitchStep;
                    }
                    if(mRenderer.cylinderRect.xAngle < minCylinderAngle){
                        mRenderer.cylinderRect.xAngle = minCylinderAngle;
                        doubleTapping=false;
                        animating = false;
                    }
                }
            }
        }
    }

    /**
     * Applies one frame of decaying fling motion per call and clears flinging when it dies out.
     * Example for mode 7: v = 2000 lowers spin by 8.4375 and leaves v ≈ 1818. After 20 calls v ≈
     * 297, so the next call zeroes it and ends the fling.
     */
    public void applyInertia() {
        if (103 != installPosition) {
            // Velocity is kept within ±4000, and anything under 300 in size is zeroed, so slow
            // releases do not drift.
            if (flingVelocityX >= 4000.0f) {
                flingVelocityX = 4000.0f;
            } else if (flingVelocityX <= -4000.0f) {
                flingVelocityX = -4000.0f;
            } else if (Math.abs(flingVelocityX) < 300.0f) {
                flingVelocityX = 0.0f;
            }
            // A positive velocity (finger moving right) lowers spin, yawAngle, quadrant offsetX
            // and zoom-panel offsetY, but raises cylinder rotation.
            if (Math.abs(flingVelocityX) > 10.0f && mRenderer != null) {
                if (mRenderer.camera != null && 7 == currentMode) {
                    if(flingVelocityX>=0.0f){
                        mRenderer.camera.spin-=Math.abs(flingVelocityX)*4.21875f/1000.0f;
                    }else{
                        mRenderer.camera.spin+=Math.abs(flingVelocityX)*4.21875f/1000.0f;
                    }
                } else if (mRenderer.halfSphere != null
                        && currentMode == MODE_PANORAMA) {
                    if (flingVelocityX >= 0.0f) {
                        mRenderer.halfSphere.yawAngle -= Math.abs(flingVelocityX) * 4.21875f / 1000.0f;
                    } else {
                        mRenderer.halfSphere.yawAngle += Math.abs(flingVelocityX) * 4.21875f / 1000.0f;
                    }
                } else if (mRenderer.quadPanel != null
                        && currentMode == 8) {
                    // Moves the quadrant last touched or dragged, so activeQuadrant must hold a
                    // valid index.
                    if (flingVelocityX >= 0.0f) {
                        mRenderer.quadPanel.quadOffsetX[activeQuadrant] -= Math.abs(flingVelocityX) * 3.375f / 1000.0f;
                    } else {
                        mRenderer.quadPanel.quadOffsetX[activeQuadrant] += Math.abs(flingVelocityX) * 3.375f / 1000.0f;
                    }
                } else if (mRenderer.zoomPanel != null
                        && currentMode == MODE_ZOOM) {
                    // The zoom panel coasts only for flings that began in the right half.
                    if (flingStartX >= viewWidth / 2
                            && flingStartX < viewWidth
                            && flingStartY >= 0
                            && flingStartY <= viewHeight) {
                        if (flingVelocityX >= 0.0f) {
                            mRenderer.zoomPanel.offsetY -= Math
                                    .abs(flingVelocityX) * 3.375f / 1000.0f;
                        } else {
                            mRenderer.zoomPanel.offsetY += Math
                                    .abs(flingVelocityX) * 3.375f / 1000.0f;
                        }
                    }
                }else if (mRenderer.cylinderRect != null
                        && currentMode == 1) {
                    // The cylinder uses zoomRatio, so v = 2000 turns it 0.1875 per call. It snaps
                    // to 0 past a full turn, like the drag code.
                    if (flingVelocityX > 0.0f) {
                        mRenderer.cylinderRect.rotation += zoomRatio * Math.abs(flingVelocityX) / 1000.0f;
                    } else {
                        mRenderer.cylinderRect.rotation -= zoomRatio * Math.abs(flingVelocityX) / 1000.0f;
                    }
                    if(mRenderer.cylinderRect.rotation <= (-Math.PI * 2 * mRenderer.cylinderRect.radius)){
                        mRenderer.cylinderRect.rotation = 0.0f;
                    }
                    if(mRenderer.cylinderRect.rotation >= Math.PI * 2 * mRenderer.cylinderRect.radius){
                        mRenderer.cylinderRect.rotation = 0.0f;
                    }
                }
                // Dividing by 1.1 per call makes the decay geometric.
                flingVelocityX = flingVelocityX / 1.1f;
            }

            if (Math.abs(flingVelocityX) < 10.0f) {
                flinging = false;
            }
        } else if (103 == installPosition && mRenderer.camera != null
                && mRenderer.camera.zoom == mRenderer.camera.minZoom) {
            // installPosition 103 coasts yaw only at minZoom and has no 300 cutoff. From v = 2000
            // the first call moves yaw about 8.44, and v falls under 10 after 56 calls, unless
            // |yaw| passes 78 first.
            if (Math.abs(mRenderer.camera.yaw) <= maxSpinRate) {
                if(flingVelocityX >= 0.0f){
                    mRenderer.camera.yaw += Math.abs(flingVelocityX) * 4.21875f / 1000.0f;
                }else{
                    mRenderer.camera.yaw -= Math.abs(flingVelocityX) * 4.21875f / 1000.0f;
                }
            }else{
                flinging = false;
            }

            flingVelocityX = flingVelocityX / 1.1f;
            if (Math.abs(flingVelocityX) < 10.0f) {
                flinging = false;
            }
        }else{
            // installPosition 103 away from minZoom, or with no camera, ends the fling at once.
            flinging = false;
        }
    }
}
