package com.evsarex.lib.view;

/**
 * The push receiver's notification helper; the receiver keeps a field of this type and shows its
 * notifications through com.evsarex.utils.NotifyUtils.
 */
public class NotificationUtil {
}
