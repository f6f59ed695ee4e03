/*
 * Base for drag-grid adapters, holding an optional observer of count changes and a public
 * lastNotMove flag, and requiring the reorder and hide hooks.
 */
package com.evsarex.view.draggrid;

import android.widget.BaseAdapter;

public abstract class MXDragGridBaseAdapter extends BaseAdapter {
    protected MXDragGridItemChangedObserver observer = null ;
    public boolean lastNotMove = false ;

    public void setMXDragGridItemChangedObserver(MXDragGridItemChangedObserver obj){
        this.observer = obj ;
    }

    public abstract void reorderItems(int oldPosition, int newPosition);
    public abstract void setHideItem(int hidePosition);
}
