/*
 * Binds a media card, a ShadowCard holding a MediaItem, into views that are looked up by id once
 * in init. Any of those views may be missing from a given layout, so every use of one is
 * null-guarded. bind fills in the text, images, labels and share controls, then wires taps to one
 * of three paths: inline video through the shared ImaInlineVideoPlayer, inline audio through the
 * provider's inlineAudioManager, or opening the item through the URL resolver or MediaActivity.
 * Inline video page views are tracked in the app-wide NBAMobileApplication.inlineVideosViewed map,
 * keyed by item id. onDetachedFromWindow stops playback for this item, ends its page view and
 * drops the auto-play bus subscription that bind created.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belravel.common.android.analytics.AdobeManager
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.bus.events.CallAutoPlayEvent
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.model.ShareData
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.toTitleCase
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.application.NBAMobileApplication
import com.belravel.nba.mobile.home.NBAHomeActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.IsItemReadTask
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.ImaInlineVideoPlayer
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.cache.SavedMediaCache
import com.belravel.nba.mobile.ui.YCShareButtonView
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.video.ima.FullScreenImaVideoPlayerActivity
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.belravel.nfl.panthers.R
import java.io.Serializable
import java.util.Locale
import rx.Subscription

/**
 * a base view holder used by media related cards.
 * the inflated XML needs to have the same base fields in order for it to be useable.
 */
open class BaseMediaViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseViewHolder(itemView) {
    /**
     * bind sets this to true when it shows a duration for a video or audio item; nothing in this
     * class sets it back to false.
     */
    var durationTextEnabled = false
    /**
     * bind sets this to true when it shows the live image indicator; like durationTextEnabled,
     * this class never sets it back to false.
     */
    var liveIndicatorEnabled = false
    /**
     * May be null. In that case the inline audio, the media action sheet, auto-play and the
     * restore of audio state during bind are all skipped.
     */
    protected val provider: MiscDataProvider?
    var mMediaItemId = ""
    /**
     * The full-screen toggle sets this to false just before calling onDetachedFromWindow, so the
     * inline page view stays open while the full-screen activity takes over. onDetachedFromWindow
     * then resets it to true.
     */
    var shouldEndPageView = true
    /**
     * Assigned only when an inline video tap opens a new page view. The same key is stored in the
     * app-wide inline page view map under mMediaItemId.
     */
    lateinit var inlineAnalyticsKey : String
    /**
     * Each view below is found by id in init and stays null when the inflated layout has no view
     * with that id.
     */
    protected val mediaTitle: TextView?
    protected val mediaImage: ImageView?
    protected val mediaAuthor: TextView?
    protected val mediaDuration: TextView?
    protected val mediaOverlayIcon: ImageView?
    protected val mediaSponsorImage: ImageView?
    protected val mediaFullScreenVideoToggle: ImageView?
    protected val mediaLabel: TextView?
    protected val mediaTitleContainer: ViewGroup?
    protected val shareButton: YCShareButtonView?
    protected val mediaDate: TextView?
    protected val mediaReadOverlay: View?
    val progressSpinner: ProgressSpinner?
    val spinnerContainer: ViewGroup?
    protected val roundedCardImageView: RoundedCardImageView?
    protected val mediaLiveIndicator: ImageView?
    protected val mediaDescription: TextView?
    protected val mediaTitleDivider: View?
    val inlineMediaViewContainer: ViewGroup?

    /**
     * controls text case for media labels on cards
     */
    var isMediaLabelTitleCase = false
    /**
     * The two inline listeners below are built in bind. The generic click listener reads them when
     * a tap happens, not when it is created, so assigning them later in bind is enough.
     */
    lateinit var inlineAudioAction: View.OnClickListener
    lateinit var inlineVideoAction: View.OnClickListener
    /**
     * Runs before inline playback takes over the container. It is never assigned here, so it must
     * be set from outside before bind restores a playing audio item or any inline tap; reading a
     * lateinit before assignment throws.
     */
    lateinit var inlineMediaPlaybackPreAction: () -> Unit
    /**
     * Passed to both inline players as their pause callback. Like the pre-action, it has to be
     * assigned from outside before playback starts.
     */
    lateinit var inlineMediaPlaybackPauseAction: () -> Unit

    /**
     * subscription to handle auto play calls
     */
    lateinit var autoPlayCallSub: Subscription

