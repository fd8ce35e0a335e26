/*
 * Lets the lifecycle library deliver process events to AppOpenManager without reflection:
 * callMethods forwards only ON_START to onStart and ignores every other event.
 */
package com.live.group.party.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass is ignored because onStart is bound only to ON_START.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, approveCall must accept the call first, which lets it skip a repeat
            // of the same method; without a logger onStart always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
            appOpenManager.onStart();
            }
        }
    }
}
