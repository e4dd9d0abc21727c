/*
 * Holds the event list shown by EventGalleryAdapter, together with the recycler view, title and
 * first visible index that the adapter reads. insertEvent, addEvent and updateEvent take the lock
 * and skip or match duplicates; getEvent and getCount read without it. setRecyclerView creates the
 * RecycleAnimationHelper, whose callbacks go back into the adapter, so it must be called before
 * the adapter loads thumbnails or refreshes its animations.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.utils.EventIdFormatter;
import com.arcsoft.closeli.utils.ItemPair;
import com.arcsoft.closeli.utils.RecycleAnimationCallback;
import com.arcsoft.closeli.utils.RecycleAnimationHelper;
import com.arcsoft.common.widget.MyRecyclerView;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EventListManager
{
   final EventsActivity action;
   public MyRecyclerView recyclerView;
   public EventGalleryAdapter adapter;
   public List<CameraDataStore> events;
   /**
    * Taken by the methods that change events; readers do not take it.
    */
   Lock lock;
   public boolean dataChanged;
   public String title;
   RecycleAnimationHelper recycleAnimator;
   public int firstVisibleIndex;

   public EventListManager(EventsActivity action)
   {
       this.action = action;
       this.lock = new ReentrantLock();
       recycleAnimator = null;
       firstVisibleIndex = 0;
       dataChanged = false;
       this.events = new ArrayList<CameraDataStore>();
       this.adapter = new EventGalleryAdapter(this);
   }
   
   public void setRecyclerView(MyRecyclerView recyclerView) {
       this.recyclerView = recyclerView;
       
       // Created once; later calls only replace the view and refresh the count.
       if (recycleAnimator == null)
       {
           recycleAnimator = new RecycleAnimationHelper(action, new RecycleAnimationCallback()
           {
               @Override
               public ItemPair getItemPair(int position)
               {
                   // The helper gets its URLs through the adapter.
                   return adapter.makeDisplayPair(position);
               }

               @Override
               public void onItemLoaded(int position)
               {
                   // Each loaded thumbnail rebinds the whole list.
                   adapter.notifyDataSetChanged();
               }
           });
       }
       
       adapter.refreshAnimations();
   }
   
   public void insertEvent(int i, LecamCloudDef.EventInfo eventInfo, String src)
   {
       lock.lock();
       try
       {
           // events is public, so it is re-created here if it has been set to null.
           if (null == events)
           {
               events = new ArrayList<CameraDataStore>();
           }
           // An event already present is dropped without notice.
           if (!containsEvent(eventInfo))
           {
               // An index outside 0..size appends instead of throwing. With five events, i of -1
               // or 6 both add at index 5, just as i of 5 does.
               if (i >= 0 && i <= events.size())
               {
                   events.add(i, new CameraDataStore(eventInfo, src));
               }
               else
               {
                   events.add(new CameraDataStore(eventInfo, src));
               }
           }
       } finally
       {
           lock.unlock();
       }
   }
   
   public void setTitle(String title) {
       this.title = title;
   }
   
   public void addEvent(LecamCloudDef.EventInfo eventInfo, String src)
   {
       lock.lock();
       try
       {
           if (null == events)
           {
               events = new ArrayList<CameraDataStore>();
           }
           if (!containsEvent(eventInfo))
           {
               events.add(new CameraDataStore(eventInfo, src));
           }
       } finally
       {
           lock.unlock();
       }
   }
   
   /**
    * Two events count as the same when their start times are equal or their ids match ignoring
    * case, so distinct events with equal start times are treated as duplicates. Stored events need
    * a non-null szEventId. Callers hold the lock.
    */
   private boolean containsEvent(LecamCloudDef.EventInfo eventInfo) {
       boolean result = false;
       if (null != this.events) {
           for (int i = 0; i < this.events.size(); i++) {
               CameraDataStore event = this.events.get(i);
               if (event.getEvent().llStartTime == eventInfo.llStartTime ||
                   event.getEvent().szEventId.equalsIgnoreCase(eventInfo.szEventId)) {
                   return true;
               }
           }
       }
       return result;
   }
   
   public CameraDataStore getEvent(int pos)
   {
       // Returns null for a missing list or any index out of range instead of throwing.
       return (null != this.events && pos >= 0 && pos < this.events.size()) ? this.events.get(pos) : null;
   }
   
   /**
    * Matches with EventIdFormatter.isSameEvent, a different test from containsEvent's, and updates
    * the first match in place. Fields not copied, such as szEventId and szPersonId, keep their old
    * values. The loop runs until a match or the end of the list, where it returns false.
    */
   public boolean updateEvent(LecamCloudDef.EventInfo eventInfo)
   {
       CameraDataStore event;
       lock.lock();
       try
       {
           if (null != this.events)
           {
               Iterator<CameraDataStore> iterator = this.events.iterator();
               do
               {
                   if (!iterator.hasNext())
                   {
                       return false;
                   }
                   event = iterator.next();
               } while (!EventIdFormatter.isSameEvent(event.getEvent(), eventInfo));
               event.getEvent().lStatus = eventInfo.lStatus;
               event.getEvent().llStartTime = eventInfo.llStartTime;
               event.getEvent().llEndTime = eventInfo.llEndTime;
               event.getEvent().szDownloadServer = eventInfo.szDownloadServer;
               event.getEvent().szName = eventInfo.szName;
               event.getEvent().szTag = eventInfo.szTag;
               event.getEvent().szType = eventInfo.szType;
               event.getEvent().thumbnailInfo = eventInfo.thumbnailInfo;
               return true;
           }
       } finally
       {
           lock.unlock();
       }
       // Reached only when there is no list.
       return false;
   }

   public int getCount()
   {
       return (null == events) ? 0 : events.size();
   }
   
   /**
    * adapter.release closes the same helper again when it is non-null, then stops the animations.
    */
   public void release() {
       if (recycleAnimator != null) {
           recycleAnimator.close();
       }
       this.adapter.release();
   }
}
