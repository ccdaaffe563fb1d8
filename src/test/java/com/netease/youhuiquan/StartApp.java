package com.netease.youhuiquan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TabWidget;
import android.widget.TextView;

import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.SplashActivity;
import com.netease.youhuiquan.activities.SubTabChangeCityActivity;
import com.netease.youhuiquan.context.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

import server.CouponServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, with Robolectric as the host and the server replacement running: it creates
 * the Application class that the manifest names, launches the manifest's launcher activity and
 * follows it as a new user would, past the help pages and the city choice, to the main screen and its
 * three tabs. For each screen it prints the visible text and saves a PNG under target/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    interface Screens {
        void reached(Activity screen);
    }

    /**
     * Launches the app and follows it to the main screen, past the help pages and the city choice
     * that a first start asks for; each screen reached goes to screens.
     */
    static MainActivity startToMainScreen(Screens screens) throws Exception {
        CouponServer.start();
        // Requests run as they are made, so each screen has its replies once the main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // A new process holds no user yet; Robolectric keeps AppState between tests.
        Field user = AppState.class.getDeclaredField("userInfo");
        user.setAccessible(true);
        user.set(AppState.getInstance(), null);
        // The app targets SDK 16, so Android grants the manifest's permissions at install.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The phone is in Beijing; its GPS gives the fix to whatever listens.
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = null;
        // The activity stack: the screen that a new one covers is paused and stopped, or destroyed
        // if it finished; a finished top screen is destroyed and the one below comes back.
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
        while (intent != null) {
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
                if (stack.peek().get().isFinishing()) {
                    stack.pop().destroy();
                }
            }
            stack.push(Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            Activity screen = stack.peek().get();
            shadowOf(Looper.getMainLooper()).idle();
            here.setTime(System.currentTimeMillis());
            shadowOf(gps).simulateLocation(here);
            shadowOf(Looper.getMainLooper()).idle();
            screens.reached(screen);
            main = screen instanceof MainActivity ? (MainActivity) screen : main;
            intent = shadowOf(screen).getNextStartedActivity();
            if (intent == null && screen instanceof SplashActivity) {
                // The help pages of a first start: a tap on the last one enters the app.
                Gallery help = find(Gallery.class, screen.getWindow().getDecorView());
                int last = help.getCount() - 1;
                help.setSelection(last);
                shadowOf(Looper.getMainLooper()).idle();
                help.performItemClick(help.getSelectedView(), last, help.getItemIdAtPosition(last));
                intent = shadowOf(screen).getNextStartedActivity();
            } else if (intent == null && screen instanceof SubTabChangeCityActivity) {
                // The city choice of a first start: the located city, confirmed.
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (intent == null && screen.isFinishing() && stack.size() > 1) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
                shadowOf(Looper.getMainLooper()).idle();
                screens.reached(stack.peek().get());
            }
        }
        return main;
    }

    public static <T extends View> T find(Class<T> type, View view) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(type, ((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void printText(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printText(((ViewGroup) view).getChildAt(i));
        }
    }

    private int count;

    /** Prints the visible text of the screen and saves it as a PNG under target/. */
    private void show(Activity screen) throws Exception {
        String title = screen.getClass().getSimpleName();
        if (screen instanceof MainActivity) {
            title += "-" + ((MainActivity) screen).getTabHost().getCurrentTabTag();
        }
        String file = "target/screen-" + (++count) + "-" + title + ".png";
        System.out.println(title + " (" + file + "):");
        View decor = screen.getWindow().getDecorView();
        printText(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity main = startToMainScreen(new Screens() {
            public void reached(Activity screen) {
                try {
                    show(screen);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // The main screen's other tabs, as the user taps them.
        TabWidget tabs = main.getTabHost().getTabWidget();
        for (int tab = 1; tab < tabs.getTabCount(); tab++) {
            tabs.getChildTabViewAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            show(main);
        }
    }
}
