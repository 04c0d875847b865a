package com.belravel.nbamoji;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The emoji screen (given the config server). */
public class EmojiSelectionActivity extends PlainScreenActivity {
}
