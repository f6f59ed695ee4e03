/*
 * Single-method callback that is handed a SwipeMenu to build its contents.
 */
package com.evsarex.lib.view.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
