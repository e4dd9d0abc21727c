/*
 * Builds and draws a textured hemisphere, a flat backdrop square and a field of point stars with
 * OpenGL ES 2.0, all seen through one shared camera pose. The constructor fills direct float
 * buffers for the three meshes and sets up the projection and a default camera through
 * MatrixHelper. drawSphere advances the camera pose each frame. In mode 101 it either steps an
 * animation between a home pose and a target pose or follows scrollOffset, and it spins the scene
 * about z. drawQuad and drawStars read the camTransX, camRotX, camTransY, camTransZ and spinAngle
 * that drawSphere leaves, so drawing them after it keeps all three on the same frame's pose.
 */
package com.arcsoft.privarex.widget;

import android.opengl.GLES20;
import android.util.Log;

import com.arcsoft.closeli.widget.GL2JNIView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class HalfSphere {
    private static String logTag = "HalfSphere";
    FloatBuffer starVertexBuffer;
    /**
     * Amount each light level rises or falls per drawStars call; initStarVertexData sets it to
     * 0.005.
     */
    float starStep;
    /**
     * Per-group brightness passed to the star shader; drawStars bounces each entry between about
     * 0.2 and 1.7.
     */
    float lightLevels[];
    /**
     * Integer bounds of a star's distance from the z axis; with sphereRadius 6 they become
     * (int)24.3 = 24 and (int)9.5 = 9.
     */
    int starMaxRadius;
    int starMinRadius;
    float starSpread;
    /**
     * true means the matching lightLevels entry is rising, false that it is falling.
     */
    boolean lightFlags[];
    /**
     * Star xyz triples, three floats per star; starTargetPositions holds the moved copy that
     * moveStars uploads.
     */
    float starPositions[];
    float starTargetPositions[];
    /**
     * GL program, attribute and uniform handles read by the draw methods; they must name objects
     * of the current GL context before any draw call.
     */
    int sphereProgram;
    int quadProgram;
    int sphereMatrixLocation;
    int quadMatrixLocation;
    int spherePositionLocation;
    int sphereTexCoordLocation;
    int quadPositionLocation;
    int quadTexCoordLocation;
    String sphereVertexShader;
    String sphereFragmentShader;
    String quadVertexShader;
    String quadFragmentShader;
    FloatBuffer sphereVertexBuffer;
    FloatBuffer sphereTexCoordBuffer;
    FloatBuffer quadVertexBuffer;
    FloatBuffer quadTexCoordBuffer;
    int starProgram;
    int starPositionLocation;
    int starMatrixLocation;
    int starFactorLocation;
    int starLightLocation;
    /**
     * Sampler uniform locations start at -1, which OpenGL ES treats as a location whose glUniform
     * calls are ignored.
     */
    int samplerLocation0 = -1;
    int samplerLocation1 = -1;
    int samplerLocation2 = -1;
    int quadSamplerLocation = -1;
    int starCount = 0;
    /**
     * Number of brightness groups; drawStars rejects animCounter values at or above it.
     */
    int lightCount = 10;
    /**
     * Counts drawStars calls made with powerFlag 2.0 and wraps to 0 at 999999; every 30th count
     * moves stars.
     */
    int frameCounter = 0;
    /**
     * Vertex count for glDrawArrays; the constructor sizes the arrays from it, and
     * initSphereVertexData replaces it with the count it actually wrote.
     */
    int modelVertexCount = 0;
    /**
     * Orientation inputs in degrees, used by drawSphere mode 100.
     */
    public float pitchAngle = 0.0F;
    public float yawAngle = 0.0F;
    /**
     * Spin about z committed by finished flip animations; spinAngle adds the running part of the
     * current flip on top.
     */
    float baseSpin = 0.0F;
    float dragPitchSin = 0.0F;
    float dragRollSin = 0.0F;
    float dragYawCos = 0.0F;
    float dragRollCos = 0.0F;
    int sliceCount = 50;
    /**
     * Both are replaced in the constructor; with pi 3.1415 and angleStep 0.1 they become 16
     * latitude and 63 longitude bands.
     */
    int latitudeSteps = sliceCount;
    int longitudeSteps = sliceCount;
    float cameraDistance = 0.0F;
    int viewMode = 0;
    float movingCamZ = 0.0F;
    float dragDistance = 0.0F;
    float angleOffset = 0.0F;
    /**
     * Rounded-down pi that bounds the mesh loops, so longitude stops before 6.283 and latitude
     * before 1.57075.
     */
    float pi = 3.1415F;
    /**
     * Angular size in radians of one mesh cell, in both latitude and longitude.
     */
    float angleStep = 0.1F;
    float sphereRadius = 6.0F;
    /**
     * Target pose: tilt in degrees about x and offsets along z and y, reached by stepToTarget and
     * by the scroll branches at the near end.
     */
    float startRotation = -37.218F;
    float startCamTransZ = 0.15F;
    float startCamTransY = -0.55F;
    /**
     * flipAngle - 20 is the rotation a flip toward the target covers; stepToHome and the scroll
     * branches reset it to 160.
     */
    public float flipAngle = 160.0F;
    float coneSlope = 0.0F;
    public float scaleOffset = 0.0F;
    /**
     * Scroll distance set by the caller. drawSphere clamps it to 0..(maxCamX - minCamX) at the
     * target end and to -(maxCamX - minCamX)..0 at the home end.
     */
    public float scrollOffset = 0.0F;
    float cameraOffsetX = 0.0F;
    float cameraOffsetY = 0.0F;
    float cameraOffsetZ = 0.0F;
    /**
     * Frustum planes passed to MatrixHelper.setProjectFrustum in the constructor.
     */
    float nearPlane = 1.0F;
    float farPlane = 20.0F;
    float frustumHalfWidth = 1.0F;
    float frustumHalfHeight = 1.0F;
    /**
     * Default eye distance, 6 / 1 = 6.0; field initializers run in textual order, so sphereRadius
     * and frustumHalfHeight are already set here.
     */
    double custFOV60CalDistance = sphereRadius / frustumHalfHeight;
    /**
     * camTransX is passed as the eye's z coordinate in every setCamera call that reads it.
     */
    float camTransX = 0.0F;
    float camRotX = 0.0F;
    float camTransZ = 0.0F;
    float camTransY = 0.0F;
    /**
     * Current spin about z in degrees, wrapped by drawSphere into (-360, 360).
     */
    float spinAngle = 0.0F;
    float scaledCamX = 0.0F;
    /**
     * animRemaining counts down from animTotal by animStep per animation step; animTotal minus
     * animRemaining is the elapsed amount that drives the spin.
     */
    float animRemaining = 0.0F;
    float animTotal = 0.0F;
    float animStep = 0.1F;
    /**
     * 2 divided by the 20 used for deltaRotX equals animStep, so the tilt covers the same fraction
     * per step as the translations and all arrive together.
     */
    float rotStepFactor = 2.0F;
    /**
     * Spin rate in degrees per unit of elapsed animation; recomputed on each animating frame and
     * zeroed when an animation ends.
     */
    float flipSpeed = 160.0F;
    /**
     * gestureState 1 selects the target end and any other value the home end. phaseState 0 means
     * the camera rests at the home end and 1 at the target end. When the two disagree drawSphere
     * animates; otherwise it follows scrollOffset.
     */
    public int gestureState = 0;
    public int phaseState = 1;
    public int atEndFlag = 0;
    /**
     * Camera distance limits: the constructor makes maxCamX 7.1 (home) and minCamX 1.05 (target).
     */
    float maxCamX = 0.0F;
    float minCamX = 0.0F;
    /**
     * Home and target values for the z offset, y offset and x tilt; the two step methods move the
     * camera between these sets.
     */
    float homeCamZ = 0.0F;
    float targetCamZ = 0.0F;
    float homeCamY = 0.0F;
    float targetCamY = 0.0F;
    float animDeltaX = 0.0F;
    float animDeltaZ = 0.0F;
    float homeRotX = 0.0F;
    float targetRotX = 0.0F;
    float dragOffsetX = 0.0F;
    float dragOffsetZ = 0.0F;
    float dragOffsetY = 0.0F;
    float dragOffsetW = 0.0F;
    /**
     * 3 + 1.95 = 4.95 with sphereRadius 6; minCamX becomes 6 - 4.95 = 1.05.
     */
    float halfSpan = sphereRadius * 0.5F + 1.95F;
    /**
     * Per-channel direction of the running animation: 1, -1, or 0 once that channel has stopped.
     */
    int dirCamX = 0;
    int dirRotX = 0;
    int dirCamZ = 0;
    int dirCamY = 0;
    /**
     * 0 until an animation has measured its distances; the scroll branches of drawSphere clear it,
     * so the next animation measures from wherever scrolling left the camera.
     */
    int animInitialized = 0;
    int drawStyle = 0;
    /**
     * Absolute distances each channel must cover. The tilt distance is divided by 20 so it can be
     * weighed against the translations, and maxDelta is the largest of the four.
     */
    float deltaCamY = 0.0F;
    float deltaRotX = 0.0F;
    float deltaCamZ = 0.0F;
    float deltaCamX = 0.0F;
    float maxDelta = 0.0F;
    /**
     * 1 while stepping toward the target and 0 while stepping home; it chooses how drawSphere
     * computes the spin rate.
     */
    int flipDirection = 0;
    /**
     * Gap subtracted when computing maxCamX and the position prepareFlip jumps to.
     */
    float bottomMargin = 1.0F;
    /**
     * When false, the quad and star methods only adjust maxCamX and skip their GL work.
     */
    public boolean isReady = true;
    /**
     * Set by prepareFlip. It doubles the homeward spin rate to -40 and is cleared on the next
     * mode-101 frame with no animation running.
     */
    boolean flipped = false;
    /**
     * Triangle list for the hemisphere, three floats per vertex, with a matching two-float texture
     * coordinate per vertex.
     */
    float[] sphereVertices;
    float[] sphereTexCoords;
    /**
     * Four corners of the backdrop in triangle-strip order, with their texture coordinates.
     */
    float quadVertices[];
    float quadTexCoords[];

    /**
     * Sizes the mesh arrays and builds all three vertex buffers. It then sets the projection and a
     * default camera through MatrixHelper and places the camera at the home pose. isReady is
     * already true here, so the quad and star data are built.
     */
    public HalfSphere(GL2JNIView view, int i) {
        longitudeSteps = (int) Math.floor(pi * 2.0F / angleStep) + 1;
        latitudeSteps = (int) Math.floor(pi / (angleStep * 2.0F)) + 1;

        // 63 * 16 cells with two triangles of three vertices each gives 6048 vertices, and the
        // loops in initSphereVertexData write exactly that many.
        modelVertexCount = longitudeSteps * latitudeSteps * 2 * 3;
        sphereVertices = new float[modelVertexCount * 3];
        sphereTexCoords = new float[modelVertexCount * 2];
        quadVertices = new float[12];
        quadTexCoords = new float[8];

        initSphereVertexData();
        initQuadVertexData();
        initStarVertexData();

        Log.i("HalfSphere", "WWWWWWWWWWnew HalfSphere");

        // A 2 x 2 frustum at near 1 gives a 90-degree vertical field of view; the default eye sits
        // 6 units out on z, looking at the origin with y up.
        MatrixHelper.setProjectFrustum(-frustumHalfWidth, frustumHalfWidth, -frustumHalfHeight, frustumHalfHeight,
                nearPlane, farPlane);
        MatrixHelper.setCamera(0.0F, 0.0F, (float) custFOV60CalDistance, 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F, 0.0F);

        // maxCamX = 6 + 3 - 1 - 0.9 = 7.1 and minCamX = 6 - 4.95 = 1.05, so scrolling spans 6.05
        // units.
        maxCamX = sphereRadius / frustumHalfHeight + sphereRadius * 1.0F / 2.0F - bottomMargin - 0.9F;
        minCamX = sphereRadius / frustumHalfHeight - halfSpan;

        // The camera starts at home: distance maxCamX with no tilt or offset. The start tilt and
        // offsets go into the target fields.
        camTransX = maxCamX;

        homeCamZ = 0.0F;
        targetCamZ = startCamTransZ;

        homeCamY = 0.0F;
        targetCamY = startCamTransY;

        animDeltaX = 0.0F;
        animDeltaZ = 0.0F;
        homeRotX = 0.0F;
        targetRotX = startRotation;
        dragOffsetX = 0.0F;
        dragOffsetZ = 0.0F;
        dragOffsetY = 0.0F;
        dragOffsetW = 0.0F;
    }

    /**
     * Fills sphereVertices with a hemisphere of radius 6 as two triangles per 0.1-radian cell. It
     * maps the hemisphere onto a disc in texture space, so the pole lands near the texture centre
     * and the equator on the circle of radius 0.5 around (0.5, 0.5).
     */
    public void initSphereVertexData() {
        // m = -6 flips all three axes; sin(d2) is positive, so every z is negative and the bowl
        // opens toward +z, where the camera sits.
        float m = -sphereRadius;
        int j = 0;
        int k = 0;
        double d1 = 0.0;

        // d1 is the longitude, taking 63 values from 0 to 6.2; d2 is the latitude, taking 16
        // values from 0.1 / 3.25 ≈ 0.031 radians upward.
        while (d1 < 2.0F * pi) {
            double d2 = angleStep / 3.25F;
            while (d2 < pi / 2.0F) {
                // texture radius blends a linear falloff of the latitude with its cosine
                float tempUOne = (pi / 2.0F - (float) d2) * 2.0F / pi * 1.0F;
                float tempMyOne = (float) (1.0F * Math.cos(d2));
                // The blend weight runs from 1 at the equator to 0.6 at the pole. At latitude pi/4
                // the linear term is 0.5, cos is 0.707 and the weight 0.8, giving a texture radius
                // of 0.5 * 0.8 + 0.707 * 0.2 ≈ 0.541.
                float tempMyTwo = (1.0F - 0.6F) * ((pi / 2.0F - (float) d2) * 2.0F / pi) + 0.6F;
                tempUOne = tempUOne * tempMyTwo + tempMyOne * (1.0F - tempMyTwo);

                // Corners go (d2,d1), (d2,d1+step), (d2+step,d1), then (d2+step,d1), (d2,d1+step),
                // (d2+step,d1+step): two triangles sharing the cell's diagonal.
                sphereVertices[j++] = (float) (Math.cos(d2) * Math.sin(d1)) * m;
                sphereVertices[j++] = (float) (Math.cos(d2) * Math.cos(d1)) * m;
                sphereVertices[j++] = (float) Math.sin(d2) * m;
                // The texture point is the polar point at radius tempUOne and angle d1, moved from
                // [-1,1] into [0,1].
                sphereTexCoords[k++] = ((float) Math.sin(d1) * tempUOne + 1.0F) / 2.0F;
                sphereTexCoords[k++] = (tempUOne * (float) Math.cos(d1) + 1.0F) / 2.0F;

                tempUOne = (pi / 2.0F - (float) d2) * 2.0F / pi * 1.0F;
                tempMyOne = (float) (1.0F * Math.cos(d2));
                tempMyTwo = (1.0F - 0.6F) * ((pi / 2.0F - (float) d2) * 2.0F / pi) + 0.6F;
                tempUOne = tempUOne * tempMyTwo + tempMyOne * (1.0F - tempMyTwo);

                sphereVertices[j++] = (float) Math.cos(d2) * m * (float) Math.sin(angleStep + d1);
                sphereVertices[j++] = (float) Math.cos(d2) * m * (float) Math.cos(angleStep + d1);
                sphereVertices[j++] = (float) Math.sin(d2) * m;
                sphereTexCoords[k++] = ((float) Math.sin(angleStep + d1) * tempUOne + 1.0F) / 2.0F;
                sphereTexCoords[k++] = (tempUOne * (float) Math.cos(angleStep + d1) + 1.0F) / 2.0F;

                // Corners on the next latitude ring use d2 + angleStep for both the position and
                // the texture radius.
                tempUOne = (pi / 2.0F - (float) d2 - angleStep) * 2.0F / pi * 1.0F;
                tempMyOne = (float) (1.0F * Math.cos(angleStep + d2));
                tempMyTwo = (1.0F - 0.6F) * ((pi / 2.0F - (float) d2 - angleStep) * 2.0F / pi) + 0.6F;
                tempUOne = tempUOne * tempMyTwo + tempMyOne * (1.0F - tempMyTwo);

                sphereVertices[j++] = (float) Math.cos(angleStep + d2) * m * (float) Math.sin(d1);
                sphereVertices[j++] = (float) Math.cos(angleStep + d2) * m * (float) Math.cos(d1);
                sphereVertices[j++] = (float) Math.sin(angleStep + d2) * m;
                sphereTexCoords[k++] = ((float) Math.sin(d1) * tempUOne + 1.0F) / 2.0F;
                sphereTexCoords[k++] = (tempUOne * (float) Math.cos(d1) + 1.0F) / 2.0F;

                tempUOne = (pi / 2.0F - (float) d2 - angleStep) * 2.0F / pi * 1.0F;
                tempMyOne = (float) (1.0F * Math.cos(angleStep + d2));
                tempMyTwo = (1.0F - 0.6F) * ((pi / 2.0F - (float) d2 - angleStep) * 2.0F / pi) + 0.6F;
                tempUOne = tempUOne * tempMyTwo + tempMyOne * (1.0F - tempMyTwo);

                sphereVertices[j++] = (float) Math.cos(angleStep + d2) * m * (float) Math.sin(d1);
                sphereVertices[j++] = (float) Math.cos(angleStep + d2) * m * (float) Math.cos(d1);
                sphereVertices[j++] = (float) Math.sin(angleStep + d2) * m;
                sphereTexCoords[k++] = ((float) Math.sin(d1) * tempUOne + 1.0F) / 2.0F;
                sphereTexCoords[k++] = (tempUOne * (float) Math.cos(d1) + 1.0F) / 2.0F;

                tempUOne = (pi / 2.0F - (float) d2) * 2.0F / pi * 1.0F;
                tempMyOne = (float) (1.0F * Math.cos(d2));
                tempMyTwo = (1.0F - 0.6F) * ((pi / 2.0F - (float) d2) * 2.0F / pi) + 0.6F;
                tempUOne = tempUOne * tempMyTwo + tempMyOne * (1.0F - tempMyTwo);

                sphereVertices[j++] = (float) Math.cos(d2) * m * (float) Math.sin(angleStep + d1);
                sphereVertices[j++] = (float) Math.cos(d2) * m * (float) Math.cos(angleStep + d1);
                sphereVertices[j++] = (float) Math.sin(d2) * m;
                sphereTexCoords[k++] = ((float) Math.sin(angleStep + d1) * tempUOne + 1.0F) / 2.0F;
                sphereTexCoords[k++] = (tempUOne * (float) Math.cos(angleStep + d1) + 1.0F) / 2.0F;

                tempUOne = (pi / 2.0F - (float) d2 - angleStep) * 2.0F / pi * 1.0F;
                tempMyOne = (float) (1.0F * Math.cos(angleStep + d2));
                tempMyTwo = (1.0F - 0.6F) * ((pi / 2.0F - (float) d2 - angleStep) * 2.0F / pi) + 0.6F;
                tempUOne = tempUOne * tempMyTwo + tempMyOne * (1.0F - tempMyTwo);

                sphereVertices[j++] = (float) Math.cos(angleStep + d2) * m * (float) Math.sin(angleStep + d1);
                sphereVertices[j++] = (float) Math.cos(angleStep + d2) * m * (float) Math.cos(angleStep + d1);
                sphereVertices[j++] = (float) Math.sin(angleStep + d2) * m;
                sphereTexCoords[k++] = ((float) Math.sin(angleStep + d1) * tempUOne + 1.0F) / 2.0F;
                sphereTexCoords[k++] = (tempUOne * (float) Math.cos(angleStep + d1) + 1.0F) / 2.0F;
                d2 = angleStep + d2;
            }
            d1 += (double) angleStep;
        }
        // Recount from what was written; it matches the 6048 the constructor allocated.
        modelVertexCount = (j / 3);
        // GLES20 client-side vertex arrays need direct buffers in native byte order; the position
        // is reset to 0 so GL reads from the first vertex.
        ByteBuffer localByteBuffer = ByteBuffer.allocateDirect(4 * sphereVertices.length);
        localByteBuffer.order(ByteOrder.nativeOrder());
        sphereVertexBuffer = localByteBuffer.asFloatBuffer();
        sphereVertexBuffer.put(sphereVertices);
        ((Buffer) sphereVertexBuffer).position(0);
        localByteBuffer = ByteBuffer.allocateDirect(4 * sphereTexCoords.length);
        localByteBuffer.order(ByteOrder.nativeOrder());
        sphereTexCoordBuffer = localByteBuffer.asFloatBuffer();
        sphereTexCoordBuffer.put(sphereTexCoords);
        ((Buffer) sphereTexCoordBuffer).position(0);
    }


    /**
     * Builds the backdrop, a square of half-width 18.6 (6 * 3.1) in the plane z = -7.5, behind the
     * hemisphere, whose deepest point is at z = -6. When isReady is false it only sets maxCamX to
     * 5.9.
     */
    public void initQuadVertexData() {
        if (!isReady) {
            maxCamX = sphereRadius / frustumHalfHeight - 0.1F;
        } else {
            // v is 1 on the bottom edge (y = -18.6) and 0 on the top edge (y = +18.6).
            quadTexCoords[0] = 0.0F;
            quadTexCoords[1] = 1.0F;
            quadTexCoords[2] = 1.0F;
            quadTexCoords[3] = 1.0F;
            quadTexCoords[4] = 0.0F;
            quadTexCoords[5] = 0.0F;
            quadTexCoords[6] = 1.0F;
            quadTexCoords[7] = 0.0F;
            float x = sphereRadius * 3.1F;
            float y = sphereRadius * 3.1F;
            float z = -sphereRadius * 1.25F;
            // Corners go bottom-left, bottom-right, top-left, top-right, the order
            // GL_TRIANGLE_STRIP needs to cover the square with two triangles.
            quadVertices[0] = -1.0F * y;
            quadVertices[1] = -1.0F * x;
            quadVertices[2] = 1.0F * z;
            quadVertices[3] = 1.0F * y;
            quadVertices[4] = -1.0F * x;
            quadVertices[5] = 1.0F * z;
            quadVertices[6] = -1.0F * y;
            quadVertices[7] = 1.0F * x;
            quadVertices[8] = 1.0F * z;
            quadVertices[9] = y * 1.0F;
            quadVertices[10] = x * 1.0F;
            quadVertices[11] = z * 1.0F;
            ByteBuffer localByteBuffer = ByteBuffer.allocateDirect(4 * quadVertices.length);
            localByteBuffer.order(ByteOrder.nativeOrder());
            quadVertexBuffer = localByteBuffer.asFloatBuffer();
            quadVertexBuffer.put(quadVertices);
            ((Buffer) quadVertexBuffer).position(0);
            localByteBuffer = ByteBuffer.allocateDirect(4 * quadTexCoords.length);
            localByteBuffer.order(ByteOrder.nativeOrder());
            quadTexCoordBuffer = localByteBuffer.asFloatBuffer();
            quadTexCoordBuffer.put(quadTexCoords);
            ((Buffer) quadTexCoordBuffer).position(0);
        }
    }

    /**
     * Jumps straight to the home pose with no animation, clears scroll and all spin, and selects
     * the home end through gestureState 0; phaseState is left as it is.
     */
    public void resetCamera() {
        camTransX = maxCamX;
        camTransZ = homeCamZ;
        camRotX = homeRotX;
        camTransY = homeCamY;
        scrollOffset = 0.0F;
        spinAngle = 0.0F;
        baseSpin = 0.0F;
        gestureState = 0;
    }

    /**
     * Sets the eye distance to 0.2 - bottomMargin - 0.9 - 0.2, which is -1.9 with the default
     * margin of 1, or -3.1 when isReady is false and the margin becomes 2.2. It marks flipped so
     * that drawSphere uses the faster -40 homeward spin.
     */
    public void prepareFlip() {
        if (!isReady) {
            maxCamX = sphereRadius / frustumHalfHeight - 0.1F;
            bottomMargin = 2.2f;

        }
        camTransX = 0.20f - bottomMargin - 0.9f - 0.2f;
        flipped = true;
    }

    /**
     * Creates 680 stars on the backdrop plane z = -7.5 and ten brightness groups with random
     * starting levels; when isReady is false it only sets maxCamX to 6.
     */
    public void initStarVertexData() {
        if (!isReady) {
            maxCamX = sphereRadius / frustumHalfHeight;
        } else {
            /* init the stars with light data */
            starSpread = 1.5f;
            starCount = 680;
            lightCount = 10;
            lightLevels = new float[lightCount];
            lightFlags = new boolean[lightCount];
            // Flags alternate true, false, true... from index 0, so neighbouring groups start
            // moving in opposite directions.
            lightFlags[0] = true;

            Random random = new Random();
            for (int i = 0; i < lightCount; ++i) {
                // nextInt(2000) already lies in 0..1999, so each starting level is in [0, 0.9995].
                lightLevels[i] = (float) (random.nextInt(2000) % 2000) / 2000;
                Log.i(logTag, "initStarVertexData, light[" + i + "] = " + lightLevels[i]);
            }

            for (int i = 1; i < lightCount; ++i) {
                lightFlags[i] = !lightFlags[i - 1];
                Log.i(logTag, "initStarVertexData, lightFlag[" + i + "] = " + lightFlags[i]);
            }

            starPositions = new float[3 * starCount];
            starTargetPositions = new float[3 * starCount];
            starStep = 0.005f;
            for (int i = 0; i < 3 * starCount; ++i) {
                starPositions[i] = 0;
            }

            float z = -sphereRadius * 1.25F;

            // (int)(9.3 + 0.2) = 9 and (int)(9.3 + 15) = 24.
            starMinRadius = (int) (sphereRadius * 1.55f + 0.2f);
            starMaxRadius = (int) (sphereRadius * 1.55f + 15.0f);

            float r = -sphereRadius * 1.25F;
            for (int i = 0; i < starCount; ++i) {
                double angle = Math.random() * (2 * Math.PI);
                // nextInt(24) gives 0..23; mod 16 folds that to 0..15, and adding 9 gives a
                // distance of 9..24. Values 16..23 fold onto 0..7, so shorter distances are twice
                // as likely. x and y draw separate distances for one angle, yet each star still
                // lies 9 to 24 units from the z axis.
                starPositions[3 * i + 0] = (float) (((random.nextInt(starMaxRadius) % (starMaxRadius - starMinRadius + 1)) + starMinRadius) * Math.cos(angle));
                starTargetPositions[3 * i + 0] = starPositions[3 * i + 0];
                starPositions[3 * i + 1] = (float) (((random.nextInt(starMaxRadius) % (starMaxRadius - starMinRadius + 1)) + starMinRadius) * Math.sin(angle));
                starTargetPositions[3 * i + 1] = starPositions[3 * i + 1];
                // All stars share z = -7.5, the plane of the backdrop square.
                starPositions[3 * i + 2] = r;
                starTargetPositions[3 * i + 2] = starPositions[3 * i + 2];
            }

            ByteBuffer localByteBuffer = ByteBuffer.allocateDirect(4 * starPositions.length);
            localByteBuffer.order(ByteOrder.nativeOrder());
            starVertexBuffer = localByteBuffer.asFloatBuffer();
            starVertexBuffer.put(starPositions);
            ((Buffer) starVertexBuffer).position(0);
        }
    }

    /**
     * Nudges a fifth of the given star count by 0.03 along one random axis and uploads the result
     * as a new direct buffer for drawStars. The parameter hides the starCount field. Offsets are
     * added to starPositions, which this method leaves unchanged, so a star never ends up more
     * than one step from where initStarVertexData put it.
     */
    public void moveStars(int starCount) {
        Random random = new Random();
        // Below five stars count is 0, so nothing moves, but the buffer is still rebuilt;
        // nextInt(starCount - 1) only runs when starCount is at least 5, so its bound is positive.
        int count = starCount / 5;
        float tmpyDelta = 0.0f, tmpxDelta = 0.0f;

        for (int i = 0; i < count; ++i) {
            // Indices range over 0..starCount - 2, and the same star may be picked more than once
            // per call.
            int indexRand = random.nextInt(starCount - 1);

            // nextInt(1000) % 4 is always 0..3, so each pick sets both deltas and the default case
            // never runs.
            switch (random.nextInt(1000) % 4) {
                case 0:
                    tmpxDelta = 0.03f;
                    tmpyDelta = 0.0f;
                    break;
                case 1:
                    tmpxDelta = 0.0f;
                    tmpyDelta = 0.03f;
                    break;
                case 2:
                    tmpxDelta = -0.03f;
                    tmpyDelta = 0.0f;
                    break;
                case 3:
                    tmpxDelta = 0.0f;
                    tmpyDelta = -0.03f;
                    break;
                default:
                    break;
            }

            if (sphereVertices[3 * indexRand + 0] + tmpxDelta > starMaxRadius) {
                tmpxDelta *= -1.0f;
            } else if (sphereVertices[3 * indexRand + 0] + tmpxDelta < starMinRadius) {
                tmpxDelta *= -1.0f;
            }

            if (sphereVertices[3 * indexRand + 1] + tmpyDelta > starMaxRadius) {
                tmpyDelta *= -1.0f;
            } else if (sphereVertices[3 * indexRand + 1] + tmpyDelta < starMinRadius) {
                tmpyDelta *= -1.0f;
            }

            starTargetPositions[3 * indexRand + 0] = starPositions[3 * indexRand + 0] + tmpxDelta;
            starTargetPositions[3 * indexRand + 1] = starPositions[3 * indexRand + 1] + tmpyDelta;
            starTargetPositions[3 * indexRand + 2] = starPositions[3 * indexRand + 2];
        }

        // Each call replaces starVertexBuffer; drawStars calls this after its draw, so the new
        // positions appear on the following frame.
        ByteBuffer localByteBuffer = ByteBuffer.allocateDirect(4 * starTargetPositions.length);
        localByteBuffer.order(ByteOrder.nativeOrder());
        starVertexBuffer = localByteBuffer.asFloatBuffer();
        starVertexBuffer.put(starTargetPositions);
        ((Buffer) starVertexBuffer).position(0);
    }

    /**
     * Advances one frame of the camera animation toward the target pose (minCamX, targetRotX,
     * targetCamZ, targetCamY). It returns 1 while still moving and 0 once done. The first call
     * after animInitialized is cleared measures the distances, and later calls reuse them, so
     * animInitialized has to be 0 when a new animation starts.
     */
    int stepToTarget() {
        int i = 0;
        if (animInitialized == 0) {
            if (camTransX < minCamX) {
                dirCamX = 1;
            } else if (camTransX > minCamX) {
                dirCamX = -1;
            } else {
                dirCamX = 0;
            }
            // Multiplying the signed gap by its own direction gives the absolute distance.
            deltaCamX = dirCamX * (minCamX - camTransX);
            if (camRotX < targetRotX) {
                dirRotX = 1;
            } else if (camRotX > targetRotX) {
                dirRotX = -1;
            } else {
                dirRotX = 0;
            }
            // A full start tilt of 37.218 degrees counts as 1.86 here.
            deltaRotX = dirRotX * (targetRotX - camRotX) / 20.0f;
            if (camTransZ < targetCamZ) {
                dirCamZ = 1;
            } else if (camTransZ > targetCamZ) {
                dirCamZ = -1;
            } else {
                dirCamZ = 0;
            }
            deltaCamZ = dirCamZ * (targetCamZ - camTransZ);

            // The animation lasts about maxDelta / animStep frames. From the home pose the
            // distances are 6.05 for x, 1.86 for the tilt, 0.15 for z and 0.55 for y, so maxDelta
            // is 6.05 and the animation runs about 60 frames.
            maxDelta = deltaRotX;
            if (maxDelta < deltaCamZ) {
                maxDelta = deltaCamZ;
            }
            if (camTransY < targetCamY) {
                dirCamY = 1;
            } else if (camTransY > targetCamY) {
                dirCamY = -1;
            } else {
                dirCamY = 0;
            }
            deltaCamY = dirCamY * (targetCamY - camTransY);
            if (maxDelta < deltaCamY) {
                maxDelta = deltaCamY;
            }
            if (maxDelta < deltaCamX) {
                maxDelta = deltaCamX;
            }
            animRemaining = maxDelta;

            animTotal = animRemaining;
            animInitialized = 1;
        }
        // The decrement comes before the test, so a longest distance under 0.2 ends on the first
        // call without moving, and a zero maxDelta ends here before anything divides by it.
        animRemaining -= animStep;
        if (animRemaining < animStep) {
            dirCamX = 0;
            dirRotX = 0;
            dirCamZ = 0;
            animRemaining = 0.0f;
            Log.i(logTag, "WWWWWWWWWWWWZ" + camTransX + ",Rot" + camRotX + ",fCamT" + camTransZ);
        } else if (dirCamZ == 0 && dirRotX == 0 && dirCamX == 0 && dirCamY == 0) {
            Log.i(logTag, "WWWWWWWWWWWWZ" + camTransX + ",Rot" + camRotX + ",fCamT" + camTransZ);
        } else {
            // The longest channel moves animStep per frame and every other channel moves the same
            // fraction of its own distance. In the example above x moves -0.1 and the tilt about
            // -0.615 degrees per frame.
            camTransX += dirCamX * animStep * deltaCamX / maxDelta;
            camRotX += dirRotX * rotStepFactor * deltaRotX / maxDelta;
            camTransZ += dirCamZ * animStep * deltaCamZ / maxDelta;
            camTransY += dirCamY * animStep * deltaCamY / maxDelta;

            // Each check compares the signed distance still left with one step and clears that
            // channel's direction.
            if (dirCamX * (minCamX - camTransX) < dirCamX * animStep * deltaCamX / maxDelta) {
                dirCamX = 0;
            }
            if (dirRotX * (targetRotX - camRotX) < rotStepFactor * deltaRotX / maxDelta) {
                dirRotX = 0;
            }
            if (dirCamZ * (targetCamZ - camTransZ) < animStep * deltaCamZ / maxDelta) {
                dirCamZ = 0;
            }
            if (dirCamY * (targetCamY - camTransY) < animStep * deltaCamY / maxDelta) {
                dirCamY = 0;
            }
            // When every channel is within a step of its target the animation ends early;
            // otherwise the 1 tells drawSphere to call again next frame.
            if ((dirCamZ * ((targetCamZ) - camTransZ) < animStep * deltaCamZ / maxDelta)
                    && (dirRotX * ((targetRotX) - camRotX) < rotStepFactor * deltaRotX / maxDelta)
                    && (dirCamY * ((targetCamY) - camTransY) < animStep * deltaCamY / maxDelta)
                    && (dirCamX * (minCamX - camTransX) < dirCamX * animStep * deltaCamX / maxDelta)) {
                animRemaining = 0.0f;
                Log.i(logTag, "WWWWWWWWWWWWZ" + camTransX + ",Rot" + camRotX + ",fCamT" + camTransZ);

            } else {
                i = 1;
            }
        }
        return i;
    }

    /**
     * Drives the camera back to maxCamX, homeRotX, homeCamZ and homeCamY with the same timing and
     * return values as stepToTarget. On the measuring call it also resets flipAngle to 160.
     */
    int stepToHome() {
        int i = 0;
        if (animInitialized == 0) {
            if (camTransX < maxCamX) {
                dirCamX = 1;
            } else if (camTransX > maxCamX) {
                dirCamX = -1;
            } else {
                dirCamX = 0;
            }
            deltaCamX = dirCamX * (maxCamX - camTransX);
            if (camRotX < homeRotX) {
                dirRotX = 1;
            } else if (camRotX > homeRotX) {
                dirRotX = -1;
            } else {
                dirRotX = 0;
            }
            deltaRotX = dirRotX * (homeRotX - camRotX) / 20.0f;
            if (camTransZ < homeCamZ) {
                dirCamZ = 1;
            } else if (camTransZ > homeCamZ) {
                dirCamZ = -1;
            } else {
                dirCamZ = 0;
            }
            deltaCamZ = dirCamZ * (homeCamZ - camTransZ);

            maxDelta = deltaRotX;
            if (maxDelta < deltaCamZ) {
                maxDelta = deltaCamZ;
            }
            if (camTransY < homeCamY) {
                dirCamY = 1;
            } else if (camTransY > homeCamY) {
                dirCamY = -1;
            } else {
                dirCamY = 0;
            }
            deltaCamY = dirCamY * (homeCamY - camTransY);
            if (maxDelta < deltaCamY) {
                maxDelta = deltaCamY;
            }

            if (maxDelta < deltaCamX) {
                maxDelta = deltaCamX;
            }
            animRemaining = maxDelta;

            animTotal = animRemaining;
            animInitialized = 1;
            flipAngle = 160.0f;
        }
        animRemaining -= animStep;
        if (animRemaining < animStep) {
            dirCamX = 0;
            dirRotX = 0;
            dirCamZ = 0;
            animRemaining = 0.0f;
        } else if (dirCamZ != 0 || dirRotX != 0 || dirCamX != 0 || dirCamY != 0) {
            camTransX += dirCamX * animStep * deltaCamX / maxDelta;
            camRotX += dirRotX * rotStepFactor * deltaRotX / maxDelta;
            camTransZ += dirCamZ * animStep * deltaCamZ / maxDelta;
            camTransY += dirCamY * animStep * deltaCamY / maxDelta;

            if (dirCamX * ((maxCamX) - camTransX) < animStep * deltaCamX / maxDelta) {
                dirCamX = 0;
            }
            if (dirRotX * (homeRotX - camRotX) < rotStepFactor * deltaRotX / maxDelta) {
                dirRotX = 0;
            }
            if (dirCamZ * (homeCamZ - camTransZ) < dirCamZ * animStep * deltaCamZ / maxDelta) {
                dirCamZ = 0;
            }
            if (dirCamY * (homeCamY - camTransY) < dirCamY * animStep * deltaCamY / maxDelta) {
                dirCamY = 0;
            }

            if ((dirCamZ * ((homeCamZ) - camTransZ) < animStep * deltaCamZ / maxDelta)
                    && (dirRotX * ((homeRotX) - camRotX) < rotStepFactor * deltaRotX / maxDelta)
                    && (dirCamY * ((homeCamY) - camTransY) < animStep * deltaCamY / maxDelta)
                    && (dirCamX * ((maxCamX) - camTransX) < dirCamX * animStep * deltaCamX / maxDelta)) {
                animRemaining = 0.0f;
            } else {
                i = 1;
            }
        }
        return i;
    }

    /**
     * Sets the camera for this frame and draws the hemisphere with three textures on units 0 to 2.
     * Mode 101 runs the scroll-and-flip state machine, mode 100 aims the view from pitchAngle and
     * yawAngle, and any other mode skips the camera updates. The int scaleOffset parameter hides
     * the public field of that name.
     */
    public void drawSphere(int mTextureIDS, int mTextureIDT, int mTextureIDTR, int mTestFlag, int offsetScale, int scaleOffset) {
        GLES20.glUseProgram(sphereProgram);
        MatrixHelper.setInitStack();
        MatrixHelper.pushMatrix();

        if (101 == mTestFlag) {
            // gestureState 1 with phaseState 0 animates toward the target; once stepToTarget
            // returns 0 the camera rests at the target end (phaseState 1) with scroll cleared.
            if (1 == gestureState) {
                if (phaseState == 0) {
                    if (stepToTarget() == 0) {
                        phaseState = 1;
                        scrollOffset = 0.0f;
                    } else {
                        flipDirection = 1;
                    }
                } else {
                    // Scrolling at the target end. Clearing animInitialized makes the next
                    // animation measure from wherever scrolling leaves the camera.
                    animInitialized = 0;
                    if (scrollOffset < 0) {
                        scrollOffset = 0.0f;
                    }
                    // With the constructor values scrollOffset is clamped to 0..6.05, and the eye
                    // distance becomes minCamX + scrollOffset.
                    if (scrollOffset > (maxCamX - minCamX)) {
                        scrollOffset = maxCamX - minCamX;
                    }
                    camTransX = minCamX + scrollOffset;
                    atEndFlag = 0;
                    if ((scrollOffset > 0.0f) && (scrollOffset <= (maxCamX - minCamX))) {
                        flipAngle = 160.0f;
                        camTransX = minCamX + scrollOffset;
                        if (camTransX >= maxCamX) {
                            camTransX = maxCamX;
                            atEndFlag = 1;
                        } else {
                            atEndFlag = 0;
                        }
                        // startRotation is negative, so this test holds while scrollOffset < 1,
                        // and the tilt and offsets shrink linearly to zero over the first unit of
                        // scroll. At scrollOffset 0.25 the tilt is -27.91, z is 0.1125 and y is
                        // -0.4125.
                        if (startRotation - scrollOffset * startRotation < 0) {
                            camRotX = startRotation - scrollOffset * startRotation;
                            camTransZ = startCamTransZ - scrollOffset * (startCamTransZ);
                            camTransY = startCamTransY - scrollOffset * (startCamTransY);
                        } else {
                            camTransZ = 0;
                            camTransY = 0;
                            camRotX = 0;
                        }
                    } else if (scrollOffset <= 0.0f) {
                        camTransX = minCamX;
                        camRotX = startRotation;
                        camTransZ = startCamTransZ;
                        camTransY = startCamTransY;
                    }
                }
            } else if (phaseState == 1) {
                // Any other gestureState with phaseState 1 animates home; when stepToHome
                // finishes, the camera rests at the home end (phaseState 0).
                if (stepToHome() == 0) {
                    phaseState = 0;
                    scrollOffset = 0.0f;
                } else {
                    flipDirection = 0;
                }
            } else {
                // Scrolling at the home end: scrollOffset runs from -6.05 up to 0 and is added to
                // maxCamX. atEndFlag becomes 1 at -0.1 or below and is cleared at 0.
                animInitialized = 0;
                if (scrollOffset < -maxCamX + minCamX) {
                    scrollOffset = -maxCamX + minCamX;
                }
                if (scrollOffset >= 0) {
                    scrollOffset = 0.0f;
                    atEndFlag = 0;
                }
                camTransX = maxCamX + (scrollOffset);

                if (scrollOffset <= -0.1f) {
                    atEndFlag = 1;
                    flipAngle = 160.0f;
                }
                // Within 2 units of minCamX the start tilt and offsets fade in linearly and reach
                // the full start pose at minCamX; with 1 unit left the tilt is -18.61, z is 0.075
                // and y is -0.275.
                if ((camTransX - minCamX) <= 2.0f) {
                    float calculatedYRot = camTransX - minCamX;
                    camRotX = startRotation - startRotation / 2 * calculatedYRot;
                    camTransZ = startCamTransZ - (startCamTransZ) * (calculatedYRot) / 2;
                    camTransY = startCamTransY - ((calculatedYRot) * startCamTransY / 2);
                } else {
                    camTransZ = 0;
                    camRotX = 0;
                    camTransY = 0;
                }
            }
            // camTransX gives the eye distance; the tilt about x and then the z and y offsets are
            // applied on top of the camera.
            MatrixHelper.setCamera(0.0f, 0.0f, camTransX, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            MatrixHelper.rotate(camRotX, 1.0f, 0.0f, 0.0f);
            MatrixHelper.translate(0.0f, 0.0f, camTransZ);
            MatrixHelper.translate(0.0f, camTransY, 0.0f);
            // With no animation running, the spin from the last animation (elapsed amount times
            // flipSpeed) is added to baseSpin. Zeroing animTotal and flipSpeed makes later idle
            // frames add nothing.
            if (animRemaining < this.animStep) {
                baseSpin += (animTotal - animRemaining) * flipSpeed;
                animTotal = 0.0f;
                flipSpeed = 0.0f;
                animRemaining = 0.0f;
                spinAngle = baseSpin;
                if (true == flipped) {
                    flipped = false;
                }
            } else if (animRemaining >= this.animStep) {
                // Toward the target the rate makes the whole animation turn flipAngle - 20
                // degrees, which is 140 with the default 160, or about 23.1 degrees per unit over
                // animTotal 6.05. Angles above 180 turn the other way, by 360 - flipAngle - 20.
                // Toward home the rate is fixed at -20, or -40 after prepareFlip.
                if (animTotal > 0) {
                    if (1 == flipDirection) {
                        if (flipAngle <= 180.0f) {
                            flipSpeed = (flipAngle - 20.0f) / (animTotal);
                        } else {
                            flipSpeed = -(360.0f - flipAngle - 20.0f) / (animTotal);
                        }
                    } else {
                        flipSpeed = -20.0f;
                        if (true == flipped) {
                            flipSpeed = -40.0f;
                        }
                    }
                }
                spinAngle = (baseSpin + (animTotal - animRemaining) * flipSpeed);
            }
            // The cast happens before the division and truncates toward zero, so the angle ends in
            // (-360, 360): 725.5 becomes 5.5 and -400 becomes -40.
            int count = (int) spinAngle / 360;
            spinAngle -= count * 360.0f;
            MatrixHelper.rotate(spinAngle + 180.0f, 0.0f, 0.0f, 1.0F);
        } else if (100 == mTestFlag) {
            // Orientation mode: the eye looks toward z = -5.2 and is turned 180 - yaw / 2 degrees
            // about y, -pitch about x and 180 + baseSpin about z; a yaw of 40 gives 160 degrees
            // about y.
            double d1 = Math.toRadians(pitchAngle); // pitch
            double d2 = Math.toRadians(yawAngle); // yaw
            float yawSin = (float) Math.sin(Math.toRadians(yawAngle));
            dragPitchSin = (float) Math.cos(Math.toRadians(yawAngle));
            dragRollSin = -(float) Math.sin(Math.toRadians(yawAngle));

            float tempX = (float) (40.0 * Math.cos(d1) * Math.sin(d2));
            float tempY = (float) (30.0 * Math.sin(d1));
            float tempZ = (float) (Math.cos(d1) * Math.cos(d2));
            // offsetScale chooses the eye distance: above 720 uses movingCamZ, 481 to 720 adds
            // 0.2, and 480 or less adds 0.4.
            if (offsetScale > 720) {
                MatrixHelper.setCamera(0.0f, 0.0f, movingCamZ, 0.0f, 0.0f, -5.2f, 0.0f, 1.0f, 0.0f);
            } else if (offsetScale <= 720 && offsetScale > 480) {
                MatrixHelper.setCamera(0.0f, 0.0f, movingCamZ + 0.2f, 0.0f, 0.0f, -5.2f, 0.0f, 1.0f, 0.0f);
            } else {
                MatrixHelper.setCamera(0.0f, 0.0f, movingCamZ + 0.4f, 0.0f, 0.0f, -5.2f, 0.0f, 1.0f, 0.0f);
            }
            MatrixHelper.rotateView(180.0f - yawAngle / 2.0f, 0.0f, 1.0f, 0.0f);
            MatrixHelper.rotateView(-pitchAngle, 1.0f, 0.0f, 0.0f);
            MatrixHelper.rotateView(180.0f + baseSpin, 0.0f, 0.0f, 1.0f);
        }
        // One matrix serves all modelVertexCount vertices, which are drawn as separate triangles;
        // both attribute arrays are disabled again after the draw.
        GLES20.glUniformMatrix4fv(this.sphereMatrixLocation, 1, false, MatrixHelper.getFinalMatrix(), 0);
        GLES20.glEnableVertexAttribArray(this.spherePositionLocation);
        GLES20.glVertexAttribPointer(this.spherePositionLocation, 3, GLES20.GL_FLOAT, false, 0, sphereVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.sphereTexCoordLocation);
        GLES20.glVertexAttribPointer(this.sphereTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, sphereTexCoordBuffer);
        // Each texture gets its own unit, and the matching sampler uniform is set to that unit's
        // number.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIDS);
        GLES20.glUniform1i(samplerLocation0, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIDT);
        GLES20.glUniform1i(samplerLocation1, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIDTR);
        GLES20.glUniform1i(samplerLocation2, 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, modelVertexCount);
        GLES20.glDisableVertexAttribArray(this.spherePositionLocation);
        GLES20.glDisableVertexAttribArray(this.sphereTexCoordLocation);
        MatrixHelper.popMatrix();
    }

    /**
     * Draws the backdrop with the tilt, offsets and spin that drawSphere left, from a remapped eye
     * distance. When isReady is false it only sets maxCamX.
     */
    public void drawQuad(int textureIdx) {
        if (!isReady) {
            maxCamX = sphereRadius / frustumHalfHeight - 0.1F;
        } else {
            GLES20.glUseProgram(quadProgram);
            MatrixHelper.setInitStack();
            MatrixHelper.pushMatrix();

            // the backdrop moves non-linearly with the camera distance
            scaledCamX = camTransX;
            // With t = camTransX - maxCamX and span = maxCamX - minCamX, the eye distance is t *
            // (k * t² / span² + 1) + maxCamX, where k is 0.5 beyond home and 2.3 inside it, so the
            // backdrop closes in faster than the sphere. Midway (t = -3.025) this gives 7.1 -
            // 3.025 * 1.575 ≈ 2.34; at minCamX it gives -12.87, which is clamped to 0.
            float tempCam = camTransX - maxCamX;
            float tempMax = maxCamX - minCamX;
            if (tempCam > 0) {
                scaledCamX = tempCam * (0.5f * tempCam * tempCam / (tempMax * tempMax) + 1) + maxCamX;
            } else {
                scaledCamX = tempCam * (2.3f * tempCam * tempCam / (tempMax * tempMax) + 1) + maxCamX;

                if (scaledCamX < 0) {
                    scaledCamX = 0.0f;
                }
            }
            MatrixHelper.setCamera(0.0f, 0.0f, scaledCamX, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            MatrixHelper.rotate(camRotX, 1.0F, 0.0f, 0.0f);
            MatrixHelper.translate(0.0f, camTransY, camTransZ);
            MatrixHelper.rotate(spinAngle + 180.0f, 0.0f, 0.0F, 1.0F);
            GLES20.glUniformMatrix4fv(this.quadMatrixLocation, 1, false, MatrixHelper.getFinalMatrix(), 0);
            GLES20.glVertexAttribPointer(this.quadPositionLocation, 3, GLES20.GL_FLOAT, false, 0, quadVertexBuffer);
            GLES20.glVertexAttribPointer(this.quadTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, quadTexCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.quadPositionLocation);
            GLES20.glEnableVertexAttribArray(this.quadTexCoordLocation);
            GLES20.glUniform1i(this.quadSamplerLocation, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIdx);
            // Four strip vertices make the two triangles of the square.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            MatrixHelper.popMatrix();
        }
    }

    /**
     * Draws the first length stars as points with the shared camera pose. It passes one brightness
     * group, animCounter, to the shader and steps that group's level. With powerFlag 2.0 it also
     * counts frames and moves stars every 30th one.
     */
    public void drawStars(int length, float powerFlag, int animCounter) {
        // Asking for more stars than exist, or for a group at or past lightCount, draws nothing;
        // animCounter must also be non-negative, because it indexes lightLevels.
        if (length > starCount || animCounter >= lightCount) {
            return;
        }

        if (!isReady) {
            maxCamX = sphereRadius / frustumHalfHeight - 0.1F;
        } else {
            GLES20.glUseProgram(starProgram);
            MatrixHelper.setInitStack();
            MatrixHelper.pushMatrix();
            MatrixHelper.setCamera(0.0F, 0.0F, camTransX, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.0F, 0.0F);
            MatrixHelper.rotate(camRotX, 1.0F, 0.0F, 0.0F);
            MatrixHelper.translate(0.0F, camTransY, camTransZ);
            MatrixHelper.rotate(spinAngle + 180.0f, 0.0f, 0.0F, 1.0F);

            // Exact float comparison, so only a powerFlag of exactly 2.0 advances frameCounter.
            if (powerFlag == 2.0f) {
                frameCounter++;

                if (frameCounter >= 999999) {
                    frameCounter = 0;
                }
            }

            // A level at 1.7 or above starts falling, and one at 0.2 or below starts rising,
            // whatever powerFlag is. At 0.005 per call one full swing takes about 300 calls.
            if (lightLevels[animCounter] >= 1.7f) {
                lightFlags[animCounter] = false;
            }

            if (lightLevels[animCounter] <= 0.0f && powerFlag <= 2.1) {
                lightFlags[animCounter] = true;
            } else if (lightLevels[animCounter] <= 0.2f) {
                lightFlags[animCounter] = true;
            }

            if (lightFlags[animCounter] == false) {
                lightLevels[animCounter] -= starStep;
            } else {
                lightLevels[animCounter] += starStep;
            }

            GLES20.glUniformMatrix4fv(this.starMatrixLocation, 1, false, MatrixHelper.getFinalMatrix(), 0);
            GLES20.glUniform1f(this.starFactorLocation, powerFlag);
            GLES20.glUniform1f(this.starLightLocation, lightLevels[animCounter]);
            // Stride 12 is three floats, the packing of starVertexBuffer.
            GLES20.glVertexAttribPointer(this.starPositionLocation, 3, GLES20.GL_FLOAT, false, 12, starVertexBuffer);
            GLES20.glEnableVertexAttribArray(this.starPositionLocation);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, length);
            // Moving after the draw shows the new positions on the next call; counts 30, 60, ...
            // trigger it, and so does the wrap to 0.
            if (powerFlag == 2.0F && (this.frameCounter % 30 == 0)) {
                moveStars(length);
            }
            MatrixHelper.popMatrix();
        }
    }
}
