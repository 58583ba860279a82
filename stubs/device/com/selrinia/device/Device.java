// Plain stand-in for the phone and the game page: drives the app under Robolectric from text lines.
package com.selrinia.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The device: launches activities the app starts, answers permission requests, prints what the user sees. */
public class Device {
    public final List<String> out = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastScript;
    private int toasts;
    private Object answered;
    private WeChatApp weChat;
    /** For each activity started for a result: hands its result to the activity that asked. */
    private final Map<Activity, BiConsumer<Integer, Intent>> resultTo = new HashMap<>();
    /** The URL each WebView last finished loading. */
    private final Map<WebView, String> loaded = new WeakHashMap<>();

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
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), false);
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
            case "type": type(arg.split("\\s+", 2)[0], arg.split("\\s+", 2)[1]); break;
            case "back": back(); break;
            case "grant": case "deny": answerPermission(cmd.equals("grant")); break;
            case "png": png(arg.isEmpty() ? "screen.png" : arg); break;
            case "notice": notice(arg); break;
            case "wechat": weChat.cancelNext = arg.equals("cancel"); break;
            case "realname": com.tencent.ysdk.api.YSDKApi.answerNextGuestLogin(arg.isEmpty() ? 3101 : Integer.parseInt(arg)); break;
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
        Object api = web == null ? null : shadowOf(web).getJavascriptInterface("NativeApi");
        if (api == null) { out.add("no game page on screen"); return; }
        try {
            // A call a real page would make from its script is made here straight on the Java
            // object: a method of that name with no parameters is invoked and its value printed,
            // and any other name goes to callNative with the JSON text.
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

    /** The view with that id, in the top-most window that has one. */
    private View byId(String idName) {
        Activity a = top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    public void tap(String idName) {
        View v = byId(idName);
        out.add("tap " + idName + " -> " + (v != null && v.performClick()));
    }

    /** Types text into the edit field with that id. */
    public void type(String idName, String text) {
        View v = byId(idName);
        if (v instanceof EditText) ((EditText) v).setText(text);
        out.add("type " + idName + " -> " + (v instanceof EditText));
    }

    /** Taps a button, or a link inside a text, by its text. */
    public void button(String text) {
        for (View root : roots()) {
            View v = findText(root, text);
            if (v != null) {
                ClickableSpan link = link((TextView) v, text);
                if (link != null) link.onClick(v);
                out.add("button " + text + " -> " + (link != null || v.performClick()));
                return;
            }
        }
        out.add("button " + text + " -> not found");
    }

    /** Back goes to the top-most window that takes keys: a dialog, else the screen. */
    private void back() {
        View root = roots().stream().filter(v -> (((WindowManager.LayoutParams) v.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0).findFirst().get();
        if (root == top().getWindow().getDecorView()) {
            top().onBackPressed();
        } else {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Unlike a phone, no permission dialog is shown or answered by itself: a request stays pending
     * until a grant or deny line, and each request object is answered only once, checked by
     * identity against answered.
     */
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
        // as the system answers: through the activity's result dispatch, which ends the pending request
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, req.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Lets the main looper and the app's background work run until things are quiet. */
    public void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            checkScript();
            followActivities();
            loadPages();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        checkScript();
        followActivities();
    }

    /** The page stand-in finishes loading each URL the app loads into a WebView on screen. */
    private void loadPages() {
        // No page is fetched or run here, unlike a real WebView: each new last-loaded URL only
        // gets the clients' start callback, progress 100 and finish callback, once per URL per
        // WebView, and a URL equal to the one recorded for that WebView is skipped.
        for (View root : WindowInspector.getGlobalWindowViews()) {
            WebView web = find(root, WebView.class);
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (url == null || url.equals(loaded.put(web, url))) continue;
            if (shadowOf(web).getWebViewClient() != null) shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            if (shadowOf(web).getWebChromeClient() != null) shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            if (shadowOf(web).getWebViewClient() != null) shadowOf(web).getWebViewClient().onPageFinished(web, url);
        }
    }

    private void checkScript() {
        Activity a = top();
        if (a == null) return;
        WebView web = find(a.getWindow().getDecorView(), WebView.class);
        // The script the app evaluates is never run, unlike in a real WebView: only the last one
        // is printed, and the same script text given twice in a row is printed once.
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
                boolean forResult = shadowOf(a).getNextStartedActivityForResult().requestCode >= 0;
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    out.add("permission request: " + String.join(",", next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                } else if (next.getComponent() == null) {
                    Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                    out.add("-> other app: " + next.getAction() + (inner != null ? " " + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT) : ""));
                } else if (WeChatApp.PACKAGE.equals(next.getComponent().getPackageName())) {
                    launch(weChat.answer(next, out), false);
                } else {
                    launch(next, forResult);
                }
                return;
            }
        }
        Activity top = top();
        if (top != null && top.isFinishing()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            c.pause().stop().destroy();
            out.add("finished " + top.getClass().getSimpleName());
            BiConsumer<Integer, Intent> result = resultTo.remove(top);
            if (result != null) result.accept(shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    private void launch(Intent intent, boolean forResult) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity caller = top();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        if (stack.size() > 0) stack.get(stack.size() - 1).stop();
        if (forResult) resultTo.put(c.get(), (code, data) -> shadowOf(caller).receiveResult(intent, code, data));
        stack.add(c);
        c.get().getWindow().getDecorView().getRootView();
        c.get().onWindowFocusChanged(true);
        out.add("started " + cls.getSimpleName());
    }

    /** Prints the resumed activity with its visible texts, the latest toast and the showing dialogs and popups. */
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
        List<View> roots = roots();
        for (View root : roots.subList(0, roots.size() - 1)) {
            StringBuilder ds = new StringBuilder(root.getClass().getName().contains("Popup") ? "popup:" : "dialog:");
            texts(root, ds);
            out.add(ds.toString());
        }
    }

    /** The windows on screen, top-most first: the resumed activity's dialogs and popups, then the activity. */
    private List<View> roots() {
        View decor = top().getWindow().getDecorView();
        Object token = ((WindowManager.LayoutParams) decor.getLayoutParams()).token;
        List<View> list = new ArrayList<>(List.of(decor));
        for (View v : WindowInspector.getGlobalWindowViews()) {
            Object owner = ((WindowManager.LayoutParams) v.getLayoutParams()).token;
            if (v != decor && v.isShown() && (owner == token || owner == decor.getWindowToken())) list.add(0, v);
        }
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
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText()) || link((TextView) v, text) != null)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The link inside the text whose words are exactly the given text, or null. */
    private static ClickableSpan link(TextView v, String text) {
        if (!(v.getText() instanceof Spanned)) return null;
        Spanned s = (Spanned) v.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (text.contentEquals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)))) return span;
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

    /** Draws the screen: the activity, then each dialog and popup over it where its window sits. */
    public void png(String name) throws Exception {
        List<View> roots = roots();
        View decor = roots.get(roots.size() - 1);
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if (i < roots.size() - 1 && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            v.draw(canvas);
            canvas.restore();
        }
        File f = new File(name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.add("png " + f.getAbsolutePath());
    }
}
