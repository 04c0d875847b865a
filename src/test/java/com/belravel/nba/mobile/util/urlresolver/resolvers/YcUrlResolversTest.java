package com.belravel.nba.mobile.util.urlresolver.resolvers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.draft.results.DraftResultsActivity;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoGridThumbsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity;
import com.belravel.nba.mobile.schedulearchive.ScheduleArchiveScheduleActivity;
import com.belravel.nba.mobile.util.PermissionsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nbamoji.EmojiSelectionActivity;
import com.belravel.nfl.panthers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

/** yc:// links handed to the router the start made reach their resolvers. */
@RunWith(RobolectricTestRunner.class)
public class YcUrlResolversTest {

    /**
     * Extra key under which each opened screen receives the label of the link that opened it.
     */
    private static final String LABEL = "Extra default button link label";
    /**
     * A fresh launching activity for every test; the intents started by resolvers are recorded
     * against it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idling after resolving lets resolvers that post to the main looper start their activity
     * before it is read; getNextStartedActivity removes the intent it returns from the recorded
     * queue, so a later call sees the following one.
     */
    private Intent open(String link) {
        YCUrlResolver.get().resolveUrl(link, activity);
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares the class name of the intent's explicit component, so a null intent or one without
     * a component fails with an exception rather than an assertion message.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeLinksOpenTheHomeScreensWithTheirLabel() {
        // HOME and MHOME both go to whatever home class the resolver reports, not to a fixed
        // class.
        for (String name : new String[] {"HOME", "MHOME"}) {
            Intent home = open("yc://FEATURE/" + name);
            assertEquals(YCUrlResolver.get().getHomeActivityClass().getName(), home.getComponent().getClassName());
            assertEquals(activity.getString(R.string.home_link_label), home.getStringExtra(LABEL));
        }
        Intent cards = open("yc://FEATURE/CARDS_HOME");
        assertOpens(NBAHomeActivity.class, cards);
        // Cards home must carry exactly single-top plus clear-top, and no other flags, so an
        // existing instance is reused.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, cards.getFlags());
        assertEquals(activity.getString(R.string.cards_home_link_label), cards.getStringExtra(LABEL));
    }

    @Test
    public void featureLinksOpenTheirScreensWithTheExtrasOfTheLink() {
        Intent draft = open("yc://FEATURE/DRAFT_LIST");
        assertOpens(DraftResultsActivity.class, draft);
        assertEquals(activity.getString(R.string.draft_open_link_label), draft.getStringExtra(LABEL));
        // The emoji screen is given the app's configured base URL as its server URL.
        assertEquals(activity.getString(R.string.config_base_url),
                open("yc://FEATURE/EMOJI").getStringExtra("YinzEmoji Config Server URL"));
        // The defaultType query parameter is passed on as the feedback type.
        Intent feedback = open("yc://FEATURE/FEEDBACK?defaultType=bug");
        assertOpens(FeedbackActivity.class, feedback);
        assertEquals("bug", feedback.getStringExtra("feedback type"));
        assertOpens(ScheduleArchiveScheduleActivity.class, open("yc://FEATURE/FILTER_SCHED_ARCHIVE"));

        // With redesign pages on, the state the finally block below restores, a gallery link opens
        // the grid screen and passes id, title and path on as extras.
        Intent grid = open("yc://FEATURE/GALLERY?id=g7&title=Camp&type=MEDIA&date=2024-08-01&path=photos/camp");
        assertOpens(RedesignPhotoGridThumbsActivity.class, grid);
        assertEquals("g7", grid.getStringExtra("Photo thumbs activity extra gallery id"));
        assertEquals("Camp", grid.getStringExtra("Photo thumbs activity extra name"));
        assertEquals("photos/camp", grid.getStringExtra("Photo thumbs activity extra path"));
        // Turning redesign pages off switches to the list screen, and a link with no path falls
        // back to the photos loading path; the flag is static, so it is put back even if an
        // assertion fails.
        Config.USE_REDESIGN_FEATURE_PAGES = false;
        try {
            Intent list = open("yc://FEATURE/GALLERY?id=g7");
            assertOpens(RedesignPhotoThumbsActivity.class, list);
            assertEquals(activity.getString(R.string.LOADING_PATH_PHOTOS), list.getStringExtra("Photo thumbs activity extra path"));
        } finally {
            Config.USE_REDESIGN_FEATURE_PAGES = true;
        }
    }

    @Test
    public void boxScoreLinksOpenHomeForPushCollegeOrTheGameStats() {
        // A push box score opens the home screen for the app's style and leaves the game id in the
        // static LAUNCH_BOX_ID fields of both home classes rather than in the intent.
        Intent push = open("yc://FEATURE/GT_BOX?id=401&push=True");
        assertEquals(Config.isCardsStyleApp() ? NBAHomeActivity.class.getName() : HomeActivity.class.getName(),
                push.getComponent().getClassName());
        assertEquals("401", HomeActivity.LAUNCH_BOX_ID);
        assertEquals("401", NBAHomeActivity.LAUNCH_BOX_ID);

        // isNCAABasketball routes to the college box score; without it, the game stats screen
        // opens with the id and selected type 0.
        Intent ncaa = open("yc://FEATURE/BOX?id=402&isNCAABasketball=true");
        assertOpens(NCAABoxScoreActivity.class, ncaa);
        assertEquals("402", ncaa.getStringExtra("Gametracker activity extra game id"));

        Intent stats = open("yc://FEATURE/BOX?id=403&league=NFL");
        assertOpens(GameStatsTabActivity.class, stats);
        assertEquals("403", stats.getStringExtra("Game stats tab activity extra game id"));
        assertEquals(0, stats.getIntExtra("Game stats tab activity extra selected type", -1));
    }

    @Test
    public void externalLinksOpenTheUrlOnlyWhenSomethingCanShowIt() {
        // Registers a made-up activity that handles VIEW on https, so the resolver's check for an
        // activity able to show the URL finds one.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);

        // Both the BROWSER feature and the EXTERNAL_URL action open a VIEW intent for the url
        // parameter, each with its own label.
        Intent web = open("yc://FEATURE/BROWSER?url=https://example.org/tickets");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://example.org/tickets"), web.getData());
        assertEquals(activity.getString(R.string.external_web_feature_link_label), web.getStringExtra(LABEL));
        Intent action = open("yc://ACTION/EXTERNAL_URL?url=https://example.org/a");
        assertEquals(activity.getString(R.string.external_url_link_label), action.getStringExtra(LABEL));

        // No registered activity handles that scheme, so nothing is started and open returns null.
        assertNull(open("yc://FEATURE/EXTERNAL?url=nothing-opens-this://x"));
    }

    @Test
    public void internalBrowserLinkRegistersTheEventAndOpensATabInTheTeamColour() {
        // registeredActions is static and keeps entries from earlier tests, so the new event is
        // read at the index equal to the size before the link.
        int registered = AnalyticsManager.registeredActions.size();
        Intent tab = open("yc://FEATURE/INTERNAL_BROWSER?url=https://example.org/shop&major=SHOP&minor=jerseys");
        AnalyticsAction event = AnalyticsManager.registeredActions.get(registered);
        assertEquals("EVENT", event.type);
        assertEquals("SHOP", event.major);
        assertEquals("jerseys", event.minor);
        assertEquals(Uri.parse("https://example.org/shop"), tab.getData());
        // The custom tab's toolbar takes the team primary colour.
        assertEquals(ContextCompat.getColor(activity, R.color.team_primary),
                tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));

        // With the Adobe flag on, the opened URL keeps its path and gains a non-empty adobe_mc
        // query parameter; the flag is static and reset in finally.
        AdobeManager.ADOBE_ENABLED = true;
        try {
            Intent tracked = open("yc://FEATURE/CHROME?url=https://example.org/shop&major=SHOP");
            assertEquals("/shop", tracked.getData().getPath());
            assertTrue(tracked.getData().getQueryParameter("adobe_mc").length() > 0);
        } finally {
            AdobeManager.ADOBE_ENABLED = false;
        }
    }

