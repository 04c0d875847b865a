package com.vallavel.alliance.components

/**
 * A top-level component's screen that may rotate (allow_rotation).
 */
class RotatableComponentDrawerActivity : ComponentDrawerActivity()
