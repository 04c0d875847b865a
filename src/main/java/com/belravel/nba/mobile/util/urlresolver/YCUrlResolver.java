package com.belravel.nba.mobile.util.urlresolver;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ArchiveScheduleResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardHomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DownloadFileResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.EmojiResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalAppResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalUrlActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalWebFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.FeedbackResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GalleryResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsBoxScoreResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GeoGateActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.HomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.InternalBrowserResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's yc:// link router: a table of feature resolvers and one of action resolvers, each by
 * the names the resolvers give.
 */
public class YCUrlResolver {

    /**
     * Null until init runs. Each init replaces it with a new router, which drops any resolvers
     * added to the old one.
     */
    private static YCUrlResolver instance;

    private final Class homeActivityClass;
    private final Class boxScoreActivityClass;
    private final Map<String, AbstractYcUrlResolver> featureResolvers = new HashMap<>();
    private final Map<String, AbstractYcUrlResolver> actionResolvers = new HashMap<>();

    private YCUrlResolver(Class homeActivityClass, Class boxScoreActivityClass) {
        this.homeActivityClass = homeActivityClass;
        this.boxScoreActivityClass = boxScoreActivityClass;
    }

    /** Makes the shared router for this start, with the app's link resolvers. */
    public static void init(Class homeActivityClass, Class boxScoreActivityClass) {
        instance = new YCUrlResolver(homeActivityClass, boxScoreActivityClass);
        // Order matters. Feature names go in with putIfAbsent, so when two resolvers here claim
        // the same name, the one registered first keeps it; only addOrOverrideFeatureResolver can
        // displace it later.
        instance.addFeatureResolver(new ArchiveScheduleResolver());
        instance.addFeatureResolver(new CardHomeResolver());
        instance.addFeatureResolver(new DownloadFileResolver());
        instance.addFeatureResolver(new DraftResolver());
        instance.addFeatureResolver(new EmojiResolver());
        instance.addFeatureResolver(new ExternalAppResolver());
        instance.addFeatureResolver(new ExternalWebFeatureResolver());
        instance.addFeatureResolver(new FeedbackResolver());
        instance.addFeatureResolver(new GalleryResolver());
        instance.addFeatureResolver(new GameStatsBoxScoreResolver());
        instance.addFeatureResolver(new HomeResolver());
        instance.addFeatureResolver(new InternalBrowserResolver());
        // Action resolvers go into their own table, so an action and a feature may share a name
        // without clashing.
        instance.addActionResolver(new ExternalUrlActionResolver());
        instance.addActionResolver(new GeoGateActionResolver());
    }

    public static YCUrlResolver get() {
        // Null if init has not been called yet.
        return instance;
    }

    public Class getHomeActivityClass() {
        return homeActivityClass;
    }

    public Class getBoxScoreActivityClass() {
        return boxScoreActivityClass;
    }

    /** Adds the resolver under each of its names not yet taken. */
    public void addFeatureResolver(AbstractYcUrlResolver resolver) {
        for (String name : resolver.getFeatures()) {
            // The first resolver for a name keeps it. A later resolver still gets each of its
            // names that is still free, so one resolver can end up owning only some of its names.
            featureResolvers.putIfAbsent(name, resolver);
        }
    }

    /** Adds the resolver under each of its names, replacing what was there. */
    public void addOrOverrideFeatureResolver(AbstractYcUrlResolver resolver) {
        for (String name : resolver.getFeatures()) {
            // Replaces any earlier resolver for these names, including the built-ins from init.
            featureResolvers.put(name, resolver);
        }
    }

    public void addActionResolver(AbstractYcUrlResolver resolver) {
        // The same first-wins rule as addFeatureResolver, for the action table; actions have no
        // overriding variant.
        for (String name : resolver.getFeatures()) {
            actionResolvers.putIfAbsent(name, resolver);
        }
    }

    /**
     * Hands the link to its resolver and starts the Intent it returns, which is also returned;
     * null when no resolver takes the link or the resolver returns none.
     */
    public Intent resolveUrl(String link, Context context) {
        YCUrl ycUrl = new YCUrl(link);
        Map<String, AbstractYcUrlResolver> table =
                YCUrl.ACTION.equalsIgnoreCase(ycUrl.getKind()) ? actionResolvers : featureResolvers;
        // The name is looked up exactly as YCUrl returns it. HashMap keys are case-sensitive, so a
        // name that differs only in case finds no resolver.
        AbstractYcUrlResolver resolver = table.get(ycUrl.getName());
        if (resolver == null) {
            DLog.v("YCUrlResolver", "No resolver for " + link);
            return null;
        }
        Intent intent = resolver.resolve(ycUrl, context);
        // The Intent is started with the caller's Context. A resolver that handles the link some
        // other way can return null, and then nothing is started here.
        if (intent != null) {
            context.startActivity(intent);
        }
        return intent;
    }
}