    /**
     * disposes our auto play subscription to prevent memory leaks
     */
    override fun onDetachedFromWindow() {
        // Stops this item's inline video, tells the audio manager, ends the page view and
        // unsubscribes from the bus, in that order.
        super.onDetachedFromWindow()
        // hard kill the ima sdk on view holder detached if it's playing this item
        if (ImaInlineVideoPlayer.isPlaying && mMediaItemId.isNotEmpty() && ImaInlineVideoPlayer.playingMediaItemId == mMediaItemId) {
            ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }
        // The audio manager gets the item id so it can decide for itself what to do when the
        // holder showing that id goes away.
        provider?.let {
            it.inlineAudioManager.handleViewHolderDetachedAction(mMediaItemId)
        }
        // Ends the inline video page view stored for this item, unless the full-screen toggle
        // suppressed it. Removing the key afterwards keeps a later detach from ending the same
        // page view twice.
        if (inlineMediaViewContainer != null && shouldEndPageView && NBAMobileApplication.inlineVideosViewed != null
            && NBAMobileApplication.inlineVideosViewed.containsKey(mMediaItemId)
        ) {
            AnalyticsManager.endPageView(NBAMobileApplication.inlineVideosViewed[mMediaItemId])
            NBAMobileApplication.inlineVideosViewed.remove(mMediaItemId)
            DLog.v("INLINE_VIDEO", "Pageview ended")
        }
        shouldEndPageView = true // Always 'reset' after use
        // The isInitialized check is needed because a holder detached before any bind never
        // assigned the subscription, and reading the lateinit would throw.
        if (::autoPlayCallSub.isInitialized && !autoPlayCallSub.isUnsubscribed) {
            autoPlayCallSub.unsubscribe()
        }
        DLog.v("ViewHolder detached, clearing InlineImaVideoPlayer state")
    }

    /**
     * The primary color is shared by the title, the share button tint and the author line.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        if (mediaTitle != null) {
            // NOTE: not every layout has the media title, only use it if not null
            mediaTitle.setTextColor(color)
        }
        if (shareButton != null) {
            shareButton.setColorFilter(color)
        }
        if (mediaAuthor != null) {
            mediaAuthor.setTextColor(color)
        }
    }

    /**
     * The secondary color applies only to the description.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        if (mediaDescription != null) {
            mediaDescription.setTextColor(color)
        }
    }

    /**
     * The tertiary color applies only to the date.
     */
    override fun updateCardTertiaryTextColor(color: Int) {
        if (mediaDate != null) {
            mediaDate.setTextColor(color)
        }
    }

    /**
     * The primary tint recolors the media type label's text.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        if (mediaLabel != null) {
            mediaLabel.setTextColor(color)
        }
    }

    /**
     * GradientDrawable defaults to a top-to-bottom orientation, so the title container fades from
     * transparent at the top to black at the bottom, which darkens what sits behind the title.
     */
    fun applyGradient() {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.colors = intArrayOf(Color.TRANSPARENT, Color.BLACK)
        if (mediaTitleContainer != null) {
            mediaTitleContainer.background = gradientDrawable
        }
    }

    /**
     * update media labels to use larger text instead of smaller text
     */
    fun updateMediaLabels(useLargeLabels: Boolean) {
        mediaLabel?.let {
            if (useLargeLabels) {

                // The textSize property is set in scale-independent pixels, so the label is 17sp
                // when large and 14sp otherwise.
                mediaLabel.textSize = 17f
            } else {

                mediaLabel.textSize = 14f
            }
        }
    }

    /**
     * The spinner show and hide functions are handed to both inline players as callbacks, so the
     * players decide when the spinner is visible.
     */
    fun showSpinner() {
        if (spinnerContainer != null) {
            show(spinnerContainer)
        }
        if (progressSpinner != null) {
            progressSpinner.startAnimation()
        }
    }

    fun hideSpinner() {
        if (spinnerContainer != null) {
            hide(spinnerContainer)
        }
        if (progressSpinner != null) {
            progressSpinner.stopAnimation()
        }
    }

