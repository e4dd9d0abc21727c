/*
 * A Runnable that can also be prepared, cancelled, and identified by a tag and a name.
 */
package com.arcsoft.closeli;

public interface CancellableTask extends Runnable
{
    public void cancel();
    public void prepare();
    public String getTag();
    public String getName();
}
