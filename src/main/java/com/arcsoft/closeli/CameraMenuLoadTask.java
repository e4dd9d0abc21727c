package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.BaseAsyncTask;

/**
 * Loader task for CameraMenuAdapter. It clears the adapter's loading flag when it finishes and
 * starts one more load if a request came in meanwhile.
 */
class CameraMenuLoadTask extends BaseAsyncTask
{

    final CameraMenuAdapter adapter;

    CameraMenuLoadTask(CameraMenuAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute()
    {

    }

    protected Void loadDevicesInBackground(Void... avoid)
    {
        return null;
    }

    protected void onLoadFinished(Void void1)
    {
        adapter.dialog.adapter.notifyDataSetChanged();
        // loading must be cleared before the reload check, or loadDevices would only set
        // reloadPending again and no new task would start.
        adapter.loading = false;
        if (adapter.reloadPending)
        {
            adapter.loadDevices();
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return loadDevicesInBackground((Void[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onLoadFinished((Void) obj);
    }

}
