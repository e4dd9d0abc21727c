package com.arcsoft.homelink.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * One recorded video (a clip kept in the cloud, or a file downloaded from it) as the lists, the
 * player and the share and download screens pass it around.
 */
public class RecordVideoInfo implements Parcelable {
    /** The cloud file id. */
    private long fileId;
    /** The name shown and kept in the cloud. */
    private String title;
    /** The camera (src id) that recorded it. */
    private String src;
    /** Where the video is: its URL, or a local file. */
    private String filePath;
    /** The cloud storage path it was cut from. */
    private String storagePath;
    /** The picture's URL. */
    private String thumbPath;
    /** The server that serves the file. */
    private String downloadServer;
    /** The storage that holds it. */
    private String providerName;
    /** The camera's time zone as the cloud stores it. */
    private String timeZone;
    /** The camera's offset from GMT in hours. */
    private int gmtOffset;
    /** Kind of record (100 = timelapse). */
    private int type;
    private int quality;
    private int streamType;
    private int status;
    /** Download progress in percent. */
    private int progress;
    /** Start, epoch seconds. */
    private long startTime;
    /** End, epoch seconds. */
    private long endTime;
    /** Length in ms. */
    private long duration;
    /** Its offset in the storage file (the cloud's parent id). */
    private long offset;
    /** Bytes. */
    private long fileSize;
    /** When the video begins, epoch ms, as the editor takes it. */
    private long videoTime;

    public RecordVideoInfo() {
    }

    /** A cloud file as the cloud lists it. */
    public static RecordVideoInfo fromCoreFileInfo(CoreCloudDef.CoreFileInfo file) {
        RecordVideoInfo info = new RecordVideoInfo();
        try {
            info.fileId = Long.parseLong(file.szFileID);
        } catch (NumberFormatException e) {
            info.fileId = 0;
        }
        info.title = file.szName;
        info.src = file.szDeviceID;
        info.storagePath = file.szPathRemote;
        info.type = file.dwFileType;
        info.startTime = file.llStartTime / 1000;
        info.endTime = file.llEndTime / 1000;
        info.duration = file.llEndTime - file.llStartTime;
        info.videoTime = file.llStartTime;
        return info;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getDownloadServer() {
        return downloadServer;
    }

    public void setDownloadServer(String downloadServer) {
        this.downloadServer = downloadServer;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getGmtOffset() {
        return gmtOffset;
    }

    public void setGmtOffset(int gmtOffset) {
        this.gmtOffset = gmtOffset;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    protected RecordVideoInfo(Parcel in) {
        fileId = in.readLong();
        title = in.readString();
        src = in.readString();
        filePath = in.readString();
        storagePath = in.readString();
        thumbPath = in.readString();
        downloadServer = in.readString();
        providerName = in.readString();
        timeZone = in.readString();
        gmtOffset = in.readInt();
        type = in.readInt();
        quality = in.readInt();
        streamType = in.readInt();
        status = in.readInt();
        progress = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        duration = in.readLong();
        offset = in.readLong();
        fileSize = in.readLong();
        videoTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileId);
        dest.writeString(title);
        dest.writeString(src);
        dest.writeString(filePath);
        dest.writeString(storagePath);
        dest.writeString(thumbPath);
        dest.writeString(downloadServer);
        dest.writeString(providerName);
        dest.writeString(timeZone);
        dest.writeInt(gmtOffset);
        dest.writeInt(type);
        dest.writeInt(quality);
        dest.writeInt(streamType);
        dest.writeInt(status);
        dest.writeInt(progress);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(duration);
        dest.writeLong(offset);
        dest.writeLong(fileSize);
        dest.writeLong(videoTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordVideoInfo> CREATOR = new Creator<RecordVideoInfo>() {
        @Override
        public RecordVideoInfo createFromParcel(Parcel in) {
            return new RecordVideoInfo(in);
        }

        @Override
        public RecordVideoInfo[] newArray(int size) {
            return new RecordVideoInfo[size];
        }
    };
}
