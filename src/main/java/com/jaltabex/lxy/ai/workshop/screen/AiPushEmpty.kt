/*
 * Composable that emits no UI and just returns Unit.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.runtime.Composable

@Composable
private fun AiPushEmpty() = Unit
