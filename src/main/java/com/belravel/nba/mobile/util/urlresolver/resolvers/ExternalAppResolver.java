package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.panthers.R;

/**
 * {@link AbstractYcUrlResolver} implementation which returns an {@link Intent} for
 * external applications
 */
public class ExternalAppResolver extends AbstractYcUrlResolver {
	/**
	 * The package name is appended directly, e.g. "...details?id=" + "com.example.app".
	 */
	private static final String GOOGLE_PLAY_APP_URL = "https://play.google.com/store/apps/details?id=";

	@Override
	public String[] getFeatures() {
		return new String[] { "EXTERNAL_APP" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		DLog.v("YCUrl", "Resolving external app");

		parseYCUrl(ycUrl);
		final String packageName = ycUrl.getQueryParameter("packageName");
		String appUrlStr = ycUrl.getQueryParameter("androidAppUrl");
		// androidAppUrl takes precedence. appUrl is used only when androidAppUrl is empty.
		if(TextUtils.isEmpty(appUrlStr)) {
			appUrlStr = ycUrl.getQueryParameter("appUrl");
		}

		// If installed, return a VIEW intent for the app URL in a new task. Otherwise any prompt
		// is shown here and null is returned.
		if(isAppInstalled(context, packageName)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(appUrlStr));

			return intent;
		}else {
			launchOrDownloadApp(context, ycUrl);
		}
		return null;


	}

	/**
	 * Only NameNotFoundException means "not installed". Any other exception propagates to the
	 * caller.
	 */
	private static boolean isAppInstalled(Context context, String packageName){
		PackageManager pm = context.getPackageManager();
		boolean appInstalled;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * Method will launch given app. If app is not installed, a popup is show w.r.t app configuration
	 * @param context context to display popup in case app is not installed
	 * @param ycUrl URL to have {@link YCUrl}
	 */
	private void launchOrDownloadApp(final Context context, YCUrl ycUrl){
		final String packageName = ycUrl.getQueryParameter("packageName");
		DLog.v("YCUrl", "Package name: " + packageName);

		// With an empty package name, nothing is launched and no popup is shown.
		if (packageName.length() == 0) {
			return;
		}

		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		final String appName =	ycUrl.getQueryParameter("appName");
		String message = ycUrl.getQueryParameter("message");
		// Only a case-insensitive "true" enables test mode. Test mode forces the store prompt even
		// for sideloaded installs.
		boolean test = ycUrl.getQueryParameter("test").toUpperCase().equals("TRUE");

		// The default popup text names the app. A non-empty server message replaces it.
		String popupMessage = context.getString(R.string.external_app_not_installed, appName);

		// Update the popup message with the server provided one if required
		if(!TextUtils.isEmpty(message)) {
			popupMessage = message;
		}

		// No launch intent means the app is treated as absent: show the store prompt for Play
		// Store or test installs, otherwise a plain popup.
		if(launchIntent == null){

			if(BaseConfig.isFromPlayStore || test) {
				promptDownload(context, packageName, appName, message);
			} else {
				// if we are not from PlayStore(i.e installation type == sideloaded) show the popup.
				if(context instanceof Activity) {
					Popup.popup((Activity) context, appName, popupMessage);
				}
			}

		}else{

			// it is possible to app is not present but intent returned is not null, in such case, try launch anyway
			try {
				String appUrlStr = ycUrl.getQueryParameter("androidAppUrl");
				if(TextUtils.isEmpty(appUrlStr)) {
					appUrlStr = ycUrl.getQueryParameter("appUrl");
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(appUrlStr));
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException e) {
				// This is the same choice as when there is no launch intent, so an app URL with no
				// handler is treated as not installed.
				if (BaseConfig.isFromPlayStore || test) {
					promptDownload(context, packageName, appName, message);
				} else {
					// if we are not from PlayStore(i.e installation type == sideloaded) show the popup.
					if(context instanceof Activity) {
						Popup.popup((Activity) context, appName, popupMessage);
					}
				}
			}
		}
	}

	/**
	 * An empty message falls back to the default download prompt. Nothing is shown without an
	 * Activity context. Download opens the Play Store listing; cancel does nothing.
	 */
	private void promptDownload(final Context context, final String packageName, String appName, String message) {

		String msg = message;

		if(TextUtils.isEmpty(message)) {
			msg = context.getString(R.string.external_app_dowload_prompt_msg, appName);
		}

		String positiveBtnLabel = context.getString(R.string.external_app_download_btn_label);
		String negativeBtnLabel = context.getString(R.string.external_app_cancel_btn_label);

		if(context instanceof Activity) {

			Popup.actionPopup((Activity) context, appName, msg, new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse (GOOGLE_PLAY_APP_URL + packageName));
					context.startActivity(intent);
				}
			}, positiveBtnLabel, new Runnable() {
				@Override
				public void run() {
					//Nothing to do here
				}
			}, negativeBtnLabel);
		}
	}
}
