package com.arcsoft.closeli;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.iot.model.IOTGateWayInfo;
import com.privarex.ipc.R;

/**
 * Rows of the main page's camera list, one per item of the page's cameraItems (data position i
 * is item i). Each item keeps its own row views; a row shows the camera's name, picture, whether
 * it is offline or turned off (with a switch to turn it on), its alerts, cloud plan, sharing and
 * firmware update state.
 */
class CameraListAdapter extends BaseAdapter {
    final MainPhonePage page;
    /** The gateway list the gateway rows were made with. */
    private List<IOTGateWayInfo> gateways;

    CameraListAdapter(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.cameraItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getCameraItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A gateway's row takes its arm state from the page's gateway list when it is made; the list
     * comes after the cameras, so a new list makes those rows again.
     */
    @Override
    public void notifyDataSetChanged() {
        if (!page.gatewayList.equals(gateways)) {
            gateways = new ArrayList<>(page.gatewayList);
            for (CameraItemHolder holder : page.cameraItems) {
                if (holder.cameraInfo.getModel().contains("Gateway")) {
                    holder.pickView(true).itemView = null;
                    holder.pickView(false).itemView = null;
                }
            }
        }
        super.notifyDataSetChanged();
    }

    /** The item at data position, or null outside the list. */
    CameraItemHolder getCameraItem(int position) {
        return position >= 0 && position < page.cameraItems.size() ? page.cameraItems.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraItemHolder holder = page.cameraItems.get(position);
        boolean landscape = page.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        CameraItemView itemView = holder.pickView(landscape);
        if (itemView.itemView == null) {
            itemView.createView(page.activity, holder.cameraInfo, landscape);
        }
        bind(itemView, holder);
        itemView.itemView.setTag(holder);
        return itemView.itemView;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void bind(final CameraItemView view, CameraItemHolder holder) {
        final CameraInfo camera = holder.cameraInfo;
        view.itemView.setAlpha(holder.moving || holder.removing ? 0.5f : 1f);
        view.cameraNameText.setText(camera.getName());
        Bitmap thumbnail = camera.getThumbnail();
        if (thumbnail != null) {
            view.thumbnailImage.setImageBitmap(thumbnail);
        } else {
            view.thumbnailImage.setImageResource(R.drawable.camera_thumbnail_default);
        }
        boolean online = camera.isOnline();
        boolean turnedOn = camera.isScheduleOn();
        boolean updating = camera.isUpdating();
        // The state over the picture: offline, turned off or (while it comes online) waiting.
        if (!online) {
            view.iconImage.setImageResource(R.drawable.camera_item_offline);
            view.iconText.setText(R.string.camera_offline);
        } else if (!turnedOn) {
            view.iconImage.setImageResource(R.drawable.camera_item_off);
            view.iconText.setText(R.string.camera_turned_off);
        }
        show(view.iconImage, !online || !turnedOn);
        show(view.iconText, !online || !turnedOn);
        show(view.loadingView, camera.isWaitingOnline());
        // A camera that is online but turned off can be turned on from its row.
        boolean switchable = online && !turnedOn && camera.canEdit() && !updating;
        show(view.turnOnSwitch, switchable);
        if (switchable) {
            view.turnOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    page.startCameraWithCheck(camera, view, isChecked);
                }
            });
            view.turnOnSwitch.setChecked(false, false);
        }
        show(view.changeWifiText, !online && AppConfig.enableHub && AppConfig.enableChangeWifi);
        show(view.motionIcon, camera.hasMotionAlert());
        show(view.soundIcon, camera.hasSoundAlert());
        show(view.dvrIcon, camera.isCloudStorage());
        show(view.fromShareText, camera.isSharedCamera());
        show(view.cacheIcon, false);
        show(view.updateIcon, camera.hasNewFirmware() && !updating);
        // The firmware update under way: its phase and progress.
        show(view.updateBlock, updating);
        // The large row has the new block; the small row only the plain one.
        show(view.updateNewBlock, updating);
        show(view.updateOldBlock, updating && view.updateNewBlock == null);
        if (updating) {
            int phase = camera.isInstalling() ? R.string.update_phase_installing
                    : camera.isDownloading() ? R.string.update_phase_downloading : R.string.update_phase_preparing;
            if (view.updatePhaseText != null) {
                view.updatePhaseText.setText(phase);
            }
            if (view.updatePhaseNewText != null) {
                view.updatePhaseNewText.setText(phase);
            }
            if (view.updateProgressBar != null) {
                view.updateProgressBar.setProgress(camera.getUpdateProgress());
            }
            if (view.updateProgressNew != null) {
                view.updateProgressNew.setProgress(camera.getUpdateProgress());
            }
        }
    }
}
