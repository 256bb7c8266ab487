package com.jaltabex.compose.ui

/** State of a data load shown by a page: loading, failed, nothing loaded, or content. */
enum class LoadDataState {
    Loading,
    Error,
    Empty,
    Normal
}
