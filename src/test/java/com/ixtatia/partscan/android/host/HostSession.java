package com.ixtatia.partscan.android.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.text.Html;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.ixtatia.ldsso.service.LDSSOService;
import com.ixtatia.partscan.android.activity.BarcodeScanBaseActivity;
import com.ixtatia.partscan.android.activity.CameraScan;
import com.ixtatia.partscan.android.activity.ScanActivity;
import com.ixtatia.partscan.android.activity.ScanFrames;
import com.ixtatia.partscan.android.model.ScannedBarcodeType;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would, inside Robolectric's sandbox (started by {@link AppHost}; not a
 * test). Commands, from the system property {@code host.commands}, separated by ';':
 * <ul>
 * <li>{@code show} prints the top screen's texts and saves a PNG of it under target/screens;</li>
 * <li>{@code click ID} clicks the view with that id (in a dialog first, then in the screen;
 * {@code android:button1} is a dialog's positive button);</li>
 * <li>{@code tap TEXT} clicks the view that shows that text ({@code tap ID/TEXT}: inside the
 * view ID); an ID may be a path {@code PARENT/ID};</li>
 * <li>{@code offline} / {@code online} switch the network; {@code away} leaves the app and comes
 * back to it;</li>
 * <li>{@code type ID TEXT} sets an input field's text; {@code menu ID} selects a menu item;</li>
 * <li>{@code scan TEXT} shows a code with that text to the camera of the open scanner: a QR code to the
 * login scanner; to ScanActivity the format its mode reads (VIN Code 39, component Code 128, REMAN
 * Data Matrix); {@code ocr TEXT} shows ScanActivity the text printed, for the VIN reader's OCR;</li>
 * <li>{@code allow} / {@code deny} answer the system's permission request;</li>
 * <li>{@code scroll ID} scrolls that view to its end; {@code back} presses Back; {@code wait SECONDS} lets the app work for that long;</li>
 * <li>{@code restart} closes every screen and starts the launcher activity again, the stored data kept.</li>
 * </ul>
 * A disabled view or menu item is not pressed. Between commands the host runs what the app
 * started: activities (results go back to the activity that asked for them) and the legal
 * library's update service; an intent that leaves the app is printed.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen: ScanActivity takes the camera's 1280x960 preview only on a surface taller than 960 px.
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostSession {

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Screen> mScreens = new ArrayDeque<>();
    private Application mApplication;
    private Intent mLauncher;
    private NetworkInfo mOnline;
    private int mShots;

    @Test
    public void run() throws Exception {
        mApplication = RuntimeEnvironment.getApplication();
        CameraScan.addBackCamera();
        mOnline = mApplication.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // The back camera offers a 1280x960 preview besides Robolectric's default sizes.
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1280, 960);
        camera.release();
        mLauncher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(mApplication.getPackageName());
        ResolveInfo info = mApplication.getPackageManager().resolveActivity(mLauncher, 0);
        mLauncher.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        System.out.println("Application: " + mApplication.getClass().getName());
        launch(mLauncher, -1);
        settle(3000);

        String commands = System.getProperty("host.commands", "show");
        // "\;" stands for a ';' inside a command (a scanned code may hold some).
        for (String command : commands.split("(?<!\\\\);")) {
            command = command.replace("\\;", ";").trim();
            if (command.isEmpty()) {
                continue;
            }
            System.out.println("> " + command);
            execute(command);
            settle(3000);
        }
    }

    private void execute(String command) throws Exception {
        String[] words = command.split("\\s+", 3);
        if (mScreens.isEmpty() && !command.matches("(restart|wait|offline|online)\\b.*")) {
            System.out.println("No screen is open");
            return;
        }
        switch (words[0]) {
            case "show":
                show();
                break;
            case "click":
                View view = findView(words[1]);
                if (view == null) {
                    System.out.println("No view " + words[1]);
                } else if (!view.isEnabled()) {
                    System.out.println(words[1] + " is disabled");
                } else {
                    view.performClick();
                }
                break;
            case "tap":
                View labelled = findText(command.substring(4).trim());
                // As a finger's tap: the text or the nearest clickable view around it takes it.
                while (labelled != null && !labelled.isClickable() && labelled.getParent() instanceof View) {
                    labelled = (View) labelled.getParent();
                }
                if (labelled == null) {
                    System.out.println("No view shows " + command.substring(4).trim());
                } else if (!labelled.isEnabled()) {
                    System.out.println(command.substring(4).trim() + " is disabled");
                } else {
                    labelled.performClick();
                }
                break;
            case "offline":
            case "online":
                ConnectivityManager connectivity = mApplication.getSystemService(ConnectivityManager.class);
                shadowOf(connectivity).setActiveNetworkInfo("online".equals(words[0]) ? mOnline : null);
                break;
            case "away":
                mScreens.peek().controller.pause().stop();
                settle(1000);
                mScreens.peek().controller.restart().start().resume();
                break;
            case "type":
                View field = findView(words[1]);
                if (field instanceof TextView) {
                    // As a finger's tap on the field: it takes the focus before the keys.
                    field.requestFocus();
                    ((TextView) field).setText(words.length > 2 ? words[2] : "");
                } else {
                    System.out.println("No input field " + words[1]);
                }
                break;
            case "menu":
                MenuItem item = findMenuItem(top().getWindow().getDecorView(), id(words[1]));
                if (item == null) {
                    System.out.println("No menu item " + words[1]);
                } else if (!item.isEnabled() || !item.isVisible()) {
                    System.out.println(words[1] + " is disabled");
                } else {
                    top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                }
                break;
            case "scroll":
                View scrolled = findView(words[1]);
                if (scrolled != null) {
                    scrollToEnd(scrolled);
                }
                break;
            case "scan":
            case "ocr":
                String text = command.substring(words[0].length()).trim();
                if (top() instanceof ScanActivity) {
                    showToCamera((ScanActivity) top(), text, "ocr".equals(words[0]));
                } else if ("scan".equals(words[0]) && top() instanceof BarcodeScanBaseActivity) {
                    CameraScan.showQrCode((BarcodeScanBaseActivity) top(), text);
                } else {
                    System.out.println("No scanner is open");
                }
                break;
            case "allow":
            case "deny":
                answerPermissionRequest("allow".equals(words[0]));
                break;
            case "back":
                top().onBackPressed();
                break;
            case "restart":
                // As reopening the app: every screen closes, the stored data stays.
                shadowOf(mApplication).clearNextStartedActivities();
                launch(new Intent(mLauncher).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK), -1);
                break;
            case "wait":
                // The whole time, even while the app is quiet.
                long until = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
                while (System.currentTimeMillis() < until) {
                    settle(until - System.currentTimeMillis());
                }
                break;
            default:
                System.out.println("Unknown command " + words[0]);
        }
    }

    /**
     * Shows ScanActivity's camera one frame of its preview size: the text as a code of the format
     * that the scan mode reads, or printed under the aiming line.
     */
    private static void showToCamera(ScanActivity scanner, String text, boolean printed) throws Exception {
        if (!(Boolean) ReflectionHelpers.getField(scanner, "mCameraStarted")) {
            ScanFrames.emitSurface(scanner);
        }
        Camera.Size size = scanner.getCameraParameters().getPreviewSize();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        ScanFrames frames = new ScanFrames(size.width, size.height, info.orientation);
        int[] picture;
        if (printed) {
            picture = frames.blank();
            frames.printLines(picture, text);
        } else {
            // The upright picture is size.height wide and size.width high.
            ScannedBarcodeType mode = ReflectionHelpers.getField(scanner, "mScanMode");
            if (mode == ScannedBarcodeType.REMAN) {
                picture = frames.barcode(BarcodeFormat.DATA_MATRIX, text, 300, 300, size.width / 2);
            } else {
                BarcodeFormat format = mode == ScannedBarcodeType.VIN_SCAN ? BarcodeFormat.CODE_39 : BarcodeFormat.CODE_128;
                picture = frames.barcode(format, text, size.height * 73 / 100, 200, size.width / 2);
            }
        }
        ScanFrames.deliverFrame(scanner, frames.frame(picture));
        if (!scanner.isFinishing()) {
            System.out.println("The scanner took nothing from the frame");
        }
    }

    private void answerPermissionRequest(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null) {
            System.out.println("No permission was asked for");
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        if (granted) {
            shadowOf(mApplication).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(mApplication).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private Activity top() {
        return mScreens.peek().controller.get();
    }

    private void launch(Intent intent, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mScreens.isEmpty()) {
                mScreens.pop().controller.pause().stop().destroy();
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!mScreens.isEmpty()) {
                mScreens.peek().controller.pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            mScreens.push(new Screen(controller, requestCode));
            controller.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("Not in the app: " + intent);
        }
    }

    /** Runs the app's pending work (main looper, started services and activities) for a while. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = runStartedServices() | followScreens();
            if (changed) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 800) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private boolean runStartedServices() {
        boolean changed = false;
        Intent service;
        while ((service = shadowOf(mApplication).getNextStartedService()) != null) {
            if (LDSSOService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildIntentService(LDSSOService.class, service).create().handleIntent();
                changed = true;
            }
        }
        return changed;
    }

    private boolean followScreens() {
        if (mScreens.isEmpty()) {
            return false;
        }
        Activity top = top();
        ShadowActivity shadow = shadowOf(top);
        // A start is recorded both in the list of all starts and, when it asks for a result, in the
        // list of starts for a result: take it from both.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        Intent started = shadowOf(mApplication).getNextStartedActivity();
        if (forResult != null) {
            started = forResult.intent;
        }
        if (started != null && started.getComponent() != null) {
            launch(started, forResult != null ? forResult.requestCode : -1);
            return true;
        }
        if (started != null) {
            // A permission request is answered with allow or deny.
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                printLeaving(started);
            }
            return true;
        }
        if (top.isFinishing()) {
            Screen finished = mScreens.pop();
            finished.controller.pause().stop().destroy();
            if (mScreens.isEmpty()) {
                System.out.println("The app has closed its last screen.");
                return false;
            }
            Activity below = top();
            if (finished.requestCode >= 0) {
                ShadowActivity finishedShadow = shadowOf(finished.controller.get());
                shadowOf(below).receiveResult(finished.controller.getIntent(), finishedShadow.getResultCode(), finishedShadow.getResultIntent());
            }
            mScreens.peek().controller.start().resume();
            return true;
        }
        return false;
    }

    /** Scrolls VIEW to its end; a ScrollView's content first takes the height of its pages' texts. */
    public static void scrollToEnd(View view) {
        if (view instanceof ScrollView) {
            View content = ((ScrollView) view).getChildAt(0);
            int page = pageHeight(content, content.getWidth() - content.getPaddingLeft() - content.getPaddingRight());
            if (page > 0) {
                content.layout(content.getLeft(), content.getTop(), content.getRight(), content.getBottom() + page);
            }
        }
        view.scrollTo(0, Integer.MAX_VALUE / 2);
    }

    /**
     * Robolectric's WebView draws no page and so takes no height for it: the height that the
     * texts of the pages under VIEW take in WIDTH pixels at the default text size of 16 sp.
     */
    private static int pageHeight(View view, int width) {
        int height = 0;
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            if (page != null) {
                CharSequence text = Html.fromHtml(page.data, Html.FROM_HTML_MODE_LEGACY);
                TextPaint paint = new TextPaint();
                paint.setTextSize(16 * view.getResources().getDisplayMetrics().scaledDensity);
                height = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build().getHeight();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                height += pageHeight(((ViewGroup) view).getChildAt(i), width);
            }
        }
        return height;
    }

    /** One line for an intent that leaves the app (for a chooser, the intent inside it). */
    private void printLeaving(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && inner != null) {
            intent = inner;
        }
        StringBuilder line = new StringBuilder("Leaves the app: action=" + intent.getAction()
                + " type=" + intent.getType() + " data=" + intent.getData());
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream != null) {
            line.append(" stream=").append(stream);
            try (InputStream in = mApplication.getContentResolver().openInputStream(stream)) {
                long bytes = 0;
                while (in.read() >= 0) {
                    bytes++;
                }
                line.append(" (").append(bytes).append(" bytes)");
            } catch (Exception e) {
                line.append(" (unreadable: ").append(e).append(")");
            }
        }
        System.out.println(line);
    }

    /** The item with that id in a menu of the action bar's views under VIEW, or null. */
    private static MenuItem findMenuItem(View view, int id) {
        if (view instanceof ActionMenuView) {
            MenuItem item = ((ActionMenuView) view).getMenu().findItem(id);
            if (item != null) {
                return item;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MenuItem item = findMenuItem(group.getChildAt(i), id);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    private int id(String name) {
        if (name.startsWith("android:")) {
            return mApplication.getResources().getIdentifier(name.substring(8), "id", "android");
        }
        return mApplication.getResources().getIdentifier(name, "id", mApplication.getPackageName());
    }

    /** A view by id; "PARENT/ID" looks for ID inside the view PARENT. */
    private View findView(String name) throws Exception {
        String[] path = name.split("/");
        List<View> roots = topWindows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i);
            for (String part : path) {
                view = view == null ? null : view.findViewById(id(part));
            }
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The shown view whose text is TEXT, in "PARENT/TEXT" inside the view PARENT. */
    private View findText(String name) throws Exception {
        int slash = name.indexOf('/');
        View scope = slash > 0 && id(name.substring(0, slash)) != 0 ? findView(name.substring(0, slash)) : null;
        String text = scope != null ? name.substring(slash + 1) : name;
        List<View> roots = scope != null ? java.util.Collections.singletonList(scope) : topWindows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = withText(roots.get(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** The top screen's window and the windows (dialogs) opened over it. */
    private List<View> topWindows() throws Exception {
        List<View> decors = new ArrayList<>();
        for (Screen screen : mScreens) {
            decors.add(screen.controller.get().getWindow().getDecorView());
        }
        List<View> all = rootViews();
        int first = Math.max(all.indexOf(top().getWindow().getDecorView()), 0);
        List<View> windows = new ArrayList<>();
        for (View root : all.subList(first, all.size())) {
            if (root == decors.get(0) || !decors.contains(root)) {
                windows.add(root);
            }
        }
        return windows;
    }

    private void show() throws Exception {
        Activity top = top();
        StringBuilder below = new StringBuilder();
        for (Screen screen : mScreens) {
            below.append(screen == mScreens.peek() ? "" : " < " + screen.controller.get().getClass().getSimpleName());
        }
        System.out.println("Screen: " + top.getClass().getSimpleName() + below);
        List<View> roots = topWindows();
        for (View root : roots) {
            if (root.getVisibility() == View.VISIBLE) {
                printTexts(root);
            }
        }
        View decor = top.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            if (root.getVisibility() == View.VISIBLE && root.getWidth() > 0) {
                canvas.save();
                canvas.translate((width - root.getWidth()) / 2f, root == decor ? 0 : (height - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
        }
        File dir = new File(System.getProperty("host.screens", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++mShots, top.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Ids made at run time (such as 0x1001) name no resource.
                String name = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
                System.out.println("  [" + name + "] " + text.toString().trim().replace("\n", " / "));
            }
        }
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            if (page != null) {
                String text = Html.fromHtml(page.data, Html.FROM_HTML_MODE_COMPACT).toString().trim().replaceAll("\\s+", " ");
                System.out.println("  [web] " + (text.length() > 400 ? text.substring(0, 400) + " ..." : text));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
