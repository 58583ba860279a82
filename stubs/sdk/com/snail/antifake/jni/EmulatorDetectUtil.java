// Plain stand-in: replaces the antifake library's native emulator detector with the Java checks.
package com.snail.antifake.jni;

import android.content.Context;

import com.snail.antifake.deviceid.AndroidDeviceIMEIUtil;
import com.snail.antifake.deviceid.emulator.EmuCheckUtil;

public final class EmulatorDetectUtil {
    private EmulatorDetectUtil() {
    }

    /** Combines the cpuinfo, QEMU file and Build checks. */
    public static boolean isEmulatorFromAll(Context context) {
        return EmuCheckUtil.cpuInfoCheck()
                || EmuCheckUtil.qemuFileCheck()
                || AndroidDeviceIMEIUtil.isRunOnEmulator(context);
    }
}
