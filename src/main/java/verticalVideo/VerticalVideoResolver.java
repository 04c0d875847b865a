/*
 * Turns a parsed yc link into an Intent for the screen class given at construction, carrying the
 * link's id as the "id" extra.
 */
package verticalVideo;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/** yc://FEATURE/VERTICAL_VIDEO?id=ID opens the app's vertical video screen on that video. */
public class VerticalVideoResolver extends AbstractYcUrlResolver {

    private final Class activityClass;

    public VerticalVideoResolver(Class activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public String[] getFeatures() {
        return new String[] { "VERTICAL_VIDEO" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // parseYCUrl runs on the link before id, an inherited field, is read into the extra.
        parseYCUrl(ycUrl);
        return new Intent(context, activityClass).putExtra("id", id);
    }
}