    @Test
    public void externalAppLinkOpensTheInstalledAppOrOffersTheDownload() {
        // Installing the package makes the app present, so the link opens androidAppUrl in a new
        // task with no other flags.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.tickets";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        Intent app = open("yc://FEATURE/EXTERNAL_APP?packageName=org.example.tickets&androidAppUrl=tickets://home&appUrl=web://x");
        assertEquals(Uri.parse("tickets://home"), app.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, app.getFlags());

        // For a missing app with test=true nothing starts; instead a prompt names appName, and its
        // positive button opens the app store page for the package name.
        assertNull(open("yc://FEATURE/EXTERNAL_APP?packageName=org.example.missing&appName=Tix&test=true"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.external_app_dowload_prompt_msg, "Tix"), shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=org.example.missing"),
                shadowOf(activity).getNextStartedActivity().getData());

        // Without test=true, the same missing app gives a not-installed message instead of the
        // download prompt.
        open("yc://FEATURE/EXTERNAL_APP?packageName=org.example.missing&appName=Tix");
        assertEquals(activity.getString(R.string.external_app_not_installed, "Tix"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void downloadLinkQueuesTheFileOnceStorageMayBeWritten() {
        Context app = RuntimeEnvironment.getApplication();
        // Requests queued with the download manager are counted through its shadow, which starts
        // each test at zero.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        // Without the storage permission the link opens PermissionsActivity instead of
        // downloading.
        Intent ask = open("yc://FEATURE/DOWNLOAD_FILE?url=https://example.org/roster.pdf&fileName=roster.pdf");
        assertOpens(PermissionsActivity.class, ask);
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        assertEquals(0, downloads.getRequestCount());
        // Grants the permission and then delivers a granted result (0) by hand, since no system
        // dialog runs here; the activity must then queue one request and finish.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        assertTrue(permissions.isFinishing());
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("roster.pdf", request.getTitle());
        // The request is titled with fileName and saved under that name in the public Downloads
        // directory.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "roster.pdf")),
                request.getDestination());

        // Once the permission is held, a second link queues its download directly, bringing the
        // count to two.
        open("yc://FEATURE/DOWNLOAD_FILE?url=https://example.org/b.pdf&fileName=b.pdf");
        assertEquals(2, downloads.getRequestCount());
    }

    @Test
    public void refusedStoragePermissionExplainsAndDownloadsNothing() {
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class,
                open("yc://FEATURE/DOWNLOAD_FILE?url=https://example.org/a.pdf&fileName=a.pdf")).setup().get();
        // A denied result (-1) shows an explaining dialog; its positive button finishes the
        // activity with nothing queued.
        permissions.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        AlertDialog denial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage permission required to download file.", shadowOf(denial).getMessage());
        denial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(permissions.isFinishing());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }

    @Test
    public void interruptedPermissionRequestDownloadsNothing() {
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class,
                open("yc://FEATURE/DOWNLOAD_FILE?url=https://example.org/a.pdf&fileName=a.pdf")).setup().get();
        // Empty permission and result arrays, which the platform delivers when the request is
        // interrupted, must queue nothing.
        permissions.onRequestPermissionsResult(1, new String[0], new int[0]);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }

