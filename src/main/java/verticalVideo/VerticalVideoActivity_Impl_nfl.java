package verticalVideo;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The vertical video player screen of the NFL apps. */
public class VerticalVideoActivity_Impl_nfl extends PlainScreenActivity {
}
