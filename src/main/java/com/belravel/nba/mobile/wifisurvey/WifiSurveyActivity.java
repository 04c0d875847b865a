/*
 * Fetches a JSON survey config over HTTP, builds a single-choice question with seat inputs from
 * it, and times a download from the config's download URL followed by an upload of those same
 * bytes to its upload URL. Device and wifi details (RSSI, IP, brand and model, carrier, OS
 * release, and BSSID/SSID once fine location is granted) are gathered at creation into one
 * SurveyResponse, which later collects the chosen answer, test timings and seat fields. The
 * download and upload callables share one Status object through speedTestStatus, and the upload
 * reads the bytes and content type the download stored there, so the two must run in that order.
 * On submit the code waits on a ReplaySubject that still delivers the test result if the test
 * finished before the tap, then posts the response as JSON through a Gson instance whose exclusion
 * strategy drops empty fields.
 */
package com.belravel.nba.mobile.wifisurvey;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.panthers.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Wifi survey screen: shows a single-choice question together with section/row/seat inputs
 * (through populateSurvey()) and runs a wifi download/upload speed test (through startSpeedTest)
 * whose results are posted along with the answers.
 */
public class WifiSurveyActivity extends YinzMenuActivity implements View.OnClickListener, TextWatcher {

    private static final String TAG = "MainActivity";
    /**
     * Request code checked in onRequestPermissionsResult to tell the location request apart from
     * any other.
     */
    private static final int LOCATION_PERM_REQ = 45;
    /**
     * Intent extra keys; without a config URL nothing can be loaded, and onCreate closes the
     * screen.
     */
    public static final String EXTRA_TITLE = "wifi title";
    public static final String EXTRA_WIFI_CONFIG_URL = "wifi config url";

    @BindView(R.id.row_tv) EditText row;
    @BindView(R.id.section_tv) EditText section;
    @BindView(R.id.seat_tv) EditText seat;
    @BindView(R.id.option_container) ViewGroup optionContainer;
    @BindView(R.id.question) TextView question;
    @BindView(R.id.page_header) ImageView pageHeader;
    @BindView(R.id.question_header) ImageView questionHeader;
    @BindView(R.id.submit_survey) ImageView submitButton;
    @BindView(R.id.section_info_container) ViewGroup sectionInfoContainer;
    @BindView(R.id.section_label) TextView sectionLabel;
    @BindView(R.id.go_home_btn) ImageView homeButton;

    /**
     * Kept from the io-thread callables so killNetworkTasks can cancel an in-flight test when the
     * screen is destroyed.
     */
    private Call downloadCall;
    private Call uploadCall;
    private Survey survey;
    /**
     * Holds the survey load, the speed test and each submit post, so one unsubscribe in onDestroy
     * stops them all.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Shared by the download start, upload start and submit timestamps: local time to the second
     * on a 24-hour clock, with US locale digits.
     */
    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Option index to selected state, filled with false for indices 0 to choices-1 by
     * populateSurvey; toggleOption keeps at most one entry true.
     */
    Map<Integer, Boolean> optionSelectionMap = new HashMap<>();

    /**
     * Built in onCreate before loadSurvey runs, because the same instance parses the Survey and
     * serializes the SurveyResponse.
     */
    Gson gson;
    /**
     * Replaced with a new Status by each download run; the upload callable and the submit handler
     * read and write that same instance.
     */
    private Status speedTestStatus;
    /**
     * A single instance filled in stages: device info at creation, the answer on option taps, test
     * results and seat fields on submit.
     */
    private SurveyResponse surveyResponse = new SurveyResponse();

