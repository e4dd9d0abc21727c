/*
 * Both metadata helpers read the duration key through MediaMetadataRetriever and release it in a
 * finally block, only logging release errors. trim copies compressed samples without re-encoding.
 * It selects every source track and adds it to an MP4 muxer, then seeks to the key frame at or
 * before the start. Each sample is written with its time shifted so that frame becomes zero, until
 * a sample lies past the end or the input runs out.
 */
package com.arcsoft.closeli.videoedit;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.arcsoft.closeli.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Checks and cuts downloaded video files.
 */
public class VideoEditUtils {
    private static final String TAG = "VideoEditUtils";

    /** The file is there and holds a playable video (it has a length). */
    public static boolean isValidVideo(String path) {
        // Cheap file checks come first, so no retriever is created for a missing or empty file.
        if (!new File(path).isFile() || new File(path).length() == 0) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A non-numeric duration throws NumberFormatException, a RuntimeException, so it also
            // yields false.
            return duration != null && Long.parseLong(duration) > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                // Release sits in finally because setDataSource can throw after the retriever
                // exists; a release error is only logged so it cannot replace the result.
                retriever.release();
            } catch (IOException | RuntimeException e) {
                Logger.log(TAG, "release: " + e);
            }
        }
    }

    /** The video's length in ms, 0 when it cannot be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                Logger.log(TAG, "release: " + e);
            }
        }
    }

    /** Copies the part between startMs and endMs of the video into a new MP4 file. */
    public static boolean trim(String source, String target, long startMs, long endMs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps extractor track index to muxer track index, since getSampleTrackIndex reports
            // the extractor's numbering.
            int[] trackMap = new int[extractor.getTrackCount()];
            // The buffer is at least 1 MiB and is raised to the largest max input size any track
            // declares, so one whole sample always fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                trackMap[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // The muxer must start after every addTrack call and before the first writeSampleData.
            muxer.start();
            // Times are in microseconds. Seeking to the previous sync frame makes the output begin
            // on a decodable key frame, and that frame's time becomes zero. Example: start 22500
            // ms with a key frame at 21000000 µs means a sample at 21500000 µs is written at
            // 500000.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long startUs = extractor.getSampleTime();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size means end of stream; the end bound is also converted to
                // microseconds.
                if (info.size < 0 || extractor.getSampleTime() > endMs * 1000) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime() - startUs;
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                // Interleaved samples of other tracks timed before the key frame would get
                // negative times, so they are skipped.
                if (info.presentationTimeUs >= 0) {
                    muxer.writeSampleData(trackMap[extractor.getSampleTrackIndex()], buffer, info);
                }
                extractor.advance();
            }
            // stop finalises the MP4; true is returned only after it succeeds.
            muxer.stop();
            return true;
        } catch (IOException | RuntimeException e) {
            Logger.log(TAG, "trim failed: " + e);
            return false;
        } finally {
            // Both objects are released on every path, success or failure.
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException e) {
                    Logger.log(TAG, "muxer: " + e);
                }
            }
        }
    }
}
