/*
 * Lists this app's running processes as ProcessDetails values and picks out the current one,
 * falling back to a name-only record when the list lacks it. getProcessDetailsList asks
 * ActivityManager for running processes, keeps those with the app's uid, and flags the one whose
 * name equals the app's default process name. getCurrentProcessDetails searches that list for the
 * calling pid. getCurrentProcessName does not use the list and tries platform calls by API level
 * before a Play services helper.
 */
package sessions;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.common.util.ProcessUtils;

public final class ProcessDetailsProvider {
    /**
     * Single shared instance; the constructor is private and the class keeps no state.
     */
    public static final ProcessDetailsProvider instance = new ProcessDetailsProvider();

    private final ProcessDetails createProcessDetails(String processName, int pid, int importance, boolean isDefaultProcess) {
        return new ProcessDetails(processName, pid, importance, isDefaultProcess);
    }

    private ProcessDetailsProvider() {
    }

    /**
     * Returns an empty list rather than null when data is missing: a service that is not an
     * ActivityManager and a null process list both lead to an empty list.
     */
    public final List<ProcessDetails> getProcessDetailsList(Context context) {
        ActivityManager activityManager;
        Intrinsics.checkNotNullParameter(context, "context");
        int uid = context.getApplicationInfo().uid;
        String defaultProcessName = context.getApplicationInfo().processName;
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = null;
        if (systemService instanceof ActivityManager) {
            activityManager = (ActivityManager) systemService;
        } else {
            activityManager = null;
        }
        if (activityManager != null) {
            list = activityManager.getRunningAppProcesses();
        }
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        // Null entries in the platform list are dropped before the uid filter reads info.uid.
        Iterable<ActivityManager.RunningAppProcessInfo> runningProcesses = CollectionsKt.filterNotNull(list);
        // Keep only the processes that run under this app's uid
        ArrayList<ActivityManager.RunningAppProcessInfo> appProcesses = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
            if (info.uid == uid) {
                appProcesses.add(info);
            }
        }
        // collectionSizeOrDefault returns the size of appProcesses because it is a Collection, so
        // the list is presized to the filtered count.
        ArrayList<ProcessDetails> processDetailsList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(appProcesses, 10));
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
            String processName = runningAppProcessInfo.processName;
            Intrinsics.checkNotNullExpressionValue(processName, "runningAppProcessInfo.processName");
            // Marks as default each process whose name equals the application's processName.
            processDetailsList.add(createProcessDetails(processName, runningAppProcessInfo.pid, runningAppProcessInfo.importance, Intrinsics.areEqual(runningAppProcessInfo.processName, defaultProcessName)));
        }
        return processDetailsList;
    }

    /**
     * Searches linearly for the first entry whose pid equals Process.myPid(). If none matches, for
     * example when the list came back empty, it builds a fallback with importance 0 and
     * isDefaultProcess false.
     */
    public final ProcessDetails getCurrentProcessDetails(Context context) {
        Object found;
        ProcessDetails processDetails;
        Intrinsics.checkNotNullParameter(context, "context");
        int myPid = android.os.Process.myPid();
        Iterator<ProcessDetails> it = getProcessDetailsList(context).iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            if (((ProcessDetails) found).getPid() == myPid) {
                break;
            }
        }
        ProcessDetails currentProcessDetails = (ProcessDetails) found;
        if (currentProcessDetails == null) {
            processDetails = createProcessDetails(getCurrentProcessName(), myPid, 0, false);
        } else {
            processDetails = currentProcessDetails;
        }
        return processDetails;
    }

    /**
     * Uses Process.myProcessName on API 33 and later, otherwise Application.getProcessName on API
     * 28 and later, then ProcessUtils.getMyProcessName. It returns an empty string when both of
     * the last two give null.
     */
    public final String getCurrentProcessName() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            String myProcessName = android.os.Process.myProcessName();
            Intrinsics.checkNotNullExpressionValue(myProcessName, "myProcessName()");
            return myProcessName;
        }
        if (sdkInt >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (processName != null) {
                return processName;
            }
        }
        String processName = ProcessUtils.getMyProcessName();
        if (processName != null) {
            return processName;
        }
        return "";
    }
}
