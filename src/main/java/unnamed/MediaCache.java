/*
 * Builds one shared media3 data source factory that reads through a disk cache. Every getter is
 * static, synchronized on the class and lazy: it creates its object on the first call and returns
 * that same object afterwards. getDataSourceFactory is the entry point and pulls in the upstream
 * factory, the cache, the cache directory and the database provider, and each of these can also be
 * fetched on its own.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import com.jaltabex.lxy.player.source.MediaSourceFactoryHelper;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public final class MediaCache {
  public static File cacheDir;
  @OptIn(markerClass = UnstableApi.class)
  public static Cache cache;
  public static DataSource.Factory cacheFactory;
  public static DataSource.Factory upstreamFactory;
  @OptIn(markerClass = UnstableApi.class)
  public static DatabaseProvider databaseProvider;

  @OptIn(markerClass = UnstableApi.class)
  public static CacheDataSource.Factory createCacheFactory(DataSource.Factory upstreamFactory, Cache cache) {
    return new CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(upstreamFactory);
  }

  public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
    if (cacheFactory == null) {
      Context appContext = context.getApplicationContext();
      // The upstream factory is wrapped in a DefaultDataSource.Factory and the result is put
      // behind the cache, so reads are served from the cache before the upstream source. Once the
      // factory exists, the context passed on later calls is ignored.
      cacheFactory = createCacheFactory(new DefaultDataSource.Factory(appContext, getUpstreamFactory(appContext)), getCache(appContext));
    }
    return cacheFactory;
  }

  @OptIn(markerClass = UnstableApi.class)
  public static synchronized DatabaseProvider getDatabaseProvider(Context context) {
    if (databaseProvider == null) {
      databaseProvider = new StandaloneDatabaseProvider(context);
    }
    return databaseProvider;
  }

  @OptIn(markerClass = UnstableApi.class)
  public static synchronized Cache getCache(Context context) {
    if (cache == null) {
      // The cache lives in a cache/ai subfolder of the chosen files directory. Once it exceeds 256
      // × 1024 × 1024 = 268,435,456 bytes, it evicts the least recently used data.
      File cacheDir = new File(getCacheDir(context), "/cache/ai");
      cache = new SimpleCache(cacheDir,
              new LeastRecentlyUsedCacheEvictor(256 * 1024 * 1024),
              getDatabaseProvider(context));
    }
    return cache;
  }

  public static synchronized File getCacheDir(Context context) {
    if (cacheDir == null) {
      cacheDir = context.getExternalFilesDir(null);
      // getExternalFilesDir can return null, for example when shared storage is unavailable, so
      // the internal files directory is used instead.
      if (cacheDir == null) {
        cacheDir = context.getFilesDir();
      }
    }
    return cacheDir;
  }

  @OptIn(markerClass = UnstableApi.class)
  public static synchronized DataSource.Factory getUpstreamFactory(Context context) {
    if (upstreamFactory != null) {
      return upstreamFactory;
    }
    // Installs a process-wide default CookieHandler that accepts cookies only from the server that
    // set them. This runs once, on the first call, before the helper's factory is stored.
    CookieManager cookieManager = new CookieManager();
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    CookieHandler.setDefault(cookieManager);
    upstreamFactory = MediaSourceFactoryHelper.INSTANCE.getDefaultFactory();
    return upstreamFactory;
  }
}
