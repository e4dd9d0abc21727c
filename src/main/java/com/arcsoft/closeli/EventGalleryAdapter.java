/*
 * Binds the event list held by EventListManager to a RecyclerView of thumbnail cards and opens the
 * player when a card is clicked. Thumbnails and their animations come from the manager's
 * RecycleAnimationHelper: it asks makeDisplayPair for a position's URLs and loads visible ranges.
 * The adapter keeps each holder it creates so it can start the animations of holders bound inside
 * the visible range and stop them all on release. Scroll callbacks track the first visible
 * position. When scrolling stops, that position is copied back to the manager and its page range
 * is loaded.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.CameraFeatures;
import com.arcsoft.closeli.utils.EventIdFormatter;
import com.arcsoft.closeli.utils.ItemPair;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.common.widget.GalleryScrollListener;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

 public class EventGalleryAdapter extends RecyclerView.Adapter  implements GalleryScrollListener 
{
    private HashMap<Integer, EventViewHolder> holderMap = new HashMap<Integer, EventViewHolder>();
    /**
     * Every holder created, not only the visible ones; playAnimations selects among them by
     * boundPosition.
     */
    private List<EventViewHolder> holders = new ArrayList<EventViewHolder>();
    private Drawable defaultThumbnail;
    private Drawable unavailableThumbnail;
    final EventListManager controller;
    /**
     * Start of the range used for playing animations and loading thumbnails; updated by
     * onPositionChanged.
     */
    private int firstVisibleIndex = 0;
    private Context appContext;

    public EventGalleryAdapter(EventListManager controller)
    {
        this.controller = controller;
        defaultThumbnail = controller.action.getResources().getDrawable(R.drawable.default_video);
        unavailableThumbnail = controller.action.getResources().getDrawable(R.drawable.default_video_unable);
        appContext = controller.action.getApplicationContext();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return createEventViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        bindViewHolder((EventViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount()
    {
        return controller.events != null ? controller.events.size() : Integer.MAX_VALUE;
    }

    public CameraDataStore getItem(int i)
    {
        // Returns null only when there is no list; an out-of-range index still throws.
        return (null != controller.events) ? controller.events.get(i) : null;
    }

    @Override
    public long getItemId(int i)
    {
        return (long) i;
    }

    public EventViewHolder createEventViewHolder(ViewGroup view, int position)
    {
        View convertView;
        // The choice of layout and the face-name code in bindViewHolder both depend on this same
        // flag.
        if (AppConfig.supportFaceRecognition) {
            convertView = LayoutInflater.from(controller.action.getApplicationContext()).inflate(R.layout.events_gallery_item_fr, view, false);
        } else {
            convertView = LayoutInflater.from(controller.action.getApplicationContext()).inflate(R.layout.events_gallery_item, view, false);
        }
        EventViewHolder holder = new EventViewHolder(convertView, controller.action.camera);
        convertView.setTag(holder);
        // Holders are added here and never removed, so the list grows with every holder the
        // RecyclerView creates.
        holders.add(holder);
        return holder;
    }
    
    public void bindViewHolder(EventViewHolder holder, final int position) {
        CameraDataStore event = controller.events.get(position);
        // An event with lStatus 3 gets a disabled row, the unavailable overlay and a fixed
        // thumbnail instead of a loaded one; onEventClicked ignores it as well.
        holder.itemView.setEnabled(event.getEvent().lStatus != 3);
        holder.unavailableView.setVisibility(event.getEvent().lStatus == 3 ? View.VISIBLE : View.GONE);
        if (event.getEvent().lStatus == 3) {
            holder.thumbnailView.setImageDrawable(unavailableThumbnail);
        } else {
            // The returned animation is kept on the holder so playAnimations and stopAnimations
            // can start and stop it later.
            holder.thumbnailAnimation = controller.recycleAnimator.loadThumbnail(position, holder.thumbnailView, defaultThumbnail);
        }
        // The Privarex product type uses its own time format.
        holder.timeText.setText(AppConfig.productType == ProductType.Privarex ? TimeFormatter.formatPrivarexTime(appContext, event.getEvent().llStartTime) : TimeFormatter.formatTime(appContext, event.getEvent().llStartTime));
        // szType values "1", "2" and "3" each show one icon; any other value shows none.
        holder.typeOneIcon.setVisibility("1".equals(event.getEvent().szType) ? View.VISIBLE : View.GONE);
        holder.typeTwoIcon.setVisibility("2".equals(event.getEvent().szType) ? View.VISIBLE : View.GONE);
        holder.typeThreeIcon.setVisibility("3".equals(event.getEvent().szType) ? View.VISIBLE : View.GONE);
        if (AppConfig.supportFaceRecognition) {
            StringBuilder nameString = new StringBuilder();
            // szPersonId holds JSON whose "faceList" array has objects with an "id". Names of the
            // faces FaceManager finds are joined with ", ". For ids A, B and C where B is not
            // found, the text is "nameA, nameC". firstValid keeps skipped faces from leaving a
            // stray separator. A parse error keeps whatever names were collected before it.
            if (!TextUtils.isEmpty(event.getEvent().szPersonId)) {
                try {
                    JSONArray faceArray = new JSONObject(event.getEvent().szPersonId).optJSONArray("faceList");
                    if (faceArray != null && faceArray.length() > 0) {
                        boolean firstValid = true;
                        int count = faceArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject faceObj = faceArray.optJSONObject(i);
                            String personId = faceObj.optString("id");
                            FaceInfo faceInfo = FaceManager.getInstance().findFace(controller.action, personId, true, true);
                            if (faceInfo != null) {
                                if (!firstValid) {
                                    nameString.append(", ");
                                }
                                nameString.append(faceInfo.getName());
                                firstValid = false;
                            }                         
                        } 
                    }
                } catch (Exception ex) {
                
                }
            }
            // Set on every bind, even when empty, so a reused holder does not keep the previous
            // event's names.
            holder.faceNamesText.setText(nameString.toString());
        } 
        // playAnimations compares this value with the visible range.
        holder.boundPosition = position;
        holder.refreshView();

        // A new listener is attached on each bind so the click uses this bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onEventClicked(position);
            }
        });
    }
    
    /**
     * Gives the animation helper the thumbnail URLs for a position: the large variant for
     * alternate models and the normal one otherwise. Start and end come from the same call on the
     * same event. Positions outside 0..count-1 get a pair of empty strings.
     */
    final ItemPair makeDisplayPair(int position) {
        if (position < controller.getCount() && position >= 0) {
            if (CameraFeatures.isAlternateModel(controller.action.camera.getModel())) {
                String startEvent = CloudAccountManager.buildEventThumbnailUrlLarge(getItem(position).getCloudAccount(), getItem(position).getEvent());
                String endEvent = CloudAccountManager.buildEventThumbnailUrlLarge(getItem(position).getCloudAccount(), getItem(position).getEvent());
                return new ItemPair(startEvent, endEvent);
            } else {
                String startEvent = CloudAccountManager.buildEventThumbnailUrl(getItem(position).getCloudAccount(), getItem(position).getEvent());
                String endEvent = CloudAccountManager.buildEventThumbnailUrl(getItem(position).getCloudAccount(), getItem(position).getEvent());
                return new ItemPair(startEvent, endEvent);
            }
        }
        return new ItemPair("", "");
    }
    
    /**
     * Tells the helper the current event count; does nothing until setRecyclerView has created the
     * helper.
     */
    public void refreshAnimations() {
        if (controller.recycleAnimator != null) {
            controller.recycleAnimator.setItemCount(controller.getCount());
        }
    }
    
    /**
     * Both ends are inclusive. With a first visible index of 4 and 3 children, holders bound to
     * positions 4 to 7 start.
     */
    private void playAnimations(int startPos, int endPos) {
        Logger.log("EventsActivity", "RecyclerView startAnimation startPos : " + startPos + " endPos : " + endPos + " title : " + controller.title);
        Iterator it = holders.iterator();
        while (it.hasNext()) {
            EventViewHolder holder = (EventViewHolder)it.next();
            if (holder != null && holder.boundPosition >= startPos   && holder.boundPosition <= endPos) {
                AnimationDrawable drawable = holder.thumbnailAnimation;
                if (drawable != null) {
                    drawable.start();
                }
            }
        }
    }
    
    /**
     * Stops every kept holder's animation, wherever it is bound.
     */
    private void stopAnimations() {
        Iterator it = holders.iterator();
        while (it.hasNext()) {
            EventViewHolder holder = (EventViewHolder)it.next();
            if (holder != null) {
                AnimationDrawable drawable = holder.thumbnailAnimation;
                if (drawable != null) {
                    drawable.stop();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // Only state 0, logged as the stop, does any work; 1 and 2 are only logged.
        switch (newState) {
            case 0:
                Logger.log("EventsActivity", "RecyclerView onScrollStateChanged stop mGalleryFirstVisibleIndex : " + this.firstVisibleIndex + " pagenum : " + this.controller.recyclerView.getChildCount());
                // Publishes the first visible index to the manager.
                controller.firstVisibleIndex = this.firstVisibleIndex;
                int pageNum = controller.recyclerView.getChildCount();
                Logger.log("EventsActivity", "recycleAnimation onScrollStateChanged!!!!");
                // Loads thumbnails from the first visible index over one page of children, e.g.
                // first 10 with 4 children gives loadRange(10, 14).
                controller.recycleAnimator.loadRange(this.firstVisibleIndex, this.firstVisibleIndex + pageNum);
                // Rebinds the rows so loaded thumbnails and animations are attached to the
                // holders.
                notifyDataSetChanged();
                break;
            case 1:
                Logger.log("EventsActivity", "RecyclerView onScrollStateChanged SCROLL");
                break;
            case 2:
                Logger.log("EventsActivity", "RecyclerView onScrollStateChanged fling");
                break;
        }
    }

    @Override
    public void onPositionChanged(View view, int position) {
        Logger.log("EventsActivity", "RecyclerView onChange position : " + position);
        int pageNum = this.controller.recyclerView.getChildCount();
        // Animations restart only when the first visible position actually changes.
        if (this.firstVisibleIndex != position) {
            this.firstVisibleIndex = position;
            playAnimations(this.firstVisibleIndex, this.firstVisibleIndex + pageNum);
        }
    }
    
    public void release() {
        if (this.controller.recycleAnimator != null) {
            this.controller.recycleAnimator.close();
        }
        Logger.log("EventsActivity", "recycleAnimation close!!!!");
        stopAnimations();
    }

    /**
     * Does nothing until a recycler view is set; setting one through the manager also creates the
     * helper that loadRange uses.
     */
    public void startRecycleAnimation(int type) {
        if (this.controller.recyclerView != null) {
            int pageNum = this.controller.recyclerView.getChildCount();
            Logger.log("EventsActivity", "recycleAnimation startAnimation!!!!");
            playAnimations(this.firstVisibleIndex, this.firstVisibleIndex + pageNum);
            controller.recycleAnimator.loadRange(this.firstVisibleIndex, this.firstVisibleIndex + pageNum);
        }
    }

    public void onEventClicked(int index) {
        IPCamApplication.getInstance().logEvent("1_Events_ClickEventItem");
        CameraDataStore event = controller.getEvent(index);
        if (null != event)
        {
            // Unavailable events return here without opening the player and without closing the
            // activity.
            if (event.getEvent().lStatus == 3) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("com.privarex.ipc.src", controller.action.camera.getSrcId());
            // The player starts at the midpoint of the event, e.g. start 1000 and end 3000 give
            // 2000.
            intent.putExtra("com.privarex.ipc.EventStartTime", (event.getEvent().llStartTime + event.getEvent().llEndTime) / 2L);
            intent.putExtra("com.privarex.ipc.EVENTID", EventIdFormatter.getId(event.getEvent()));
            intent.putExtra("com.privarex.ipc.FromEventPage", true);
            intent.setClass(controller.action, Player1Activity.class);
            controller.action.startActivity(intent);
        }
        // Runs even when no event exists at the index, so the activity can close without opening
        // the player.
        if (this.controller.action.closeOnPlay) {
            this.controller.action.eventsController.stop();
            this.controller.action.finish();
        }
    }
}
