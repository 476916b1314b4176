/*
 * Watches input events for touches that arrive while another window covers part or all of the
 * app's window. onInputEvent sends motion events to handleMotion and builds a CheckResult whose
 * second value is false when a touch was obscured. It logs that result and reports a threat on
 * failure. When reporting was enabled at construction, handleMotion refreshes the list of
 * installed packages holding one granted permission, at most once per eventIntervalMs, and reports
 * only when that set differs from the last one reported. Without reporting, only the first
 * obscured touch is reported.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.InputEvent;
import android.view.MotionEvent;

import com.zallador.talsec.security.SecurityCheck;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TouchEventMonitor extends SecurityCheck {
    public static final long eventIntervalMs = 5000L;
    public static final String firstConstant = StringDecoder.decodeString("");
    public static final String secondConstant = StringDecoder.decodeString(StringDecoder.hexToBytes(""));

    public final Context context;
    public Set<String> lastPackageSet = new HashSet<>();
    /**
     * Starting at 0 makes the first shouldCheck call pass at once, because the current time minus
     * 0 is far above 5000.
     */
    public long lastCheckTime = 0;
    public List<String> installedPackages = new ArrayList<>();
    /**
     * Only read when reporting is disabled, so that path reports a single obscured touch.
     */
    public boolean firstEvent = true;
    public final boolean enabled;

    public TouchEventMonitor(ThreatEventSender sender, Context context) {
        super(sender);
        this.context = context;
        // Read once here, so a later change in the sender does not affect this monitor.
        enabled = sender.isReportingEnabled();
    }

    public boolean onInputEvent(InputEvent event) {
        boolean handled;
        if(event instanceof MotionEvent) {
            handled = handleMotion((MotionEvent) event);
        } else {
            StringDecoder.decodeString("");
            StringDecoder.decodeString(StringDecoder.hexToBytes(""));
            handled = false;
        }

        // handled is negated into the second argument, so an obscured touch gives false there.
        CheckResult result = new CheckResult(true, !handled, true);
        logResult(StringDecoder.decodeString(""), result);
        if(result.hasAnyFailure()) {
            reportThreat(StringDecoder.decodeString(StringDecoder.hexToBytes("")), null);
        }

        return handled;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void start(Context context) {
    }

    @Override
    public boolean isSupported() {
        return false;
    }


    public final List<String> listPackages(Context context) {
        // GET_PERMISSIONS is needed for requestedPermissions and requestedPermissionsFlags to be
        // filled in.
        return filterPermissionPackages(context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS));
    }

    public final boolean shouldCheck() {
        long currentTime = System.currentTimeMillis();
        // The test is strict: with the last check at 10000 ms, a call at 15000 does not refresh
        // but a call at 15001 does.
        if(currentTime - lastCheckTime > eventIntervalMs) {
            lastCheckTime = currentTime;
            return true;
        }
        return false;
    }

    public final boolean samePackages(Set<String> newSet) {
        return lastPackageSet.equals(newSet);
    }

    public final boolean hasFlag(int flags, int flag) {
        // Every bit of flag must be set, not just any one of them.
        return (flags & flag) == flag;
    }

    public final boolean handleMotion(MotionEvent motion) {
        if(hasFlag(motion.getFlags(), MotionEvent.FLAG_WINDOW_IS_OBSCURED) || hasFlag(motion.getFlags(), MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED)) {
            if(enabled) {
                if(shouldCheck()) {
                    installedPackages = listPackages(context);
                }
                // Comparing as a set ignores order and duplicates; between refreshes the list does
                // not change, so a second obscured touch within 5000 ms matches the stored set and
                // reports nothing.
                HashSet<String> candidates = new HashSet<>(installedPackages);
                if(!samePackages(candidates)) {
                    // The new set is stored before reporting, so the same set is reported only
                    // once.
                    lastPackageSet = candidates;
                    reportDetection(StringDecoder.decodeString(""), flagsLabel(motion.getFlags()));
                    reportPackages(StringDecoder.decodeString(StringDecoder.hexToBytes("")), installedPackages);
                }
            } else if(firstEvent) {
                firstEvent = false;
                reportDetection(StringDecoder.decodeString(""), flagsLabel(motion.getFlags()));
            }
            // Any obscured touch returns true, even when nothing was reported.
            return true;
        }
        return false;
    }

    public final String flagsLabel(int flags) {
        // The fully obscured flag is tested first, so an event carrying both flags gets the first
        // label.
        if(hasFlag(flags, MotionEvent.FLAG_WINDOW_IS_OBSCURED)) {
            return StringDecoder.decodeString("");
        }
        return StringDecoder.decodeString("");
    }

    public final List<String> filterPermissionPackages(List<PackageInfo> packages) {
        // 30 is only an initial capacity; the list grows as needed.
        List<String> matching = new ArrayList<>(30);
        for(PackageInfo info : packages) {
            String[] perms = info.requestedPermissions;
            if(perms != null && perms.length > 0) {
                for(int idx = 0; idx < info.requestedPermissions.length; idx++) {
                    if(info.requestedPermissions[idx].equals(StringDecoder.decodeString(""))) {
                        // requestedPermissionsFlags runs parallel to requestedPermissions, so the
                        // same index gives the grant state for the matching permission.
                        if((info.requestedPermissionsFlags[idx] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                            matching.add(info.packageName);
                        }
                        // The search stops at the first match whether or not it was granted, so
                        // each package is added at most once.
                        break;
                    }
                }
            }
        }
         return matching;
    }
}
