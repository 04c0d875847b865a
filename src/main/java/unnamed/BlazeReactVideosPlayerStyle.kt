package unnamed

/** The videos player's style as the JS side sends it: the bridge reads none of its parts. */
class BlazeReactVideosPlayerStyle
