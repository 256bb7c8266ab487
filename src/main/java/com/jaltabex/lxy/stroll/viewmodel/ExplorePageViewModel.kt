/*
 * Loads the explore page's category tabs and the default category's first feed page with one
 * discover request, and publishes the result through a single state flow. The load starts as soon
 * as the view model is created. On success, the response is mapped into categories and items and
 * also saved to the feed cache under the default category id. On any exception, a persisted cache
 * entry for that id is shown instead, and an error is exposed only when no such entry exists.
 * retry simply runs the same load again.
 */
package com.jaltabex.lxy.stroll.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollDiscoverQuery
import com.jaltabex.lxy.api.stroll.apiStrollDiscoverQuery
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.stroll.cache.StrollCategoryFeedCache
import com.jaltabex.lxy.stroll.model.Category
import com.jaltabex.lxy.stroll.model.StrollItem
import com.jaltabex.lxy.stroll.model.toCategory
import com.jaltabex.lxy.stroll.model.toStrollItem
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ExplorePageViewModel : ViewModel() {

    /**
     * The initial fields seed the default category's feed, and initialLastSuccessTimestamp holds
     * either the time of a network success or the cached entry's own timestamp.
     */
    data class ExplorePageState(
        val categories: List<Category> = emptyList(),
        val initialItems: List<StrollItem> = emptyList(),
        val initialNextVersion: Long = 0L,
        val initialLastSuccessTimestamp: Long = 0L,
        val isLoading: Boolean = false,
        val error: String? = null,
    )

    private val _state = MutableStateFlow(ExplorePageState())
    val state: StateFlow<ExplorePageState> = _state.asStateFlow()

    init {
        loadCategories()
    }

    fun loadCategories() {
        viewModelScope.launch {
            // Clears any earlier error so that a retry starts from a clean loading state.
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                val gateway = appManager.network.gateway
                // The arguments are fixed, so every load, including a retry, sends the same
                // request.
                val api = apiStrollDiscoverQuery("", 0L)
                val response = ioGet {
                    gateway.request(api, ApiStrollDiscoverQuery.Response.Data::class)
                }
                val data = response.model
                // When tags are null or empty, a single default category is used so the page
                // always has at least one tab.
                val categories = data.tags.orEmpty().map { it.toCategory() }
                    .ifEmpty { listOf(Category.default()) }
                // Items that toStrollItem maps to null are dropped.
                val initialItems = data.items.orEmpty()
                    .mapNotNull { it.toStrollItem() }
                // Saving the raw response lets the catch branch later restore this feed if a
                // network load fails.
                StrollCategoryFeedCache.saveFromNetwork(Category.default().id, data)
                val currentTimeMillis = System.currentTimeMillis()
                _state.update {
                    it.copy(
                        categories = categories,
                        initialItems = initialItems,
                        initialNextVersion = data.nextVersion,
                        initialLastSuccessTimestamp = currentTimeMillis,
                        isLoading = false,
                        error = null,
                    )
                }
            } catch (e: Exception) {
                // Fall back to the last persisted feed before reporting the error
                val cachedEntry = StrollCategoryFeedCache.getPersistedValidEntry(Category.default().id)
                // The cached entry is shown like a successful load, with the error cleared.
                if (cachedEntry != null) {
                    _state.update {
                        it.copy(
                            categories = cachedEntry.categories.ifEmpty { listOf(Category.default()) },
                            initialItems = cachedEntry.feedItems,
                            initialNextVersion = cachedEntry.nextVersion,
                            initialLastSuccessTimestamp = cachedEntry.lastSuccessTimestamp,
                            isLoading = false,
                            error = null,
                        )
                    }
                } else {
                    // Categories and items from the previous state are kept; only the loading flag
                    // and the error change, and a fixed fallback message is used when the
                    // exception has no message.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            error = e.message ?: "加载失败",
                        )
                    }
                }
            }
        }
    }

    fun retry() {
        loadCategories()
    }
}
