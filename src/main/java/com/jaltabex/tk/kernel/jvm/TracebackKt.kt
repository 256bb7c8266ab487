/*
 * Provides the default exclusion list for Traceback.NearestOf, so the frame it returns lies
 * outside platform, library and the listed application packages.
 */
@file:JvmName("TracebackKt")

package com.jaltabex.tk.kernel.jvm

/**
 * Each pattern is anchored with ^ and ends in an escaped dot, so it matches only a package prefix
 * of the class name.
 */
val PACKAGES_KERNELS: List<Regex> = mutableListOf(
    "^com\\.zenmen\\.palmchat\\.plugins\\.".toRegex(),
    "^com\\.zenmen\\.palmchat\\.zx\\.".toRegex(),
    "^com\\.zenmen\\.tk\\.".toRegex(),
    "^com\\.android\\.".toRegex(),
    "^android\\.".toRegex(),
    "^androidx\\.".toRegex(),
    "^kotlin\\.".toRegex(),
    "^kotlinx\\.".toRegex(),
    "^java\\.".toRegex(),
    "^javax\\.".toRegex(),
    "^rx\\.".toRegex(),
    "^net\\.java\\.".toRegex(),
    "^com\\.google\\.".toRegex(),
    "^com\\.sum\\.".toRegex(),
    "^com\\.apache\\.".toRegex(),
    "^org\\.".toRegex(),
    "^dalvik\\.".toRegex(),
);
