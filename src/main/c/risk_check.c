/*
 * librisk_check: native side of com.selrinia.check.RiskChecker.
 * Every check looks at the files and memory of the machine it runs on.
 */
#include <jni.h>
#include <dirent.h>
#include <fcntl.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/utsname.h>
#include <unistd.h>
#ifdef __ANDROID__
#include <sys/system_properties.h>
#endif

#define LINE_MAX_LEN 1024

static const char *SU_DIRS[] = {
    "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
    "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/", "/vendor/bin/", NULL
};

static const char *SUBSTRATE_MARKS[] = { "substrate", NULL };
static const char *XHOOK_MARKS[] = {
    "xhook", "XposedBridge", "libxposed", "edxp", "lspd", "riru", NULL
};
static const char *INLINE_MARKS[] = {
    "frida", "gum-js-loop", "libgadget", "dobby", "sandhook", "libwhale", "libepic", NULL
};

static const char *HOOK_PACKAGES[] = {
    "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "org.lsposed.manager",
    "io.va.exposed", "com.saurik.substrate", "re.frida.server", NULL
};

static const char *HOOK_FILES[] = {
    "/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server",
    "/system/framework/XposedBridge.jar", "/system/lib/libxposed_art.so",
    "/system/lib64/libxposed_art.so", "/system/bin/app_process.orig",
    "/data/adb/lspd", "/data/adb/modules/riru_lsposed", "/data/adb/modules/zygisk_lsposed", NULL
};

static const char *EMULATOR_FILES[] = {
    "/dev/qemu_pipe", "/dev/socket/qemud", "/dev/goldfish_pipe", "/sys/qemu_trace",
    "/system/lib/libc_malloc_debug_qemu.so", "/system/bin/qemu-props", "/dev/socket/genyd",
    "/dev/socket/baseband_genyd", "/ueventd.android_x86.rc", "/system/bin/nox-prop",
    "/fstab.vbox86", "/init.vbox86.rc", NULL
};

static const char *BUILD_PROP_MARKS[] = {
    "ro.kernel.qemu=1", "goldfish", "ranchu", "vbox86", "sdk_gphone", "generic_x86",
    "emulator", "genymotion", NULL
};

static int exists(const char *path) {
    return access(path, F_OK) == 0;
}

static int contains_any(const char *line, const char **marks) {
    for (int i = 0; marks[i] != NULL; i++) {
        if (strstr(line, marks[i]) != NULL) return 1;
    }
    return 0;
}

/* Number of /proc/self/maps lines that mention one of marks. */
static int count_maps(const char **marks) {
    FILE *fp = fopen("/proc/self/maps", "r");
    if (fp == NULL) return 0;
    char line[LINE_MAX_LEN];
    int count = 0;
    while (fgets(line, sizeof(line), fp) != NULL) {
        if (contains_any(line, marks)) count++;
    }
    fclose(fp);
    return count;
}

/* This process's name without any ":sub" suffix, "" when unreadable. */
static void process_name(char *out, size_t size) {
    out[0] = '\0';
    FILE *fp = fopen("/proc/self/cmdline", "r");
    if (fp == NULL) return;
    size_t n = fread(out, 1, size - 1, fp);
    fclose(fp);
    out[n] = '\0';
    char *colon = strchr(out, ':');
    if (colon != NULL) *colon = '\0';
    char *slash = strrchr(out, '/');
    if (slash != NULL) memmove(out, slash + 1, strlen(slash + 1) + 1);
}

/* Path of the maps entry that holds addr, "" when none. */
static void maps_path_of(uintptr_t addr, char *out, size_t size) {
    out[0] = '\0';
    FILE *fp = fopen("/proc/self/maps", "r");
    if (fp == NULL) return;
    char line[LINE_MAX_LEN];
    while (fgets(line, sizeof(line), fp) != NULL) {
        unsigned long start, end;
        if (sscanf(line, "%lx-%lx", &start, &end) != 2) continue;
        if (addr >= start && addr < end) {
            char *path = strchr(line, '/');
            if (path != NULL) {
                path[strcspn(path, "\n")] = '\0';
                snprintf(out, size, "%s", path);
            }
            break;
        }
    }
    fclose(fp);
}