    @Test
    public void linksMissingWhatTheyNeedOpenNothing() {
        // Permission is granted first so each download link below fails on its parameters and not
        // at the permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int registered = AnalyticsManager.registeredActions.size();
        // A browser link without url, a download without url, and a download whose fileName steps
        // into the parent directory must each start nothing, register no analytics action and
        // queue no download.
        assertNull(open("yc://FEATURE/INTERNAL_BROWSER?major=SHOP"));
        assertNull(open("yc://FEATURE/DOWNLOAD_FILE?fileName=a.pdf"));
        assertNull(open("yc://FEATURE/DOWNLOAD_FILE?url=https://example.org/a.pdf&fileName=../a.pdf"));
        assertEquals(registered, AnalyticsManager.registeredActions.size());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }

    @Test
    public void galleryLinkOfAMediaItemResolvesBackToIt() {
        MediaItem item = new MediaItem();
        item.id = "g9";
        item.title = "Training";
        item.date = "2024-08-02";
        // buildURLFromMediaItem and the gallery resolver must round-trip id, title, date and the
        // MEDIA type; the second title holds & and #, which split a query string unless encoded.
        Intent gallery = open(GalleryResolver.buildURLFromMediaItem(item));
        assertEquals("g9", gallery.getStringExtra("Photo thumbs activity extra gallery id"));
        assertEquals("Training", gallery.getStringExtra("Photo thumbs activity extra name"));
        assertEquals("2024-08-02", gallery.getStringExtra("Photo thumbs activity extra date"));
        assertEquals("MEDIA", gallery.getStringExtra("Photo thumbs activity extra gallery type"));
        item.title = "Fans & Friends #1";
        gallery = open(GalleryResolver.buildURLFromMediaItem(item));
        assertEquals("Fans & Friends #1", gallery.getStringExtra("Photo thumbs activity extra name"));
        assertEquals("2024-08-02", gallery.getStringExtra("Photo thumbs activity extra date"));
    }
}
