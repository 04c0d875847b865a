package com.dranotix.prepurchase.action

/**
 * City tags share events from CDP pages, which are built without an entity.
 */
internal enum class TMPageType {
    Default,
    Artist,
    Venue,
    Event,
    City;
}
