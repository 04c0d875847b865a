package com.vallavel.alliance.components.videoplayer.ui

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The video player (a video id in its extras).
 */
class VideoActivity : PlainScreenActivity("Video")
