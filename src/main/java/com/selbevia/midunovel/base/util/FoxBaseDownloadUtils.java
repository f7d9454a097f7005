/*
 * Holds one process-wide okdownload UnifiedListenerManager, made at class load, so every caller
 * shares its listeners.
 */
package com.selbevia.midunovel.base.util;

import com.liulishuo.okdownload.UnifiedListenerManager;

public class FoxBaseDownloadUtils {
    private static final UnifiedListenerManager LISTENER_MANAGER = new UnifiedListenerManager();

    public static UnifiedListenerManager getListenerManager() {
        return LISTENER_MANAGER;
    }
}
