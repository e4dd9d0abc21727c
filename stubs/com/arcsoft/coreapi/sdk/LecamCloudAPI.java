/*
 * STAND-IN for the maker's native cloud SDK's camera recording calls
 * (com.arcsoft.coreapi.sdk.LecamCloudAPI): the timeline of recorded sections, making a clip from
 * it, deleting part of it. It answers from the cameras in standin.CloudState of the account whose
 * token CoreCloudAPI holds. Codes: 0 done, 201 unknown token, 30001 unknown camera.
 */
package com.arcsoft.coreapi.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.CloudState;

public class LecamCloudAPI {
    private static final LecamCloudAPI instance = new LecamCloudAPI();
    private static final int DEFAULT_PAGE = 100;

    public static LecamCloudAPI getInstance() {
        return instance;
    }

    private static CloudState.Camera camera(String deviceId) {
        CloudState.Account a = CloudState.get().findByToken(CoreCloudAPI.getInstance().currentToken());
        return a == null ? null : CloudState.get().camera(a, deviceId);
    }

    private static int fail(String deviceId) {
        boolean known = CloudState.get().findByToken(CoreCloudAPI.getInstance().currentToken()) != null;
        int code = known ? 30001 : 201;
        CoreCloudAPI.getInstance().setLastError(code);
        return code;
    }

    /**
     * A page of the camera's sections between llStartTime and llEndTime that start before
     * llLastTime (or llEndTime when it is 0), newest first; bHasMore tells whether older ones
     * remain.
     */
    public int getTimeLineSectionList(LecamCloudDef.InTimeLineParam in, LecamCloudDef.OutTimeLineParam out, String serverId) {
        CloudState.Camera c = camera(in.szDeviveID);
        if (c == null) {
            return fail(in.szDeviveID);
        }
        long before = in.llLastTime > 0 ? in.llLastTime : in.llEndTime;
        long page = in.llPageSize > 0 ? in.llPageSize : DEFAULT_PAGE;
        List<CloudState.Section> match = new ArrayList<>();
        synchronized (CloudState.get()) {
            for (CloudState.Section s : c.sections) {
                if (s.start < before && s.end > in.llStartTime) {
                    match.add(s);
                }
            }
        }
        match.sort((a, b) -> Long.compare(b.start, a.start));
        int n = (int) Math.min(page, match.size());
        out.szDeviveID = in.szDeviveID;
        out.llStartTime = in.llStartTime;
        out.llEndTime = in.llEndTime;
        out.llPageSize = page;
        out.bHasMore = match.size() > n;
        out.sectionInfo = new LecamCloudDef.SectionInfo[n];
        for (int i = 0; i < n; i++) {
            out.sectionInfo[i] = new LecamCloudDef.SectionInfo();
            out.sectionInfo[i].llStartTime = match.get(i).start;
            out.sectionInfo[i].llEndTime = match.get(i).end;
        }
        CoreCloudAPI.getInstance().setLastError(0);
        return 0;
    }

    /**
     * Makes a cloud file of the recorded video between llStartTime and llEndTime; returns its id,
     * or null when nothing was recorded there (last error 30002) or the camera is unknown.
     */
    public long[] timelineMakeClip(LecamCloudDef.InTimeLineParam in, String server) {
        CloudState.Camera c = camera(in.szDeviveID);
        if (c == null) {
            fail(in.szDeviveID);
            return null;
        }
        CloudState state = CloudState.get();
        synchronized (state) {
            boolean recorded = false;
            for (CloudState.Section s : c.sections) {
                recorded |= s.start < in.llEndTime && s.end > in.llStartTime;
            }
            if (!recorded || in.llEndTime <= in.llStartTime) {
                CoreCloudAPI.getInstance().setLastError(30002);
                return null;
            }
            long id = state.newClipId();
            CloudState.CloudFile f = new CloudState.CloudFile();
            f.id = String.valueOf(id);
            f.owner = c.owner;
            f.deviceId = c.srcId;
            f.name = in.pszTitle;
            f.path = "/" + c.deviceId + "/" + in.llStartTime + "-" + in.llEndTime + ".mp4";
            f.start = in.llStartTime;
            f.end = in.llEndTime;
            state.files.add(f);
            CoreCloudAPI.getInstance().setLastError(0);
            return new long[] {id};
        }
    }

