package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoGridThumbsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.panthers.R;

public class GalleryResolver extends AbstractYcUrlResolver {

	@Override
	public String[] getFeatures() {
		return new String[] { "GALLERY" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		parseYCUrl(ycUrl);
		String type;
		Intent i;

		if(Config.USE_REDESIGN_FEATURE_PAGES) {
			i = new Intent(context, RedesignPhotoGridThumbsActivity.class);
		}else {
			i = new Intent(context, RedesignPhotoThumbsActivity.class);
		}
		type = ycUrl.getQueryParameter("type");

		String date = ycUrl.getQueryParameter("date");

		// id and title are inherited fields, read here after parseYCUrl has run on this YCUrl.
		i.putExtra("Photo thumbs activity extra gallery id", id);
		i.putExtra("Photo thumbs activity extra name", title);
		i.putExtra("Photo thumbs activity extra gallery type", type);
		i.putExtra("Photo thumbs activity extra date", date);
		String path = ycUrl.getQueryParameter("path");
		// A null or empty path falls back to the LOADING_PATH_PHOTOS string resource.
		if (TextUtils.isEmpty(path)) {
			path = context.getString(R.string.LOADING_PATH_PHOTOS);
		}
		i.putExtra("Photo thumbs activity extra path", path);
		i.putExtra("Extra default button link label", context.getString(R.string.gallery_open_link_label));
		return i;
	}

	/**
	 * id, title and date go through Uri.encode so spaces, ampersands or equals signs cannot break
	 * the query; a title of Game Day becomes Game%20Day. The type is MEDIA's toString() value and
	 * is not encoded.
	 */
	public static String buildURLFromMediaItem(MediaItem mediaItem) {
		return "yc://FEATURE/" + "GALLERY" + "?id=" + Uri.encode(mediaItem.id) + "&type="
				+ PhotoThumbsActivity.GalleryType.MEDIA.toString() + "&title=" + Uri.encode(mediaItem.title) + "&date=" + Uri.encode(mediaItem.date);
	}

}
