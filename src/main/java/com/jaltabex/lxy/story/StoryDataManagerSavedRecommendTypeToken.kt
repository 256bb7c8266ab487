package com.jaltabex.lxy.story

import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.story.data.StoryCardData

/**
 * Gson type token for reading the saved recommend tab stories as `List<StoryCardData>`.
 */
class StoryDataManagerSavedRecommendTypeToken :
    TypeToken<List<StoryCardData>>()
