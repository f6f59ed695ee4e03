/*
 * Callback that receives the grid's new cell count after the adapter's data changes.
 */
package com.evsarex.view.draggrid;

public interface MXDragGridItemChangedObserver {
    public void notifyDataSetChanged(int size);
}
