package com.evsarex.lib.view.swipemenulistview;

/**
 * The menu that a swiped list row opens, filled by a SwipeMenuCreator before it is shown. No list
 * of this program opens one, and nothing reads from it, so it holds nothing.
 */
public class SwipeMenu {
}
