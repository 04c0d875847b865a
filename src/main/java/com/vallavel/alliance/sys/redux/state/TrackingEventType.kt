/*
 * Declares the fixed set of tracking event kinds; the entries are written in lowercase snake_case,
 * so each entry's name string matches its identifier exactly, for example click gives "click".
 */
package com.vallavel.alliance.sys.redux.state

/**
 * Specification for different types of tracking events.
 */
enum class TrackingEventType {
    view,
    splash_view,
    click,
    persona_switch,
    media_state_update,
    media_consumed,
    marketing_card_view,
    marketing_card_click,
    login,
    share,
    adobe_view,
    adobe_action,
    partner_view,
    partner_click,
    event_tracking,
    notification_open,
    partner_notification_open,
    notification_topic_opt_in,
    notification_topic_opt_out,
    view_virtual_wallet,
    fancatch,
}
