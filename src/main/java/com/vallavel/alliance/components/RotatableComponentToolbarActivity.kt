package com.vallavel.alliance.components

/**
 * A toolbar component's screen that may rotate (allow_rotation).
 */
class RotatableComponentToolbarActivity : ComponentToolbarActivity()