    /**
     * Handles a tap that is not played inline. It records the click, stops any inline video first
     * so two players never run at once, then resolves the item's clickthrough URL if there is one,
     * or otherwise plays the item in MediaActivity, passing "VOD" only for videos.
     */
    private fun handleGenericOnClickAction(item: MediaItem) {
        AnalyticsManager.registerMediaItemClickEvent(
            item.resourceMajor,
            item.resourceMinor, item.id, null
        )
        // if an inline video is playing, stop it and release resources first
        if (ImaInlineVideoPlayer.isPlaying) {
            ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }
        // For example, an article item with a clickthrough URL goes to YCUrlResolver, while a
        // video item without one opens in MediaActivity tagged "VOD". If the resolver returns
        // null, nothing is opened.
        if (!TextUtils.isEmpty(item.cardData.clickthroughURL)) {
            val resolver = YCUrlResolver.get()
            resolver?.resolveUrl(item.cardData.clickthroughURL, context)
        } else {
            MediaActivity.playMediaItem(
                context,
                item,
                if (item.type == MediaItem.Type.VIDEO) "VOD" else null,
                null
            )
        }
        // Live events never get the read overlay; everything else shows it right away after being
        // opened.
        if (!item.live_event) {
            mediaReadOverlay?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Rebinds every optional view for the card's media item, sets every listener and sets up
     * auto-play. Each view is explicitly shown or hidden so that no state from an earlier card
     * survives when the holder is reused.
     */
    override fun bind(card: ShadowCard)
    {
        // When the card has no media item, the block is skipped and the views keep whatever the
        // previous bind left in them.
        val item = Card.getMediaItem(card)
        item?.let {
            // Copies the card view's major onto the item so the click analytics sent later use
            // this card's resource major.
            item.resourceMajor = cardView.major
            mMediaItemId = item.id
            //update analytics
            overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.getAnalyticsId(), card.carouselPosition, item.id))

            // The uppercase title uses the device's default locale; otherwise the title is shown
            // as given.
            if(card.style.showTitleUppercase) {
                mediaTitle?.let{
                    mediaTitle.text = item.title.uppercase(Locale.getDefault())
                }
            } else {
                mediaTitle?.let {mediaTitle.text = item.title }
            }

            if (mediaImage != null) {
                //need to put generic thumbnail so that there's
                // something to show if the actual media thumbnail hasn't loaded yet
                mediaImage.setImageBitmap(MediaIconFactory.getGenericBitmap(this.context, item.type))
                if (!item.fullImageUrl.isNullOrBlank()) {
                    Glide.with(context).load(item.fullImageUrl.trim()).into(mediaImage)
                }
            }
            // the read state is not checked while inline audio is playing
            if (mediaReadOverlay != null && !(provider?.inlineAudioManager?.isPlaying ?: false) && !item.live_event) {
                // The read lookup prefers the item id and falls back to the group id. For example,
                // an empty id with groupId "g1" checks "g1"; if both are empty, the overlay is
                // hidden.
                val itemId: String? =
                    if (TextUtils.isEmpty(item.id)) {
                        if (TextUtils.isEmpty(item.groupId)) {
                            null
                        } else {
                            item.groupId
                        }
                    } else {
                        item.id
                    }
                itemId?.let {
                    // The overlay view, the context and the card's auto-play flag go to
                    // IsItemReadTask, which receives the chosen id as its execute argument.
                    IsItemReadTask(mediaReadOverlay, context, card.style.inlineAutoPlayEnabled).execute(itemId)
                } ?: run {
                    hide(mediaReadOverlay)
                }
            }

            if (mediaAuthor != null)
            {
                // The author is shown only when the style enables it and the item actually has an
                // author; otherwise the view is hidden.
                if(card.style.showMediaAuthor && !TextUtils.isEmpty(item.author))
                {
                    mediaAuthor.text = item.author
                    show(mediaAuthor)
                }
                else
                {
                    hide(mediaAuthor)
                }
            }
            if(mediaDescription != null)
            {

                if(card.style.showMediaDescription)
                {
                    mediaDescription.text = item.description
                    show(mediaDescription)
                }
                else
                {
                    hide(mediaDescription)
                }
                // In carousels and grids, setting minLines to maxLines makes every tile reserve
                // the same description height. getMaxLines returns -1 when no line limit is set,
                // so that case is left alone.
                if(card.cardType == Card.CardType.Carousel || card.cardType == Card.CardType.Grid)
                {
                    val maxLines = mediaDescription.maxLines
                    if(maxLines != -1)
                    {
                        mediaDescription.setMinLines(maxLines)
                    }
                }
            }
            if (mediaDuration != null) {
                // The duration shows only for video or audio items with a nonzero duration. Every
                // other case hides the view.
                if ((item.type == MediaItem.Type.VIDEO || item.type == MediaItem.Type.AUDIO) && item.durationMillis != 0L) {
                    mediaDuration.text = item.formattedMediaDuration
                    show(mediaDuration)
                    durationTextEnabled = true
                } else {
                    hide(mediaDuration)
                }
            }
            if (mediaLabel != null)
            {
                if(card.style.showMediaTypeLabel)
                {
                    // Label precedence: a non-blank custom label from the style wins; next, a
                    // "Live" text label when the item is live now, the style enables live
                    // indicators and live asset cards are off; otherwise the label for the item's
                    // type.
                    when
                    {
                        !card.style.mediaTypeIndicatorLabel.isBlank()->
                        {
                            mediaLabel.text = card.style.mediaTypeIndicatorLabel
                        }
                        item.live_now && card.style.liveIndicatorEnabled && !Config.USE_LIVE_ASSET_MEDIA_CARDS ->
                        {
                            // The title-case flag picks between "Live" and "LIVE"; the else branch
                            // lowercases the type label and then title-cases it.
                            if(isMediaLabelTitleCase)
                            {
                                mediaLabel.text = "Live"
                            }
                            else
                            {
                                mediaLabel.text = "LIVE"
                            }
                        }
                        else ->
                        {
                            if(isMediaLabelTitleCase)
                            {
                                mediaLabel.text = MediaItem.Type.toCardLabel(item.type).lowercase(Locale.getDefault()).toTitleCase()
                            }
                            else
                            {
                                mediaLabel.text = MediaItem.Type.toCardLabel(item.type)
                            }
                        }
                    }

                    show(mediaLabel)
                }
                else
                {
                    hide(mediaLabel)
                }
            }
            if(mediaDate != null)
            {
                if(card.style.showDate)
                {
                    show(mediaDate)
                }
                else
                {
                    hide(mediaDate)
                }
            }
            mediaLiveIndicator?.let {
                // This uses the same live test as the label but with the opposite
                // Config.USE_LIVE_ASSET_MEDIA_CARDS setting, so a live item gets either the text
                // label or this image indicator, never both.
                if (item.live_now && card.style.liveIndicatorEnabled && Config.USE_LIVE_ASSET_MEDIA_CARDS) {
                    show(mediaLiveIndicator)
                    liveIndicatorEnabled = true
                } else {
                    hide(mediaLiveIndicator)
                }
            }

            // show overlay icon for audio or video
            if (mediaOverlayIcon != null) {
                // Hiding first means types other than video and audio end up with no overlay icon,
                // even if a recycled view showed one before.
                hide(mediaOverlayIcon)
                when (item.type) {
                    MediaItem.Type.VIDEO -> {
                        mediaOverlayIcon.setImageResource(R.drawable.video_play_button_alt)
                        show(mediaOverlayIcon)
                    }
                    MediaItem.Type.AUDIO -> {
                        mediaOverlayIcon.setImageResource(R.drawable.audio_button_alt)
                        show(mediaOverlayIcon)
                    }
                    else -> {}
                }
            }
            mediaSponsorImage?.let {
                // The sponsor logo URL is trimmed before both the emptiness test and the load, so
                // a URL of only whitespace hides the logo.
                if(card.style.sponsorLogoUrl.trim().isNotEmpty()) {
                    Glide.with(mediaSponsorImage.context)
                        .load(card.style.sponsorLogoUrl.trim())
                        .into(mediaSponsorImage)
                    show(mediaSponsorImage)
                } else {
                    hide(mediaSponsorImage)
                }
            }
            // If inline audio is already playing this same item, the audio controller is rebuilt
            // inside the container and playback carries on in the new view. This check uses
            // item.id, while the outer test only needs mMediaItemId to be non-empty.
            provider?.let {
                // maintain inline audio playing state across re-inflations of the same card
                if (provider.inlineAudioManager.isPlaying && mMediaItemId.isNotEmpty()
                    && provider.inlineAudioManager.playingMediaItemId!!.equals(item.id)
                    && inlineMediaViewContainer != null && progressSpinner != null
                    && spinnerContainer != null
                ) {
                    inlineMediaPlaybackPreAction()
                    // Clearing first, then adding the controller and then the spinner frame,
                    // leaves the spinner drawn above the controller.
                    inlineMediaViewContainer.removeAllViews()
                    inlineMediaViewContainer.addView(
                        provider.inlineAudioManager.inflateAudioControllerView(
                            inflater,
                            inlineMediaViewContainer
                        )
                    )
                    inlineMediaViewContainer.addView(spinnerContainer)
                    provider.inlineAudioManager.maintainVHInlinePlayingState(context, item)
                        .setShowSpinnerAction { showSpinner() }
                        .setHideSpinnerAction { hideSpinner() }
                        .setParentActivity(provider.getActivityRef())
                        .setOnPauseBehavior { inlineMediaPlaybackPauseAction() }
                        .continueInlineAudioPlayBack()
                }
            }
            // Inline playback is used only when the style enables it for the item's type and the
            // layout has an inline container; every other case opens the item through
            // handleGenericOnClickAction.
            val genericClickAction = View.OnClickListener {
                // play inline when enabled for the media type, otherwise open the media item
                if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled && inlineMediaViewContainer != null) {
                    inlineVideoAction.onClick(mediaImage)
                } else if (item.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled && inlineMediaViewContainer != null) {
                    inlineAudioAction.onClick(mediaImage)
                } else {
                    handleGenericOnClickAction(item)
                }
            }
            // The same listener goes on the card, the thumbnail and the rounded thumbnail, so a
            // tap on any of them behaves the same way.
            setCardOnClickAction(genericClickAction)
            mediaImage?.setOnClickListener(genericClickAction)
            roundedCardImageView?.setOnClickListener(genericClickAction)
            cardView.isInlineVideo = card.style.inlineVideoEnabled
            // Starts inline video for this item inside the container. The returns below skip a
            // second tap on the item that is already playing, and layouts that lack the container
            // or spinner views.
            inlineVideoAction = View.OnClickListener {
                // Make sure the item clicked isn't already playing
                if (ImaInlineVideoPlayer.isPlaying && ImaInlineVideoPlayer.playingMediaItemId.equals(item.id)) {
                    return@OnClickListener
                }
                if (inlineMediaViewContainer == null || progressSpinner == null || spinnerContainer == null) {
                    return@OnClickListener
                }
                MediaActivity.markItemAsRead(item, context)
                // Any inline audio is stopped first so audio and video never play at the same
                // time.
                provider?.let { mProvider ->
                    mProvider.inlineAudioManager?.stopCurrentAudioPlayBackIfExists()
                }
                // A new page view starts only if none is open for this item. Before it starts,
                // every open inline page view is ended and the map is cleared, so after this
                // branch the map holds exactly one entry: this item's.
                if (!NBAMobileApplication.inlineVideosViewed.containsKey(mMediaItemId)) {
                    // retire prior page views if there are any
                    for ((key, _) in NBAMobileApplication.inlineVideosViewed) {
                        AnalyticsManager.endPageView(
                            NBAMobileApplication.inlineVideosViewed[key]
                        )
                        DLog.v("INLINE_VIDEO", "Pageview ended")
                    }
                    NBAMobileApplication.inlineVideosViewed.clear()

                    // register the click analytics
                    AnalyticsManager.registerCardViewClickEvent(
                        cardView.major,
                        cardView.minor,
                        cardView.typeMinor,
                        Config.APP_ID
                    )
                    AnalyticsManager.registerMediaItemClickEvent(
                        item.resourceMajor,
                        item.resourceMinor,
                        item.id,
                        null
                    )

                    inlineAnalyticsKey = AnalyticsManager.startPageView(
                        context.resources.getString(R.string.analytics_res_major_inline_video),
                        mMediaItemId, null, null
                    )
                    NBAMobileApplication.inlineVideosViewed[mMediaItemId] = inlineAnalyticsKey
                    // Adobe page view tracking
                    if (AdobeManager.ADOBE_ENABLED) {
                        // The Adobe page view is sent with no context data and no data map; both
                        // arguments are null.
                        val map: Map<String, Any?>? = null
                        val dataMap: MutableMap<String, String>? = null
                        AdobeManager.trackPageView(
                            context.resources.getString(R.string.analytics_res_major_inline_video),
                            map, dataMap
                        )
                    }
                    DLog.v("INLINE_VIDEO", "Pageview started")
                }
                inlineMediaPlaybackPreAction()
                // removeAllViews detaches any children already in the container, including the
                // spinner frame or toggle if they were there, because a view that still has a
                // parent cannot be added again. Adding the video, then the spinner, then the
                // toggle draws the latter two above the video.
                inlineMediaViewContainer.removeAllViews()
                val videoPlayer = ImaVideoView(context)
                val layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )
                // Aligning to all four parent edges, together with MATCH_PARENT, makes the video
                // view fill the container.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                videoPlayer.layoutParams = layoutParams
                inlineMediaViewContainer.addView(videoPlayer)
                inlineMediaViewContainer.addView(spinnerContainer)
                // place the expand video button
                inlineMediaViewContainer.addView(mediaFullScreenVideoToggle)
                // The player is configured with the item, the view callbacks and the video view
                // and container. initImaController runs before loadPrerollConfigAndPlay, so the
                // controller exists before playback begins.
                ImaInlineVideoPlayer.init(item, context)
                    .setShowSpinnerBehavior { showSpinner() }
                    .setHideSpinnerBehavior { hideSpinner() }
                    .setHideFullScreenToggleBehavior { mediaFullScreenVideoToggle?.let { hide(it) } }
                    .setShowFullScreenToggleBehavior { mediaFullScreenVideoToggle?.let { show(it) } }
                    .setOnPauseBehavior { inlineMediaPlaybackPauseAction() }
                    .setVideoView(videoPlayer).setVideoViewContainer(inlineMediaViewContainer)
                    .initImaController().loadPrerollConfigAndPlay()
            }
            // Starts inline audio for this item, with the same guards as the video action. Here
            // any playing inline video is stopped and its resources are released before audio
            // begins.
            inlineAudioAction = View.OnClickListener {
                // Make sure the item clicked isn't already playing
                if (InlineAudioPlayer.isPlaying && InlineAudioPlayer.getPlayingMediaItemId()!!.equals(item.id)) {
                    return@OnClickListener
                }
                if (inlineMediaViewContainer == null || progressSpinner == null || spinnerContainer == null) {
                    return@OnClickListener
                }
                MediaActivity.markItemAsRead(item, context)
                if (ImaInlineVideoPlayer.isPlaying) { // if an inline video is playing, stop it and release resources first
                    ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
                }
                // register the click analytics
                AnalyticsManager.registerCardViewClickEvent(
                    cardView.major,
                    cardView.minor,
                    cardView.typeMinor,
                    Config.APP_ID
                )
                AnalyticsManager.registerMediaItemClickEvent(
                    item.resourceMajor,
                    item.resourceMinor,
                    item.id,
                    null
                )
                inlineMediaPlaybackPreAction()
                inlineMediaViewContainer.removeAllViews()
                // Any current audio is stopped before the manager is set up again for this item.
                // With no provider, the container stays empty after removeAllViews.
                provider?.let { mProvider ->
                    mProvider.inlineAudioManager.stopCurrentAudioPlayBackIfExists()
                    inlineMediaViewContainer.addView(
                        mProvider.inlineAudioManager.inflateAudioControllerView(
                            inflater,
                            inlineMediaViewContainer
                        )
                    )
                    inlineMediaViewContainer.addView(spinnerContainer)
                    mProvider.inlineAudioManager.init(context, item)
                        .setShowSpinnerAction { showSpinner() }
                        .setHideSpinnerAction { hideSpinner() }
                        .setParentActivity(mProvider.getActivityRef())
                        .setOnPauseBehavior { inlineMediaPlaybackPauseAction() }
                        .play()
                }
            }
            // The toggle gets a listener only for video items on cards with inline video enabled.
            if (mediaFullScreenVideoToggle != null) {
                if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                    mediaFullScreenVideoToggle.setOnClickListener {
                        // Clearing the flag before the direct onDetachedFromWindow call stops the
                        // inline video and unsubscribes, but keeps the page view open for the
                        // full-screen player.
                        shouldEndPageView = false
                        onDetachedFromWindow()
                        val intent = Intent(
                            context,
                            FullScreenImaVideoPlayerActivity::class.java
                        )
                        // The item goes over as a Serializable extra, along with the inline video
                        // analytics major, the item id as the minor, and a flag marking the launch
                        // as coming from the inline player.
                        intent.putExtra(
                            "Video player activity extra media item",
                            item as Serializable?
                        )
                        intent.putExtra(
                            "Video player activity extra analytics major res",
                            context.resources.getString(R.string.analytics_res_major_inline_video)
                        )
                        intent.putExtra(
                            "Video player activity extra analytics minor res",
                            item.id
                        )
                        intent.putExtra("Is called from Inline Player", true)
                        context.startActivity(intent)
                    }
                }
            }
            // With media options on, a shareable item gets a more icon that opens the provider's
            // action sheet, and any other item gets a save toggle. With options off, only
            // shareable items get the share icon and share data.
            if (card.style.showShareButton)
            {
                if(Config.USE_CARDS_MEDIA_OPTIONS)
                {
                    if(item.social.isShareable)
                    {
                        shareButton?.let {
                            shareButton.setImageResource(R.drawable.icon_more_vertical)
                            shareButton.setOnClickListener {
                                provider?.apply {
                                    provider.showCardMediaActionSheet(item, card.style)
                                }
                            }
                        }
                    }
                    else
                    {
                        //use save story icon for redesign
                        shareButton?.let {
                            shareButton.setImageResource(R.drawable.icon_save)
                            shareButton.setOnClickListener {
                                // The save icon is set the same way whatever the item's saved
                                // state. Each tap checks the cache and flips the state: a saved
                                // item is removed and shows the outline bookmark, an unsaved one
                                // is stored and shows the filled bookmark.
                                val cache =
                                    SavedMediaCache.getInstance(context)
                                cache?.let {
                                    if (cache.isMediaItemSaved(item.id)) {
                                        shareButton.setImageResource(R.drawable.icon_bookmark)
                                        cache.removeMediaItem(item.id, context)
                                    } else {
                                        shareButton.setImageResource(R.drawable.icon_bookmark_fill)
                                        cache.storeSelectedMedia(item, context)
                                    }
                                }
                            }
                        }
                    }

                }
                else
                {
                    if(item.social.isShareable)
                    {
                        shareButton?.let {
                            shareButton.setImageResource(R.drawable.icon_share)
                            // provide ShareData for sharing functionality
                            shareButton.setShareData(
                                item as ShareData, item.getResourceMajor(),
                                item.getResourceMinor());
                        }


                    }
                }
                // The button is shown whenever the style asks for it, even in the options-off
                // branch when the item is not shareable and no icon or share data was set.
                shareButton?.let {
                    show(shareButton)
                }
            }
            else
            {
                shareButton?.let {hide(shareButton)}
            }


            // In carousels and grids, the title reserves its full maxLines so tiles line up,
            // unless getMaxLines reports -1.
            if(card.cardType == Card.CardType.Carousel || card.cardType == Card.CardType.Grid)
            {
                mediaTitle?.let {
                    val maxLines = mediaTitle.maxLines
                    if(maxLines != -1)
                    {
                        mediaTitle.setMinLines(maxLines)
                    }
                }
            }
            // Passing the current typeface along with the style keeps the font family and changes
            // only its weight.
            if(card.style.mediaBoldDateLabel)
            {
                mediaDate?.let {
                    mediaDate.setTypeface(mediaDate.typeface, Typeface.BOLD)
                }
            }
            else
            {
                mediaDate?.let {
                    mediaDate.setTypeface(mediaDate.typeface, Typeface.NORMAL)
                }
            }
            if(card.style.mediaBoldTypeIndicator)
            {
                mediaLabel?.let {
                    mediaLabel.setTypeface(mediaLabel.typeface, Typeface.BOLD)
                }
            }
            else
            {
                mediaLabel?.let {
                    mediaLabel.setTypeface(mediaLabel.typeface, Typeface.NORMAL)
                }
            }
            //rounded card image view for media item

            roundedCardImageView?.let {
                // The rounded thumbnail follows the same pattern as the plain one: a generic
                // bitmap first, then the trimmed full image URL if there is one.
                roundedCardImageView.imageView.setImageBitmap(MediaIconFactory.getGenericBitmap(context, item.type))
                if (!item.fullImageUrl.isNullOrBlank()) {
                    Glide.with(context).load(item.fullImageUrl.trim()).into(roundedCardImageView.imageView)
                }
                // The style gives the corner radius in dp; it is converted to pixels before being
                // applied.
                roundedCardImageView.radius = UiUtils.dpToPixels(card.style.cardMediaThumbRadius.radiusInDp)

            }

            // Style updates run after all the binding above, so they apply on top of the defaults
            // set here.
            this.updateStyling(card.style)

            // set up auto play event subscription
            if (::autoPlayCallSub.isInitialized && !autoPlayCallSub.isUnsubscribed) {
                autoPlayCallSub.unsubscribe()
            }
            // On a CallAutoPlayEvent, if nothing is playing, the thumbnail tap is simulated, which
            // goes through the generic click routing. If this item's video or audio is already
            // playing, that player's play is called instead.
            autoPlayCallSub = RxBus.getInstance().register(
                CallAutoPlayEvent::class.java
            ) {
                if (provider != null && card.style.inlineAutoPlayEnabled && (card.style.inlineVideoEnabled || card.style.inlineAudioEnabled)) {
                    DLog.v("INLINE_VIDEO", "AutoPlay click called")
                    if (!ImaInlineVideoPlayer.isPlaying && !provider.inlineAudioManager.isPlaying) {
                        if (mediaImage != null) {
                            mediaImage.performClick()
                        }
                    } else if (ImaInlineVideoPlayer.isPlaying && mMediaItemId.isNotEmpty()
                        && ImaInlineVideoPlayer.playingMediaItemId.equals(mMediaItemId)
                    ) {
                            ImaInlineVideoPlayer.play()
                        } else if (provider.inlineAudioManager != null && provider.inlineAudioManager.isPlaying
                            && mMediaItemId.isNotEmpty() && provider.inlineAudioManager.playingMediaItemId!!.equals(mMediaItemId)
                        ) {
                            provider.inlineAudioManager.play()
                        }
                }
            }
            // after the view holder inflates, check if we should start inline playback if:
            // it's enabled and nothing else is playing
            provider?.let {
                // Auto-plays right after binding only when the style allows inline auto-play,
                // nothing is playing, and the splash and onboarding screens are not showing. On
                // the home activity it also requires a return from the back stack.
                if (card.style.inlineAutoPlayEnabled && (card.style.inlineVideoEnabled
                            || card.style.inlineAudioEnabled) && !ImaInlineVideoPlayer.isPlaying
                    && !provider.inlineAudioManager.isPlaying && !(context as YinzMenuActivity).isSplashShowing
                    && !(context as YinzMenuActivity).getAppCustomizations().onboardingNeedsShown()
                    ) {
                    if (context is NBAHomeActivity) { // additionally, only perform click on returning to home screen
                        if ((context as NBAHomeActivity).isReturningFromStack) {
                            if (mediaImage != null) {
                                mediaImage.performClick()
                            }
                        }
                    }
                    else {
                        if (mediaImage != null) {
                            mediaImage.performClick()
                        }
                    }
                }
            }
        }
    }


    /**
     * Each lookup yields null when the layout lacks that id, which is why every view above is
     * nullable. The rounded image container id comes from a different R class than the others.
     */
    init {
        this.provider = provider
        mediaTitle = itemView.findViewById(R.id.card_media_title)
        mediaImage = itemView.findViewById(R.id.card_media_image)
        mediaAuthor = itemView.findViewById(R.id.card_media_author)
        mediaDuration = itemView.findViewById(R.id.card_media_duration)
        mediaOverlayIcon = itemView.findViewById(R.id.card_media_overlay_icon)
        mediaSponsorImage = itemView.findViewById(R.id.card_media_sponsor_logo)
        mediaFullScreenVideoToggle = itemView.findViewById(R.id.card_media_full_screen_toggle)
        mediaLabel = itemView.findViewById(R.id.card_media_label)
        mediaTitleContainer = itemView.findViewById(R.id.card_media_title_container)
        shareButton = itemView.findViewById(R.id.card_media_share_button)
        mediaDate = itemView.findViewById(R.id.card_media_date)
        mediaReadOverlay = itemView.findViewById(R.id.card_media_read_overlay)
        inlineMediaViewContainer =
            itemView.findViewById(R.id.card_media_inline_video_player_container)
        progressSpinner = itemView.findViewById(R.id.video_spinner)
        spinnerContainer = itemView.findViewById(R.id.video_spinner_frame)
        roundedCardImageView = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_media_rounded_image_container)
        mediaLiveIndicator = itemView.findViewById(R.id.card_media_live_indicator)
        mediaDescription = itemView.findViewById(R.id.card_media_desc)
        mediaTitleDivider = itemView.findViewById(R.id.card_media_title_divider)
    }
}