/* libc entry points the PLT and inline checks look at. */
static void *libc_functions(int i) {
    switch (i) {
        case 0: return (void *) &open;
        case 1: return (void *) &read;
        case 2: return (void *) &close;
        case 3: return (void *) &fopen;
        case 4: return (void *) &fgets;
        case 5: return (void *) &access;
        default: return NULL;
    }
}

/* 1 when the first instruction of fn jumps elsewhere, as an inline hook trampoline does. */
static int looks_hooked(const unsigned char *code) {
#if defined(__x86_64__) || defined(__i386__)
    if (code[0] == 0xE9) return 1;                     /* jmp rel32 */
    if (code[0] == 0xFF && code[1] == 0x25) return 1;  /* jmp [rip+x] */
    if (code[0] == 0x68 && code[5] == 0xC3) return 1;  /* push imm; ret */
    return 0;
#elif defined(__aarch64__)
    uint32_t first, second;
    memcpy(&first, code, 4);
    memcpy(&second, code + 4, 4);
    if ((first & 0xFC000000u) == 0x14000000u) return 1;            /* b imm26 */
    if ((first & 0xFF000000u) == 0x58000000u &&                    /* ldr xN, literal */
        (second & 0xFFFFFC1Fu) == 0xD61F0000u) return 1;           /* br xN */
    return 0;
#elif defined(__arm__)
    uint32_t first;
    memcpy(&first, code, 4);
    return first == 0xE51FF004u;                                   /* ldr pc, [pc, #-4] */
#else
    (void) code;
    return 0;
#endif
}

JNIEXPORT jstring JNICALL
Java_com_selrinia_check_RiskChecker_rootCheck(JNIEnv *env, jobject thiz) {
    (void) thiz;
    char path[256];
    for (int i = 0; SU_DIRS[i] != NULL; i++) {
        snprintf(path, sizeof(path), "%ssu", SU_DIRS[i]);
        if (exists(path)) return (*env)->NewStringUTF(env, path);
    }
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_substrateCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    return count_maps(SUBSTRATE_MARKS);
}

/* Number of distinct other apps' data dirs (/data/data/<pkg>, /data/user/N/<pkg>) in maps. */
JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_moreOpenCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    char self[256];
    process_name(self, sizeof(self));
    FILE *fp = fopen("/proc/self/maps", "r");
    if (fp == NULL) return 0;
    char seen[32][128];
    int count = 0;
    char line[LINE_MAX_LEN];
    while (fgets(line, sizeof(line), fp) != NULL && count < 32) {
        char *p = strstr(line, "/data/data/");
        if (p != NULL) {
            p += strlen("/data/data/");
        } else if ((p = strstr(line, "/data/user/")) != NULL) {
            p = strchr(p + strlen("/data/user/"), '/');
            if (p == NULL) continue;
            p++;
        } else {
            continue;
        }
        char pkg[128];
        size_t len = strcspn(p, "/\n");
        if (len == 0 || len >= sizeof(pkg)) continue;
        memcpy(pkg, p, len);
        pkg[len] = '\0';
        if (self[0] != '\0' && strcmp(pkg, self) == 0) continue;
        int known = 0;
        for (int i = 0; i < count; i++) {
            if (strcmp(seen[i], pkg) == 0) { known = 1; break; }
        }
        if (!known) strcpy(seen[count++], pkg);
    }
    fclose(fp);
    return count;
}

JNIEXPORT jboolean JNICALL
Java_com_selrinia_check_RiskChecker_bluetoothCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    return exists("/sys/class/bluetooth") ? JNI_TRUE : JNI_FALSE;
}

/* Hook-framework libraries in maps plus libc functions whose prologue is a jump. */
JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_inlineCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    int count = count_maps(INLINE_MARKS);
    for (int i = 0; libc_functions(i) != NULL; i++) {
        if (looks_hooked((const unsigned char *) libc_functions(i))) count++;
    }
    return count;
}

JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_xhookCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    return count_maps(XHOOK_MARKS);
}

