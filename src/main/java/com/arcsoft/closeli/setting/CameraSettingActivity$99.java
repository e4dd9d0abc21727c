/*
 * Handles results from the purchase path with nearly the same logic as the command-response
 * handler. A zero result commits the activity's pending values to cameraInfo and the profile, and
 * a non-zero result shows a toast and flips the changed switch back. Here, results that arrive
 * once the activity is finishing are dropped. A confirmed on/off change also disables every
 * turn-off schedule entry, and successful status-light and SD-card record-mode results are handled
 * too. An unknown HD value stores an empty string rather than null, and there is no toast-only
 * branch.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.database.DatabaseManager;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.privarex.ipc.R;

/**
 * Keeps no state of its own; every read and write goes to the activity's fields, which must hold
 * the requested values before the result arrives.
 */
class CameraSettingActivity$99 implements PurchaseCallback {
	final /* synthetic */ CameraSettingActivity activity;
	
	CameraSettingActivity$99(CameraSettingActivity corigin) {
		this.activity = corigin;
	}
	
	@Override
	public void onResult(String src, int responseRequest, int responseSubrequest, Object params, int response) {
                // A late result for a closing screen returns here, before any view or field is
                // touched.
                if (activity.isFinishing()) {
                    return;
                }
                // Results for other cameras are ignored; the source id comparison ignores case and
                // needs a non-null id in cameraInfo.
                if (activity.cameraInfo.getSrcId().equalsIgnoreCase(src)) {
                	activity.dismissProgress();
                	// The progress indicator is dismissed for every result that reaches this
                	// point, whatever the outcome.
                	Logger.d("CameraSetting", "onSendXmppMessageEnd: response.getResponse()=" + response + ", response.getResponseRequest()=" + responseRequest
                    		+ ", XmppDef.Request_Set=1793, response.getResponseSubrequest()=" + responseSubrequest + ", XmppDef.Subrequest_VideoQuality=57");
                    // A response of 0 means success; any other value takes the failure branch.
                    if (response == 0) {
                        // camera on/off status
                        if (responseRequest == 1815) {
                        	// The switch already shows the requested state: checked stores status
                        	// 1 and unchecked stores 4.
                        	activity.cameraInfo.setDeviceStatus(activity.cameraSwitchItem.isChecked() ? 1 : 4);
                        	if(activity.profile!=null){
                        		activity.profile.iStatus = activity.cameraInfo.getDeviceStatus();
                        		// The profile is updated first so that the schedule check reads
                        		// the new status.
                        		activity.checkSchduleExcute(activity.profile);
                        	}
                            Intent broadcastIntent = new Intent("com.privarex.ipc.DeviceStatusChange");
                            broadcastIntent.putExtra("com.privarex.ipc.src", activity.cameraInfo.getSrcId());
                            broadcastIntent.putExtra("com.privarex.ipc.DeviceCurrentStatus", activity.cameraInfo.getDeviceStatus());
                            activity.sendBroadcast(broadcastIntent);
                            EventTracker.track(TrackEvent.CameraTurnOnOff, TrackStep.Step2);
                            
                            // After a confirmed on/off change, each turn-off schedule entry is
                            // marked inactive. A missing profile, schedule or list skips the loop,
                            // but every element of the list must be non-null.
                            if(activity.profile!=null && activity.profile.cScheduleTurnOff!=null && activity.profile.cScheduleTurnOff.valueList!=null){
                            	int cnt = activity.profile.cScheduleTurnOff.valueList.length;
                            	for(int i=0; i<cnt; i++){
                            		activity.profile.cScheduleTurnOff.valueList[i].bStatus = false;
                            	}
                            }
                            // The row is refreshed even without a profile; in that case, null is
                            // passed as the schedule.
                            activity.upDateScheduleDialog(activity.autoTurnScheduleItem, activity.profile!=null ? activity.profile.cScheduleTurnOff : null);
                            
                        } else if (responseRequest == 1793) {
                            // device name
                            if (responseSubrequest == 1) {
                            	// The requested name becomes the camera's name only after the
                            	// camera accepts it, and then it is broadcast to other screens.
                            	activity.cameraInfo.setName(activity.deviceName);
                            	if(activity.profile!=null){
                            		activity.profile.sTitle = activity.deviceName;
                            	}
                            	activity.cameraNameText.setText(activity.cameraInfo.getName());
                                Intent broadcastIntent = new Intent("com.privarex.ipc.SetDeviceName");
                                broadcastIntent.putExtra("com.privarex.ipc.src", activity.cameraInfo.getSrcId());
                                broadcastIntent.putExtra("com.privarex.ipc.devicename", activity.cameraInfo.getName());
                                activity.sendBroadcast(broadcastIntent);
                                EventTracker.track(TrackEvent.Rename, TrackStep.Step2);
                            } else if (responseSubrequest == 21) {
                            	// night vision
                            	if(activity.profile!=null){
                            		activity.profile.iNightVision = activity.nightVisionLevel;
                            	}
                                String text = "";
                                // Level 0 shows off, 1 shows on and 2 shows auto; any other level
                                // leaves the subtitle empty.
                                if (activity.nightVisionLevel == 0) {
                                    text = activity.getString(R.string.setting_off);
                                } else if (activity.nightVisionLevel == 1) {
                                    text = activity.getString(R.string.setting_on);
                                } else if (activity.nightVisionLevel == 2) {
                                    text = activity.getString(R.string.setting_auto);
                                }
                                
                                activity.nightModeItem.setSubtitleText(text);

                            } else if (responseSubrequest == 23) {
                            	// image rotation
                            	if(activity.profile!=null && activity.rotateCanvasItem.isChecked()){
                            		activity.profile.iCameraImageRotate = 180;
                            	}else if(activity.profile!=null){
                            		activity.profile.iCameraImageRotate = 0;
                            	}
                            	
                            } else if (responseSubrequest == 18) {
                            	// time zone
                            	if(activity.profile!=null){
                            		activity.profile.sTimeZone = activity.timeZone;
                            	}
                            	// The row shows the zone's display name, and the broadcast carries
                            	// the raw requested value.
                            	activity.timezonePlaceText.setText(com.arcsoft.closeli.utils.TimeZoneUtils.getDisplayName(activity, activity.timeZone));
                            	Intent intent = new Intent("com.privarex.ipc.SetDeviceTimeZone");
                            	intent.putExtra("com.privarex.ipc.src", activity.cameraInfo.getSrcId());
                            	intent.putExtra("com.privarex.ipc.timezone", activity.timeZone);
                            	activity.sendBroadcast(intent);
                            	
                            } else if (responseSubrequest == 30) {
                            	// HD video
                            	if(activity.profile!=null){
                            		activity.profile.iHDVideo = activity.restartParam;
                            	}
                            	
                            	final String StatusString;
                                // 1 maps to On, 0 to Off and 2 to Auto; any other restartParam
                                // stores an empty string.
                                if (activity.restartParam == 1) {
                                    StatusString = "On";
                                } else if (activity.restartParam == 0) {
                                    StatusString = "Off";
                                } else if (activity.restartParam == 2) {
                                    StatusString = "Auto";
                                } else {
                                    StatusString = "";
                                }                        
                                activity.cameraInfo.setVideoQuality(StatusString);
                                activity.sendVideoDefinitionSettingBroadcast(activity
                                        .restartParam);
                                // The database write follows setVideoQuality, so the stored record
                                // has the new string.
                                DatabaseManager.getInstance().updateCamera(activity.cameraInfo);
                                
                            } else if(responseSubrequest == 57){
                                // video quality
                                String text = "";
                                // Levels 1, 2 and 3 pick the low, medium and high labels. The
                                // profile stores that same label text, and other levels store an
                                // empty string.
                                if (activity.qualityLevel == 1) {
                                    text = activity.getString(R.string.setting_low);
                                } else if (activity.qualityLevel == 2) {
                                    text = activity.getString(R.string.setting_medium);
                                } else if (activity.qualityLevel == 3) {
                                    text = activity.getString(R.string.setting_high);
                                }
                                activity.videoQualityItem.setSubtitleText(text);
                                if(activity.profile!=null){
                                	activity.profile.sVideoQuality = text;
                                }
                            	
                            } else if(responseSubrequest == 64){
                            	// cloud recording
                            	boolean cloudOn = activity.cloudRecordingItem.isChecked();
                            	if(activity.profile != null){
                            		activity.profile.iCloudRecord = cloudOn ? 1 : 0;
                            	}
                            	// The cloud schedule row is refreshed only when recording is now
                            	// on and a profile exists.
                            	if(cloudOn && activity.profile != null){
                            		activity.upDateScheduleDialog(activity.cloudRecordScheduleItem, activity.profile.cScheduleCloudRecord);
                            	}
                            	
                            } else if (responseSubrequest == 19) {
                            	// status light: the row and the header show what the camera took
                            	if(activity.profile!=null){
                            		// The profile flag is set before refreshCameraInfo runs, so
                            		// that call sees the LED row's confirmed state.
                            		activity.profile.bImage = activity.ledItem.isChecked();
                            	}
                            	activity.refreshCameraInfo();
                            }  else if (responseSubrequest == 37) {
                            	// volume mute
                            	if(activity.profile!=null){
                            		activity.profile.iVolumeMute= activity.cameraSoundItem.isChecked() ? 1 : 0;
                            	}
                            	
                            } else if (responseSubrequest == 97) {
								// SD card record mode
								if(activity.profile!=null && activity.profile.cSDCard!=null){
									// recordModelValue holds the mode the activity requested. It
									// is stored only when the profile has SD card data, but
									// message 7 is sent either way.
									activity.profile.cSDCard.recordModel = activity.recordModelValue;
								}
								// Message 7 is posted after the profile, when present, holds the
								// new record mode.
								activity.uiHandler.sendEmptyMessage(7);
							}
                        }else if (responseRequest == 2304) {
                        	Logger.d("CameraSetting", "removecamera--onSendXmppMessageEnd");
        					// The log marks this as camera removal. Pending message 4 is removed
        					// before broadcastDeleteCamera runs.
        					activity.uiHandler.removeMessages(4);
        					activity.broadcastDeleteCamera();
        				} else if (responseRequest == 1829) {
        					Logger.d("CameraSetting", "rebootcamera--onSendXmppMessageEnd");
        					// The log marks this as a reboot. Pending message 5 is removed before
        					// onFinishCheck runs.
        					activity.uiHandler.removeMessages(5);
        					activity.onFinishCheck();
        				}
                    } else {
                    	
                    	// Every failure shows the same toast; only the commands below also restore
                    	// a row.
                    	activity.showToastRes(R.string.msg_18);
                    	
						// revert the switch that failed to apply
						if (responseRequest == 1815) {
							// The switch returns to its state before the request; for example, a
							// failed turn-on leaves it unchecked.
							activity.cameraSwitchItem.setChecked(!activity.cameraSwitchItem.isChecked(), false);
							// For the listed product types, or when useBlockCameraTitle is set,
							// the title is fixed; otherwise it names the restored state.
							if(AppConfig.productType==ProductType.ChinaMobile
									||AppConfig.productType==ProductType.CloseliuCloud
									||AppConfig.productType==ProductType.ChangXing
									||AppConfig.useBlockCameraTitle 
									||AppConfig.productType==ProductType.PuJiangHuaShu
									||AppConfig.productType==ProductType.PrivarexAli){
								activity.cameraSwitchItem.setTitleText(activity.getString(R.string.setting_block_camera_xunpuyi));
							}else{
		    					activity.cameraSwitchItem.setTitleText(activity.getString(activity.cameraSwitchItem.isChecked() ? R.string.setting_camera_on : R.string.setting_camera_off));
							}
							
						} else if (responseRequest == 1793) {
							// Failed sub-commands 19, 30, 37, 23 and 64 flip their rows back.
							// Failures for the name, time zone or record mode change nothing on
							// screen.
							if (responseSubrequest == 19) {
								activity.ledItem.setChecked(!activity.ledItem.isChecked(), false);
								
							} else if (responseSubrequest == 30) {
								activity.videoFormatItem.setChecked(!activity.videoFormatItem.isChecked(), false);
								
							} else if (responseSubrequest == 37) {
								activity.cameraSoundItem.setChecked(!activity.cameraSoundItem.isChecked(), false);
								
							} else if(responseSubrequest == 23){
								activity.rotateCanvasItem.setChecked(!activity.rotateCanvasItem.isChecked(), false);
								
							} else if(responseSubrequest == 64){
								activity.cloudRecordingItem.setChecked(!activity.cloudRecordingItem.isChecked(), false);
								// The schedule row is visible only if recording is checked again,
								// a profile and its support data exist, and cloud schedules are
								// supported. Otherwise, it is hidden.
								activity.cloudRecordScheduleItem.setVisibility((!activity.cloudRecordingItem.isChecked() || activity.profile==null || activity.profile.cSupport==null || !activity.profile.cSupport.m_scheduleCloudRecord) ? View.GONE : View.VISIBLE);
                            }
						}
                    }
                }
            }
		
	}
