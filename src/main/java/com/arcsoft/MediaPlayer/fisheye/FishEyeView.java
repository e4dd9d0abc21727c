/*
 * Shows fisheye video in an OpenGL ES surface and turns touch gestures into view changes on the
 * FishEyeRenderer's shapes (texRect, multiRect, C2RMapRect, cylinderRect), chosen by mMode (7, 8,
 * 9999 or 1) and, mostly in mode 7, by mInstallPosition (100, 101 or 103). onTouchEvent writes
 * angles, zoom offsets and fling velocities straight into those shapes, and vertex rebuilds go
 * through adjustVertex while the renderer's drawMutex is held. A double tap, or a pinch at a zoom
 * end, calls FishEyeSetDoubleTapParam to set per-step spans; each later FishEyeDoubleTap call
 * advances that animation one step. FishEyeAcceleratedVelocity likewise applies and decays a fling
 * one step per call while bIsAccVelocity is set. startRender creates the YUV reading task and the
 * AutoTouring helper, stopRender stops every helper before the task, and setMode stops everything,
 * reinitializes or resets the view, then restarts.
 */
package com.arcsoft.MediaPlayer.fisheye;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.arcsoft.MediaPlayer.CameraPlayer;
import com.arcsoft.closeli.widget.EglConfigChooser;
import com.arcsoft.closeli.widget.EglContextFactory;

import java.nio.ByteBuffer;
import java.util.Timer;

import javax.microedition.khronos.egl.EGL10;

public class FishEyeView extends GLSurfaceView {
	private static final boolean DEBUG = false;

	static String TAG = "FishEyeView";
	/**
	 * Static, so every FishEyeView shares one buffer; init allocates it only when it is still
	 * null, with MaxBufferLen bytes.
	 */
	static ByteBuffer mFEYUVBuffer;
	private static int MaxWidth = 2160;
	private static int MaxHeight = 2160;
	/**
	 * 2160 * 2160 * 3 / 2 = 6,998,400 bytes, which is 1.5 bytes per pixel for a frame of at most
	 * 2160 by 2160.
	 */
	static int MaxBufferLen = MaxWidth * MaxHeight * 3 / 2;

	static float MaxCircleAngle_LANDSCAPE = -76;
	static float MaxCircleAngle_PORTRAIT = -85.1f;
	static float MaxCircleAngleLess720_LANDSCAPE = -78.5f;
	static float MaxCircleAngleLess720_PORTRAIT = -86.1f;
	static float MaxCircleAngleLess480_LANDSCAPE = -78.5f;
	static float MaxCircleAngleLess480_PORTRAIT = -86.5f;
	/**
	 * Active xAngle limits for install position 101. They start as the _LANDSCAPE values but are
	 * non-final statics, so drag, pinch and double-tap code uses whatever was last assigned.
	 */
	static float MaxCircleAngle = MaxCircleAngle_LANDSCAPE;
	static float MaxCircleAngleLess720 = MaxCircleAngleLess720_LANDSCAPE;
	static float MaxCircleAngleLess480 = MaxCircleAngleLess480_LANDSCAPE;
	/**
	 * Lower bound for each quad's xAngle in mode 8; drags keep every xAngle[i] in [-22.45, 0].
	 */
	private static float Max4RectAngle = -22.45f;
	private static float MinC2RRectxAngle = -130;
	private static float MaxC2RRectxAngle = 130;
	/**
	 * While the mode 9999 rect is zoomed, drags keep xAngleRect in [-25, 25] instead of [-130,
	 * 130]; a double tap that zooms in starts xAngleRect at -25.
	 */
	private static float MinC2RRectxAngleZoomOut = -25;
	private static float MaxC2RRectxAngleZoomOut = 25;
	
	/**
	 * Range kept for texRect.zAdd: double-tap flag 1 drives it down to -3.8, flag 0 back up to 0,
	 * and drags and pinches clamp to the same ends.
	 */
	static float MaxTriangleZAdd = 0.00f;
	static float MinTriangleZAdd = -3.8f;
	/**
	 * Position 103 thresholds: on ACTION_UP a fling starts only while |yAngle| < 100 and a
	 * springback starts when |yAngle| > 100; drags themselves allow yAngle up to ±120 and xAngle
	 * up to ±16.
	 */
	static float YAngleSpringback_180 = 100;
	static float YAngleMax_180 = 100;
	static float YAngleMax_180_MOVE = 120;
	static float XAngleMax_180_MOVE = 16;
	
	/**
	 * Orientation value shared by all instances; drag and pinch code treats 1 and 2 differently,
	 * and setMode passes it to every star group's initVertexData.
	 */
	static int miCurrentOrient = -1;

	private static float MaxCylinderSideXAngle = 0f;
	/**
	 * Mode 1 tilt runs from -60 up to 0; double-tap steps of 1.2 degrees make a full swing take 50
	 * calls.
	 */
	private static float MinCylinderSideXAngle = -60.0f;
	static int STARGROUP = 10;

	static int FE_DEWARP_MULTIVIEWMAP = 9999;

	/**
	 * Every constructor stores the context before init, because init passes mContext to the
	 * FishEyeRenderer it creates.
	 */
	public FishEyeView(Context context) {
		super(context);
		this.mContext = context;
		init(false, 0, 0);
	}

	public FishEyeView(Context context, boolean translucent, int depth,
			int stencil) {
		super(context);
		this.mContext = context;
		init(translucent, depth, stencil);
	}

	public FishEyeView(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		init(false, 0, 0);
	}