    boolean shouldTest;
    /**
     * Null until startSpeedTest runs; the replay lets a submit that subscribes after the test has
     * completed still receive its result.
     */
    private ReplaySubject<Status> speedTestSubscriber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_survey);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String surveyConfigUrl = getIntent().getStringExtra(EXTRA_WIFI_CONFIG_URL);

        // An empty or absent title falls back to a string resource.
        if(TextUtils.isEmpty(title)) {
            title = getString(R.string.fallback_title_trivia);
        }
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(title);
        }

        //Close the screen when no config url was given
        if(TextUtils.isEmpty(surveyConfigUrl)) {
            finish();
        }

        // Must follow setContentView so the @BindView fields resolve, and precede populateSurvey,
        // which uses them.
        ButterKnife.bind(this);

        populateDeviceInfo();

        // The exclusion strategy only inspects SurveyResponse fields, so parsing the Survey with
        // this instance is unaffected.
        gson = new Gson().newBuilder().setExclusionStrategies(emptyFieldFilterStrategy).create();

        // The config request runs on an io thread and its result is handled on the main thread.
        mSubscription.add(loadSurvey(surveyConfigUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Survey>() {
                @Override
                public void call(Survey survey) {
                    // A null survey means the load failed or the config was bad; no question is
                    // shown and no test starts.
                    if(survey != null) {
                        WifiSurveyActivity.this.survey = survey;
                        // The test is started as soon as the config arrives, so it can run while
                        // the user is still answering.
                        startSpeedTest(WifiSurveyActivity.this.survey);
                        // observeOn has already put this on the main thread, so runOnUiThread runs
                        // populateSurvey right away.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                populateSurvey(WifiSurveyActivity.this.survey, optionContainer);
                            }
                        });
                    }
                }
            })
        );
    }

    private void populateSurvey(Survey survey, ViewGroup optionContainer) {
        // fetch() only warms Picasso's cache, so the selected-choice and enabled-submit images
        // appear without a delay when first swapped in.
        if(!TextUtils.isEmpty(survey.choiceSelectedImageUrl)) {
            Picasso.get().load(survey.choiceSelectedImageUrl).fetch();
        }

        if(!TextUtils.isEmpty(survey.submitImageUrl)) {
            Picasso.get().load(survey.submitImageUrl).fetch();
        }

        if(!TextUtils.isEmpty(survey.pageHeaderImageUrl)) {
            Picasso.get().load(survey.pageHeaderImageUrl).into(pageHeader);
        }
        else {
            // Headers with no configured image are hidden rather than left empty.
            pageHeader.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(survey.questionHeaderImageUrl)) {
            Picasso.get().load(survey.questionHeaderImageUrl).into(questionHeader);
        }
        else {
            questionHeader.setVisibility(View.GONE);
        }

        // The submit button starts on the disabled image since nothing has been answered yet.
        if (!TextUtils.isEmpty(survey.submitDisabledImageUrl)) {
            Picasso.get().load(survey.submitDisabledImageUrl).into(submitButton);
        }

        question.setText(survey.questionText);

        // Options are added in the order of survey.choices, so each option's index equals its
        // child position in the container.
        for (int i = 0; i < survey.choices.size(); i++) {
            final String choice = survey.choices.get(i);
            final ViewGroup option = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.option_layout, optionContainer, false);
            // A generated id keeps option views from matching the submit or home ids, so their
            // clicks fall through to the option branch in onClick.
            option.setId(View.generateViewId());
            TextView optionText = option.findViewById(R.id.option_text);
            ImageView optionCheckBox = option.findViewById(R.id.option_icon);
            optionText.setText(choice);
            if(!TextUtils.isEmpty(survey.choiceUnselectedImageUrl)) {
                Picasso.get().load(survey.choiceUnselectedImageUrl).into(optionCheckBox);
            }
            // onClick treats a ViewGroup with a String tag as an option; the Integer tag on its
            // icon is the index that toggleOption compares with child positions.
            option.setTag(choice);
            optionCheckBox.setTag(i);
            optionSelectionMap.put(i, false);
            option.setOnClickListener(this);
            optionContainer.addView(option);
        }

        // Listeners are attached only after the options and map exist, so validate never runs
        // before the survey is loaded.
        submitButton.setOnClickListener(this);

        section.addTextChangedListener(this);
        row.addTextChangedListener(this);
        seat.addTextChangedListener(this);
    }

    /**
     * Keeps single-choice behaviour. Example with three options and option 1 on: tapping 1 turns
     * it off and clears the answer; tapping 2 instead resets 0 and 1 to unselected, marks 2 and
     * stores its text.
     */
    private void toggleOption(int optionCheckBoxTag, ImageView optionCheckBox, String choice) {
        if(optionSelectionMap.containsKey(optionCheckBoxTag)) {
            boolean on = optionSelectionMap.get(optionCheckBoxTag);
            if(on) {
                if(!TextUtils.isEmpty(survey.choiceUnselectedImageUrl)) {
                    Picasso.get().load(survey.choiceUnselectedImageUrl).into(optionCheckBox);
                }
                optionSelectionMap.put(optionCheckBoxTag, false);
                // Clearing the answer makes validate fail, which swaps the submit button back to
                // the disabled image.
                surveyResponse.questionResponse = "";
            }
            else {
                //unmark all others first
                for(int j=0; j<optionContainer.getChildCount(); j++){
                    if(j == optionCheckBoxTag) {
                        if(!TextUtils.isEmpty(survey.choiceSelectedImageUrl)) {
                            Picasso.get().load(survey.choiceSelectedImageUrl).into(optionCheckBox);
                        }
                    }
                    else {
                        ViewGroup optionJ = (ViewGroup) optionContainer.getChildAt(j);
                        ImageView cbJ = optionJ.findViewById(R.id.option_icon);
                        if (!TextUtils.isEmpty(survey.choiceUnselectedImageUrl)) {
                            Picasso.get().load(survey.choiceUnselectedImageUrl).into(cbJ);
                        }
                        optionSelectionMap.put(j, false);
                    }
                }
                optionSelectionMap.put(optionCheckBoxTag, true);
                surveyResponse.questionResponse = choice;
            }
        }
        else {
            Log.w(TAG, "Option not found in map! Expect inconsistent UI");
        }
    }

    /**
     * Passes only when a choice is held and section, row and seat are all non-empty, and swaps the
     * submit image to match as a side effect.
     */
    private boolean validate() {
        if(!TextUtils.isEmpty(surveyResponse.questionResponse)
                && (!TextUtils.isEmpty(section.getText()))
                && (!TextUtils.isEmpty(row.getText()))
                && (!TextUtils.isEmpty(seat.getText()))
        ) {
            if(!TextUtils.isEmpty(survey.submitImageUrl)) {
                Picasso.get().load(survey.submitImageUrl).into(submitButton);
            }
            return true;
        }
        else {
            if(!TextUtils.isEmpty(survey.submitDisabledImageUrl)) {
                Picasso.get().load(survey.submitDisabledImageUrl).into(submitButton);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.submit_survey) {
            // validate runs once more here so a tap while incomplete does nothing beyond
            // refreshing the button image.
            if(!validate()) {
                return;
            }

            // The spinner stays up until the post completes, which can include waiting for an
            // unfinished speed test.
            postShowSpinner();
            // Subscribing to the ReplaySubject either replays the finished test at once or waits
            // for it, so the post always carries the test's outcome.
            mSubscription.add(
                    speedTestSubscriber
                    .flatMap(new Func1<Status, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Status status) {
                            // Reads the shared speedTestStatus, which is the same object the test
                            // emitted; a download that threw before any response leaves code 0,
                            // sent as "0".
                            surveyResponse.downloadErrorCode = String.valueOf(speedTestStatus.downloadErrorCode);
                            surveyResponse.downloadTimeMillis = String.valueOf(speedTestStatus.downloadTimeTakenMillis);
                            surveyResponse.uploadErrorCode = String.valueOf(speedTestStatus.uploadErrorCode);
                            surveyResponse.uploadTimeMillis = String.valueOf(speedTestStatus.uploadTimeTakenMillis);
                            surveyResponse.uploadErrorMessage = speedTestStatus.uploadErrorMessage;
                            surveyResponse.downloadErrorMessage = speedTestStatus.downloadErrorMessage;

                            surveyResponse.section = section.getText().toString();
                            surveyResponse.row = row.getText().toString();
                            surveyResponse.seat = seat.getText().toString();

                            // Stamped at submit time, separate from the download and upload start
                            // times.
                            surveyResponse.timestamp = formatter.format(new Date());
                            return postResults(survey.submitUrl, surveyResponse);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean posted) {
                            // The thank-you screen appears whether or not the post succeeded; the
                            // outcome is only logged.
                            postHideSpinner();
                            showPostSurveyScreen();
                            if (posted) {
                                Log.d(TAG, "Posted successfully");
                            } else {
                                Log.d(TAG, "Some error posting survey results back");
                            }
                        }
                    })
            );
        }
        else if (v.getId() == R.id.go_home_btn) {
            finish();
        }
        else {
            // Only option rows carry a String tag, so any other view routed here is ignored.
            if (v instanceof ViewGroup && v.getTag() instanceof String) {
                ViewGroup tappedViewGroup = (ViewGroup) v;
                ImageView cb = tappedViewGroup.findViewById(R.id.option_icon);
                int optionCheckBoxTag = (Integer) cb.getTag();
                String optionText = (String) tappedViewGroup.getTag();
                toggleOption(optionCheckBoxTag, cb, optionText);
                // Refreshes the submit image after the answer changes.
                validate();
            }
        }
    }

    /**
     * Hides the inputs and submit button, replaces the question text with a thank-you message and
     * makes the home button active.
     */
    private void showPostSurveyScreen() {
        optionContainer.setVisibility(View.GONE);
        sectionInfoContainer.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        question.setText("Thank you for your participation");
        question.setGravity(Gravity.CENTER);
        sectionLabel.setText("We will contact the winner of today's prize shortly");
        ViewGroup.LayoutParams layoutParams = sectionLabel.getLayoutParams();
        // Widening the label lets the longer message use the full row instead of the label's
        // original width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        sectionLabel.setLayoutParams(layoutParams);

        if(!TextUtils.isEmpty(survey.homeImageUrl)) {
            Picasso.get().load(survey.homeImageUrl).into(homeButton);
        }

        homeButton.setOnClickListener(this);
    }

    private void populateDeviceInfo() {

        //wifi data: RSSI, IP address
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            //advertise RSSI
            surveyResponse.rssi = wifiInfo.getRssi();

            //advertise IP Address
            try {
                InetAddress inetAddress = InetAddress.getByAddress(
                        BigInteger.valueOf(Integer.reverseBytes(wifiInfo.getIpAddress())).toByteArray()
                );
                surveyResponse.ipAddress =  inetAddress.getHostAddress();
            } catch (UnknownHostException e) {
                Log.e(TAG, "Cannot read IP address:" + e.getMessage());
            }
        }

        //advertise device manufacturer
        if(Build.BRAND != null) {
            // Brand and model are joined with a space; BRAND "brand" and MODEL "model" give "brand
            // model".
            surveyResponse.deviceModel = Build.BRAND;
        }

        //advertise model
        if(Build.MODEL != null) {
            surveyResponse.deviceModel = surveyResponse.deviceModel + " ";
            surveyResponse.deviceModel = surveyResponse.deviceModel + Build.MODEL;
        }

        TelephonyManager telMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if(telMgr != null) {
            // An empty operator name is dropped from the posted JSON by the exclusion strategy.
            surveyResponse.carrier = telMgr.getNetworkOperatorName();
        }

        //advertise android version
        surveyResponse.osVersion = Build.VERSION.RELEASE;
        // Runs last and may start a permission request, so the earlier fields are filled even if
        // the user declines.
        populateSensitiveFields();
    }

    /**
     * BSSID and SSID are read only with fine location granted; otherwise permission is requested,
     * and on grant onRequestPermissionsResult calls this again.
     */
    private void populateSensitiveFields() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                surveyResponse.bssid = wifiInfo.getBSSID();

                String ssid = wifiInfo.getSSID();
                if(ssid != null) {
                    // getSSID can return the name wrapped in double quotes; "\"Net1\"" becomes
                    // Net1, while a name without both quotes is kept as returned.
                    if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                }
                surveyResponse.ssid = ssid;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERM_REQ);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries only when the first requested permission is fine location and it was granted; a
        // denial leaves BSSID and SSID unset.
        if (   (requestCode == LOCATION_PERM_REQ)
                && (grantResults.length > 0)
                && (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION))
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            populateSensitiveFields();
        }
    }


    /**
     * Cancelling makes a blocked execute() throw an IOException in the test callables, which
     * record the configured timeout as the time taken.
     */
    private void killNetworkTasks() {
        if(downloadCall != null) {
            downloadCall.cancel();
        }
        if(uploadCall != null) {
            uploadCall.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        postHideSpinner();
        // Unsubscribing first stops the chains from delivering to this destroyed screen; the calls
        // are cancelled afterwards.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        killNetworkTasks();
    }

    private void startSpeedTest(final Survey survey) {

        // A fresh subject each run, so a submit only ever sees this run's result.
        speedTestSubscriber= ReplaySubject.create();

        Observable<Status> download = getDownloadObservable(survey);
        // The upload is built only after the download emits, because it needs the downloaded
        // bytes; it runs on the same io thread as the download.
        ConnectableObservable<Status> speedTestObservable = download.subscribeOn(Schedulers.io()).flatMap(new Func1<Status, Observable<Status>>() {
            @Override
            public Observable<Status> call(Status downloadStatus) {
                return getUploadObservable(survey);
            }
        }).publish();

        mSubscription.add(speedTestObservable.subscribe(speedTestSubscriber));
        // connect() starts the download now, whether or not the user ever submits.
        speedTestObservable.connect();
    }

    /**
     * Posts synchronously inside the callable and maps every outcome to a Boolean: true only for a
     * successful HTTP status, false for an error status or any exception.
     */
    private Observable<Boolean> postResults(final String submitUrl, final SurveyResponse surveyResponse) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                OkHttpClient client = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .build();
                MediaType JSON = MediaType.get("application/json");
                // toJson applies the exclusion strategy, so null, empty and -1 fields never appear
                // in the body.
                RequestBody body = RequestBody.create(JSON, gson.toJson(surveyResponse, SurveyResponse.class));
                // try-with-resources closes the response, releasing the connection whatever the
                // outcome.
                try (Response response = client.newCall(new Request.Builder().post(body).url(submitUrl).build()).execute()) {
                    return response.isSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, "Error posting results:" + e.getMessage());
                    return false;
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit to section, row or seat re-checks the form and updates the submit image.
        validate();
    }

    /**
     * Result of one speed test run. data holds the downloaded bytes and is reused as the upload
     * payload; oom tells the upload step to skip.
     */
    class Status {
        boolean oom;
        boolean downloadSuccess;
        boolean uploadSuccess;
        long downloadTimeTakenMillis;
        long uploadTimeTakenMillis;
        byte[] data;
        MediaType dataContentType;
        int downloadErrorCode;
        int uploadErrorCode;
        String downloadErrorMessage;
        String uploadErrorMessage;
        @Override
        public String toString() {
            // Used only for log output; the last line reports the downloaded byte count, or 0 with
            // no data.
            return "downloadSuccess:"+ downloadSuccess
                    + ",uploadSuccess:" + uploadSuccess
                    + "\nDownloadTime:" + downloadTimeTakenMillis
                    +",UploadTime:" + uploadTimeTakenMillis
                    + "\nData transferred(one way, bytes):" + (data != null ? String.valueOf(data.length) : 0);
        }
    }

    Observable<Status> getDownloadObservable(final Survey survey) {
        return Observable.fromCallable(new Callable<Status>() {
            @Override
            public Status call() {
                String downloadUrl = survey.downloadUrl;
                // A timeout missing from the config parses as 0, which OkHttp treats as no call
                // timeout.
                long testTimeOutMS = survey.downloadTimeoutMillis;

                Log.d(TAG, "Beginning download test");
                // Wall-clock start recorded for the report; the duration uses the monotonic clock
                // below.
                surveyResponse.downloadStartTime = formatter.format(new Date());
                OkHttpClient client = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .callTimeout(testTimeOutMS, TimeUnit.MILLISECONDS)
                        .build();


                Request request = new Request.Builder().url(downloadUrl).build();
                Response response = null;

                // elapsedRealtime is monotonic, so the duration is unaffected by clock changes
                // during the test.
                long downloadStartTimeMillis = SystemClock.elapsedRealtime();

                speedTestStatus = new Status();
                downloadCall = client.newCall(request);


                try {
                    response = downloadCall.execute();
                    // Code and message are recorded for any HTTP response, error statuses
                    // included.
                    speedTestStatus.downloadErrorCode = response.code();
                    speedTestStatus.downloadErrorMessage = response.message();
                    if (response.isSuccessful()) {
                        speedTestStatus.downloadSuccess = true;
                        if (response.body() != null) {
                            // bytes() reads the whole body into memory, so the time taken covers
                            // the full transfer and a large file can raise OutOfMemoryError.
                            speedTestStatus.data = response.body().bytes();
                            speedTestStatus.dataContentType = response.body().contentType();
                            speedTestStatus.downloadTimeTakenMillis = SystemClock.elapsedRealtime() - downloadStartTimeMillis;
                        }
                    } else {
                        // An error status leaves no bytes, so the upload step has nothing to send.
                        speedTestStatus.data = null;
                    }

                } catch (OutOfMemoryError eM) {
                    speedTestStatus.downloadSuccess = false;
                    // The flag makes the upload callable return at once without a request.
                    speedTestStatus.oom = true;
                    speedTestStatus.downloadErrorMessage = "OutOfMemoryException. File too large";
                    Log.e(TAG, "OutOfMemoryError! Downloaded file too large");
                } catch (IOException eIO) {
                    // An IOException covers the callTimeout expiring and the call being cancelled
                    // from onDestroy. It is recorded as taking the full timeout, so a failed test
                    // counts as the slowest result. With downloadTimeoutMillis 10000 the reported
                    // time is 10000.
                    speedTestStatus.downloadSuccess = false;
                    //short circuit with max amount of time allotted to this test
                    speedTestStatus.downloadTimeTakenMillis = testTimeOutMS;
                    Log.e(TAG, eIO.getMessage());
                } catch (Exception eAll) {
                    // Any other failure leaves the download time at 0.
                    speedTestStatus.downloadSuccess = false;
                    Log.e(TAG, eAll.getMessage());
                } finally {
                    // Closes the response on every path where a response was obtained.
                    if(response != null) {
                        response.close();
                    }
                }
                return speedTestStatus;
            }
        });
    }

    Observable<Status> getUploadObservable(final Survey survey) {
        return Observable.fromCallable(new Callable<Status>() {
            @Override
            public Status call() {
                // After an OutOfMemoryError in the download there is no payload, so the upload is
                // marked failed without a request.
                if (speedTestStatus.oom) {
                    Log.w(TAG, "Skipping upload test due to out of memory");
                    speedTestStatus.uploadSuccess = false;
                    return speedTestStatus;
                }
                final String url = survey.uploadUrl;
                long testTimeOutMS = survey.uploadTimeoutMillis;
                Log.d(TAG, "Beginning upload test");
                surveyResponse.uploadStartTime = formatter.format(new Date());
                OkHttpClient client = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .callTimeout(testTimeOutMS, TimeUnit.MILLISECONDS)
                        .build();
                Response response = null;
                try {
                    // The payload is exactly the downloaded bytes with their content type; without
                    // bytes, building the body throws and the general catch below records the
                    // upload as failed with time 0.
                    RequestBody body = RequestBody.create(speedTestStatus.dataContentType, speedTestStatus.data);
                    Request request = new Request.Builder().url(url).post(body).build();
                    // Timing starts just before the call, so building the body is not counted.
                    long uploadStartTimeMillis = SystemClock.elapsedRealtime();
                    uploadCall = client.newCall(request);
                    response = uploadCall.execute();
                    speedTestStatus.uploadErrorCode = response.code();
                    speedTestStatus.uploadErrorMessage = response.message();
                    if (response.isSuccessful()) {
                        speedTestStatus.uploadSuccess = true;
                        if (response.body() != null) {
                            speedTestStatus.uploadTimeTakenMillis = SystemClock.elapsedRealtime() - uploadStartTimeMillis;
                        }
                    } else {
                        // An error status also drops the downloaded bytes held in Status.
                        speedTestStatus.data = null;
                    }

                } catch (IOException eIO) {
                    speedTestStatus.uploadSuccess = false;
                    // As with the download, an IOException from a timeout or cancellation records
                    // the full configured timeout as the upload time.
                    speedTestStatus.uploadTimeTakenMillis = testTimeOutMS;
                    Log.e(TAG, eIO.getMessage());
                } catch (Exception eAll) {
                    speedTestStatus.uploadSuccess = false;
                    Log.e(TAG, eAll.getMessage());
                } finally {
                    if(response != null ){
                        response.close();
                    }
                }
                return speedTestStatus;
            }
        });
    }

    /**
     * Fetches and parses the config; it emits null for an error status, a missing body, invalid
     * JSON or a network failure, and onCreate skips the survey in that case.
     */
    private Observable<Survey> loadSurvey(final String url) {
        return Observable.fromCallable(new Callable<Survey>() {
            @Override
            public Survey call() {
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .followRedirects(true).build();
                try (Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if(response.isSuccessful()) {
                        if(response.body() != null) {
                            Log.d(TAG, "Got survey");
                            return gson.fromJson(response.body().string(), Survey.class);
                        }
                    }

                }
                catch (JsonSyntaxException json){
                    // Malformed JSON is caught before the general handler so it is logged apart
                    // from network errors.
                    Log.d(TAG, "Bad config");
                }
                catch(Exception ioE) {
                    Log.e(TAG, "Network error while loading survey:" + ioE.getMessage());
                }
                return null;
            }
        });
    }

    // Leaves null, empty and unset (-1) fields of SurveyResponse out of the posted JSON
    private ExclusionStrategy emptyFieldFilterStrategy = new ExclusionStrategy() {
        // Gson asks about each field it handles; only SurveyResponse fields are checked, reading
        // their values by name from the activity's surveyResponse, which is the object postResults
        // serializes.
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            try {
                if(f.getDeclaringClass().equals(SurveyResponse.class)) {
                    // getField finds public fields only, which every SurveyResponse field is.
                    Field field = surveyResponse.getClass().getField(f.getName());
                    if(field.get(surveyResponse) == null) {
                        return true;
                    }
                    // An empty string is skipped: carrier "" is dropped while "" + text is kept;
                    // an int field arrives boxed as Integer, so rssi -1 is dropped and -60 kept.
                    if((field.get(surveyResponse)) instanceof String) {
                        return TextUtils.isEmpty((String)(field.get(surveyResponse)));
                    }
                    else if (field.get(surveyResponse) instanceof Integer){
                        return ((Integer)(field.get(surveyResponse)) == -1);
                    }
                }
                // Fields of any other class, including Survey during parsing, are never skipped.
                return false;
            } catch (NoSuchFieldException e) {
                //suppress
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Reached only after a reflection failure, in which case the field is left out.
            return true;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    /**
     * Filled by Gson from the config JSON by field name; the order of choices fixes each option's
     * index, and missing timeouts default to 0.
     */
    class Survey {
        String questionText;
        List<String> choices;
        String choiceSelectedImageUrl;
        String choiceUnselectedImageUrl;
        String submitImageUrl;
        String submitDisabledImageUrl;
        String questionHeaderImageUrl;
        String pageHeaderImageUrl;
        String homeImageUrl;

        String downloadUrl;
        long downloadTimeoutMillis;
        String uploadUrl;
        long uploadTimeoutMillis;
        String submitUrl;
    }

    /**
     * Serialized as the submit body; fields are public so the exclusion strategy can read them by
     * name, and rssi starts at -1 so an unknown RSSI is omitted.
     */
    class SurveyResponse {
        public String downloadErrorMessage;
        public String downloadErrorCode;
        public String questionResponse;
        public String downloadStartTime;
        public String downloadTimeMillis;
        public String uploadErrorCode;
        public String uploadErrorMessage;
        public String uploadStartTime;
        public String uploadTimeMillis;
        public int rssi = -1;
        public String bssid;
        public String ipAddress;
        public String ssid;
        public String deviceModel;
        public String carrier;
        public String osVersion;
        public String timestamp;
        public String section;
        public String seat;
        public String row;
    }
}
