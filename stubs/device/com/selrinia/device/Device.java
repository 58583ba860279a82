// Plain stand-in for the phone and the game page: drives the app under Robolectric from text lines.
package com.selrinia.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device: launches activities the app starts, answers permission requests, prints what the user sees. */
public class Device {
    public final List<String> out = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastScript;
    private int toasts;
    private Object answered;
    private WeChatApp weChat;

    /** Puts the WeChat stand-in on the phone; its auth codes come from the sign-in service stand-in. */
    public Device installWeChat(java.util.function.Supplier<String> codes) throws Exception {
        weChat = WeChatApp.install(codes);
        return this;
    }

    /** Boots from the launcher intent, as a phone's home screen does. */
    public Device start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an intent to an app this phone lacks fails; the share chooser and the permission dialog are there
        shadowOf(app).checkActivities(true);
        PackageManager pm = app.getPackageManager();
        String controller = (String) PackageManager.class.getMethod("getPermissionControllerPackageName").invoke(pm);
        Intent[] system = {new Intent(Intent.ACTION_CHOOSER), new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS).setPackage(controller)};
        for (Intent intent : system) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "android";
            info.activityInfo.name = intent.getAction();
            shadowOf(pm).addResolveInfoForIntent(intent, info);
        }
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs one command line; returns what came back. */
    public List<String> run(String line) throws Exception {
        out.clear();
        String[] parts = line.trim().split("\\s+", 2);
        String cmd = parts[0], arg = parts.length > 1 ? parts[1] : "";
        switch (cmd) {
            case "tap": tap(arg); break;
            case "button": button(arg); break;
            case "back": top().onBackPressed(); break;
            case "grant": case "deny": answerPermission(cmd.equals("grant")); break;
            case "png": png(arg.isEmpty() ? "screen.png" : arg); break;
            case "notice": notice(arg); break;
            case "wechat": weChat.cancelNext = arg.equals("cancel"); break;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4)); break;
            case "": break;
            default: bridge(cmd, arg.isEmpty() ? "{}" : arg);
        }
        settle();
        describe();
        return new ArrayList<>(out);
    }

    /** A call the page makes on the NativeApi object the app registered on its WebView. */
    public void bridge(String name, String json) throws Exception {
        WebView web = find(top().getWindow().getDecorView(), WebView.class);
        Object api = shadowOf(web).getJavascriptInterface("NativeApi");
        try {
            Method m = api.getClass().getMethod(name);
            out.add("page <- " + name + " = " + m.invoke(api));
        } catch (NoSuchMethodException e) {
            api.getClass().getMethod("callNative", String.class, String.class).invoke(api, name, json);
        }
    }

    /** An anti-addiction notice from the sign-in service: "notice TYPE TITLE [URL]". */
    private void notice(String arg) {
        String[] p = arg.split("\\s+");
        com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet ret = new com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet();
        ret.type = Integer.parseInt(p[0]);
        ret.title = p.length > 1 ? p[1] : "";
        ret.content = ret.title;
        ret.url = p.length > 2 ? p[2] : "";
        com.tencent.ysdk.api.YSDKApi.notifyAntiAddict(ret);
    }

    public void tap(String idName) {
        Activity a = top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = null;
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) v = d.findViewById(id);
        for (View root : roots()) if (v == null) v = root.findViewById(id);
        if (v == null) v = a.findViewById(id);
        out.add("tap " + idName + " -> " + (v != null && v.performClick()));
    }

    /** Taps a dialog button by its text. */
    public void button(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            for (int w : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                if (((AlertDialog) d).getButton(w) != null && text.contentEquals(((AlertDialog) d).getButton(w).getText())) {
                    out.add("button " + text + " -> " + ((AlertDialog) d).getButton(w).performClick());
                    return;
                }
            }
        }
        for (View root : roots()) {
            View v = findText(root, text);
            if (v != null) {
                out.add("button " + text + " -> " + v.performClick());
                return;
            }
        }
        out.add("button " + text + " -> not found");
    }

    private void answerPermission(boolean grant) {
        Activity a = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null || req == answered) { out.add("no permission request"); return; }
        answered = req;
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        out.add((grant ? "granted " : "denied ") + String.join(",", req.requestedPermissions));
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    /** Lets the main looper and the app's background work run until things are quiet. */
    public void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            checkScript();
            followActivities();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        checkScript();
        followActivities();
    }

    private void checkScript() {
        Activity a = top();
        if (a == null) return;
        WebView web = find(a.getWindow().getDecorView(), WebView.class);
        String js = web == null ? null : shadowOf(web).getLastEvaluatedJavascript();
        if (js != null && !js.equals(lastScript)) {
            lastScript = js;
            out.add("page <- " + js);
        }
    }

    private void followActivities() throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    out.add("permission request: " + String.join(",", next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                } else if (next.getComponent() == null) {
                    Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                    out.add("-> other app: " + next.getAction() + (inner != null ? " " + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT) : ""));
                } else if (WeChatApp.PACKAGE.equals(next.getComponent().getPackageName())) {
                    launch(weChat.answer(next, out));
                } else {
                    launch(next);
                }
                return;
            }
        }
        Activity top = top();
        if (top != null && top.isFinishing()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            c.pause().stop().destroy();
            out.add("finished " + top.getClass().getSimpleName());
            if (!stack.isEmpty()) {
                Activity prev = top();
                int code = shadowOf(top).getResultCode();
                if (shadowOf(prev).getNextStartedActivityForResult() == null) {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(prev, 1, code, shadowOf(top).getResultIntent());
                }
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        if (stack.size() > 0) stack.get(stack.size() - 1).stop();
        stack.add(c);
        c.get().getWindow().getDecorView().getRootView();
        c.get().onWindowFocusChanged(true);
        out.add("started " + cls.getSimpleName());
    }

    /** Prints the resumed activity with its visible texts, the latest toast and any showing dialog. */
    public void describe() {
        Activity a = top();
        if (a == null) { out.add("(no activity)"); return; }
        StringBuilder sb = new StringBuilder("screen " + a.getClass().getSimpleName() + ":");
        texts(a.getWindow().getDecorView(), sb);
        out.add(sb.toString());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            StringBuilder ds = new StringBuilder("dialog:");
            texts(d.getWindow().getDecorView(), ds);
            out.add(ds.toString());
        }
    }

    private List<View> roots() {
        List<View> list = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) list.add(d.getWindow().getDecorView());
        if (top() != null) list.add(top().getWindow().getDecorView());
        return list;
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof WebView) sb.append(" {web ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('}');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    public void png(String name) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        File f = new File(name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.add("png " + f.getAbsolutePath());
    }
}
