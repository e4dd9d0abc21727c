package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.PtzPosition;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.task.PlayerBarListener;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.task.LocalCommandTask;
import com.arcsoft.closeli.task.SendCommandTask;
import com.arcsoft.closeli.ui.UpdateBarController;
import com.arcsoft.closeli.utils.AppUtils;
import com.arcsoft.closeli.utils.DialogUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.PtzUtils;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.privarex.ipc.R;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class MediaPlayerController implements PlayerBarListener
{
    Timeline timeline;
    View loadingView;
    private TextView statusText;
    private ImageButton faceButton; // facesdk
    private ImageButton shareButton;
    ImageButton clipButton;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    private TextView messageText;
    private TextView audioTalkMsgText;
    private TextView infoText;
    private LinearLayout hintLayout;
    LinearLayout promptLayout;
    UpdateBarController updateBar;
    private AudioTalkForHeMuView hemuTalkView;
    LinearLayout recordLayout;
    private ImageButton recordToggle;
    private ImageButton moreButton;
    ImageButton playClipButton;
    VerticalSeekBar zoomSeekBar;
    int zoomLevel;
    View emptyView;
    View bottomOverlay;
    StatusListener statusListener;
    private ImageButton extraButton;
    PlayerBarCallback playerBarCallback;
    ImageButton cruiseButton;
    private ImageView suiteEventButton;
    private ImageView suiteFavoriteButton;
    private ImageButton backButton;
    ImageView volumeButton;
    ToggleButton voiceToggle;
    ImageButton screenshotButton;
    private ToggleButton talkToggle;
    private RelativeLayout rootLayout;
    private RelativeLayout bottomLayout;
    private View actionBar;
    private LinearLayout bottomLayout2;
    private ViewGroup rootLayout2;
    ToggleButton hdToggle;
    ToggleButton magicZoomToggle;
    WindowManager.LayoutParams layoutParams;
    public boolean isLandscape = false;
    private boolean autoHide = true;
    boolean bannerShown = false;
    private float zoomScale = 1.0F;
    private boolean eventHidden = false;
    boolean bottomCenterEnabled = true;
    private boolean favoritesHidden = false;
    boolean magicZoomLocked = false;
    private boolean statusTextEnabled = true;
    boolean otherStateReceived = false;
    boolean magicZoomStateReceived = false;
    boolean cruiseHighlighted = false;
    private boolean isTalking = false;
    private boolean sendByHttp = false;
    private final XmppCallback cameraEventListener = new PtzResponseCallback(this);
    private PurchaseCallback playbackListener = new PurchaseCommandCallback(this);
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    Handler uiHandler = new UiHandler(this);
    Activity activity;
    CameraInfo cameraInfo;
    boolean isSubuserFriend;
    CameraSession callbacks;
    private boolean controlsReady;
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;

    /**
     * Returns true when the HD mask is shown or the touch falls inside the bitrate label.
     */
    public boolean isTouchOnTalkButton(MotionEvent event)
    {
        boolean result = false;
        // Always false when bitrate switching is off. Otherwise a visible HD mask alone makes it
        // true, whatever the touch position.
        if (AppConfig.enableBitrateSwitch)
        {
            View qualityView1 = rootView.findViewById(R.id.player1_rl_hd_mask);
            boolean supportHDStream = qualityView1.getVisibility() == View.VISIBLE;
            result |= supportHDStream;

            View channelView1 = rootView.findViewById(R.id.player1_tv_current_biterate);
            if (channelView1.getVisibility() == View.VISIBLE)
            {
                int[] location = new int[2];
                channelView1.getLocationOnScreen(location);
                // Strict comparisons, so a touch exactly on the label's edge does not count as
                // inside.
                if (event.getX() > location[0]
                        && event.getX() < location[0] + channelView1.getWidth()
                        && event.getY() > location[1]
                        && event.getY() < location[1] + channelView1.getHeight())
                {
                    result = true;
                }
            }
        }
        return result;
    }

    final void updateRecordState()
    {
        LivePlayer player = getPlayer();
        // Only player state 7 counts as recording. A null player counts as not recording.
        boolean recording = player != null && player.getState() == 7;
        if (callbacks != null)
        {
            callbacks.setRecordState(recording);
        }
        recordToggle.setSelected(recording);
        // Clears any pending message 4 before the record layout is updated below.
        uiHandler.removeMessages(4);
        // The layout is hidden only while recording in portrait. Otherwise its visibility is left
        // unchanged.
        if (recording && !isLandscape)
        {
            recordLayout.setVisibility(View.GONE);
        }
    }

    private void showUpgradeServiceDialog()
    {
        AlertDialog dialog = DialogUtils.createBuilder(activity).setTitle(activity.getString(R.string.uh_oh))
                .setMessage(activity.getString(R.string.notification_need_service,
                        AppUtils.getServiceName(activity)))
                .setNegativeButton(activity.getString(R.string.btn_cancel), new UpgradeCancelListener(this))
                .setPositiveButton(activity.getString(R.string.upgrade), new UpgradeConfirmListener(this)).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected void restartCamera(boolean value)
    {
        // When confirmation is skipped, command 30 goes out at once. Otherwise the same value is
        // handed to the dialog's confirm listener.
        if (AppConfig.skipRestartDialog)
        {
            sendPtzRequest(30, Boolean.valueOf(value));
        } else
        {
            AlertDialog dialog = DialogUtils.createBuilder(activity).setTitle(R.string.heads_up)
                    .setMessage(R.string.restart_camera_warning)
                    .setPositiveButton(R.string.btn_ok, new RestartConfirmListener(this, value))
                    .setNegativeButton(R.string.btn_cancel, new RestartCancelListener(this)).create();
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    public void sendPtzRequest(int command, Object value)
    {
        // Silent commands get no "connecting" status, and their XMPP request gets a timeout of 0.
        boolean showConnecting = !PtzUtils.isSilentCommand(command);
        if (showConnecting)
        {
            sendStatus(null, activity.getString(R.string.connecting_message));
        }
        // Only commands that are neither silent nor direct go through the purchase service. Silent
        // and direct commands always use the request path below, even when the purchase service is
        // on.
        if (AppConfig.usePurchaseService && !PtzUtils.isSilentCommand(command) && !PtzUtils.isDirectCommand(command))
        {
            PurchaseManager.sendCommand(cameraInfo.getCameraId(), command, value, playbackListener);
        } else
        {
            XmppMessage request = new XmppRequest(1793, command, value);
            if (!showConnecting)
            {
                request.setTimeout(0);
            }
            Logger.log("SLIDEPTZ", "the request toJsonString = " + request.toJsonString());
            // Without HTTP the request goes over XMPP. With HTTP, LAN-only and P2P-only cameras
            // get a local task, and all others get the cloud task with the account token.
            if (!sendByHttp)
            {
                XmppClient.sendRequest(cameraInfo.getCameraId(), request, cameraEventListener);
            } else if (!cameraInfo.isLanOnly() && !cameraInfo.isP2pOnly())
            {
                new SendCommandTask(cameraInfo.getCameraId(), AccountManager.getToken(), request).execute(new String[0]);
            } else
            {
                new LocalCommandTask(activity, cameraInfo, request).execute();
            }
        }
    }

    private void sendPtzPosition(int pan, int tilt, int speed)
    {
        sendStatus(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usePurchaseService)
        {
            // PtzPosition takes (speed, pan, tilt), while the XMPP request below takes (pan, tilt,
            // speed). Keep each order when editing.
            PurchaseManager.sendCommand(cameraInfo.getCameraId(), 68, new PtzPosition(speed, pan, tilt), playbackListener);
        } else
        {
            XmppClient.sendRequest(cameraInfo.getCameraId(), new XmppRequest(1793, 68, pan, tilt, speed), cameraEventListener);
        }
    }

    public void refreshStatus(boolean changed)
    {
        if (statusListener != null)
        {
            // The "On" status is matched case-insensitively. The changed flag does not affect the
            // result.
            statusListener.onStatusChanged(cameraInfo.getStatus().equalsIgnoreCase("On"));
        }
    }

    /**
     * A null button is ignored.
     */
    public void setToggleChecked(ToggleButton button, boolean checked, boolean notify,
            CompoundButton.OnCheckedChangeListener listener)
    {
        if (button != null)
        {
            if (notify)
            {
                button.setChecked(checked);
            } else
            {
                // With notify false, the listener is detached so setChecked does not fire it.
                // Whatever listener was set before is then replaced by the one passed in.
                button.setOnCheckedChangeListener(null);
                button.setChecked(checked);
                button.setOnCheckedChangeListener(listener);
            }
        }
    }

    public void setStatusTextEnabled(boolean enabled)
    {
        statusTextEnabled = enabled;
        // Disabling hides the text at once. Enabling does not make it visible again.
        if (!statusTextEnabled)
        {
            statusText.setVisibility(View.GONE);
        }
    }

    public void onVideoSizeChanged(SurfaceView view, int videoWidth, int videoHeight)
    {
        // Integer per-mille ratio of the view height to the video height. For example, a 1080 px
        // surface over 720 px video gives 1500, which passes the > 1000 test. A videoHeight of 0
        // throws ArithmeticException.
        int ratio = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).height * 1000 / videoHeight;
        // A checked toggle stays enabled so it can still be switched off.
        magicZoomToggle.setEnabled(magicZoomToggle.isChecked()
                || ratio > 1000 && callbacks != null && callbacks.isMagicZoomEnabled());
        ZoomTag tag;
        // The existing tag is reused so updateMagicZoomToggle reads the latest surface and size
        // from it.
        if (ZoomTag.class.isInstance(magicZoomToggle.getTag()))
        {
            tag = (ZoomTag) magicZoomToggle.getTag();
        } else
        {
            tag = new ZoomTag(this);
        }
        tag.surfaceView = view;
        tag.videoWidth = videoWidth;
        tag.videoHeight = videoHeight;
        magicZoomToggle.setTag(tag);
    }

    public void updateMagicZoomToggle()
    {
        magicZoomToggle.setChecked(cameraInfo.getMagicZoomState() == 1);
        // Only state 1 counts as on.
        if (cameraInfo.getMagicZoomState() == 1)
        {
            magicZoomToggle.setEnabled(callbacks != null && callbacks.isMagicZoomEnabled() && cameraInfo.isOnline()
                    && cameraInfo.isTurnedOn() && !cameraInfo.isShared() && !cameraInfo.isPrivacyOn());
        } else if (magicZoomToggle.getTag() != null)
        {
            // This relies on the tag stored by onVideoSizeChanged. Any other tag type would fail
            // the cast. The ratio is computed the same way as there.
            ZoomTag tag = (ZoomTag) magicZoomToggle.getTag();
            int ratio = ((ViewGroup.MarginLayoutParams) tag.surfaceView.getLayoutParams()).height * 1000
                    / tag.videoHeight;
            magicZoomToggle.setEnabled(ratio > 1000 && callbacks != null && callbacks.isMagicZoomEnabled()
                    && cameraInfo.isOnline() && cameraInfo.isTurnedOn() && !cameraInfo.isShared()
                    && !cameraInfo.isPrivacyOn());
        } else
        {
            magicZoomToggle.setEnabled(false);
        }
    }

    public void setMagicZoomState(int state)
    {
        // Checked and enabled both follow the state, so an off state also disables the toggle.
        if (state == 1)
        {
            magicZoomToggle.setChecked(true);
            magicZoomToggle.setEnabled(true);
        } else
        {
            magicZoomToggle.setChecked(false);
            magicZoomToggle.setEnabled(false);
        }
        magicZoomStateReceived = true;
        // onZoomStatesReady runs once both this state and the other state have arrived. Both flags
        // are then reset, so the next call needs a fresh pair.
        if (magicZoomStateReceived && otherStateReceived)
        {
            magicZoomStateReceived = false;
            otherStateReceived = false;
            onZoomStatesReady();
        }
    }

    public void showMagicZoom(boolean show)
    {
        // While locked, the magic zoom row keeps its current visibility.
        if (!magicZoomLocked)
        {
            if (cameraInfo.supportsMagicZoom() && show)
            {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.VISIBLE);
                updateMagicZoomToggle();
            } else
            {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
            }
        }
    }

    public void updateTimeFormat()
    {
        TimeUtils.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZoneName())),
                TimeZoneUtils.getTimeZoneLabel(activity, TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZoneName())),
                AppUtils.is24HourFormat(activity));
        // TimeUtils and the timeline take the 24-hour choice from AppUtils, but this formatter
        // takes it from the system DateFormat setting.
        if (DateFormat.is24HourFormat(activity))
        {
            timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
        } else
        {
            // Locale.US keeps the AM/PM marker and digits the same whatever the device language
            // is.
            timeFormat = new SimpleDateFormat("MM-dd hh:mm:ss a ", Locale.US);
        }
        // Formatted times are shown in the camera's time zone, not the phone's.
        timeFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZoneName())));
    }

    public void updateFaceButton()
    {
        faceButton.setImageResource(FaceManager.getInstance().hasNewFaces() ? R.drawable.btn_player_fr_new
                : R.drawable.btn_player_fr);
    }

    public void setInfoText(String text)
    {
        infoText.setText(text);
    }

    public void showHintLayout(boolean show)
    {
        // The hint appears only while the prompt layout is not visible, so the two are never shown
        // together.
        if (show && promptLayout.getVisibility() != View.VISIBLE)
        {
            hintLayout.setVisibility(View.VISIBLE);
        } else
        {
            hintLayout.setVisibility(View.GONE);
        }
    }

    public void updateTimeline()
    {
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZoneName())));
        timeline.setIs24Hour(AppUtils.is24HourFormat(activity));
        timeline.invalidate();
    }

    public long getCurrentTimestamp()
    {
        return timeline.getCurrentTimestamp();
    }

    /**
     * When no record is found, both buttons and the clip tag keep their previous state. A found
     * record is stored on the clip button's tag.
     */
    public CameraDataStore selectRecord(long timestamp)
    {
        CameraDataStore record = timeline.findRecord(timestamp);
        if (record != null)
        {
            clipButton.setTag(record);
            // Clipping is allowed only for non-guest, unexpired cameras, but playing the clip is
            // always enabled once a record is found.
            if (!cameraInfo.isGuest() && !cameraInfo.isExpired())
            {
                clipButton.setEnabled(true);
            } else
            {
                clipButton.setEnabled(false);
            }
            playClipButton.setEnabled(true);
        }
        return record;
    }

    public CameraDataStore selectRecord(long timestamp, String type)
    {
        CameraDataStore record = timeline.findRecord(timestamp, type);
        if (record != null)
        {
            clipButton.setTag(record);
            if (!cameraInfo.isGuest() && !cameraInfo.isExpired())
            {
                clipButton.setEnabled(true);
            } else
            {
                clipButton.setEnabled(false);
            }
            playClipButton.setEnabled(true);
        }
        return record;
    }

    private void initUpdateBar()
    {
        updateBar = new UpdateBarController(activity, rootView.findViewById(R.id.player1bar_ll_update), cameraInfo,
                new UpdateBarListener(this));
        updateBar.show();
    }

    private void initMessageViews()
    {
        messageText = (TextView) activity.findViewById(R.id.player1bar_text_msg);
        messageText.setVisibility(View.GONE);
        audioTalkMsgText = (TextView) activity.findViewById(R.id.player1bar_audiotalk_text_msg);
        audioTalkMsgText.setVisibility(View.GONE);
    }

    private void initThumbnailView(Context context)
    {
        emptyView = LayoutInflater.from(context).inflate(R.layout.timeline_recorded_video_thumbnail, null);
        emptyView.setClickable(true);
        emptyView.setOnClickListener(new ThumbnailClickListener(this));
        emptyView.setVisibility(View.GONE);
        // "window" is Context.WINDOW_SERVICE.
        windowManager = (WindowManager) context.getSystemService("window");
        // WRAP_CONTENT in both directions, TYPE_APPLICATION (2), FLAG_NOT_FOCUSABLE (8) and
        // PixelFormat.TRANSLUCENT (-3).
        layoutParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
        // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL.
        layoutParams.gravity = 81;
        // The offset is 100 dp in pixels. For example, density 2.0 gives y = 200.
        layoutParams.y = (int) (100.0F * displayMetrics.density);
        windowManager.addView(emptyView, layoutParams);
    }

    private void initZoomView(Context context)
    {
        bottomOverlay = LayoutInflater.from(context).inflate(R.layout.timeline_zoom_view, null);
        zoomInButton = (ImageButton) bottomOverlay.findViewById(R.id.timeline_zoomin);
        zoomInButton.setOnClickListener(new ZoomInClickListener(this));
        zoomOutButton = (ImageButton) bottomOverlay.findViewById(R.id.timeline_zoomout);
        zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        zoomSeekBar = (VerticalSeekBar) bottomOverlay.findViewById(R.id.vertical_Seekbar);
        // The zoom bar starts at progress 10.
        zoomSeekBar.setProgress(10);
        ((VerticalSeekBar) bottomOverlay.findViewById(R.id.vertical_Seekbar))
                .setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        bottomOverlay.setVisibility(View.GONE);
        windowManager = (WindowManager) context.getSystemService("window");
        // These fields are overwritten here, so they hold the window manager and params of
        // whichever overlay was added last.
        layoutParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
        // 83 is Gravity.BOTTOM | LEFT.
        layoutParams.gravity = 83;
        layoutParams.y = (int) (100.0F * displayMetrics.density);
        windowManager.addView(bottomOverlay, layoutParams);
    }

    private void initHeMuBar()
    {
        if (isHeMuLayout())
        {
            screenshotButton = (ImageButton) findBarView(R.id.public_player_btn_screenshot);
            if (AppConfig.enableScreenshot)
            {
                screenshotButton.setVisibility(View.VISIBLE);
                screenshotButton.setOnTouchListener(new ScreenshotTouchListener(this));
            } else
            {
                screenshotButton.setVisibility(View.GONE);
            }
            voiceToggle = (ToggleButton) findBarView(R.id.public_player_btn_voice);
            if (AppConfig.enableVoice)
            {
                voiceToggle.setVisibility(View.VISIBLE);
                PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
                // The same "LivePreviewMute" preference drives both the voice toggle's checked
                // state and the volume icon below.
                if (prefs.getBoolean("LivePreviewMute", false))
                {
                    voiceToggle.setChecked(true);
                }
                voiceToggle.setOnCheckedChangeListener(new VoiceCheckedListener(this, prefs));
            } else
            {
                voiceToggle.setVisibility(View.GONE);
            }
            talkToggle = (ToggleButton) findBarView(R.id.public_player_tbtn_talk);
            if (AppConfig.enableAudioTalk)
            {
                talkToggle.setVisibility(View.VISIBLE);
                talkToggle.setOnClickListener(new TalkClickListener(this));
            } else
            {
                talkToggle.setVisibility(View.GONE);
            }
            hemuTalkView = (AudioTalkForHeMuView) findBarView(R.id.player1bar_bottom_atv_talking);
            findBarView(R.id.player1bar_bottom_iv_event_hemu).setOnClickListener(new HeMuEventClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_favi_hemu).setOnClickListener(new HeMuFavoriteClickListener(this));
            volumeButton = (ImageView) findBarView(R.id.player1bar_bottom_iv_volume);
            PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
            if (prefs.getBoolean("LivePreviewMute", false))
            {
                volumeButton.setImageResource(R.drawable.hemu_mute_style);
            } else
            {
                volumeButton.setImageResource(R.drawable.hemu_volume_style);
            }
            volumeButton.setOnClickListener(new VolumeClickListener(this, prefs));
            findBarView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new SnapshotClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_ptz).setOnClickListener(new PtzClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setOnClickListener(new HeMuPtzClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_clip).setOnClickListener(new ClipClickListener(this));
            // PTZ visibility is decided once at setup from canShowHeMuPtz.
            findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(canShowHeMuPtz() ? View.VISIBLE : View.GONE);
        }
    }

    private void initSuiteBar()
    {
        if (isSuiteLayout())
        {
            suiteFavoriteButton = (ImageView) rootView.findViewById(R.id.player1bar_bottom_iv_favi_suite);
            suiteEventButton = (ImageView) rootView.findViewById(R.id.player1bar_bottom_iv_event_suite);
            // For subuser friends, the favorite and event buttons are hidden and get no listeners.
            if (isSubuserFriend)
            {
                suiteFavoriteButton.setVisibility(View.GONE);
                suiteEventButton.setVisibility(View.GONE);
            } else
            {
                suiteFavoriteButton.setOnClickListener(new SuiteFavoriteClickListener(this));
                suiteEventButton.setOnClickListener(new SuiteEventClickListener(this));
            }
            cruiseButton = (ImageButton) rootView.findViewById(R.id.player1bar_bottom_iv_cruise);
            cruiseButton.setOnClickListener(new CruiseClickListener(this));
        }
    }

    /**
     * Checks whether a point relative to the root layout lies on the visible cruise button.
     */
    public boolean isTouchOnCruiseButton(int x, int y)
    {
        int[] location = new int[2];
        int[] rootLocation = new int[2];
        // x and y are relative to the root layout. Adding the root's screen origin turns them into
        // screen coordinates to compare with the button.
        rootLayout.getLocationOnScreen(rootLocation);
        boolean inside;
        if (cruiseButton != null)
        {
            cruiseButton.getLocationOnScreen(location);
            // The left, right, top and bottom edges all count as inside.
            inside = rootLocation[0] + x >= location[0];
            if (rootLocation[0] + x > location[0] + cruiseButton.getWidth())
            {
                inside = false;
            }
            if (rootLocation[1] + y < location[1])
            {
                inside = false;
            }
            if (rootLocation[1] + y > location[1] + cruiseButton.getHeight())
            {
                inside = false;
            }
        } else
        {
            inside = true;
        }
        // A null or hidden cruise button always gives false.
        return inside && cruiseButton != null && cruiseButton.getVisibility() == View.VISIBLE;
    }

    public void setCruiseHighlight(boolean highlight)
    {
        // This only clears the highlight. Passing true does nothing.
        if (cruiseButton != null && !highlight)
        {
            cruiseButton.setBackgroundResource(R.drawable.add_revolve_n);
            cruiseHighlighted = false;
        }
    }

    public boolean isCruiseHighlighted()
    {
        return cruiseHighlighted;
    }

    private void initVideoQuality()
    {
        if (AppConfig.supportVideoQuality)
        {
            rootView.findViewById(R.id.player1bar_rl_video_quality).setVisibility(View.VISIBLE);
            ToggleButton button = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_video_quality);
            button.setOnCheckedChangeListener(new VideoQualityCheckedListener(this));
            button.setOnClickListener(new VideoQualityClickListener(this));
            ToggleButton bottomButton = (ToggleButton) rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setOnCheckedChangeListener(new VideoQualityCheckedListener(this));
            bottomButton.setOnClickListener(new VideoQualityClickListener(this));
            ((TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg))
                    .setOnClickListener(new VideoQualityClickListener(this));
            ((TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg))
                    .setOnClickListener(new VideoQualityClickListener(this));
        }
    }

    public void showVideoQualityTip()
    {
        if (AppConfig.supportVideoQuality)
        {
            TextView bottomMsg = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            TextView topMsg = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            if (isLandscape)
            {
                // The landscape bar is kept up for the same 10 s after which the tip is hidden.
                showLandscapeBar(10000L);
                int[] location = new int[2];
                rootView.findViewById(R.id.player1bar_tb_video_quality).getLocationInWindow(location);
                // The tip is shifted by half the toggle's x position in the window. For example, a
                // toggle at x = 600 moves the tip 300 px.
                topMsg.setTranslationX(location[0] / 2);
                bottomMsg.setVisibility(View.GONE);
                topMsg.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(new HideTopQualityMsgRunnable(this, topMsg), 10000L);
            } else
            {
                showControlBar(false, 10000L);
                topMsg.setVisibility(View.GONE);
                bottomMsg.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(new HideBottomQualityMsgRunnable(this, bottomMsg), 10000L);
            }
        }
    }

    public void hideVideoQualityTip()
    {
        if (AppConfig.supportVideoQuality)
        {
            TextView bottomMsg = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            TextView topMsg = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            bottomMsg.setVisibility(View.GONE);
            topMsg.setVisibility(View.GONE);
            if (isLandscape)
            {
                showLandscapeControls();
            } else
            {
                showPortraitControls();
            }
        }
    }

    private void initHighlights(Context context, CameraInfo info)
    {
        if (AppConfig.showHighlights)
        {
            View view = rootView.findViewById(R.id.player1bar_highlights);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new HighlightsClickListener(this, context, info));
        }
    }

    public boolean canShowHeMuPtz()
    {
        // This depends on live view being active, so the result can change during the session.
        return AppConfig.supportHeMuPtz && PtzUtils.supportsPtz(cameraInfo.getModel()) && isLiveViewActive();
    }

    final boolean isBottomCenterEnabled()
    {
        return isHeMuLayout() && bottomCenterEnabled;
    }

    private boolean canShowBottomCenter()
    {
        // True only in the suite layout, when config does not disable it and the bottom-center
        // flag is set.
        return !AppConfig.disableBottomCenter && !isHeMuLayout() && !isHeMuLayout() && bottomCenterEnabled;
    }

    private boolean isHeMuLayout()
    {
        // Any layout that is not the suite layout is treated as HeMu.
        return !isSuiteLayout();
    }

    public void showBottomCenter(boolean animate)
    {
        if (isBottomCenterEnabled() && !isLandscape)
        {
            // Message 39 is re-armed for 10 s on every call, so repeated calls push the timeout
            // back.
            uiHandler.removeMessages(39);
            uiHandler.sendEmptyMessageDelayed(39, 10000L);
            View view = findBarView(R.id.player1bar_bottom_rl_center);
            // The fade only starts when the view was not already visible, so repeated calls do not
            // restart the animation.
            if (view.getVisibility() != View.VISIBLE)
            {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                if (animate)
                {
                    view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                }
            }
        }
    }

    public boolean isBottomCenterVisible()
    {
        return findBarView(R.id.player1bar_bottom_rl_center).getVisibility() == View.VISIBLE;
    }
}