/* Number of libc functions whose resolved (GOT) address lies outside the C library. */
JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_pltCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    int count = 0;
    char path[LINE_MAX_LEN];
    for (int i = 0; libc_functions(i) != NULL; i++) {
        maps_path_of((uintptr_t) libc_functions(i), path, sizeof(path));
        const char *name = strrchr(path, '/');
        if (name == NULL || strncmp(name + 1, "libc", 4) != 0) count++;
    }
    return count;
}

/* 1 when a hook manager's data or app dir is present. */
JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_packageCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    char path[256];
    for (int i = 0; HOOK_PACKAGES[i] != NULL; i++) {
        snprintf(path, sizeof(path), "/data/data/%s", HOOK_PACKAGES[i]);
        if (exists(path)) return 1;
    }
    DIR *dir = opendir("/data/app");
    if (dir == NULL) return 0;
    struct dirent *entry;
    int found = 0;
    while (!found && (entry = readdir(dir)) != NULL) {
        for (int i = 0; HOOK_PACKAGES[i] != NULL; i++) {
            if (strncmp(entry->d_name, HOOK_PACKAGES[i], strlen(HOOK_PACKAGES[i])) == 0) {
                found = 1;
                break;
            }
        }
    }
    closedir(dir);
    return found;
}

/* 1 when a Frida or Xposed file is present. */
JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_fileCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    for (int i = 0; HOOK_FILES[i] != NULL; i++) {
        if (exists(HOOK_FILES[i])) return 1;
    }
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_getArch(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    return sizeof(void *) == 8 ? 64 : 32;
}

JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_getApiVersion(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
#ifdef __ANDROID__
    char value[PROP_VALUE_MAX] = {0};
    if (__system_property_get("ro.build.version.sdk", value) > 0) return atoi(value);
#endif
    FILE *fp = fopen("/system/build.prop", "r");
    if (fp == NULL) return 0;
    char line[LINE_MAX_LEN];
    int sdk = 0;
    const char *key = "ro.build.version.sdk=";
    while (fgets(line, sizeof(line), fp) != NULL) {
        if (strncmp(line, key, strlen(key)) == 0) {
            sdk = atoi(line + strlen(key));
            break;
        }
    }
    fclose(fp);
    return sdk;
}

JNIEXPORT jstring JNICALL
Java_com_selrinia_check_RiskChecker_getMapsArch(JNIEnv *env, jobject thiz) {
    (void) thiz;
    struct utsname info;
    if (uname(&info) != 0) return (*env)->NewStringUTF(env, "");
    return (*env)->NewStringUTF(env, info.machine);
}

JNIEXPORT jboolean JNICALL
Java_com_selrinia_check_RiskChecker_thermalCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    return exists("/sys/class/thermal/thermal_zone0") ? JNI_TRUE : JNI_FALSE;
}

/* True when /system/build.prop carries an emulator marker. */
JNIEXPORT jboolean JNICALL
Java_com_selrinia_check_RiskChecker_buildCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    FILE *fp = fopen("/system/build.prop", "r");
    if (fp == NULL) return JNI_FALSE;
    char line[LINE_MAX_LEN];
    jboolean found = JNI_FALSE;
    while (fgets(line, sizeof(line), fp) != NULL) {
        if (line[0] != '#' && contains_any(line, BUILD_PROP_MARKS)) {
            found = JNI_TRUE;
            break;
        }
    }
    fclose(fp);
    return found;
}

/* TracerPid from /proc/self/status: 0 when no tracer is attached. */
JNIEXPORT jint JNICALL
Java_com_selrinia_check_RiskChecker_tracerPidCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    FILE *fp = fopen("/proc/self/status", "r");
    if (fp == NULL) return 0;
    char line[LINE_MAX_LEN];
    int pid = 0;
    while (fgets(line, sizeof(line), fp) != NULL) {
        if (strncmp(line, "TracerPid:", 10) == 0) {
            pid = atoi(line + 10);
            break;
        }
    }
    fclose(fp);
    return pid;
}

JNIEXPORT jboolean JNICALL
Java_com_selrinia_check_RiskChecker_specialFilesEmulatorCheck(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    for (int i = 0; EMULATOR_FILES[i] != NULL; i++) {
        if (exists(EMULATOR_FILES[i])) return JNI_TRUE;
    }
    return JNI_FALSE;
}
