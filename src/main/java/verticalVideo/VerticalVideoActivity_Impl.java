package verticalVideo;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The vertical video player screen. */
public class VerticalVideoActivity_Impl extends PlainScreenActivity {
}