	/**
	 * Only records the flag in isPause; playback itself is not touched here.
	 */
	public void resetPlayerStatus(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * Hands the player to the renderer; the null check keeps the call harmless if no renderer
	 * exists.
	 */
	public void setPlayer(CameraPlayer player) {
		Log.e(TAG, "FishEyeView setPlayer.");
		if (mRenderer != null) {
			mRenderer.setPlayer(player);
		}
	}

	/**
	 * Frees only the renderer's buffers; the reading task and helper threads are stopped by
	 * stopRender, not here.
	 */
	public void release() {
		Log.e(TAG, "release.");
		if (mRenderer != null) {
			mRenderer.releaseBuffer();
		}
	}

	boolean bIsNeedBackground = true;

	final void setStarBackground(boolean isNeedBackground) {
		Log.e(TAG, "setStarBackground in, isNeedBackground = "
				+ isNeedBackground);
		bIsNeedBackground = isNeedBackground;
	}

	/**
	 * Values of mEventMode: POINTER_DOWN sets ZOOM, a one-finger move sets MOVE, ACTION_UP resets
	 * NONE; one-finger panning is skipped while the mode is ZOOM.
	 */
	private static final int NONE = 0;

	private static final int ZOOM = 1;
	private static final int MOVE = 2;
	/**
	 * Auto cruise speed; setCuriseVelocity ignores 0, so it never becomes zero through that
	 * setter.
	 */
	float fAutoCruiseVelocity = 1.0f;

	/**
	 * Switches the view type, or re-centers the current one when the same mode is passed again,
	 * with all motion stopped while geometry changes.
	 */
	public void setMode(int mode) {
		Log.e(TAG, String.format("set fishEye mode=[%s]", mode)
				+ ", mMode = " + mMode);
		if (mMode != mode) {
			Log.e(TAG, "setMode, glDeleteProgram mMode = " + mMode + ", mProgram = "
					+ mRenderer.texRect.mProgram);
			// With isViewInit cleared, the renderer block below calls initView(mode) instead of
			// reusing the current geometry.
			isViewInit = false;
		}
		// Auto touring state is captured before stopRender stops it, so the end of this method can
		// restart it.
		boolean isTouring = false;
		if (mAutoTouring != null) {
			isTouring = mAutoTouring.mIsRunning;
		}
		// Stops the YUV task and every helper animation first, so none of them moves angles while
		// the view is rebuilt.
		stopRender();

		if (mBasicAnimation != null && mBasicAnimation.mIsRunning) {
			mBasicAnimation.stop();
			mEnableAnimation = false;
			mBasicAnimation.mIsRunning = false;
		}

		if (mAngleSpringback != null) {
			mAngleSpringback.bEnableSpringback = false;
			mAngleSpringback.stop();
		}

		// A pending fling from an earlier gesture is dropped so it cannot act on the new mode.
		if (bIsAccVelocity) {
			bIsAccVelocity = false;
		}

		if (mRenderer != null) {
			if (isViewInit) {
				// Same mode re-entered with position 101 and no animation: angles and zAdd go back
				// to 0, the vertices are rebuilt, then the four star groups are rebuilt.
				if (mode == 7 && mInstallPosition == 101  && mEnableAnimation == false)
				{
					mRenderer.texRect.xAngle = 0;
					mRenderer.texRect.yAngle = 0;
					mRenderer.texRect.zAdd = 0;
					mRenderer.adjustVertex(mDiamSize);

					// Odd indices get bRevert true, so i = 0 is built forward, i = 1 reversed, i =
					// 2 forward, and so on; null entries are skipped.
					for (int i = 0; i < mRenderer.cSmall.length; i++) {
						boolean bRevert = (i % 2 == 1) ? true : false;
						if (mRenderer.cSmall[i] != null) {
							mRenderer.cSmall[i].initVertexData(2, 50,
									bRevert, miCurrentOrient);
							mRenderer.cSmall[i].zAdd = 0;
						}
					}

					for (int i = 0; i < mRenderer.cBig.length; i++) {
						boolean bRevert = (i % 2 == 1) ? true : false;
						if (mRenderer.cBig[i] != null) {
							mRenderer.cBig[i].initVertexData(1.5f, 15,
									bRevert, miCurrentOrient);
							mRenderer.cBig[i].zAdd = 0;
						}
					}

					for (int i = 0; i < mRenderer.cHBig.length; i++) {
						boolean bRevert = (i % 2 == 1) ? true : false;
						if (mRenderer.cHBig[i] != null) {
							mRenderer.cHBig[i].initVertexData(3, 2, bRevert,
									miCurrentOrient);
							mRenderer.cHBig[i].zAdd = 0;
						}
					}

					for (int i = 0; i < mRenderer.cSBig.length; i++) {
						boolean bRevert = (i % 2 == 1) ? true : false;
						if (mRenderer.cSBig[i] != null) {
							mRenderer.cSBig[i].initVertexData(3.8f, 1,
									bRevert, miCurrentOrient);
							mRenderer.cSBig[i].zAdd = 0;
						}
					}
				}
			} else {
				mRenderer.initView(mode);
			}

			// Cruise flags follow mIsCruiseMode for the view now shown: all four quads in mode 8,
			// the single rect in mode 9999.
			if (mode == 8 && mRenderer.multiRect != null) {
				if (mIsCruiseMode) {
					mRenderer.multiRect.bIsAutoTouring[0] = true;
					mRenderer.multiRect.bIsAutoTouring[1] = true;
					mRenderer.multiRect.bIsAutoTouring[2] = true;
					mRenderer.multiRect.bIsAutoTouring[3] = true;
				} else {
					mRenderer.multiRect.bIsAutoTouring[0] = false;
					mRenderer.multiRect.bIsAutoTouring[1] = false;
					mRenderer.multiRect.bIsAutoTouring[2] = false;
					mRenderer.multiRect.bIsAutoTouring[3] = false;
				}
			} else if (mode == FE_DEWARP_MULTIVIEWMAP && mRenderer.C2RMapRect != null) {
				if (mIsCruiseMode) {
					mRenderer.C2RMapRect.bIsAutoTouringRect = true;
				} else {
					mRenderer.C2RMapRect.bIsAutoTouringRect = false;
				}
			}
			else if(mode == 7 && mInstallPosition == 103) {
				mRenderer.texRect.zAdd = MinTriangleZAdd;
				mRenderer.texRect.xAngle=0;
				mRenderer.texRect.yAngle=0;
				mRenderer.texRect.wallCount = 0;
				mRenderer.texRect.TriangleCz = mRenderer.texRect.MaxTriangleCz;
				mRenderer.drawMutex.lock();
				mRenderer.adjustVertex(mRenderer.texRect.TriangleCz);
				mRenderer.drawMutex.unlock();
			}
			// mMode changes only after the old-mode cleanup above, and setShader receives the new
			// mode.
			mMode = mode;
			mRenderer.setShader(mode);
		}

		// Rendering restarts only when isViewInit is true at this point; after a mode change the
		// flag was cleared above.
		if (isViewInit)
			startRender();

		// Auto touring resumes only if it was running on entry; startRender has created
		// mAutoTouring if it was missing.
		if (isTouring && mAutoTouring != null) {
			mAutoTouring.start();
		}
	}

	int mInstallPosition = 101;

	/**
	 * Records the mount position, stops any running animation and springback, and resets the
	 * texRect geometry for positions 100 and 103.
	 */
	public void setInstallPosition(int position) {
		mInstallPosition = position;
		Log.e(TAG, String.format("set fishEye install position=[%s]", position));

		if (mBasicAnimation != null && mBasicAnimation.mIsRunning) {
			mBasicAnimation.stop();
			mEnableAnimation = false;
			mBasicAnimation.mIsRunning = false;
		}

		if (mAngleSpringback != null) {
			mAngleSpringback.bEnableSpringback = false;
			mAngleSpringback.stop();
		}

		// Positions 100 and 103 both start with zAdd 0, xAngle 0, mDiamSize 0 and TriangleCz at
		// its maximum; position 101 keeps its current geometry.
		if (100 == mInstallPosition
				&& mRenderer != null && mRenderer.texRect != null) {
			mRenderer.texRect.zAdd = 0;
			mRenderer.texRect.TriangleCz = mRenderer.texRect.MaxTriangleCz;
			mRenderer.texRect.xAngle = 0;
			mRenderer.texRect.mDiamSize = 0;
		} else if(103 == mInstallPosition &&
			   mRenderer != null && mRenderer.texRect != null) {
			mRenderer.texRect.zAdd = 0;
                        mRenderer.texRect.TriangleCz = mRenderer.texRect.MaxTriangleCz;
                        mRenderer.texRect.xAngle = 0;
                        mRenderer.texRect.mDiamSize = 0;
		}
		// Only mode 7 rebuilds the texRect vertices here, and only for position 103.
		if (mMode == 7 && 103 == mInstallPosition 
		    && mRenderer.texRect != null) {
			mRenderer.texRect.initVertexData(1.0f,0,this.mInstallPosition);
		}
	}

	/**
	 * Prepares a double-tap animation: picks a direction flag and per-step spans from the current
	 * state, and sets isDoubleTapDone so that later FishEyeDoubleTap calls play it. Modes 8 and
	 * 9999 toggle their zoom right here and leave isDoubleTapDone false.
	 */
	private void FishEyeSetDoubleTapParam(float x, float y, float rawX,
			float rawY) {
		isDoubleTapDone = false;

		if (mMode == 7) {
			if (mRenderer != null && mRenderer.texRect != null) {
				if (101 == mInstallPosition)
				{
					DoubleTapXAngleSpan = 1.0f;
					DoubleTapAvZAdd = 0.0f;

					// Step count for position 101: at xAngle 0 or at the limit, 76 / 1 = 76 steps;
					// at xAngle -45 it is 45 steps.
					if (mRenderer.texRect.xAngle <= MaxCircleAngle || mRenderer.texRect.xAngle==0)
						DoubleTapZoomTimes = Math.abs(MaxCircleAngle)
							/ DoubleTapXAngleSpan;
					else
						DoubleTapZoomTimes = Math
								.abs(mRenderer.texRect.xAngle)
								/ DoubleTapXAngleSpan;

					// zAdd 0 means the zoom-in direction. The z rotation per step spreads the
					// tapped point's angle over the remaining tilt: tapping right of center on the
					// center row gives atan(0) + 90 = 90 degrees, and with xAngle 0 that is 90 /
					// 76 ≈ 1.18 degrees per step.
					if (mRenderer.texRect.zAdd == 0) {
						if (mDeviceWidth > 720) {
							if (x > mViewWidth / 2)
								DoubleTapZAngleSpan = ((float) Math
										.toDegrees(Math.atan((y - mViewHeight / 2)
												/ (x - mViewWidth / 2))) + 90)
										/ (Math.abs(MaxCircleAngle) - Math
												.abs(mRenderer.texRect.xAngle));
							else{
								DoubleTapZAngleSpan = ((float) Math
										.toDegrees(Math.atan((y - mViewHeight / 2)
												/ (x - mViewWidth / 2))) - 90)
										/ (Math.abs(MaxCircleAngle) - Math
												.abs(mRenderer.texRect.xAngle));
							}
							
				        }
				        else{
							if (x > mViewWidth / 2)
								DoubleTapZAngleSpan = ((float) Math
										.toDegrees(Math.atan((y - mViewHeight / 2)
											/ (x - mViewWidth / 2))) + 90)
									/ (Math.abs(MaxCircleAngleLess720) - Math
											.abs(mRenderer.texRect.xAngle));
							else{
								DoubleTapZAngleSpan = ((float) Math
										.toDegrees(Math.atan((y - mViewHeight / 2)
											/ (x - mViewWidth / 2))) - 90)
									/ (Math.abs(MaxCircleAngleLess720) - Math
											.abs(mRenderer.texRect.xAngle));

							}
							
				        }

						// zAdd then moves evenly to -3.8: 3.8 / 76 = 0.05 per step.
						DoubleTapAvZAdd = Math.abs(MinTriangleZAdd)
								/ DoubleTapZoomTimes;

						DoubleTapZoomFlag = 1;
					} else {
						// Zoom-out direction: zAdd returns to 0 over the same step count, and with
						// xAngle -45 the z rotation is |90 / -45| = 2 degrees per step.
						DoubleTapAvZAdd = Math.abs(mRenderer.texRect.zAdd)
								/ DoubleTapZoomTimes;
						DoubleTapZAngleSpan = Math.abs(90
								/ mRenderer.texRect.xAngle);

						DoubleTapZoomFlag = 0;
					}
				} else if (100 == mInstallPosition)
				{
					// Position 100 steps TriangleCz by 0.05 and TriangleAtan by 0.04 per call; the
					// flag is 1 only when TriangleCz is exactly at its maximum.
					DoubleTapTriAtanSpan = 0.04f;

					if (mRenderer.texRect.MaxTriangleCz == mRenderer.texRect.TriangleCz) {
						DoubleTapCzSpan = 0.05f;
						DoubleTapZoomFlag = 1;
					} else {
						DoubleTapCzSpan = 0.05f;
						DoubleTapZoomFlag = 0;
					}
				} else if (103 == mInstallPosition)
				{
					DoubleTapTriAtanSpan = 0.04f;

					if (mRenderer.texRect.MaxTriangleCz == mRenderer.texRect.TriangleCz) {
						DoubleTapCzSpan = 0.05f;
						DoubleTapZoomFlag = 1;
					} else {
						DoubleTapCzSpan = 0.05f;
						DoubleTapZoomFlag = 0;
						// Zooming out with position 103 also starts the angle restore thread at
						// rate 0.1 when either angle is nonzero.
						if (mRenderer.texRect.yAngle != 0
								|| mRenderer.texRect.xAngle != 0) {
							if (mAngleRestore == null)
								mAngleRestore = new AngleRestoreThread(this);
							mAngleRestore.mRestoreIsRunning = true;
							mAngleRestore.start(0.1f);
						}
					}			
				}

			}

			// Mode 7 always arms FishEyeDoubleTap, which checks the renderer and texRect again
			// itself.
			isDoubleTapDone = true;
		} else if (mMode == 8) {
			if (mRenderer != null && mRenderer.multiRect != null) {
				// Quadrants by position: top-left 3, top-right 2, bottom-right 1, bottom-left 0. A
				// point with rawX or rawY at or below 0 matches none and keeps the previous
				// mViewIndex.
				if (rawX > 0 && rawX <= mViewWidth / 2
						&& rawY > 0 && rawY <= mViewHeight / 2)
					mViewIndex = 3;
				if (rawX > mViewWidth / 2 && rawX <= mViewWidth
						&& rawY > 0 && rawY <= mViewHeight / 2)
					mViewIndex = 2;
				if (rawX > mViewWidth / 2 && rawX <= mViewWidth
						&& rawY > mViewHeight / 2
						&& rawY <= mViewHeight)
					mViewIndex = 1;
				if (rawX > 0 && rawX <= mViewWidth / 2
						&& rawY > mViewHeight / 2
						&& rawY <= mViewHeight)
					mViewIndex = 0;

				// Zoom toggle: when zoomed, all four quads become visible; otherwise only the
				// tapped quad stays visible.
				if (mRenderer.multiRect.bIsZoom) {
					mRenderer.multiRect.bIsVisible[0] = true;
					mRenderer.multiRect.bIsVisible[1] = true;
					mRenderer.multiRect.bIsVisible[2] = true;
					mRenderer.multiRect.bIsVisible[3] = true;
					mRenderer.multiRect.bIsZoom = false;
				} else if (!mRenderer.multiRect.bIsZoom) {
					for (int i = 0; i < 4; i++) {
						if (i == mViewIndex)
							mRenderer.multiRect.bIsVisible[i] = true;
						else
							mRenderer.multiRect.bIsVisible[i] = false;
					}
					mRenderer.multiRect.bIsZoom = true;
				}
			}
			isDoubleTapDone = false;
		}else if(mMode == FE_DEWARP_MULTIVIEWMAP){
			if (mRenderer != null && mRenderer.C2RMapRect != null) {
				// A tap on the right half while not zoomed zooms in; any tap while zoomed zooms
				// out.
				if ((rawX > mViewWidth / 2 && rawX <= mViewWidth
						&& rawY > 0 && rawY <= mViewHeight)
						&& !mRenderer.C2RMapRect.bIsZoom) {
					mRenderer.C2RMapRect.bIsZoom = true;
					mRenderer.C2RMapRect.xAngleRect = MinC2RRectxAngleZoomOut;
				} else if (mRenderer.C2RMapRect.bIsZoom) {
					mRenderer.C2RMapRect.bIsZoom = false;
				}
			}
			isDoubleTapDone = false;
		}else if (mMode == 1) {
			// Mode 1 direction: a tilted cylinder (xAngle < 0) goes back toward 0, a flat one
			// tilts toward -60, 1.2 degrees per call.
			if (mRenderer != null && mRenderer.cylinderRect != null) {
				DoubleTapXAngleSpan = 1.2f;
				if (mRenderer.cylinderRect.xAngle < 0)
					DoubleTapZoomFlag = 0;
				else
					DoubleTapZoomFlag = 1;
				isDoubleTapDone = true;
			}
		}
	}

	/**
	 * Advances the armed double-tap animation by one step per call and ends it by clearing
	 * mDoubleTapEnabled and isDoubleTapDone; with isDoubleTapDone false it does nothing.
	 */
	public void FishEyeDoubleTap() {
		if (isDoubleTapDone) {
			if (mMode == 7) {
				if (mRenderer != null && mRenderer.texRect != null) {
					if (101 == mInstallPosition) {
						if (1 == DoubleTapZoomFlag) {
							// The countdown ends the animation even if xAngle reached the limit
							// first; in that case later calls only decrement it.
							DoubleTapZoomTimes--;

							// Devices wider than 720 pixels use MaxCircleAngle, others
							// MaxCircleAngleLess720.
							float fLimitAngle = 0;
							if (mDeviceWidth > 720)
								fLimitAngle = MaxCircleAngle;
							else
								fLimitAngle = MaxCircleAngleLess720;
							if (mRenderer.texRect.xAngle > fLimitAngle) {
								mRenderer.texRect.xAngle -= DoubleTapXAngleSpan;
								mRenderer.texRect.zAngle += DoubleTapZAngleSpan;

								// zAdd moves by DoubleTapAvZAdd but never past -3.8, and the
								// vertex rebuild happens under drawMutex.
								mRenderer.drawMutex.lock();
								if (mRenderer.texRect.zAdd > MinTriangleZAdd)
									mRenderer.texRect.zAdd -= DoubleTapAvZAdd;
								if (mRenderer.texRect.zAdd < MinTriangleZAdd)
									mRenderer.texRect.zAdd = MinTriangleZAdd;
								mRenderer.adjustVertex(mDiamSize);
								mRenderer.drawMutex.unlock();
							}

							// The final step snaps zAdd and xAngle exactly to their targets, so
							// rounding in the per-step spans leaves no drift.
							if (DoubleTapZoomTimes <= 0) {
								mRenderer.texRect.zAdd = MinTriangleZAdd;
								mRenderer.texRect.xAngle = fLimitAngle;
								mDoubleTapEnabled = false;
								isDoubleTapDone = false;
							}
						} else {
							// Reverse direction: xAngle climbs toward 0 while zAdd climbs toward
							// 0, also counted down by DoubleTapZoomTimes.
							DoubleTapZoomTimes--;
							if (mRenderer.texRect.xAngle < 0) {
								mRenderer.texRect.xAngle += DoubleTapXAngleSpan;
								mRenderer.texRect.zAngle += DoubleTapZAngleSpan;

								mRenderer.drawMutex.lock();
								if (mRenderer.texRect.zAdd <= MaxTriangleZAdd)
									mRenderer.texRect.zAdd += DoubleTapAvZAdd;
								if (mRenderer.texRect.zAdd > MaxTriangleZAdd)
									mRenderer.texRect.zAdd = MaxTriangleZAdd;
								mRenderer.adjustVertex(mDiamSize);
								mRenderer.drawMutex.unlock();
							}

							if (DoubleTapZoomTimes <= 0) {
								mRenderer.texRect.zAdd = MaxTriangleZAdd;
								mRenderer.texRect.xAngle = 0;
								mDoubleTapEnabled = false;
								isDoubleTapDone = false;
							}
						}
					} else if (100 == mInstallPosition)
					{
						if (1 == DoubleTapZoomFlag) {
							// Each call lowers TriangleCz by 0.05 and TriangleAtan by 0.04; at
							// MinTriangleCz the animation ends and TriangleAtan is forced to 0.
							if (mRenderer.texRect.TriangleCz > mRenderer.texRect.MinTriangleCz) {
								mRenderer.texRect.TriangleCz -= DoubleTapCzSpan;
								mRenderer.texRect.TriangleAtan -= DoubleTapTriAtanSpan;
							}

							if (mRenderer.texRect.TriangleCz <= mRenderer.texRect.MinTriangleCz) {
								mRenderer.texRect.TriangleCz = mRenderer.texRect.MinTriangleCz;
								mDoubleTapEnabled = false;
								isDoubleTapDone = false;
								mRenderer.texRect.TriangleAtan = 0;
							}

							if (mRenderer.texRect.TriangleAtan <= 0)
								mRenderer.texRect.TriangleAtan = 0;
						} else if (DoubleTapZoomFlag == 0) {
							// Zoom-out raises TriangleCz by 0.05 per call up to MaxTriangleCz,
							// where TriangleAtan is set to 0.8.
							if (mRenderer.texRect.TriangleCz < mRenderer.texRect.MaxTriangleCz) {
								mRenderer.texRect.TriangleCz += DoubleTapCzSpan;
								mRenderer.texRect.TriangleAtan += DoubleTapTriAtanSpan;
							} else if (mRenderer.texRect.TriangleCz >= mRenderer.texRect.MaxTriangleCz) {
								mRenderer.texRect.TriangleCz = mRenderer.texRect.MaxTriangleCz;
								mDoubleTapEnabled = false;
								isDoubleTapDone = false;
								mRenderer.texRect.TriangleAtan = 0.8f;
							}

							// The restore thread is started at rate 0.08 only if it is not already
							// running, and it is stopped once both angles are back at 0.
							if (mRenderer.texRect.yAngle != 0
									|| mRenderer.texRect.xAngle != 0) {
								if (mAngleRestore == null)
									mAngleRestore = new AngleRestoreThread(this);
								if (mAngleRestore != null && mAngleRestore.mRestoreIsRunning == false){
									mAngleRestore.mRestoreIsRunning = true;
									mAngleRestore.start(0.08f);
								}
								
							}

							if (mAngleRestore != null
									&& mRenderer.texRect.yAngle == 0
									&& mRenderer.texRect.xAngle == 0
									&& mAngleRestore.mRestoreIsRunning ) {
								mAngleRestore.stop();
							}

							if (mRenderer.texRect.TriangleAtan >= 0.8f)
								mRenderer.texRect.TriangleAtan = 0.8f;
						}
					}else if(103 == mInstallPosition){
						if(1 == DoubleTapZoomFlag) {
							if (mRenderer.texRect.TriangleCz > mRenderer.texRect.MinTriangleCz) {
								mRenderer.texRect.TriangleCz -= DoubleTapCzSpan;
								mRenderer.texRect.TriangleAtan -= DoubleTapTriAtanSpan;
							}

							if (mRenderer.texRect.TriangleCz <= mRenderer.texRect.MinTriangleCz) {
								mRenderer.texRect.TriangleCz = mRenderer.texRect.MinTriangleCz;
								mDoubleTapEnabled = false;
								// Position 103 keeps isDoubleTapDone set until texRect.wallCount
								// equals 50, so calls keep rebuilding vertices after TriangleCz
								// reaches its minimum.
								if(mRenderer.texRect.wallCount == 50) {
									isDoubleTapDone = false;
								}
								mRenderer.texRect.TriangleAtan = 0;
							}

							if (mRenderer.texRect.TriangleAtan <= 0)
								mRenderer.texRect.TriangleAtan = 0;
						} else if (DoubleTapZoomFlag == 0) {
							if (mRenderer.texRect.TriangleCz < mRenderer.texRect.MaxTriangleCz) {
								// Half steps for position 103: 0.025 per call, so zooming out
								// takes twice as many calls as zooming in.
								mRenderer.texRect.TriangleCz += DoubleTapCzSpan*0.5f;
								mRenderer.texRect.TriangleAtan += DoubleTapTriAtanSpan;
							} else if (mRenderer.texRect.TriangleCz >= mRenderer.texRect.MaxTriangleCz) {
								mRenderer.texRect.TriangleCz = mRenderer.texRect.MaxTriangleCz;
								mDoubleTapEnabled = false;
								isDoubleTapDone = false;
								mRenderer.texRect.TriangleAtan = 0.8f;
								// wallCount returns to 0 at full zoom-out, ready for the next
								// zoom-in.
								mRenderer.texRect.wallCount = 0;
							}

							if (mRenderer.texRect.yAngle != 0
									|| mRenderer.texRect.xAngle != 0) {
								if (mAngleRestore == null)
									mAngleRestore = new AngleRestoreThread(this);
								if (mAngleRestore != null && mAngleRestore.mRestoreIsRunning == false) {
									mAngleRestore.mRestoreIsRunning = true;
									mAngleRestore.start(0.08f);
								}
							}

							if (mAngleRestore != null
									&& mRenderer.texRect.yAngle == 0
									&& mRenderer.texRect.xAngle == 0
									&& mAngleRestore.mRestoreIsRunning) {
								mAngleRestore.stop();
							}

							if (mRenderer.texRect.TriangleAtan >= 0.8f)
								mRenderer.texRect.TriangleAtan = 0.8f;
									
						}

						// Position 103 rebuilds its vertices on every call, from the current
						// TriangleCz.
						mRenderer.drawMutex.lock();
						mRenderer.adjustVertex(mRenderer.texRect.TriangleCz);
						mRenderer.drawMutex.unlock();
					}
				}
			} else if (mMode == 8) {

				if (mRenderer != null && mRenderer.multiRect != null) {
					// Same quadrant rule as FishEyeSetDoubleTapParam, but from the last touch
					// point in view coordinates.
					if (TouchEventPointX > 0
							&& TouchEventPointX <= mViewWidth / 2
							&& TouchEventPointY > 0
							&& TouchEventPointY <= mViewHeight / 2)
						mViewIndex = 3;
					if (TouchEventPointX > mViewWidth / 2
							&& TouchEventPointX <= mViewWidth
							&& TouchEventPointY > 0
							&& TouchEventPointY <= mViewHeight / 2)
						mViewIndex = 2;
					if (TouchEventPointX > mViewWidth / 2
							&& TouchEventPointX <= mViewWidth
							&& TouchEventPointY > mViewHeight / 2
							&& TouchEventPointY <= mViewHeight)
						mViewIndex = 1;
					if (TouchEventPointX > 0
							&& TouchEventPointX <= mViewWidth / 2
							&& TouchEventPointY > mViewHeight / 2
							&& TouchEventPointY <= mViewHeight)
						mViewIndex = 0;

					// The visibility rule matches FishEyeSetDoubleTapParam, except that bIsZoom is
					// not toggled here.
					if (mRenderer.multiRect.bIsZoom) {
						mRenderer.multiRect.bIsVisible[0] = true;
						mRenderer.multiRect.bIsVisible[1] = true;
						mRenderer.multiRect.bIsVisible[2] = true;
						mRenderer.multiRect.bIsVisible[3] = true;
					} else if (!mRenderer.multiRect.bIsZoom) {
						for (int i = 0; i < 4; i++) {
							if (i == mViewIndex)
								mRenderer.multiRect.bIsVisible[i] = true;
							else
								mRenderer.multiRect.bIsVisible[i] = false;
						}
					}
				}
			} else if (mMode == FE_DEWARP_MULTIVIEWMAP) {
				if (mRenderer != null && mRenderer.C2RMapRect != null) {
					// Mode 9999 only records index 3 for the right half and logs the state; no
					// geometry changes here.
					if (TouchEventPointX >= mViewWidth / 2 && TouchEventPointX <= mViewWidth
							&& TouchEventPointY > 0 && TouchEventPointY <= mViewHeight) {
						mViewIndex = 3;
					}
					Log.i(TAG, "FishEyeDoubleTap, bIsZoom = " + mRenderer.C2RMapRect.bIsZoom
							+ ", bIsVisibleRect : " + mRenderer.C2RMapRect.bIsVisibleRect
							+ ", TouchEventPointX = " + TouchEventPointX + ", TouchEventPointY :" + TouchEventPointY);
				}
			} else if (mMode == 1) {
				if (mRenderer != null && mRenderer.cylinderRect != null) {
					// yMove moves toward 0 by 0.035 per call and can overshoot: 0.1, 0.065, 0.03,
					// -0.005, 0.03, and so on, until xAngle reaches 0 and yMove is set to exactly
					// 0.
					if (DoubleTapZoomFlag == 0) {
						if (mRenderer.cylinderRect.xAngle < 0) {
							mRenderer.cylinderRect.xAngle += DoubleTapXAngleSpan;
						}
						if (mRenderer.cylinderRect.yMove != 0) {
							if (mRenderer.cylinderRect.yMove < 0)
								mRenderer.cylinderRect.yMove += 0.035f;
							else
								mRenderer.cylinderRect.yMove -= 0.035f;
						}

						if (mRenderer.cylinderRect.xAngle >= MaxCylinderSideXAngle) {
							mRenderer.cylinderRect.yMove = 0;
							mRenderer.cylinderRect.xAngle = MaxCylinderSideXAngle;
							mDoubleTapEnabled = false;
							isDoubleTapDone = false;
						}
					} else {
						// Tilt-in: xAngle drops 1.2 per call and is snapped to -60 once it passes
						// the limit.
						if (mRenderer.cylinderRect.xAngle >= MinCylinderSideXAngle)
							mRenderer.cylinderRect.xAngle -= DoubleTapXAngleSpan;

						if (mRenderer.cylinderRect.xAngle < MinCylinderSideXAngle) {
							mRenderer.cylinderRect.xAngle = MinCylinderSideXAngle;
							mDoubleTapEnabled = false;
							isDoubleTapDone = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the remaining fling velocity to the current view and lets it decay.
	 */
	public void FishEyeAcceleratedVelocity() {
		// Every position except 103: the velocity is clamped to ±4000 px/s, and anything under 300
		// is zeroed, which ends the fling on this call.
		if (103 != mInstallPosition) {
			if (xVelocity >= 4000) {
				xVelocity = 4000;
			} else if (xVelocity <= -4000) {
				xVelocity = -4000;
			} else if (Math.abs(xVelocity) < 300) {
				xVelocity = 0;
			}

			// Per-call change is velocity * 4.21875 / 1000 degrees for mode 7, so 2000 px/s turns
			// zAngle by 8.4375; modes 8 and 9999 use 3.375, and mode 1 moves xMove by 0.1875 per
			// 1000 px/s.
			if (Math.abs(xVelocity) > 10f && mRenderer != null) {
				if (mRenderer.texRect != null && mMode == 7) {
					if (xVelocity >= 0)
						mRenderer.texRect.zAngle -= Math.abs(xVelocity)
								* 4.21875f / 1000;
					else
						mRenderer.texRect.zAngle += Math.abs(xVelocity)
								* 4.21875f / 1000;
				} else if (mRenderer.multiRect != null && mMode == 8) {
					if (xVelocity >= 0)
						mRenderer.multiRect.zAngle[mViewIndex] -= Math
								.abs(xVelocity) * 3.375f / 1000;
					else
						mRenderer.multiRect.zAngle[mViewIndex] += Math
								.abs(xVelocity) * 3.375f / 1000;
				} else if (mRenderer.C2RMapRect != null && mMode == FE_DEWARP_MULTIVIEWMAP){
					if (xVelocity >=0)
						mRenderer.C2RMapRect.zAngleRect -= Math.abs(xVelocity) * 3.375f / 1000;
					else
						mRenderer.C2RMapRect.zAngleRect += Math.abs(xVelocity) * 3.375f / 1000;
				}else if (mRenderer.cylinderRect != null && mMode == 1) {

					if (xVelocity > 0)
						mRenderer.cylinderRect.xMove += 0.1875f
								* Math.abs(xVelocity) / 1000;
					else
						mRenderer.cylinderRect.xMove -= 0.1875f
								* Math.abs(xVelocity) / 1000;

					// xMove wraps to 0 once it reaches one full circumference, 2πR, in either
					// direction.
					if (mRenderer.cylinderRect.xMove <= -Math.PI
							* mRenderer.cylinderRect.cylinderR * 2)
						mRenderer.cylinderRect.xMove = 0;
					if (mRenderer.cylinderRect.xMove >= Math.PI
							* mRenderer.cylinderRect.cylinderR * 2)
						mRenderer.cylinderRect.xMove = 0;
				}

				// Decay by 1.1 per call: a 4000 px/s fling is applied 28 times (4000, 3636, …
				// 305), then decays to 277 and is zeroed on the next call.
				xVelocity /= 1.1f;
			}

			if (Math.abs(xVelocity) < 10f) {
				bIsAccVelocity = false;
			}
		} else if (103 == mInstallPosition && mRenderer.texRect != null
				&& mRenderer.texRect.TriangleCz == mRenderer.texRect.MinTriangleCz) {
			// Position 103 flings only at minimum TriangleCz, turning yAngle by the same 4.21875
			// factor while |yAngle| is at most 100; beyond that the fling stops.
			if (Math.abs(mRenderer.texRect.yAngle) <= YAngleMax_180) {
				if (xVelocity >= 0)
					mRenderer.texRect.yAngle += Math.abs(xVelocity)
							* 4.21875f / 1000;
				else
					mRenderer.texRect.yAngle -= Math.abs(xVelocity)
							* 4.21875f / 1000;				
			} else {
				bIsAccVelocity = false;
			}
			
			// Without the under-300 cutoff, this branch runs until the velocity falls below 10.
			xVelocity /= 1.1f;
			if (Math.abs(xVelocity) < 10f) 
			{
				bIsAccVelocity = false;
			}
			
		} else {
			
			// Position 103 away from minimum TriangleCz cancels the fling at once.
			bIsAccVelocity = false;

		}
	}

	/**
	 * Sets cruise flags on every shape that exists and starts or stops mAutoTouring; mAutoTouring
	 * is created by startRender, so call this after startRender.
	 */
	public void setCruiseMode(boolean isCruiseMode) {
		Log.e(TAG, "isCruiseMode: " + isCruiseMode);
		mIsCruiseMode = isCruiseMode;
		if (isCruiseMode) {
			if (mRenderer != null && mRenderer.multiRect != null) {
				for (int i = 0; i < 4; i++)
					mRenderer.multiRect.bIsAutoTouring[i] = true;
			}
			if (mRenderer != null && mRenderer.C2RMapRect != null){
				mRenderer.C2RMapRect.bIsAutoTouringRect = true;

			}
			mAutoTouring.start();
		} else {
			if (mRenderer != null && mRenderer.multiRect != null) {
				for (int i = 0; i < 4; i++)
					mRenderer.multiRect.bIsAutoTouring[i] = false;
			}
			if(mRenderer != null && mRenderer.C2RMapRect != null){
				mRenderer.C2RMapRect.bIsAutoTouringRect = false;
			}
			mAutoTouring.stop();
		}
	}

/**
 * Zero is ignored, so a zero request keeps the previous cruise speed.
 */
public void setCuriseVelocity(float fVelocity) {
		Log.e(TAG, "setCuriseVelocity, " + fVelocity);
		if (0 == fVelocity)
			return;
		fAutoCruiseVelocity = fVelocity;
	}

	public void setGL2JNIViewCallBack(IFishEyeViewCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * While true, one-finger drags are ignored; set on a second tap or on a position 103 pinch,
	 * cleared on ACTION_UP and when a double-tap animation ends.
	 */
	private boolean mDoubleTapEnabled;

	private boolean mIsCruiseMode = false;
	private int mEventMode = NONE;
	
	/**
	 * 0.09375 degrees per pixel, so dragging 960 pixels turns a view by 90 degrees.
	 */
	private final float TOUCH_SCALE_FACTOR = 90.0f / 960;
	float zoom4RMax = 0.5f;
	float zoomRoundMax = 3.3333333f;
	private float cRoundz = zoomRoundMax;
	/**
	 * Finger spacing at the previous two-finger event; pinch scale is the ratio of the new spacing
	 * to this.
	 */
	private float mOldDistance;

	private Context mContext;

	int _ytid = -1, _utid = -1, _vtid = -1;

	String mVertexShaderC2RMap;
	String mFragmentShaderC2RMap;
	String mVertexShaderCircle;
	String mFragmentShaderCircle;
	String mVertexShaderYk;
	String mFragmentShaderYk;
	String mVertexShaderRectangle;
	String mFragmentShaderRectangle;
	String mVertexShader4Rect;
	String mFragmentShader4Rect;

	ByteBuffer mYBuffer, mUBuffer, mVBuffer;

	int mProgramYk;
	int muMVPMatrixHandleYk;
	int maPositionHandleYk;
	int uPointSizeHandleYk;
	int uPointLightHandleYk;

	int mProgramRectangle;
	int muMVPMatrixHandleRectangle;
	int maPositionHandleRectangle;
	int maTexCoorHandleRectangle;

	/**
	 * Maximum gap in milliseconds between the first up and the second down for a double tap.
	 */
	private final int DOUBLE_TAP_TIMEOUT = 200;
	private VelocityTracker mVelocityTracker;
	private MotionEvent mPreviousUpEvent;
	private MotionEvent mCurrentDownEvent;
	/**
	 * Pixels per second, read from mVelocityTracker after computeCurrentVelocity(1000);
	 * FishEyeAcceleratedVelocity consumes and decays xVelocity.
	 */
	float xVelocity;
	float yVelocity;
	float xVelocityDtx;
	boolean bTouchDowned = false;
	boolean bMultitouch = false;
	int mMode = 7;
	boolean mEnableAnimation = false;

	private Timer mTimer;

	float DoubleTapXAngleSpan;
	float DoubleTapZAngleSpan;
	float DoubleTapAvZAdd;
	/**
	 * Countdown of the remaining steps of a position 101 double-tap zoom.
	 */
	float DoubleTapZoomTimes;
	float DoubleTapCzSpan;
	/**
	 * 1 selects the zoom-in or tilt-in direction of a double tap, 0 the reverse.
	 */
	int DoubleTapZoomFlag;

	FishEyeRenderer mRenderer;
	int[] textures;

	AutoTouring mAutoTouring;
	BasicAnimationThread mBasicAnimation;
	AngleRestoreThread mAngleRestore;
	AngleSpringbackThread mAngleSpringback;

	int mDeviceWidth;
	float DoubleTapTriAtanSpan = 0;
	/**
	 * Last touch point in view coordinates; FishEyeDoubleTap reads it to pick a quadrant.
	 */
	float TouchEventPointX = 0, TouchEventPointY = 0;
	/**
	 * Set by ACTION_UP when a fling should run, cleared by new touches, mode changes and by
	 * FishEyeAcceleratedVelocity once the fling ends.
	 */
	boolean bIsAccVelocity = false;
	/**
	 * Value passed to adjustVertex by setMode and the position 101 double-tap steps.
	 */
	int mDiamSize = -1;

	private IFishEyeViewCallBack mCallBack;

	/**
	 * Sets up the EGL context factory, the config chooser and the renderer; setRenderer must come
	 * after both EGL settings, as GLSurfaceView requires.
	 */
	private void init(boolean translucent, int depth, int stencil) {
		/*
		 * By default, GLSurfaceView() creates a RGB_565 opaque surface. If we
		 * want a translucent one, we should change the surface's format here,
		 * using PixelFormat.TRANSLUCENT for GL Surfaces is interpreted as any
		 * 32-bit surface with alpha by SurfaceFlinger.
		 */
		Log.e(TAG, "FishEyeView, init in.");

		// Allocated once for the process; later instances reuse it without clearing it.
		if (mFEYUVBuffer == null)
			mFEYUVBuffer = ByteBuffer.allocateDirect(MaxBufferLen);

		mYBuffer = null;
		mUBuffer = null;
		mVBuffer = null;

		// A translucent request uses an 8-8-8-8 config with alpha; otherwise an opaque 5-6-5
		// config is chosen, both with the given depth and stencil sizes.
		if (translucent) {
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		/*
		 * Setup the context factory for 2.0 rendering.
		 */
		setEGLContextFactory(new EglContextFactory(this));

		/*
		 * We need to choose an EGLConfig that matches the format of our surface
		 * exactly. This is going to be done in our custom config chooser.
		 */
		setEGLConfigChooser(translucent ? new EglConfigChooser(8, 8, 8, 8, depth,
				stencil) : new EglConfigChooser(5, 6, 5, 0, depth, stencil));

		/*
		 * Set the renderer responsible for frame rendering
		 */
		mRenderer = new FishEyeRenderer(this, this.mContext);
		setRenderer(mRenderer);
		// Frames are drawn only when a render is requested, not continuously.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// The context must be an Activity, or this cast throws; mDeviceWidth then selects the
		// angle limits and zoom spans used by the gestures.
		android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		mDeviceWidth = dm.widthPixels;
	}

	/**
	 * Creates the YUV reading task and the AutoTouring helper only if they do not exist, so
	 * repeated calls do not duplicate them.
	 */
	public void startRender() {
		if (mTask == null) {
			mTask = new ReadYUVDataTask(this);
			mTask.start();
		}

		if (mAutoTouring == null)
			mAutoTouring = new AutoTouring(this);
	}

	/**
	 * Does nothing unless a task exists; helpers are stopped before the task, and the task is
	 * dropped so the next startRender creates a new one.
	 */
	public void stopRender() {
		if (mTask != null) {
			if (mAutoTouring != null && mAutoTouring.mIsRunning) {
				mAutoTouring.stop();
			}

			if (mAngleRestore != null) {
				mAngleRestore.stop();
			}

			if (mBasicAnimation != null && mBasicAnimation.mIsRunning) {
				mEnableAnimation = false;
				mBasicAnimation.stop();
			}
			
			if (mAngleSpringback!=null && mAngleSpringback.bEnableSpringback) 
			{
				mAngleSpringback.bEnableSpringback=false;
				mAngleSpringback.stop();
			}

			mTask.stop();
			mTask = null;
		}
	}

	private ReadYUVDataTask mTask;

	private float mPreviousX;
	private float mPreviousY;
	private float mPreviousXX;
	private float mPreviousYY;
	int mViewWidth = 0;
	int mViewHeight = 0;
	boolean isViewInit = false;
	private int mViewIndex = -1;

	int mProgramCircle = -1;
	int mYHandleCircle = -1;
	int mUHandleCircle = -1;
	int mVHandleCircle = -1;
	int muRadiusHandleCircle = -1;
	int muAtanHandleCircle = -1;

	int mProgram4Rect;
	int mYHandle4Rect = -1;
	int mUHandle4Rect = -1;
	int mVHandle4Rect = -1;
	int muRadiusHandle4Rect;

	int mYHandleRectangle = -1;
	int mUHandleRectangle = -1;
	int mVHandleRectangle = -1;

	int muMVPMatrixHandle4Rect;
	int maPositionHandle4Rect;
	int maTexCoorHandle4Rect;

	int muMVPMatrixHandleCircle;
	int maPositionHandleCircle;
	int maTexCoorHandleCircle;

	int muMMatrixHandle4Rect;
	int muMMatrixHandleCircle;

	int mProgramC2RMap;
	int mYHandleC2RMap = -1;
	int mUHandleC2RMap = -1;
	int mVHandleC2RMap = -1;

	int muViewPortWidthHandleC2RMap;
	int muViewPortHeightHandleC2RMap;
	int muViewPortXHandleC2RMap;
	int muViewPortYHandleC2RMap;
	int muMVPMatrixTmpHandleC2RMap;
	int muMVPMatrixHandleC2RMap;
	int maPositionHandleC2RMap;
	int maTexCoorHandleC2RMap;
	int muRadiusHandleC2RMap = -1;
	int muModeHandleC2RMap = -1;
	int muMMatrixHandleC2RMap;

	boolean isPause = false;

	/**
	 * eglGetError returns one pending error per call, so the loop drains and logs all of them.
	 */
	static void checkEglError(String prompt, EGL10 egl) {
		int error;
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	private boolean[] mArrAutoTurStatus = new boolean[4];

	private boolean mbInitDown = false;
	private float mPreX = 0;
	private float mPreY = 0;
	private float mDownX = 0;
	private float mDownY = 0;
	boolean isMove = false;
	boolean isDoubleTapDone = false;

	/**
	 * Example: first up at (300, 400), second down at (360, 470) 150 ms later gives 60² + 70² =
	 * 8500 < 100² = 10000, so it is a double tap; 250 ms later it is not.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown,
			MotionEvent firstUp, MotionEvent secondDown) {
		long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
		if (deltaTime > DOUBLE_TAP_TIMEOUT)
			return false;
		// Coordinates are truncated to ints before subtracting, so distances are rounded down
		// pixel by pixel.
		int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
		int deltaY = (int) firstUp.getY() - (int) secondDown.getY();

		/*
		 * Calculate the distance using their x and y position difference
		 */

		int METERS = 100;
		return (deltaX * deltaX + deltaY * deltaY < (METERS) * (METERS));
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, which is why callers null mTimer after
	 * cancel and this creates a new one; FishEyeTimerTask runs once after 300 ms.
	 */
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		mTimer.schedule(new FishEyeTimerTask(this), 300);
	}

	/**
	 * Single entry for all gestures: one-finger drags and flings, two-finger pinches and double
	 * taps, dispatched by mMode and mInstallPosition. It returns true, so the view consumes every
	 * event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int pointerCount = e.getPointerCount();
		boolean bRet = false;

		// rawX and rawY are raw screen positions minus the view's on-screen origin, so quadrant
		// tests work in view-relative pixels.
		int[] location = new int[2];
		FishEyeView.this.getLocationOnScreen(location);
		float x = e.getX();
		float y = e.getY();
		float xx = 0, yy = 0;

		// xx and yy hold the vector between the two fingers, used to ignore pinch events where
		// that vector barely changed.
		if (2 == pointerCount) {
			xx = e.getX(0) - e.getX(1);
			yy = e.getY(0) - e.getY(1);
		}

		TouchEventPointX = x;
		TouchEventPointY = y;
		float rawX = e.getRawX() - location[0];
		float rawY = e.getRawY() - location[1];
		// Only one-finger events feed the velocity tracker, so a pinch does not skew the fling
		// speed.
		if (pointerCount == 1) {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(e);
		}
		if (mRenderer == null) {
			return bRet;
		}

		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE: {
			if (pointerCount == 2) {
				// mbInitDown is set on POINTER_DOWN and cleared on POINTER_UP, so a pinch starts
				// only after mOldDistance has been measured.
				if (mbInitDown) {
					float newDist = spacing(e);
					// Scale is per event: fingers moving from 200 to 220 pixels apart give 1.1,
					// and mOldDistance becomes 220 for the next event.
					float scale = newDist / mOldDistance;
					mOldDistance = newDist;

					float xxJudge = xx - mPreviousXX;
					float yyJudge = yy - mPreviousYY;
					// Pinch steps are applied only when the finger vector changed by more than 5
					// pixels in x or y.
					if (Math.abs(xxJudge) > 5 || Math.abs(yyJudge) > 5) {
						float dx = x - mPreviousX;
						float dy = y - mPreviousY;

						if (mMode == 7) {
							if (101 == mInstallPosition && mRenderer != null) {
								// Spreading with position 101: scale 1.1 lowers xAngle by 1.65,
								// and zAdd drops by 0.319 * |xAngle| / 74, about 0.16 at xAngle
								// -37; spans grow further once 1.5 * scale reaches 4.
								if (mRenderer.texRect != null && scale > 1) {
									mRenderer.texRect.xAngle -= 1.5f * (scale);
									float zoomDat = 1.5f * (scale);
									float zspan = 0.319f
											* Math.abs(mRenderer.texRect.xAngle)
											/ 74.0f;
									if (zoomDat >= 4) {
										zspan = zspan * (zoomDat) / 4;
									}
									if (mRenderer.texRect.zAdd >= MinTriangleZAdd)
										mRenderer.texRect.zAdd -= zspan;
									if (0 == mRenderer.texRect.xAngle
											&& mRenderer.texRect.zAdd > 0) {
										mRenderer.texRect.zAdd = 0;
									}
								} else if (mRenderer.texRect != null
										&& scale <= 1) {
									// Pinching in: scale 0.9 raises xAngle by 2.7 unless it is
									// already 0, and zAdd rises by 0.105 * |xAngle| / 74 * 2.7,
									// about 0.14 at xAngle -37 on a device wider than 720, capped
									// at 0.
									if (0 != mRenderer.texRect.xAngle) {
										mRenderer.texRect.xAngle += 3 * (scale);
									}

									float zoomDat = 3.0f * (scale);
									float zspan = 0;

									if (mDeviceWidth > 720) {
										zspan = 0.105f
												* Math.abs(mRenderer.texRect.xAngle)
												/ 74.0f;
									} else {
										zspan = 0.095f
												* Math.abs(mRenderer.texRect.xAngle)
												/ 74.0f;
									}

									zspan *= Math.abs(zoomDat);
									mRenderer.texRect.zAdd += zspan;

									if (mRenderer.texRect.zAdd > 0) {
										mRenderer.texRect.zAdd = 0;
									}
									if (0 == mRenderer.texRect.xAngle) {
										if (mRenderer.texRect.zAdd < MaxTriangleZAdd)
											mRenderer.texRect.zAdd += 0.05f;
									} else if (mRenderer.texRect.xAngle > 0)
										mRenderer.texRect.xAngle = 0;
								}

								// The tilt is kept at or above the width-dependent limit after
								// either pinch direction.
								if (mDeviceWidth > 720 && mRenderer.texRect != null) {
									if (mRenderer.texRect.xAngle < MaxCircleAngle)
										mRenderer.texRect.xAngle = MaxCircleAngle;
								} else if (mDeviceWidth <= 720 && mRenderer.texRect != null) {
									if (mRenderer.texRect.xAngle < MaxCircleAngleLess720)
										mRenderer.texRect.xAngle = MaxCircleAngleLess720;
								}

								if (mRenderer.drawMutex != null && mRenderer.texRect != null) {
									mRenderer.drawMutex.lock();
									mRenderer.adjustVertex(mRenderer.texRect.mDiamSize);
									mRenderer.drawMutex.unlock();
								}
							} else if (100 == mInstallPosition && mRenderer != null 
							    && mRenderer.texRect != null) {
								// Position 100: scale 1.1 lowers TriangleCz by 0.055 and scale 0.9
								// raises it by 0.09; both width branches clamp to the same Min and
								// Max.
								if (scale >= 1) {
									mRenderer.texRect.TriangleCz -= (1 * (scale)) / 20;
								} else {
									mRenderer.texRect.TriangleCz += (1 * (scale)) / 10;
								}

								if (mDeviceWidth > 720) {
									if (mRenderer.texRect.TriangleCz < mRenderer.texRect.MinTriangleCz)
										mRenderer.texRect.TriangleCz = mRenderer.texRect.MinTriangleCz;
									else if (mRenderer.texRect.TriangleCz > mRenderer.texRect.MaxTriangleCz)
										mRenderer.texRect.TriangleCz = mRenderer.texRect.MaxTriangleCz;
								} else {
									if (mRenderer.texRect.TriangleCz < mRenderer.texRect.MinTriangleCz)
										mRenderer.texRect.TriangleCz = mRenderer.texRect.MinTriangleCz;
									else if (mRenderer.texRect.TriangleCz > mRenderer.texRect.MaxTriangleCz)
										mRenderer.texRect.TriangleCz = mRenderer.texRect.MaxTriangleCz;
								}

								// The yaw limit grows with depth: with TriangleCz -2.5 and an
								// orientation other than 2, atan(2.5 / 2.5) gives ±45 degrees;
								// with orientation 2, atan(2.5 / 6.1) gives about ±22.3.
								float MaxYAngle = 0.0f;
								if (miCurrentOrient == 2) {
									MaxYAngle = (float) Math.toDegrees(Math
										.atan(-mRenderer.texRect.TriangleCz
												/ 6.1));
								} else {
									MaxYAngle = (float) Math.toDegrees(Math
										.atan(-mRenderer.texRect.TriangleCz
												/ 2.5));
								}
								
								if (mRenderer.texRect.TriangleCz < mRenderer.texRect.MaxTriangleCz - 1) {
									if (mRenderer.texRect.yAngle < -MaxYAngle)
										mRenderer.texRect.yAngle = -MaxYAngle;
									if (mRenderer.texRect.yAngle > MaxYAngle)
										mRenderer.texRect.yAngle = MaxYAngle;
								}

								// Within 1 of MaxTriangleCz the restore thread pulls both angles
								// back at rate 0.01 and is stopped once both are 0.
								if (mRenderer.texRect.TriangleCz >= mRenderer.texRect.MaxTriangleCz - 1) {
									if (mRenderer.texRect.yAngle != 0
											|| mRenderer.texRect.xAngle != 0) {
										if (mAngleRestore == null)
											mAngleRestore = new AngleRestoreThread(
													this);
										mAngleRestore.mRestoreIsRunning = true;
										mAngleRestore.start(0.01f);
									}

									if (mRenderer.texRect.yAngle == 0
											&& mRenderer.texRect.xAngle == 0
											&& mAngleRestore != null
											&& mAngleRestore.mRestoreIsRunning) {
										mAngleRestore.stop();
									}
								}
							}else if(103==mInstallPosition && mRenderer != null 
								&& mRenderer.texRect != null) {
								// Position 103 turns a pinch at either end of TriangleCz into the
								// full double-tap animation, and mDoubleTapEnabled blocks
								// one-finger drags meanwhile.
								mDoubleTapEnabled = true;
								if (((mRenderer.texRect.TriangleCz == mRenderer.texRect.MinTriangleCz) && (scale < 1)) || ((mRenderer.texRect.TriangleCz == mRenderer.texRect.MaxTriangleCz) && (scale > 1))){
									FishEyeSetDoubleTapParam(x, y, rawX, rawY);
								}
							}
						} else if (mMode == 1 && mRenderer != null
								&& mRenderer.cylinderRect != null) {
							// Starting from -10 gives the multiplication something to scale: -10 *
							// 1.2 = -12, clamped at -60.
							if (mRenderer.cylinderRect.xAngle == 0)
								mRenderer.cylinderRect.xAngle = -10;
							mRenderer.cylinderRect.xAngle *= scale;
							if (mRenderer.cylinderRect.xAngle < MinCylinderSideXAngle) {
								mRenderer.cylinderRect.xAngle = MinCylinderSideXAngle;
							}
						}
					}
				}
			} else if (pointerCount == 1 && mEventMode != ZOOM && mRenderer != null) {
				isMove = true;
				// One-finger drags are ignored while a double-tap animation runs.
				if (!mDoubleTapEnabled) {
					float dx = x - mPreviousX;
					float dy = y - mPreviousY;

					mEventMode = MOVE;

					// Position 103 edge timer: each move cancels it, then re-arms it when the
					// finger is within 200 pixels of an edge and moving toward it, using
					// velocities stored by an earlier move; it fires only 300 ms after the last
					// such move.
					if (103==mInstallPosition){
						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}
						if (miCurrentOrient == 1) {
							if ((rawY > (mViewHeight - 200) && yVelocity > 0)
								|| (rawY < 200 && yVelocity < 0)) {
								startTimer();
							}
						}else if (miCurrentOrient == 2) {
						    if (rawX > (mViewWidth - 200) && xVelocity > 0) {
							    startTimer();
                            }
						}
					}
					// Deltas are taken from the previous event, and mPreviousX and mPreviousY are
					// updated afterward anyway, so moves under 5 pixels per event are dropped, not
					// accumulated.
					if ((dx * dx + dy * dy) < 25) {

					} else {

						if (!bMultitouch)
							mVelocityTracker
									.computeCurrentVelocity(1000);
						if (mMode == 7 && mRenderer.texRect != null) {
							if (101 ==
								mInstallPosition) {
								// Example: dx 96 turns zAngle by -9 degrees and dy 32 turns xAngle
								// by -3; xAngle is then kept between the width-dependent limit and
								// 0.
								mRenderer.texRect.zAngle -= TOUCH_SCALE_FACTOR
										* dx;
								mRenderer.texRect.xAngle -= TOUCH_SCALE_FACTOR
										* dy;
								float MaxXAngle = 0.0f;
								if (mDeviceWidth > 720) {
									MaxXAngle = MaxCircleAngle;
									if (mRenderer.texRect.xAngle < MaxXAngle)
										mRenderer.texRect.xAngle = MaxXAngle;
								} else if (mDeviceWidth <= 720 && mDeviceWidth > 480) {
										MaxXAngle = MaxCircleAngleLess720;
										if (mRenderer.texRect.xAngle < MaxXAngle)
											mRenderer.texRect.xAngle = MaxXAngle;
								} else {
										MaxXAngle = MaxCircleAngleLess480;
										if (mRenderer.texRect.xAngle < MaxXAngle)
											mRenderer.texRect.xAngle = MaxXAngle;
								}

								if (mRenderer.texRect.xAngle > 0)
									mRenderer.texRect.xAngle = 0;

								// Dragging down zooms in: with xAngle -38 on a device wider than
								// 720, zspan = 0.118 * 38 / 76 = 0.059, dy 12 triples it to 0.177,
								// and zAdd drops by 0.177 * 0.35 ≈ 0.062.
								if (dy > 0) {
									if (cRoundz - 0.02f > 1.1f)
										cRoundz -= 0.02f;

									float div = Math
											.abs(mRenderer.texRect.xAngle);

									float zspan = 0;
									if (mDeviceWidth > 720) {
										zspan = 0.118f * div
												/ Math.abs(MaxCircleAngle);
									} else if (mDeviceWidth <= 720 && mDeviceWidth > 480) {
										zspan = 0.119f * div
												/ Math.abs(MaxCircleAngleLess720);
									} else {
										zspan = 0.119f * div
												/ Math.abs(MaxCircleAngleLess480);
									}

									if (dy >= 4 && dy < 20) {
										zspan = zspan * (dy) / 4;
									} else if (dy > 20) {
										zspan = zspan * (dy) / 6;
									}

									if (mRenderer.texRect.zAdd >= MinTriangleZAdd)
										mRenderer.texRect.zAdd -= zspan * 0.35f;
									if (mRenderer.texRect.zAdd <= MinTriangleZAdd) {
										mRenderer.texRect.zAdd = MinTriangleZAdd;
										// This break leaves the whole switch, so adjustVertex is
										// skipped for this event while the previous-position
										// update after the switch still runs.
										break;
									} else {
										if (0 == mRenderer.texRect.xAngle && mRenderer.texRect.zAdd > 0) {
											mRenderer.texRect.zAdd = 0;
										}
									}
								} else if (dy < 0) {
									// Dragging up zooms out: with xAngle -38 on a device wider
									// than 720, zspan = 0.065 * 38 / 76 = 0.0325, dy -9 triples
									// it, and zAdd rises by 0.0975 * 0.55 ≈ 0.054.
									if (cRoundz + 0.02f < zoomRoundMax)
										cRoundz += 0.02f;

									float zspan = 0;
									if (mDeviceWidth > 720) {
										zspan = 0.065f
												* Math.abs(mRenderer.texRect.xAngle)
												/ Math.abs(MaxCircleAngle);
									} else if (mDeviceWidth <= 720 && mDeviceWidth > 480) {
										zspan = 0.06f
												* Math.abs(mRenderer.texRect.xAngle)
												/ Math.abs(MaxCircleAngleLess720);
									} else {
										zspan = 0.06f
												* Math.abs(mRenderer.texRect.xAngle)
												/ Math.abs(MaxCircleAngleLess480);
									}

									if (dy <= -3 && dy > -20) {
										zspan *= (Math.abs(dy) / 3);
									} else if (dy < -20) {
										zspan *= (Math.abs(dy) / 5);
									}
									
									mRenderer.texRect.zAdd += zspan * 0.55f;
									
									if (0 == mRenderer.texRect.xAngle) {
										if (mRenderer.texRect.zAdd < MaxTriangleZAdd)
											mRenderer.texRect.zAdd += 0.05f;
									}
									
									if (mRenderer.texRect.zAdd > MaxTriangleZAdd) {
										mRenderer.texRect.zAdd = MaxTriangleZAdd;
										break;
									}
								}
							
								if (mRenderer.drawMutex != null) {
									mRenderer.drawMutex.lock();
									mRenderer.adjustVertex(mRenderer.texRect.mDiamSize);
									mRenderer.drawMutex.unlock();
								}
							} else if (100==mInstallPosition 
								&& mRenderer != null) {
									// Position 100 allows panning only when TriangleCz is at least
									// 1 below its maximum; xAngle is held to ±18.5 and yAngle to
									// the same depth-based limit as in pinches, with no vertex
									// rebuild here.
									if (mRenderer.texRect.TriangleCz <= mRenderer.texRect.MaxTriangleCz - 1) {
										mRenderer.texRect.TriangleAtan = 0;
										mRenderer.texRect.xAngle -= TOUCH_SCALE_FACTOR
												* dy;
											
										float MaxYAngle = 0.0f;
										
										mRenderer.texRect.yAngle += TOUCH_SCALE_FACTOR
												* dx;
											
										if (miCurrentOrient == 2) {
											MaxYAngle = (float) Math.toDegrees(Math
												.atan(-mRenderer.texRect.TriangleCz
														/ 6.1));
										} else {
											MaxYAngle = (float) Math.toDegrees(Math
												.atan(-mRenderer.texRect.TriangleCz
														/ 2.5));
										}

										if (mRenderer.texRect.xAngle > 18.5)
											mRenderer.texRect.xAngle = 18.5f;
										if (mRenderer.texRect.xAngle < -18.5)
											mRenderer.texRect.xAngle = -18.5f;
										if (mRenderer.texRect.yAngle < -MaxYAngle)
											mRenderer.texRect.yAngle = -MaxYAngle;
										if (mRenderer.texRect.yAngle > MaxYAngle)
											mRenderer.texRect.yAngle = MaxYAngle;
									}
							}else if(103==mInstallPosition) {	
								// The tracker is read on every move with 103 and kept until ACTION_UP,
								// so the edge timer and the release fling see the drag's velocity.
								if (mVelocityTracker != null) {
                                    xVelocity = mVelocityTracker
											.getXVelocity(e
													.getPointerId(0));
									yVelocity = mVelocityTracker
									    .getYVelocity(e.getPointerId(0));
	                            }

								// Position 103 pans under the same TriangleCz condition, then
								// rebuilds vertices under drawMutex on every move.
								if (mRenderer.texRect.TriangleCz <= mRenderer.texRect.MaxTriangleCz - 1) {
									mRenderer.texRect.TriangleAtan = 0;
									mRenderer.texRect.xAngle -= TOUCH_SCALE_FACTOR
												* dy;
									
								    mRenderer.texRect.yAngle += TOUCH_SCALE_FACTOR
											* dx;

									if (mRenderer.texRect.xAngle > XAngleMax_180_MOVE)
										mRenderer.texRect.xAngle = XAngleMax_180_MOVE;
									if (mRenderer.texRect.xAngle < -XAngleMax_180_MOVE)
										mRenderer.texRect.xAngle = -XAngleMax_180_MOVE;
									if (mRenderer.texRect.yAngle < -YAngleMax_180_MOVE)
										mRenderer.texRect.yAngle = -YAngleMax_180_MOVE;
									if (mRenderer.texRect.yAngle > YAngleMax_180_MOVE)
										mRenderer.texRect.yAngle = YAngleMax_180_MOVE;
								}
								
								if (mRenderer.drawMutex != null) {
									mRenderer.drawMutex.lock();
									mRenderer.adjustVertex(mRenderer.texRect.TriangleCz);
									mRenderer.drawMutex.unlock();
								}
							}
								
								
						} else if (mMode == 8 && mRenderer.multiRect != null) {
						    // Not zoomed: the drag turns the quad under the finger and records it
						    // in mViewIndex.
						    if (!mRenderer.multiRect.bIsZoom) {
								if (rawX > 0 && rawX <= mViewWidth / 2 && rawY > 0
									&& rawY <= mViewHeight / 2) {
									mViewIndex = 3;
									mRenderer.multiRect.zAngle[3] -= TOUCH_SCALE_FACTOR
										* dx;
									mRenderer.multiRect.xAngle[3] -= TOUCH_SCALE_FACTOR
										* dy;
									if (mRenderer.multiRect.xAngle[3] < Max4RectAngle)
										mRenderer.multiRect.xAngle[3] = Max4RectAngle;
									if (mRenderer.multiRect.xAngle[3] > 0)
										mRenderer.multiRect.xAngle[3] = 0;
								}
								if (rawX > mViewWidth / 2 && rawX <= mViewWidth
									&& rawY > 0 && rawY <= mViewHeight / 2) {
									mViewIndex = 2;
									mRenderer.multiRect.zAngle[2] -= TOUCH_SCALE_FACTOR
										* dx;
									mRenderer.multiRect.xAngle[2] -= TOUCH_SCALE_FACTOR
										* dy;
									if (mRenderer.multiRect.xAngle[2] < Max4RectAngle)
										mRenderer.multiRect.xAngle[2] = Max4RectAngle;
									if (mRenderer.multiRect.xAngle[2] > 0)
										mRenderer.multiRect.xAngle[2] = 0;
								}

								if (rawX > mViewWidth / 2 && rawX <= mViewWidth
									&& rawY > mViewHeight / 2 && rawY <= mViewHeight) {
									mViewIndex = 1;
									mRenderer.multiRect.zAngle[1] -= TOUCH_SCALE_FACTOR
										* dx;
									mRenderer.multiRect.xAngle[1] -= TOUCH_SCALE_FACTOR
										* dy;
									if (mRenderer.multiRect.xAngle[1] < Max4RectAngle)
										mRenderer.multiRect.xAngle[1] = Max4RectAngle;
									if (mRenderer.multiRect.xAngle[1] > 0)
										mRenderer.multiRect.xAngle[1] = 0;
								}

								if (rawX > 0 && rawX <= mViewWidth / 2 && rawY > mViewHeight / 2
									&& rawY <= mViewHeight) {
									mViewIndex = 0;
									mRenderer.multiRect.zAngle[0] -= TOUCH_SCALE_FACTOR
										* dx;
									mRenderer.multiRect.xAngle[0] -= TOUCH_SCALE_FACTOR
										* dy;
									if (mRenderer.multiRect.xAngle[0] < Max4RectAngle)
										mRenderer.multiRect.xAngle[0] = Max4RectAngle;
									if (mRenderer.multiRect.xAngle[0] > 0)
										mRenderer.multiRect.xAngle[0] = 0;
								}
							} else {
								// Zoomed: the drag goes to the first visible quad, wherever the
								// finger is.
								int visibleIndex = -1;

								for (int i = 0; i < 4; i++) {
									if (mRenderer.multiRect.bIsVisible[i]) {
										visibleIndex = i;
										break;
									}
								}
								if (visibleIndex != -1) {
									mViewIndex = visibleIndex;
									mRenderer.multiRect.zAngle[visibleIndex] -= TOUCH_SCALE_FACTOR
										* dx;
									mRenderer.multiRect.xAngle[visibleIndex] -= TOUCH_SCALE_FACTOR
										* dy;
									if (mRenderer.multiRect.xAngle[visibleIndex] < Max4RectAngle)
										mRenderer.multiRect.xAngle[visibleIndex] = Max4RectAngle;
									if (mRenderer.multiRect.xAngle[visibleIndex] > 0)
										mRenderer.multiRect.xAngle[visibleIndex] = 0;
								}
							}
						} else if(mMode == FE_DEWARP_MULTIVIEWMAP && mRenderer.C2RMapRect != null) {
							// The xAngleRect range depends on zoom: ±130 normally, ±25 while
							// zoomed.
							if (!mRenderer.C2RMapRect.bIsZoom) {
								mRenderer.C2RMapRect.zAngleRect -= TOUCH_SCALE_FACTOR
										* dx;
								mRenderer.C2RMapRect.xAngleRect -= TOUCH_SCALE_FACTOR
										* dy;

								if(mRenderer.C2RMapRect.xAngleRect < MinC2RRectxAngle)
									mRenderer.C2RMapRect.xAngleRect = MinC2RRectxAngle;
								if(mRenderer.C2RMapRect.xAngleRect > MaxC2RRectxAngle)
									mRenderer.C2RMapRect.xAngleRect = MaxC2RRectxAngle;
							} else {
								mRenderer.C2RMapRect.zAngleRect -= TOUCH_SCALE_FACTOR
										* dx;
								mRenderer.C2RMapRect.xAngleRect -= TOUCH_SCALE_FACTOR
										* dy;
								if(mRenderer.C2RMapRect.xAngleRect < MinC2RRectxAngleZoomOut)
									mRenderer.C2RMapRect.xAngleRect = MinC2RRectxAngleZoomOut;
								if(mRenderer.C2RMapRect.xAngleRect > MaxC2RRectxAngleZoomOut)
									mRenderer.C2RMapRect.xAngleRect = MaxC2RRectxAngleZoomOut;
							}
						}else if (mMode == 1 && mRenderer.cylinderRect != null) {
							// Panning pans around the cylinder: 0.09375 * 0.045 ≈ 0.0042 per
							// pixel, or 0.001875 when xAngle is exactly -60, wrapping to 0 after
							// one circumference.
							if (mRenderer.cylinderRect.xAngle == -60)
								mRenderer.cylinderRect.xMove += TOUCH_SCALE_FACTOR
										* dx * 0.02f;
							else
								mRenderer.cylinderRect.xMove += TOUCH_SCALE_FACTOR
										* dx * 0.045f;

							if (mRenderer.cylinderRect.xMove <= -Math.PI
									* mRenderer.cylinderRect.cylinderR * 2)
								mRenderer.cylinderRect.xMove = 0;
							if (mRenderer.cylinderRect.xMove >= Math.PI
									* mRenderer.cylinderRect.cylinderR * 2)
								mRenderer.cylinderRect.xMove = 0;

							// Vertical movement applies only at full tilt, clamped to ±1; at any
							// other tilt yMove is reset to 0.
							if (mRenderer.cylinderRect.xAngle == -60) {
								mRenderer.cylinderRect.yMove -= TOUCH_SCALE_FACTOR
										* dy * 0.045f;
								if (mRenderer.cylinderRect.yMove > 1)
									mRenderer.cylinderRect.yMove = 1;
								else if (mRenderer.cylinderRect.yMove < -1)
									mRenderer.cylinderRect.yMove = -1;
							} else
								mRenderer.cylinderRect.yMove = 0;
						}
					}
				}
			}
		}

			break;
		// Entering ZOOM blocks one-finger panning; POINTER_UP does not reset it, so the remaining
		// finger only pans after a new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_DOWN: {
			mOldDistance = spacing(e);
                	mbInitDown = true;
                	mEventMode = ZOOM;
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			// A new touch cancels the position 103 edge timer, any fling and any springback before
			// anything else.
			if (103 == mInstallPosition) {
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				
			}
			bTouchDowned = true;

	          if (bIsAccVelocity)
	              bIsAccVelocity = false;
	          if (mAngleSpringback != null)
	          {
			      mAngleSpringback.bEnableSpringback = false;
			      mAngleSpringback.stop();
	          }
	          
			// Outside mode 8, any touch stops auto touring and, if cruise mode was on, notifies
			// the callback once and clears the flag.
			if (mAutoTouring != null && mMode != 8) {
				mAutoTouring.stop();
				if (mCallBack != null && mIsCruiseMode) {
					Log.e(TAG, "Auto Touring stop");
					mCallBack.onNotify(false);
					mIsCruiseMode = false;
				}
			}

			mDownX = e.getX();
			mDownY = e.getY();
			mPreX = e.getX();
			mPreY = e.getY();

			// In mode 8 a touch only stops cruising in its own quad; the whole AutoTouring stops
			// when no quad is still touring.
			if (mMode == 8 && mRenderer != null && mRenderer.multiRect != null) {
				if (rawX > 0 && rawX <= mViewWidth / 2 && rawY > 0
						&& rawY <= mViewHeight / 2)
					mRenderer.multiRect.bIsAutoTouring[3] = false;
				if (rawX > mViewWidth / 2 && rawX <= mViewWidth && rawY > 0
						&& rawY <= mViewHeight / 2)
					mRenderer.multiRect.bIsAutoTouring[2] = false;
				if (rawX > mViewWidth / 2 && rawX <= mViewWidth
						&& rawY > mViewHeight / 2 && rawY <= mViewHeight)
					mRenderer.multiRect.bIsAutoTouring[1] = false;
				if (rawX > 0 && rawX <= mViewWidth / 2 && rawY > mViewHeight / 2
						&& rawY <= mViewHeight)
					mRenderer.multiRect.bIsAutoTouring[0] = false;

				int i = 0;
				for (i = 0; i < 4; i++)
					if (mRenderer.multiRect.bIsAutoTouring[i])
						break;

				if (i == 4) {
					mAutoTouring.stop();
					if (mCallBack != null && mIsCruiseMode) {
						Log.e(TAG, "Auto Touring stop 2");
						mCallBack.onNotify(false);
						mIsCruiseMode = false;
					}
				}
			}else if (mMode == FE_DEWARP_MULTIVIEWMAP && mRenderer != null && mRenderer.C2RMapRect != null) {
				// In mode 9999 only a touch on the right half stops cruising.
				if (rawX >= mViewWidth / 2 && rawX <= mViewWidth
						&& rawY > 0 && rawY <= mViewHeight) {
					mRenderer.C2RMapRect.bIsAutoTouringRect = false;
					mAutoTouring.stop();
					if (mCallBack != null && mIsCruiseMode) {
						Log.e(TAG, "Auto Touring stop 2");
						mCallBack.onNotify(false);
						mIsCruiseMode = false;
					}
				}
			}

			if (mPreviousUpEvent != null && mCurrentDownEvent != null
					&& isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, e)) {
				// This is a second tap
				mDoubleTapEnabled = true;
				
				// Auto touring is stopped before the animation is armed so it cannot move the same
				// angles.
				if (mAutoTouring != null) {
					mAutoTouring.stop();
				}
				FishEyeSetDoubleTapParam(x, y, rawX, rawY);
			}
			// A copy is kept because the system reuses the original event object.
			mCurrentDownEvent = MotionEvent.obtain(e);

			break;
		}
		case MotionEvent.ACTION_UP: {
			bTouchDowned = false;
			mEventMode = NONE;
			float up_x = e.getX();
			float up_y = e.getY();

			// The down position gives the horizontal drag distance stored in xVelocityDtx.
			int tempX = (int) (up_x - mDownX);
			int tempY = (int) (up_y - mDownY);
			int totallength = tempY * tempY + tempX * tempY;

			mPreviousUpEvent = MotionEvent.obtain(e);
			isMove = false;
			// Lifting the finger ends any pending double-tap drag block.
			mDoubleTapEnabled = false;

			// Velocities are read in px/s from the last computeCurrentVelocity(1000), then the
			// tracker is recycled so the next one-finger touch obtains a new one.
			if (!bMultitouch) {
				if (mVelocityTracker != null) {
					xVelocity = mVelocityTracker.getXVelocity(e.getPointerId(0));
					yVelocity = mVelocityTracker.getYVelocity(e.getPointerId(0));
					xVelocityDtx = tempX;
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
				}
				// Any nonzero horizontal velocity starts a fling for positions other than 103;
				// FishEyeAcceleratedVelocity then decides how long it lasts.
				if (xVelocity != 0 && 103 != mInstallPosition)
				{
					bIsAccVelocity = true;
				}

				if (103 == mInstallPosition) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					// Position 103 flings only while |yAngle| < 100, and springs back when xAngle
					// is off 0 or |yAngle| exceeds 100; at exactly 100 neither happens.
					if (xVelocity != 0 && Math.abs(mRenderer.texRect.yAngle) < YAngleSpringback_180)
						bIsAccVelocity = true;
						
					if (mRenderer.texRect.xAngle != 0 || Math.abs(mRenderer.texRect.yAngle)>YAngleSpringback_180 ) 
					{
						if (mAngleSpringback == null)
							mAngleSpringback = new AngleSpringbackThread(this);
						mAngleSpringback.bEnableSpringback = true;
						mAngleSpringback.start();
					}
				}
			}
			bMultitouch = false;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
		    	// The pointer index of the lifted finger picks the other of pointers 0 and 1 as
		    	// the one still down.
		    	int PtrIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int id = 0;
			if(PtrIndex == 0) {
		    	id = 1;
			}
			else {
		    	id = 0;
			}
			mPreX = e.getX(id);
			mPreY = e.getY(id);
			// Clearing mbInitDown stops pinch handling until the next POINTER_DOWN measures a new
			// spacing.
			mbInitDown = false;
			break;
		}
		}


		// Previous positions are updated for every action, so the next move measures from this
		// event.
		mPreviousY = y;
		mPreviousX = x;
		if (2 == pointerCount) {
			mPreviousXX = xx;
			mPreviousYY = yy;
		}
		bRet = true;
		return bRet;
	}

	/**
	 * Straight-line distance between pointers 0 and 1, for example 120 and 160 pixels apart give
	 * 200; the event must have two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
        	float y = event.getY(0) - event.getY(1);
        	return (float) Math.sqrt(x * x + y * y);
	}
}
