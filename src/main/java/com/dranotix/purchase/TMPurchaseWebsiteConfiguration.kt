/*
 * Holds the settings for opening an event's purchase web page and lets them travel between Android
 * components as a Parcelable. writeToParcel flattens every field into a Parcel, and the nested
 * Creator rebuilds an instance by reading the values back. The reader must consume values in
 * exactly the order the writer produced them. Booleans travel as ints, the market domain as its
 * enum name, and each map as a count followed by key and value strings.
 */
package com.dranotix.purchase

import android.os.Parcel
import android.os.Parcelable

import com.dranotix.discoveryapi.enums.TMMarketDomain

data class TMPurchaseWebsiteConfiguration(
        /**
         * Ticketmaster event id.
         */
        val eventId: String,

        /**
         * Market domain of the purchase website.
         */
        val hostType: TMMarketDomain,

        /**
         * If true, NFL branding will be shown.
         * */
        val showNFLBranding: Boolean = false,

        /**
         * If true, the soft landing page for resold events will be shown to the Member first.
         * */
        val showResaleSoftLanding: Boolean = false,

        /**
         * If true, will display messaging to users around resale eligibility.
         * */
        val showResaleMessageBanner: Boolean = false,

        /**
         * If true and GEDP panel items are available for the given event,
         * those items will be shown.
         * */
        val showGEDPPanelItems: Boolean = false,

        /**
         * If true, a share button will be placed in the toolbar and the user will be able
         * to share the current event URL.
         */
        val showShareToolbarButton: Boolean = false,

        /**
         * If true, a watch button will be shown, which will allow the
         * user to add this event to their watch list.
         */
        val watchListEnabled: Boolean = false,

        /**
         * Parameters to append to any WebView link.
         * */
        val additionalURLParameters: Map<String, String>,

        /**
         * Keys for internal testing.
         * */
        val internalTestingKeys: Map<String, String>,
        /**
         * Event Url.
         * */
        val eventUrl: String? = null,

        val eventName: String? = null,

        val eventDateTime: String? = null,

        val attractionId: String? = null,

        val brandName: String? = null,

        val discreteId: String? = null,

        val originId: String? = null,

        val originIdParamName: String? = null,

        val subChannelId: String? = null,

        val cameFromCode: String? = null
) : Parcelable {

    /**
     * Secondary constructor that fills both maps with empty maps. Its optional string parameters
     * come in a different order from the primary constructor, so positional callers must follow
     * this list. They are forwarded by position into the matching primary slots.
     */
    constructor(eventId: String,
                hostType: TMMarketDomain,
                showNFLBranding: Boolean = false,
                showResaleSoftLanding: Boolean = false,
                showResaleMessageBanner: Boolean = false,
                showGEDPPanelItems: Boolean = false,
                showShareToolbarButton: Boolean = false,
                watchListEnabled: Boolean = false,
                attractionId: String? = null,
                brandName: String? = null,
                discreteId: String? = null,
                cameFromCode: String? = null,
                eventUrl: String? = null,
                eventName: String? = null,
                eventDateTime: String? = null,
                subChannelId: String? = null,
                originId: String? = null,
                originIdParamName: String? = null)
            : this(eventId,
            hostType,
            showNFLBranding,
            showResaleSoftLanding,
            showResaleMessageBanner,
            showGEDPPanelItems,
            showShareToolbarButton,
            watchListEnabled,
            mapOf(),
            mapOf(),
            eventUrl,
            eventName,
            eventDateTime,
            attractionId,
            brandName,
            discreteId,
            originId,
            originIdParamName,
            subChannelId,
            cameFromCode)

    /**
     * Zero means the written data carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(eventId)
        // Only the constant's name is written, so on read valueOf throws IllegalArgumentException
        // if that name no longer exists in TMMarketDomain.
        dest.writeString(hostType.name)
        // Each flag is stored as 1 or 0 and decoded on read with != 0, so any nonzero int reads
        // back as true.
        dest.writeInt(if (showNFLBranding) 1 else 0)
        dest.writeInt(if (showResaleSoftLanding) 1 else 0)
        dest.writeInt(if (showResaleMessageBanner) 1 else 0)
        dest.writeInt(if (showGEDPPanelItems) 1 else 0)
        dest.writeInt(if (showShareToolbarButton) 1 else 0)
        dest.writeInt(if (watchListEnabled) 1 else 0)
        // The entry count goes first so the reader knows how many key and value string pairs
        // follow. For example, a map of two entries writes 2 and then four strings.
        dest.writeInt(additionalURLParameters.size)
        for ((key, value) in additionalURLParameters.entries) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeInt(internalTestingKeys.size)
        for ((key, value) in internalTestingKeys.entries) {
            dest.writeString(key)
            dest.writeString(value)
        }
        // These nullable strings may be null; writeString records the null and readString returns
        // null for it.
        dest.writeString(eventUrl)
        dest.writeString(eventName)
        dest.writeString(eventDateTime)
        dest.writeString(attractionId)
        dest.writeString(brandName)
        dest.writeString(discreteId)
        dest.writeString(originId)
        dest.writeString(originIdParamName)
        dest.writeString(subChannelId)
        dest.writeString(cameFromCode)
    }

    class Creator : Parcelable.Creator<TMPurchaseWebsiteConfiguration> {

        override fun createFromParcel(parcel: Parcel): TMPurchaseWebsiteConfiguration {
            // Kotlin evaluates named arguments in the order they are written here, so this
            // sequence must match writeToParcel exactly. Swapping two lines would shift every
            // following value into the wrong field.
            return TMPurchaseWebsiteConfiguration(
                    eventId = parcel.readString()!!,
                    hostType = TMMarketDomain.valueOf(parcel.readString()!!),
                    showNFLBranding = parcel.readInt() != 0,
                    showResaleSoftLanding = parcel.readInt() != 0,
                    showResaleMessageBanner = parcel.readInt() != 0,
                    showGEDPPanelItems = parcel.readInt() != 0,
                    showShareToolbarButton = parcel.readInt() != 0,
                    watchListEnabled = parcel.readInt() != 0,
                    additionalURLParameters = mutableMapOf<String, String>().apply {
                        // The range's upper bound is read once, before the loop starts, so the
                        // count is taken from the parcel ahead of any key. A count of 0 or less
                        // yields an empty map.
                        for (i in 0 until parcel.readInt()) {
                            // put's arguments are evaluated left to right, so the key string is
                            // read before its value, matching the write order.
                            put(parcel.readString()!!, parcel.readString()!!)
                        }
                    },
                    internalTestingKeys = mutableMapOf<String, String>().apply {
                        // repeat reads the count once and runs that many times, the same as the
                        // for loop above, so both maps are decoded the same way.
                        repeat(parcel.readInt()) {
                            put(parcel.readString()!!, parcel.readString()!!)
                        }
                    },
                    eventUrl = parcel.readString(),
                    eventName = parcel.readString(),
                    eventDateTime = parcel.readString(),
                    attractionId = parcel.readString(),
                    brandName = parcel.readString(),
                    discreteId = parcel.readString(),
                    originId = parcel.readString(),
                    originIdParamName = parcel.readString(),
                    subChannelId = parcel.readString(),
                    cameFromCode = parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot set to null.
         */
        override fun newArray(size: Int): Array<TMPurchaseWebsiteConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TMPurchaseWebsiteConfiguration> = Creator()
    }

}
