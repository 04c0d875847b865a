/*
 * Runs the Wi-Fi survey screen against a local server whose dispatcher answers the survey
 * definition, a download of a fixed payload, an upload, and, for any other path, the submission.
 * The survey JSON points its download, upload and submit URLs back at this server, so both the
 * speed test and the final post are seen here. startSurvey grants location, sets the connected
 * Wi-Fi's address and SSID, and builds the activity from an intent carrying the title and survey
 * URL, waiting until the three choices show. choose and submit then drive the form, and
 * waitForThanks waits for the closing text.
 */
package com.belravel.nba.mobile.wifisurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.vallavel.alliance.LinkTestSupportKt.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.nfl.panthers.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/** The Wi-Fi survey against a survey server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class WifiSurveyActivityTest {

    /**
     * 16 characters repeated 64 times, 1024 in all, sent as the download body; its length is the
     * size the upload must have.
     */
    private static final String PAYLOAD = "0123456789abcdef".repeat(64);

    private final MockWebServer server = new MockWebServer();
    /**
     * Submission bodies and upload sizes, filled on the server's threads and read on the test
     * thread, hence copy-on-write lists.
     */
    private final List<String> submitted = new CopyOnWriteArrayList<>();
    private final List<Long> uploaded = new CopyOnWriteArrayList<>();
    /**
     * Status for the download path, read at dispatch time, so a test can set it before starting
     * the survey to make the speed test fail.
     */
    private int downloadCode = 200;
    /**
     * Kept so a test can drive the activity through lifecycle steps after startSurvey returns.
     */
    private ActivityController<WifiSurveyActivity> controller;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path other than the three known ones is treated as the submit call, so its
                // body is logged.
                switch (request.getUrl().encodedPath()) {
                    case "/survey":
                        return new MockResponse(200, Headers.of(), "{\"questionText\":\"Best concession?\","
                                + "\"choices\":[\"Pretzels\",\"Nachos\",\"Hot dogs\"],"
                                + "\"downloadUrl\":\"" + server.url("/download") + "\",\"downloadTimeoutMillis\":5000,"
                                + "\"uploadUrl\":\"" + server.url("/upload") + "\",\"uploadTimeoutMillis\":5000,"
                                + "\"submitUrl\":\"" + server.url("/submit") + "\"}");
                    case "/download":
                        return new MockResponse(downloadCode, Headers.of("Content-Type", "application/octet-stream"), PAYLOAD);
                    case "/upload":
                        uploaded.add(request.getBodySize());
                        return new MockResponse(200, Headers.of(), "ok");
                    default:
                        submitted.add(request.getBody().utf8());
                        return new MockResponse(200, Headers.of(), "ok");
                }
            }
        });
        // Starts on any free port; the survey URL is built from the server afterwards, so no fixed
        // host or port is needed.
        server.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private WifiSurveyActivity startSurvey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // This address and SSID are what the posted answers must report as ipAddress and ssid.
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 5}));
        shadowOf(wifi).setSSID("Stadium");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Intent intent = new Intent(app, WifiSurveyActivity.class)
                .putExtra(WifiSurveyActivity.EXTRA_TITLE, "Wi-Fi Survey")
                .putExtra(WifiSurveyActivity.EXTRA_WIFI_CONFIG_URL, server.url("/survey").toString());
        controller = Robolectric.buildActivity(WifiSurveyActivity.class, intent).setup();
        WifiSurveyActivity survey = controller.get();
        ViewGroup options = survey.findViewById(R.id.option_container);
        // The options load asynchronously from the survey URL; three children means all choices
        // are shown.
        idleUntil("the survey's options", () -> options.getChildCount() == 3);
        return survey;
    }

    private static void choose(WifiSurveyActivity survey, int option) {
        ((ViewGroup) survey.findViewById(R.id.option_container)).getChildAt(option).performClick();
    }

    private static void submit(WifiSurveyActivity survey, String section, String row, String seat) {
        ((EditText) survey.findViewById(R.id.section_tv)).setText(section);
        ((EditText) survey.findViewById(R.id.row_tv)).setText(row);
        ((EditText) survey.findViewById(R.id.seat_tv)).setText(seat);
        survey.findViewById(R.id.submit_survey).performClick();
    }

    private static void waitForThanks(WifiSurveyActivity survey) {
        TextView question = survey.findViewById(R.id.question);
        // The question view ends up showing the thanks; the tests wait on it before reading what
        // the server logged.
        idleUntil("the thanks", () -> "Thank you for your participation".contentEquals(question.getText()));
    }

    @Test
    public void answeredSurveyIsPostedWithTheSpeedTestAndThanked() throws Exception {
        WifiSurveyActivity survey = startSurvey();
        assertEquals("Wi-Fi Survey", survey.getSupportActionBar().getTitle());
        assertEquals("Best concession?", ((TextView) survey.findViewById(R.id.question)).getText().toString());

        // Choosing option 0 and then 1 leaves only the last choice, Nachos, as the answer; the
        // first submit has an empty seat and must post nothing, since only one submission is
        // logged.
        choose(survey, 0);
        choose(survey, 1);
        submit(survey, "110", "F", "");
        submit(survey, "110", "F", "12");
        waitForThanks(survey);

        assertEquals(1, submitted.size());
        JsonObject posted = JsonParser.parseString(submitted.get(0)).getAsJsonObject();
        assertEquals("Nachos", posted.get("questionResponse").getAsString());
        assertEquals("110", posted.get("section").getAsString());
        assertEquals("F", posted.get("row").getAsString());
        assertEquals("12", posted.get("seat").getAsString());
        assertEquals("200", posted.get("downloadErrorCode").getAsString());
        assertEquals("200", posted.get("uploadErrorCode").getAsString());
        assertEquals("192.168.1.5", posted.get("ipAddress").getAsString());
        assertEquals("Stadium", posted.get("ssid").getAsString());
        // Exactly one upload, whose body size equals the payload length, alongside both speed-test
        // codes posted as 200.
        assertEquals(List.of((long) PAYLOAD.length()), uploaded);
        assertEquals(View.GONE, survey.findViewById(R.id.option_container).getVisibility());
        assertEquals(View.GONE, survey.findViewById(R.id.submit_survey).getVisibility());

        survey.findViewById(R.id.go_home_btn).performClick();
        assertTrue(survey.isFinishing());
    }

    @Test
    public void failedSpeedTestDownloadIsReportedWithTheAnswers() throws Exception {
        // A 404 download is posted as its error code together with the answers, and no upload
        // follows.
        downloadCode = 404;
        WifiSurveyActivity survey = startSurvey();
        choose(survey, 1);
        submit(survey, "110", "F", "12");
        waitForThanks(survey);

        JsonObject posted = JsonParser.parseString(submitted.get(0)).getAsJsonObject();
        assertEquals("404", posted.get("downloadErrorCode").getAsString());
        assertEquals("Nachos", posted.get("questionResponse").getAsString());
        assertTrue(uploaded.isEmpty());
    }

    @Test
    public void surveyLeftAndReturnedToIsStillPosted() throws Exception {
        WifiSurveyActivity survey = startSurvey();
        // Taking the activity through pause, stop, restart and back to resume before answering
        // must keep the loaded survey and still post once.
        controller.pause().stop().restart().start().resume();
        choose(survey, 1);
        submit(survey, "110", "F", "12");
        waitForThanks(survey);
        assertEquals(1, submitted.size());
    }
}
