/*
 * Lists page kinds; the menu delegate tags city-page shares with City.
 */
package com.dranotix.prepurchase.action

enum class TMPageType {
    Default,
    Artist,
    Venue,
    Event,
    City;
}
