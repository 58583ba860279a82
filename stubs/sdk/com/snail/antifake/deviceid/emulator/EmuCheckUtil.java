// Plain stand-in: replaces the antifake library's emulator checker; small real checks on the running machine.
package com.snail.antifake.deviceid.emulator;

import android.content.Context;

import com.snail.antifake.deviceid.AndroidDeviceIMEIUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class EmuCheckUtil {
    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/dev/goldfish_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
    };

    private static Boolean sCached;

    private EmuCheckUtil() {
    }

    public interface CheckEmulatorCallBack {
        void onCheckSuccess(boolean isEmulator);

        void onCheckFaild();
    }

    /** Runs the checks once (later calls answer from the cached result) and reports on the caller's thread. */
    public static void checkEmulatorFromCache(Context context, CheckEmulatorCallBack callBack) {
        boolean result;
        try {
            synchronized (EmuCheckUtil.class) {
                if (sCached == null) {
                    sCached = cpuInfoCheck() || qemuFileCheck() || AndroidDeviceIMEIUtil.isRunOnEmulator(context);
                }
                result = sCached;
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onCheckFaild();
            }
            return;
        }
        if (callBack != null) {
            callBack.onCheckSuccess(result);
        }
    }

    /** True when /proc/cpuinfo names an x86 vendor or an emulator board. */
    public static boolean cpuInfoCheck() {
        File file = new File("/proc/cpuinfo");
        if (!file.canRead()) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line.toLowerCase()).append('\n');
            }
        } catch (Exception e) {
            return false;
        }
        String info = sb.toString();
        return info.contains("intel") || info.contains("amd")
                || info.contains("goldfish") || info.contains("ranchu");
    }

    /** True when a QEMU device file or library exists. */
    public static boolean qemuFileCheck() {
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
