/*
 * Collects package and process details from the Android package and activity managers. Each static
 * method takes a Context and returns a new list, set, JSON array or string, and the methods share
 * no state or call order.
 */
package com.selrinia.check.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * Get App Info Utils
 */

public class AppInfoUtils {

    public static List<String> getInstalledPackages(Context context) {
        List<String> retPackages = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also includes packages removed with their data kept, so names
        // of apps not currently installed can appear.
        List<PackageInfo> pis = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pi : pis) retPackages.add(pi.packageName);
        return retPackages;
    }

    public static JSONArray getAllLauncherIconPackages(Context context) {
        JSONArray jar = new JSONArray();
        Intent mainIntent = new Intent();
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        // MATCH_ALL turns off the manager's default filtering. A package with several
        // MAIN/LAUNCHER activities is added once per activity, since nothing deduplicates.
        List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);

        for (ResolveInfo ri : infos) {
            jar.put(ri.activityInfo.packageName);
        }
        return jar;
    }

    public static String getRunningServicesInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are requested, so any beyond that are left out.
        List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(100);
        // Each service becomes a block of labelled fields closed by a separator line, and an empty
        // list gives an empty string.
        for (ActivityManager.RunningServiceInfo info : infos) {
            sb.append("\npid: ").append(info.pid);
            sb.append("\n\nname:").append(info.service);
            sb.append("\n\nprocess: ").append(info.process);
            sb.append("\n\nservice: ").append(info.service);
            sb.append("\n\ncrashCount: ").append(info.crashCount);
            sb.append("\n\nclientCount: ").append(info.clientCount);
            sb.append("\n============================");
            sb.append("\n\n\n");
        }
        return sb.toString();
    }

    public static Set<String> getAllBackgroundProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        Set<String> processes = new HashSet<>();
        // A null process list leaves the set empty.
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo process : infos) {
                // One process may host several packages, so all of pkgList is added, and the set
                // collapses packages seen in more than one process.
                Collections.addAll(processes, process.pkgList);
            }
        }
        return processes;
    }
}
