/*
 * Finds the cloud configuration file and prepares a local place for it. downloadConfig runs in the
 * background with a target directory and a file name, calls findConfigFile, creates the directory,
 * removes any old local copy and opens a cloud download session. findConfigFile first tries a file
 * ID and version cached in the "GeneralInfo" preferences, and falls back to a recursive listing of
 * the cloud root, caching any match it finds. The result code goes to the VerifyCallback in
 * onPostExecute.
 */
package com.arcsoft.closeli.task;

import android.content.Context;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreFileInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreGetFileListParam;

import java.io.File;

public class DownloadConfigFileTask extends BaseAsyncTask {

    private Context context;
    private VerifyCallback listener;
    private final String tag = "DownloadConfigFileTask";
    /**
     * Counts retries of findConfigFile for the whole task rather than per call, so at most two
     * extra lookups happen in total.
     */
    private int retryCount = 0;

    public DownloadConfigFileTask(Context context, VerifyCallback listener) {
        this.context = context;
        this.listener = listener;
        retryCount = 0;
    }

    @Override
    protected Integer doInBackground(Object[] params) {
        return downloadConfig((String[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        Integer result = (Integer)o;
        notifyResult(result);
    }

    protected Integer downloadConfig(String... params) {
        Integer resultFlag = -1;
        // The do-while(false) makes a block that break can leave early; each failed check skips
        // the remaining steps and returns resultFlag unchanged.
        do {
            if(params == null || params.length < 2) {
                Logger.log(tag, "DownloadConfigFileTask Invalid params");
                break;
            }

            CoreFileInfo fileInfo = findConfigFile();
            if(fileInfo == null) {
                Logger.log(tag, "DownloadConfigFileTask config file not exist");
                break;
            }

            File dir = new File(params[0]);
            if(!dir.exists()) {
                dir.mkdirs();
            }

            // params[0] is the directory and params[1] the file name, joined with no separator, so
            // the directory must end with one, e.g. "dir/" + "devices.xml" gives
            // "dir/devices.xml".
            String filePath = params[0] + params[1];;
            File file = new File(filePath);
            if(file.exists()) {
                file.delete();
            }

            try {
                CoreCloudAPI.getInstance().createDownloadSession();
            } catch (Exception e) {
            }

        } while(false);

        return resultFlag;
    }

    protected void notifyResult(Integer result) {
        if(listener != null) {
            listener.onResult(result);
        }
    }

    private CoreFileInfo findConfigFile() {
        CoreFileInfo configFileInfo = null;

        PreferenceStore vps = PreferenceStore.getInstance(context, "GeneralInfo");
        // -100 means no file ID is cached; the version defaults to 1 when unset.
        long itemId = vps.getLong("com.privarex.ipc.ConfigFileItemId", -100L);
        long version = vps.getLong("com.privarex.ipc.ConfigFileVersion", 1L);
        if(itemId != -100L) {
            String parentPath = "";
            CoreFileInfo fileInfo = new CoreFileInfo();
            int result = CoreCloudAPI.getInstance().getFileInfo(String.valueOf(itemId), parentPath, version, fileInfo, true, null);
            Logger.log(tag, "get config file by itemid :"+result);
            // A cached ID only counts if the lookup returns 0 and the file type code is 13.
            // Otherwise the cache is reset and, while retries remain, the method calls itself;
            // that call reads -100 and takes the listing path.
            if(result == 0 && fileInfo.dwFileType == 13) {
                configFileInfo = fileInfo;
            } else {
                vps.putLong("com.privarex.ipc.ConfigFileItemId", -100L);
                vps.putLong("com.privarex.ipc.ConfigFileVersion", 0L);
                vps.commit();

                if(retryCount < 2){
                    Logger.log(tag, "get config file repeat:"+retryCount);
                    retryCount++;
                    configFileInfo= findConfigFile();
                }

            }
        } else {
            CoreGetFileListParam param = new CoreGetFileListParam();
            param.szParentFileID = "0";
            param.bHidden = true;
            param.bRecursion = true;
            // Lists every file under root ID "0", including hidden files and subfolders; a null
            // list is retried like a failed cached lookup.
            CoreFileInfo[] fileList = CoreCloudAPI.getInstance().getFileList(param, null).pFileInfo;
            if(fileList == null) {
                if(retryCount < 2){
                    Logger.log(tag, "get config file repeat:"+retryCount);
                    retryCount++;
                    configFileInfo = findConfigFile();
                }
            } else {
                // An empty listing clears the cache, so the next call lists again instead of using
                // a stale ID.
                if(fileList.length < 1) {
                    vps.putLong("com.privarex.ipc.ConfigFileItemId", -100L);
                    vps.putLong("com.privarex.ipc.ConfigFileVersion", 0L);
                    vps.commit();
                } else {
                    for (CoreFileInfo tmpFile : fileList) {
                        // The first file of type 13 named devices.xml (in any case) whose remote
                        // path starts with the config path wins. Its ID and version are cached for
                        // the next call.
                        if (tmpFile.dwFileType == 13 && tmpFile.szName.equalsIgnoreCase("devices.xml")
                                && tmpFile.szPathRemote.startsWith("/arc_IPCamera_Config/devices.xml")) {
                            configFileInfo = tmpFile;

                            vps.putLong("com.privarex.ipc.ConfigFileItemId", Long.parseLong(tmpFile.szFileID));
                            vps.putLong("com.privarex.ipc.ConfigFileVersion", tmpFile.lVersion);
                            vps.commit();

                            break;
                        }
                    }
                }
            }
        }

        return configFileInfo;
    }
}
