/*
 * Checks whether the device has a suitable AVC decoder by walking MediaCodecList. Below API 17 it
 * answers false at once. Otherwise it scans each decoder whose name lacks "OMX.google.", and
 * checks that decoder's "video/avc" type for capabilities with a usable profile level. It returns
 * true on the first match, except that a matching "OMX.TI" decoder ends the scan with false.
 * Nothing is cached, so each call scans the list again.
 */
package com.arcsoft.closeli.player;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.arcsoft.closeli.Logger;

public class PlayerUtils {
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAvcHwDecodeSupported() {
        // readyDecode is never set to true, so every false result comes from it and every true
        // result is a literal.
        boolean readyDecode = false;
        
        // Below API 17 the method only logs the SDK level and returns false.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Logger.log("PlayerUtils", "Not support HW decode because of SDK_INT is " + android.os.Build.VERSION.SDK_INT );
        } else {        
            for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
                MediaCodecInfo codeInfo = MediaCodecList.getCodecInfoAt(i);
                String codecName =  codeInfo.getName();
                boolean isEncoder = codeInfo.isEncoder();
                // Every encoder is skipped, and so is any codec whose name contains "OMX.google.".
                if(!codecName.contains("OMX.google.") && !isEncoder) {
                    Logger.log("PlayerUtils", "isSupportAVCHWCodeccodecInfo:Name = " + codeInfo.getName() + ",isEncoder:" + codeInfo.isEncoder());
                    String[] types = codeInfo.getSupportedTypes();
                    
                    // The loop condition stops at the first type not starting with "video/", so
                    // for types {"audio/x", "video/avc"} nothing is checked.
                    for(int j =  0; j < types.length && types[j].startsWith("video/"); j++) {
                        Logger.log("PlayerUtils", "isSupportAVCHWCodec, CodecType" + j + ": " + types[j]);
                        // Only an exact "video/avc" goes on; any other video type moves to the
                        // next entry.
                        boolean isSupportAVC = (types[j].compareTo("video/avc") == 0);
                        if(!isSupportAVC) {
                            continue;
                        }
                        
                        if(!types[j].contentEquals("video/avc") && !types[j].contentEquals("video/3gpp") && !types[j].contentEquals("video/sorenson") && !types[j].contentEquals("video/mp4v-es") && !types[j].contentEquals("video/mpeg2")) {
                            Logger.log("PlayerUtils", "support HW decode 1");
                            return true;
                        } else {
                            // Any exception from the capability lookup is printed, and the next
                            // type is tried.
                            try {
                                MediaCodecInfo.CodecCapabilities capabilities = codeInfo.getCapabilitiesForType(types[j]);
                                if(capabilities == null) {
                                    Logger.log("PlayerUtils", "isSupportAVCHWCodec codecCap is null");
                                    continue;
                                }
                                
                                MediaCodecInfo.CodecProfileLevel[] pls = capabilities.profileLevels;
                                if(pls == null) {
                                    Logger.log("PlayerUtils", "isSupportAVCHWCodec profileLevels is null");
                                    continue;
                                }
                                
                                int k = 0;
                                for(k = 0; k < pls.length; k++) {
                                    Logger.log("PlayerUtils", "isSupportAVCHWCodec, ProfileLevel-" + k + ":,profile:" + pls[k].profile + ",level:" + pls[k].level);
                                    int maxLevel = 0;
                                    int maxProfile = 0;
                                    // Both bounds are 0, so this breaks at the first entry whose
                                    // profile and level are both non-negative; for example,
                                    // profile 1 with level 512 stops at k = 0.
                                    if(maxLevel <= pls[k].profile && maxProfile <= pls[k].level) {
                                        break;
                                    }
                                }
                                
                                // k equal to the length means no entry qualified, including an
                                // empty array.
                                if(k == pls.length) {
                                    continue;
                                }else{
                                    // A qualifying AVC decoder named with "OMX.TI" ends the whole
                                    // scan with false, and no other codecs are tried.
                                    if(codeInfo.getName().contains("OMX.TI") && types[j].contentEquals("video/avc")) {
                                        return readyDecode;
                                    }
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            Logger.log("PlayerUtils", "support HW decode 2");
                            return true;
                        }
                    }
                }
            }
            Logger.log("PlayerUtils", "isSupportAVCHWCodec Out, not support HW decode");
        }
       
        return readyDecode;
    }
}
