package com.jaltabex.lxy.initprofile

/**
 * Welcome screen message item.
 */
data class WelcomeMessage(
    val text: String,
    val delay: Long = 500, // Delay before showing
    val avatarUrl: String = "", // Optional avatar URL for this message
    val typingSpeed: Long = 50 // Milliseconds per character; 0 shows the text at once
)
