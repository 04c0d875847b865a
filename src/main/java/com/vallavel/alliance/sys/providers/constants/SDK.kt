/*
 * Gathers lowercase string keys as compile-time constants in one object, so code that refers to an
 * integration can share one spelling instead of repeating string literals.
 */
package com.vallavel.alliance.sys.providers.constants

object SDK {
    const val IGOTIT = "i_got_it"
    /**
     * Several values differ from their constant names, as here and for NOTIFICATIONS, so anything
     * matching on a key must compare against the string value, not the constant name.
     */
    const val IGNITE = "tmignite"
    const val AXS = "axs"
    const val RUSHSPORTS = "rushsports"
    const val JUDO = "judo"
    const val WSC = "wsc"
    const val SFMC = "sfmc"
    const val ROVER = "rover"
    const val SUPERSTADIUM = "superstadium"
    const val FANMAKER = "fanmaker"
    const val GIGYA = "gigya"
    const val CUEAUDIO = "cueaudio"
    const val GAMEPLAYER = "gameplayer"
    const val LAVA = "lava"
    const val CROWDPLAY = "crowdplay"
    const val SEATGEEK = "seatgeek"
    const val NOTIFICATIONS = "notification"
    /**
     * The three Firebase keys share a prefix but are separate strings, and none of them stands for
     * the others.
     */
    const val FIREBASE_MESSAGES = "firebase_messaging"
    const val FIREBASE_DATASTORE = "firebase_datastore"
    const val FIREBASE_INAPP = "firebase_inapp"
    const val FANNEX = "fannex"
    const val PURCHASE = "purchase"
    const val VENUENEXT = "venuenext"
    const val CLEENG = "cleeng"
    const val TRACKING = "tracking"
    const val LOYALTY = "loyalty"
    const val XENIAL = "xenial"
    const val ADOBE = "adobe"
    const val PSDK = "psdk"
    const val HLSR_CARNIVAL = "hlsr_carnival"
    const val STORYTELLER = "storyteller"
    const val GOOGLE_ADS = "google_ads"
    const val ROUTING = "routing"
    const val MAPS = "maps"
    const val REACT_NATIVE = "react_native"
    const val ZAPPAR = "zappar"
    const val ONETRUST = "onetrust"
}