    /**
     * The camera's events that start between startTime and endTime (epoch ms), newest first, at
     * most pageSize of them (0: all); null (last error 30001, or 201 without a valid token) for an
     * unknown camera. Event kinds are sent as the cloud's type codes: "1" motion, "2" sound,
     * "3" face.
     */
    public LecamCloudDef.EventInfo[] getEventList(String deviceId, long startTime, long endTime, int pageSize, String server) {
        CloudState.Camera c = camera(deviceId);
        if (c == null) {
            fail(deviceId);
            return null;
        }
        List<LecamCloudDef.EventInfo> list = new ArrayList<>();
        synchronized (CloudState.get()) {
            for (CloudState.Event e : c.events) {
                if (e.start < startTime || e.start > endTime) {
                    continue;
                }
                LecamCloudDef.EventInfo info = new LecamCloudDef.EventInfo();
                info.szEventId = e.id;
                info.szType = "motion".equals(e.type) ? "1" : "sound".equals(e.type) ? "2" : "face".equals(e.type) ? "3" : e.type;
                info.szName = e.name;
                info.szTag = e.tag;
                info.szPersonId = e.personId;
                info.szDownloadServer = c.server.isEmpty() ? standin.PictureServer.root() : c.server;
                info.llStartTime = e.start;
                info.llEndTime = e.end;
                info.lStatus = e.status;
                list.add(info);
            }
        }
        list.sort((a, b) -> Long.compare(b.llStartTime, a.llStartTime));
        if (pageSize > 0 && list.size() > pageSize) {
            list = new ArrayList<>(list.subList(0, pageSize));
        }
        CoreCloudAPI.getInstance().setLastError(0);
        return list.toArray(new LecamCloudDef.EventInfo[0]);
    }

    /**
     * A link by which someone else can watch one of the account's cloud files; null (last error
     * 30001) for an unknown file, 201 without a valid token.
     */
    public String shareFile(LecamCloudDef.ShareFileInParam in, String server) {
        CloudState.Account a = CloudState.get().findByToken(CoreCloudAPI.getInstance().currentToken());
        CloudState.CloudFile f = in == null ? null : CloudState.get().findFile(in.szFileId);
        if (a == null || f == null || !a.userId.equals(f.owner)) {
            CoreCloudAPI.getInstance().setLastError(a == null ? 201 : 30001);
            return null;
        }
        CoreCloudAPI.getInstance().setLastError(0);
        String root = server == null || server.isEmpty() ? "share.example" : server;
        return (root.contains("://") ? root : "https://" + root) + "/share/" + f.id
                + (in.szPasscode == null || in.szPasscode.isEmpty() ? "" : "?passcode=" + in.szPasscode);
    }

    /** Deletes the recorded video between llStartTime and llEndTime, cutting sections at the ends. */
    public int timelineSectionDelete(LecamCloudDef.SectionDeleteParam in, String server) {
        CloudState.Camera c = camera(in.szDeviceId);
        if (c == null) {
            return fail(in.szDeviceId);
        }
        synchronized (CloudState.get()) {
            List<CloudState.Section> kept = new ArrayList<>();
            for (Iterator<CloudState.Section> it = c.sections.iterator(); it.hasNext(); ) {
                CloudState.Section s = it.next();
                if (s.end <= in.llStartTime || s.start >= in.llEndTime) {
                    continue;
                }
                it.remove();
                if (s.start < in.llStartTime) {
                    kept.add(new CloudState.Section(s.start, in.llStartTime));
                }
                if (s.end > in.llEndTime) {
                    kept.add(new CloudState.Section(in.llEndTime, s.end));
                }
            }
            c.sections.addAll(kept);
        }
        CoreCloudAPI.getInstance().setLastError(0);
        return 0;
    }
}
