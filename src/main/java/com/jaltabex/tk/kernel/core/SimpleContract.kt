package com.jaltabex.tk.kernel.core

import androidx.activity.result.contract.ActivityResultContracts

/**
 * Starts an Intent and hands back the plain result code and data.
 */
val SIMPLE_CONTRACT = ActivityResultContracts.StartActivityForResult()
