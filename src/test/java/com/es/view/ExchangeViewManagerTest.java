/*
 * Robolectric tests drive ExchangeViewManager, ExchangeListDialog and the row tap handling against
 * ExchangeAdServer, which is started before and stopped after each test. Each test builds views on
 * the main thread, then the await helper alternates main-looper idles with short sleeps until
 * background loads land, and report waits the same way for a request that matches given fields.
 * The tests cover list filling and paging, the grid banner flip, the list dialog and its back
 * animation, the order of tap handling, and the no-network and no-server paths.
 */
package com.es.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.es.controller.ExchangeDataService;
import com.es.controller.FlipTimer;
import com.es.controller.ItemAction;
import com.es.model.ExchangeItem;

import exchange.ExchangeAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The component hosted as MoreAppActivity hosts it: an entrance view group around a ListView,
 * handed to ExchangeViewManager with a new ExchangeDataService, on the exchange server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExchangeViewManagerTest {
    private Activity activity;
    private LinearLayout root;
    private FrameLayout entrance;
    private ListView list;
    /**
     * Shared with showList, so the page_index and sessionId read in the assertions belong to the
     * same service the manager used.
     */
    private ExchangeDataService dataService = new ExchangeDataService();

    @Before
    public void setUp() throws Exception {
        // Started first so it is listening before any test calls addView.
        ExchangeAdServer.start();
        // setup() takes the activity through create, start and resume, so setContentView below
        // attaches to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        entrance = new FrameLayout(activity);
        list = new ListView(activity);
        entrance.addView(list);
        // The entrance wraps its height here; the first test checks that the manager later sets an
        // explicit pixel height on these layout params.
        root.addView(entrance, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
    }

    @After
    public void tearDown() {
        ExchangeAdServer.stop();
        // The list dialog is a static single instance; none may outlive its test.
        if (ExchangeListDialog.isPresenting()) {
            // With isPresenting true, the most recent dialog is taken to be the list dialog and is
            // dismissed so its static instance is cleared.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void embeddedListFillsFromTheServer() {
        // With the camera package installed, row 7 for that app shows the open label instead of
        // download.
        install("com.example.es.camera");
        new ExchangeViewManager(activity, dataService).addView(entrance, list);
        // Child 1 is the progress wheel that addView appends after the list; it is visible while
        // the first page loads.
        View wheel = entrance.getChildAt(1);
        assertEquals(View.VISIBLE, wheel.getVisibility());

        // The adapter is set only once the first page arrives, and the wheel is hidden by then.
        await(() -> list.getAdapter() != null);
        assertEquals(View.GONE, wheel.getVisibility());
        // 8 apps of page 1 plus one footer row, which holds the update time and later the loading
        // text.
        assertEquals(8 + 1, list.getAdapter().getCount());
        // row builds a fresh view through the adapter, so bound text can be read without the list
        // being laid out.
        View download = row(0);
        assertEquals("记下每一件小事", text(download, ViewIds.summary(activity)));
        assertEquals("笔记", text(download, ViewIds.subtitle(activity)));
        assertEquals("4.19 MB", text(download, ViewIds.size(activity)));
        assertEquals("下载", text(download, ViewIds.actionButton(activity)));
        assertEquals("浏览", text(row(3), ViewIds.actionButton(activity)));
        assertEquals("打开", text(row(7), ViewIds.actionButton(activity)));
        assertEquals("免费下载", text(row(6), ViewIds.title(activity)));
        assertEquals("打开", text(row(7), ViewIds.title(activity)));
        assertTrue(text(footer(), ViewIds.updateTime(activity)).startsWith("更新于:"));
        // Expected height is four rows of 65 dp: at density 1.0 that is 260 px, at 1.5 it is 390
        // px.
        assertEquals(Math.round(4 * 65 * activity.getResources().getDisplayMetrics().density), entrance.getLayoutParams().height);

        // The first-page impression report lists all 8 promoter ids in order and carries this data
        // service's session id.
        Map<String, String> impression = report("action", "0", "channel", "5", "position", "8");
        assertEquals("101,102,103,104,105,106,107,108", impression.get("promoters"));
        assertEquals(dataService.sessionId, impression.get("sid"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        showList();
        // Index 8 is the footer, so selecting it puts the end of the list on screen.
        list.setSelection(8);
        layout();
        // Calling the list's scroll listener with IDLE directly stands in for the user ending a
        // scroll.
        AbsListView.OnScrollListener pager = shadowOf(list).getOnScrollListener();
        pager.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer switches to the loading text at once, before the next page returns.
        assertEquals("正在加载...", text(footer(), ViewIds.updateTime(activity)));

        // Page 2 adds two apps: 8 + 2 items plus the footer makes 11.
        await(() -> list.getAdapter().getCount() == 10 + 1);
        // page_index counts the pages requested so far: 2 after the second load, 3 after the
        // third.
        assertEquals(2, dataService.page_index);
        // Of page 2, 109 repeats a package already shown and 110 is flagged.
        assertEquals("暂停推广", ((ExchangeItem) list.getAdapter().getItem(8)).title);
        assertEquals("看片", ((ExchangeItem) list.getAdapter().getItem(9)).title);

        list.setSelection(10);
        layout();
        pager.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A third page that adds nothing removes both the scroll listener and the footer, leaving
        // 10 rows.
        await(() -> shadowOf(list).getOnScrollListener() == null);
        assertEquals(3, dataService.page_index);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("111,112", report("action", "0", "page_number", "2").get("promoters"));
    }

    @Test
    public void sdkRowOpensTheListDialogWhichBackClosesWithAnAnimation() {
        showList();
        // Row 5 is the app whose tap opens ExchangeListDialog instead of a download prompt.
        row(5).performClick();
        ExchangeListDialog dialog = (ExchangeListDialog) ShadowDialog.getLatestDialog();
        assertTrue(ExchangeListDialog.isPresenting());
        // The dialog shows its own wheel until its first page arrives, as the embedded list does.
        assertEquals(View.VISIBLE, dialog.progress.wheel.getVisibility());

        await(() -> dialog.adapter != null);
        assertEquals(View.GONE, dialog.progress.wheel.getVisibility());
        assertEquals("象棋", ((ExchangeItem) dialog.listView.getAdapter().getItem(0)).title);
        assertEquals("拼图", ((ExchangeItem) dialog.listView.getAdapter().getItem(1)).title);
        // The dialog loads category 7 for slot games, and its impression report lists both of its
        // apps.
        assertEquals("201,202", report("category", "7", "slot_id", "games").get("promoters"));

        // Back does not close the dialog at once: it stays presenting while its exit animation
        // runs.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ExchangeListDialog.isPresenting());
        // Advancing the looper 400 ms lets the animation finish, after which the dialog is
        // dismissed and no longer presenting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(ExchangeListDialog.isPresenting());
    }

    @Test
    public void rowTapAsksThenDownloadsAndOpensTheInstaller() {
        showList();
        row(0).performClick();
        // The tap itself sends action 2 for promoter 101 on channel 3, before any dialog is
        // answered.
        assertEquals("3", report("action", "2", "promoters", "101").get("channel"));

        // Row 0 asks before downloading, and the dialog's title is the app's name.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("随手记", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // action 3 is reported once the download is confirmed; report blocks until that request
        // arrives.
        report("action", "3", "promoters", "101");
        // The installer intent is started from the application context, so it is read from the
        // application shadow, not the activity's.
        Intent install = awaitStarted(shadowOf(activity.getApplication()));
        // The APK is saved in the app's external files directory under the package name plus .apk.
        File apk = new File(activity.getExternalFilesDir(null), "com.example.es.notes.apk");
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void gridBannerShowsThreeAppsAPageAndFlipsToTheNextThree() {
        FrameLayout banner = new FrameLayout(activity);
        // Index 0 puts the banner above the entrance in the vertical root.
        root.addView(banner, 0);
        // A null list makes addView build the grid banner instead of filling a list.
        new ExchangeViewManager(activity, dataService).addView(banner, null);
        // The banner gets its children only after the data arrives.
        await(() -> banner.getChildCount() > 0);
        // Robolectric's window manager never tells the window that it is on screen; the grid
        // flips only then.
        ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        layout();
        ViewSwitcher switcher = (ViewSwitcher) banner.findViewById(ViewIds.switcher(activity));
        // Each switcher page holds three apps in server order: 101 to 103 on the first, 104 to 106
        // on the second.
        assertEquals("[随手记, 天气通, 悦读]", titles(switcher, ViewIds.firstPage(activity)));
        assertEquals("[随身地图, 叫车热线, 游戏中心]", titles(switcher, ViewIds.secondPage(activity)));
        report("category", "0", "page_number", "1", "promoters", "106");

        // Advancing the looper by exactly one FLIP_INTERVAL performs one flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FlipTimer.FLIP_INTERVAL));
        // After the flip the hidden first page is refilled with the next three, apps 107, 108 and
        // then 101.
        assertEquals(1, switcher.getDisplayedChild());
        // The pager starts again from the first of the 8 apps.
        assertEquals("[乐听, 美拍相机, 随手记]", titles(switcher, ViewIds.firstPage(activity)));
        // report compares values exactly, so each of these page reports carries promoters equal to
        // just 106 and then 108.
        report("category", "0", "page_number", "1", "promoters", "108");
    }

    @Test
    public void tapsFollowInstalledStateThenSchemeThenActionType() {
        install("com.example.es.camera");
        showList();
        ShadowActivity started = shadowOf(activity);

        // Row 7's package is installed, so the tap launches that package and reports action 5 on
        // channel 0.
        row(7).performClick();
        assertEquals("com.example.es.camera", started.getNextStartedActivity().getComponent().getPackageName());
        report("action", "5", "channel", "0", "promoters", "108");

        // Row 4 uses a tel: address, so the tap starts ACTION_DIAL with that number.
        row(4).performClick();
        Intent dial = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // Row 3 opens its URL through a view intent and reports action 2.
        row(3).performClick();
        Intent browse = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://exchange.es.test:8701/apps/104", browse.getDataString());
        report("action", "2", "promoters", "104");

        // Row 2 loads its landing page in a LandingWebViewDialog, whose WebView is the first child
        // of the content frame.
        row(2).performClick();
        LandingWebViewDialog landing = (LandingWebViewDialog) ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) landing.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://exchange.es.test:8701/landing/103", shadowOf(page).getLastLoadedUrl());
        report("action", "2", "promoters", "103");

        // The button of a download-dialog app downloads at once.
        row(0).findViewById(ViewIds.actionButton(activity)).performClick();
        // Tapping the action button reports action 7 and skips the confirm prompt that a tap on
        // the row body shows.
        report("action", "7", "promoters", "101");
        // No AlertDialog was shown anywhere in this test, which proves the button went straight to
        // the download.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A file URI in the install intent shows it came from a finished download.
        assertEquals("file", awaitStarted(shadowOf(activity.getApplication())).getData().getScheme());
    }

    @Test
    public void listDialogPagesUntilAPageBringsNothingNewThenOffersBackToTop() {
        // show2 opens the dialog directly, with a data service built from "main" and a null third
        // argument.
        ExchangeListDialog.show2(activity, new ExchangeDataService("main"), null);
        ExchangeListDialog dialog = (ExchangeListDialog) ShadowDialog.getLatestDialog();
        await(() -> dialog.adapter != null);
        layout();
        // The dialog's rows get a button drawable by fit type; the phone one has no text.
        Button phone = (Button) dialog.listView.getAdapter().getView(4, null, dialog.listView).findViewById(ViewIds.actionButton(activity));
        assertEquals("", phone.getText().toString());
        assertEquals(DrawableIds.phoneButton(activity), shadowOf(phone.getBackground()).getCreatedFromResId());
        Button browse = (Button) dialog.listView.getAdapter().getView(3, null, dialog.listView).findViewById(ViewIds.actionButton(activity));
        assertEquals(DrawableIds.browseButton(activity), shadowOf(browse.getBackground()).getCreatedFromResId());
        // The dialog's list has its own pager, driven the same way as the embedded list.
        AbsListView.OnScrollListener pager = shadowOf(dialog.listView).getOnScrollListener();
        dialog.listView.setSelection(8);
        layout();
        pager.onScrollStateChanged(dialog.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // items reaches 10 once page 2 has been merged: 8 plus 2.
        await(() -> dialog.items.size() == 10);
        // Of page 2, 111 has status 1 and 112 repeats the session id of 102.
        assertEquals("109,110", report("category", "7", "page_number", "6", "to", "8").get("promoters"));
        // 10 items plus the footer row.
        assertEquals(10 + 1, dialog.listView.getAdapter().getCount());

        dialog.listView.setSelection(10);
        layout();
        pager.onScrollStateChanged(dialog.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A page with nothing new removes the pager, hides the footer icon and turns the footer
        // text into a back-to-top link.
        await(() -> shadowOf(dialog.listView).getOnScrollListener() == null);
        assertEquals(View.GONE, dialog.footerIcon.getVisibility());
        assertEquals("返回顶部", dialog.footerText.getText().toString());
        // Clicking the footer scrolls the list back to position 0.
        dialog.footerView.performClick();
        layout();
        assertEquals(0, dialog.listView.getFirstVisiblePosition());
    }

    @Test
    public void noNetworkGivesAToastAndNoServerStopsTheWheel() {
        showList();
        // The check for a network is made only with this permission, which the manifest asks for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the network as unavailable.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Row 5 would open the list dialog; without a network it shows the toast and opens
        // nothing.
        row(5).performClick();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(ExchangeListDialog.isPresenting());

        // With the server stopped, the next load fails.
        ExchangeAdServer.stop();
        FrameLayout box = new FrameLayout(activity);
        ListView other = new ListView(activity);
        box.addView(other);
        root.addView(box);
        // A fresh data service, so no paging or session state from the first manager carries over.
        new ExchangeViewManager(activity, new ExchangeDataService()).addView(box, other);
        View wheel = box.getChildAt(1);
        // The wheel is hidden on failure as well, and no adapter is ever set.
        await(() -> wheel.getVisibility() == View.GONE);
        assertNull(other.getAdapter());
    }

    /**
     * Up to 250 rounds of idle, check and a 20 ms sleep, about 5 s plus idle time; the sleep lets
     * background HTTP threads progress while the main looper waits.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Builds the embedded list, waits for its first page and then lets layout run.
     */
    private void showList() {
        new ExchangeViewManager(activity, dataService).addView(entrance, list);
        await(() -> list.getAdapter() != null);
        layout();
    }

    /**
     * Runs 50 ms of main-looper time so posted layout and selection work is done before the next
     * check.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static Intent awaitStarted(ShadowApplication application) {
        // A one-element array lets the lambda keep the intent: getNextStartedActivity removes it,
        // so the first non-null result must be stored.
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = application.getNextStartedActivity()) != null);
        return started[0];
    }

    private static String titles(ViewSwitcher switcher, int page) {
        // Each page of the switcher holds a GridView whose GridAdapter items are ItemAction
        // objects wrapping an ExchangeItem; the result reads like [a, b, c].
        GridView grid = (GridView) switcher.findViewById(page).findViewById(ViewIds.list(switcher.getContext()));
        List<String> titles = new ArrayList<String>();
        for (Object action : ((GridAdapter) grid.getAdapter()).items) {
            titles.add(((ItemAction) action).item.title);
        }
        return titles.toString();
    }

    /**
     * A new view from the adapter, not the on-screen child, so rows that are off screen can be
     * read too.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The footer is read as the adapter's last position.
     */
    private View footer() {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first report received with all the given fields (key, value, key, value...). */
    static Map<String, String> report(String... fields) {
        final List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        // The scan holds the reports lock so it does not overlap any other code that synchronizes
        // on the same list.
        await(() -> {
            synchronized (ExchangeAdServer.reports) {
                for (Map<String, String> report : ExchangeAdServer.reports) {
                    boolean match = true;
                    for (int i = 0; i < fields.length; i += 2) {
                        // Each given value must equal the report's value; a key the report lacks
                        // gives null and fails the match.
                        match &= fields[i + 1].equals(report.get(fields[i]));
                    }
                    if (match) {
                        found.add(report);
                        return true;
                    }
                }
            }
            return false;
        });
        // await fails the test on a timeout, so found always has an entry by this line.
        return found.get(0);
    }

    /**
     * Registers the package and a launcher activity named Main, so a lookup of its launch intent
     * finds one.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // addIntentFilterForActivity declares a checked exception, which is turned into a test
        // failure.
        try {
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
