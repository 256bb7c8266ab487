package com.zennora.business.potocol.sdk.base.ad.listener;

/**
 * The host's favourites for movie ads: reports a change and answers whether a movie is favoured.
 */
public interface WfFavoriteListener {
    void onFavorite(int movieId, boolean favoured);

    void queryMovieFavorite(int movieId, FavoriteCallback callback);

    interface FavoriteCallback {
        void onResult(boolean favoured);
    }
}
