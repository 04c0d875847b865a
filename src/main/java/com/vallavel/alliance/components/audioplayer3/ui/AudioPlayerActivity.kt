package com.vallavel.alliance.components.audioplayer3.ui

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The audio player (an audio id or a live stream url in its extras).
 */
class AudioPlayerActivity : PlainScreenActivity("Audio")
