/*
 * Holds a level constant at top level, shared across the ai package.
 */
package com.jaltabex.lxy.ai

const val STAR_GUARD_LOCK_LEVEL = 100
