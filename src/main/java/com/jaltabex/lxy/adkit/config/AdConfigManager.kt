/*
 * Keeps one settings object per ad placement in process-wide fields and replaces it whenever a
 * server push arrives through an update method. Each placement has a private nullable field, a
 * getter that creates a default instance when that field is null, and an update method. The update
 * method either parses the pushed JSON into a new, enabled instance, or installs a fresh, disabled
 * default. The two story draw placements add a flag that turns their update into a no-op while a
 * page relies on the current config.
 */
package com.jaltabex.lxy.adkit.config

import com.jaltabex.tk.kernel.jvm.Json

/**
 * Being an object, it has one instance for the process, and each field keeps its value until an
 * update replaces it.
 */
object AdConfigManager {

    /**
     * Null until the first read, or after updateStrollFeedConfig's parse yields null; the getter
     * below then fills it with a default.
     */
    private var _strollFeedConfig: AdStrollFeedConfig? = null
    val strollFeedConfig: AdStrollFeedConfig
        get() {
            // Every getter here uses this create-on-null pattern. A default instance has _enable
            // true, no unit_id and show_hour 0, so its isAdEnable rests on teen mode and the
            // subclass's default unit ID.
            if (_strollFeedConfig == null) {
                _strollFeedConfig = AdStrollFeedConfig()
            }
            return _strollFeedConfig!!
        }

    private var _nearByInterstitialConfig: AdNearByInterstitialConfig? = null
    val nearByInterstitialConfig: AdNearByInterstitialConfig
        get() {
            if (_nearByInterstitialConfig == null) {
                _nearByInterstitialConfig = AdNearByInterstitialConfig()
            }
            return _nearByInterstitialConfig!!
        }

    private var _visitorInterstitialConfig: VisitorInterstitialConfig? = null
    val visitorInterstitialConfig: VisitorInterstitialConfig
        get() {
            if (_visitorInterstitialConfig == null) {
                _visitorInterstitialConfig = VisitorInterstitialConfig()
            }
            return _visitorInterstitialConfig!!
        }

    private var _wantMeetInterstitialConfig: WantMeetInterstitialConfig? = null
    val wantMeetInterstitialConfig: WantMeetInterstitialConfig
        get() {
            if (_wantMeetInterstitialConfig == null) {
                _wantMeetInterstitialConfig = WantMeetInterstitialConfig()
            }
            return _wantMeetInterstitialConfig!!
        }

    private var _wantMeetFeedConfig: AdWantMeetFeedConfig? = null
    val wantMeetFeedConfig: AdWantMeetFeedConfig
        get() {
            if (_wantMeetFeedConfig == null) {
                _wantMeetFeedConfig = AdWantMeetFeedConfig()
            }
            return _wantMeetFeedConfig!!
        }

    private var _personalFeedConfig: AdPersonalFeedConfig? = null
    val personalFeedConfig: AdPersonalFeedConfig
        get() {
            if (_personalFeedConfig == null) {
                _personalFeedConfig = AdPersonalFeedConfig()
            }
            return _personalFeedConfig!!
        }

    private var _peopleNearbyFeedConfig: AdNearbyFeedConfig? = null
    val peopleNearbyFeedConfig: AdNearbyFeedConfig
        get() {
            if (_peopleNearbyFeedConfig == null) {
                _peopleNearbyFeedConfig = AdNearbyFeedConfig()
            }
            return _peopleNearbyFeedConfig!!
        }

    private var _storyDiscoverDrawConfig: AdStoryDiscoverDrawConfig? = null
    val storyDiscoverDrawConfig: AdStoryDiscoverDrawConfig
        get() {
            if (_storyDiscoverDrawConfig == null) {
                _storyDiscoverDrawConfig = AdStoryDiscoverDrawConfig()
            }
            return _storyDiscoverDrawConfig!!
        }

    /**
     * Cleared by the story discover page when it opens (its ad positions are laid out with the
     * draw-ad config of that moment).
     */
    var canUpdateStoryDiscoverDrawConfig = true

    /** As canUpdateStoryDiscoverDrawConfig, for the user story list. */
    private var canUpdateStoryUserDetailDrawConfig = true

    /**
     * While false, updateStoryUserDetailDrawConfig returns at once and the stored instance stays
     * as it is.
     */
    fun setCanUpdateStoryUserDetailDrawConfig(canUpdate: Boolean) {
        canUpdateStoryUserDetailDrawConfig = canUpdate
    }

    /**
     * Written only by updateStoryUserDetailDrawConfig, and only while its flag is true. The
     * getter's create-on-null ignores the flag, so a first read always returns an instance.
     */
    private var _storyUserDetailDrawConfig: AdStoryUserDetailDrawConfig? = null
    val storyUserDetailDrawConfig: AdStoryUserDetailDrawConfig
        get() {
            if (_storyUserDetailDrawConfig == null) {
                _storyUserDetailDrawConfig = AdStoryUserDetailDrawConfig()
            }
            return _storyUserDetailDrawConfig!!
        }

    private var _momentsFeedConfig: AdMomentsFeedConfig? = null
    val momentsFeedConfig: AdMomentsFeedConfig
        get() {
            if (_momentsFeedConfig == null) {
                _momentsFeedConfig = AdMomentsFeedConfig()
            }
            return _momentsFeedConfig!!
        }

    private var _lZhuRewardConfig: AdLZhuRewardConfig? = null
    val lZhuRewardConfig: AdLZhuRewardConfig
        get() {
            if (_lZhuRewardConfig == null) {
                _lZhuRewardConfig = AdLZhuRewardConfig()
            }
            return _lZhuRewardConfig!!
        }

    private var _wantMeetRewardConfig: AdWantMeetRewardConfig? = null
    val wantMeetRewardConfig: AdWantMeetRewardConfig
        get() {
            if (_wantMeetRewardConfig == null) {
                _wantMeetRewardConfig = AdWantMeetRewardConfig()
            }
            return _wantMeetRewardConfig!!
        }

    private var _exploreBannerConfig: AdExploreBannerConfig? = null
    val exploreBannerConfig: AdExploreBannerConfig
        get() {
            if (_exploreBannerConfig == null) {
                _exploreBannerConfig = AdExploreBannerConfig()
            }
            return _exploreBannerConfig!!
        }

    private var _bountyTaskRewardConfig: AdBountyTaskRewardConfig? = null
    val bountyTaskRewardConfig: AdBountyTaskRewardConfig
        get() {
            if (_bountyTaskRewardConfig == null) {
                _bountyTaskRewardConfig = AdBountyTaskRewardConfig()
            }
            return _bountyTaskRewardConfig!!
        }

    private var _splashConfig: AdSplashConfig? = null
    val splashConfig: AdSplashConfig
        get() {
            if (_splashConfig == null) {
                _splashConfig = AdSplashConfig()
            }
            return _splashConfig!!
        }

    private var _mineBannerConfig: AdMineBannerConfig? = null
    val mineBannerConfig: AdMineBannerConfig
        get() {
            if (_mineBannerConfig == null) {
                _mineBannerConfig = AdMineBannerConfig()
            }
            return _mineBannerConfig!!
        }

    /**
     * Each update method has this shape. With enable true, data is parsed into a new instance that
     * is switched on. With enable false, data is ignored and a default instance is stored switched
     * off. The old instance is replaced, never changed, so a caller holding a reference from an
     * earlier getter read keeps the old values.
     */
    fun updateLZhuRewardConfig(enable: Boolean, data: String?) {
        if (enable) {
            // If the parse yields null, the field stays null. The next lZhuRewardConfig read then
            // builds a default with _enable true, so the placement ends up on with default
            // settings rather than off.
            _lZhuRewardConfig = Json.parseOrNull(data, AdLZhuRewardConfig::class.java)
            _lZhuRewardConfig?.configAdEnable(true)
        } else {
            // Example: updateLZhuRewardConfig(false, anything) leaves an instance whose isAdEnable
            // is false, because _enable is the first term checked.
            _lZhuRewardConfig = AdLZhuRewardConfig()
            _lZhuRewardConfig?.configAdEnable(false)
        }
    }

    fun updateVisitorInterstitialConfig(enable: Boolean, data: String?) {
        if (enable) {
            _visitorInterstitialConfig = Json.parseOrNull(data, VisitorInterstitialConfig::class.java)
            _visitorInterstitialConfig?.configAdEnable(true)
        } else {
            _visitorInterstitialConfig = VisitorInterstitialConfig()
            _visitorInterstitialConfig?.configAdEnable(false)
        }
    }

    fun updateNearbyInterstitialConfig(enable: Boolean, data: String?) {
        if (enable) {
            // The field and getter spell it nearBy, while the method and the IAdConfig call spell
            // it Nearby.
            _nearByInterstitialConfig = Json.parseOrNull(data, AdNearByInterstitialConfig::class.java)
            _nearByInterstitialConfig?.configAdEnable(true)
        } else {
            _nearByInterstitialConfig = AdNearByInterstitialConfig()
            _nearByInterstitialConfig?.configAdEnable(false)
        }
    }

    fun updateWantMeetInterstitialConfig(enable: Boolean, data: String?) {
        if (enable) {
            _wantMeetInterstitialConfig = Json.parseOrNull(data, WantMeetInterstitialConfig::class.java)
            _wantMeetInterstitialConfig?.configAdEnable(true)
        } else {
            _wantMeetInterstitialConfig = WantMeetInterstitialConfig()
            _wantMeetInterstitialConfig?.configAdEnable(false)
        }
    }

    fun updateWantMeetFeedConfig(enable: Boolean, data: String?) {
        if (enable) {
            _wantMeetFeedConfig = Json.parseOrNull(data, AdWantMeetFeedConfig::class.java)
            _wantMeetFeedConfig?.configAdEnable(true)
        } else {
            _wantMeetFeedConfig = AdWantMeetFeedConfig()
            _wantMeetFeedConfig?.configAdEnable(false)
        }
    }

    fun updatePersonalFeedConfig(enable: Boolean, data: String?) {
        if (enable) {
            _personalFeedConfig = Json.parseOrNull(data, AdPersonalFeedConfig::class.java)
            _personalFeedConfig?.configAdEnable(true)
        } else {
            _personalFeedConfig = AdPersonalFeedConfig()
            _personalFeedConfig?.configAdEnable(false)
        }
    }

    fun updateNearbyFeedConfig(enable: Boolean, data: String?) {
        if (enable) {
            // Stores into _peopleNearbyFeedConfig, which callers read as peopleNearbyFeedConfig.
            _peopleNearbyFeedConfig = Json.parseOrNull(data, AdNearbyFeedConfig::class.java)
            _peopleNearbyFeedConfig?.configAdEnable(true)
        } else {
            _peopleNearbyFeedConfig = AdNearbyFeedConfig()
            _peopleNearbyFeedConfig?.configAdEnable(false)
        }
    }

    fun updateStrollFeedConfig(enable: Boolean, data: String?) {
        if (enable) {
            _strollFeedConfig = Json.parseOrNull(data, AdStrollFeedConfig::class.java)
            _strollFeedConfig?.configAdEnable(true)
        } else {
            _strollFeedConfig = AdStrollFeedConfig()
            _strollFeedConfig?.configAdEnable(false)
        }
    }

    fun updateStoryUserDetailDrawConfig(enable: Boolean, data: String?) {
        // A push that arrives while the user story list has locked its config is dropped, not
        // queued. After unlocking, the old instance remains until another update comes. The check
        // runs before the enable branch, so disable pushes are dropped too.
        if (!canUpdateStoryUserDetailDrawConfig) return
        if (enable) {
            _storyUserDetailDrawConfig = Json.parseOrNull(data, AdStoryUserDetailDrawConfig::class.java)
            _storyUserDetailDrawConfig?.configAdEnable(true)
        } else {
            _storyUserDetailDrawConfig = AdStoryUserDetailDrawConfig()
            _storyUserDetailDrawConfig?.configAdEnable(false)
        }
    }

    fun updateStoryDiscoverDrawConfig(enable: Boolean, data: String?) {
        // Same early return for the discover page, driven by the public
        // canUpdateStoryDiscoverDrawConfig. Example: with the flag false and a push of enable
        // false, the page's draw config stays enabled with its old settings.
        if (!canUpdateStoryDiscoverDrawConfig) return
        if (enable) {
            _storyDiscoverDrawConfig = Json.parseOrNull(data, AdStoryDiscoverDrawConfig::class.java)
            _storyDiscoverDrawConfig?.configAdEnable(true)
        } else {
            _storyDiscoverDrawConfig = AdStoryDiscoverDrawConfig()
            _storyDiscoverDrawConfig?.configAdEnable(false)
        }
    }

    fun updateMomentsFeedConfig(enable: Boolean, data: String?) {
        if (enable) {
            _momentsFeedConfig = Json.parseOrNull(data, AdMomentsFeedConfig::class.java)
            _momentsFeedConfig?.configAdEnable(true)
        } else {
            _momentsFeedConfig = AdMomentsFeedConfig()
            _momentsFeedConfig?.configAdEnable(false)
        }
    }

    /**
     * Reward placements have no lock flag, so a push takes effect on the very next
     * wantMeetRewardConfig read.
     */
    fun updateWantMeetRewardConfig(enable: Boolean, data: String?) {
        if (enable) {
            _wantMeetRewardConfig = Json.parseOrNull(data, AdWantMeetRewardConfig::class.java)
            _wantMeetRewardConfig?.configAdEnable(true)
        } else {
            _wantMeetRewardConfig = AdWantMeetRewardConfig()
            _wantMeetRewardConfig?.configAdEnable(false)
        }
    }

    /**
     * The parsed instance also carries intervalTime. A disable push builds a fresh instance, so
     * intervalTime goes back to its initializer value of 10.
     */
    fun updateExploreBannerConfig(enable: Boolean, data: String?) {
        if (enable) {
            _exploreBannerConfig = Json.parseOrNull(data, AdExploreBannerConfig::class.java)
            _exploreBannerConfig?.configAdEnable(true)
        } else {
            _exploreBannerConfig = AdExploreBannerConfig()
            _exploreBannerConfig?.configAdEnable(false)
        }
    }

    /**
     * If the parsed unit_id is missing or blank, unitId falls back to
     * AdConfigConst.bountyTaskRewardAdCodeId, and isAdEnable then depends on that constant being
     * non-empty.
     */
    fun updateBountyTaskRewardConfig(enable: Boolean, data: String?) {
        if (enable) {
            _bountyTaskRewardConfig = Json.parseOrNull(data, AdBountyTaskRewardConfig::class.java)
            _bountyTaskRewardConfig?.configAdEnable(true)
        } else {
            _bountyTaskRewardConfig = AdBountyTaskRewardConfig()
            _bountyTaskRewardConfig?.configAdEnable(false)
        }
    }

    /**
     * Unlike the story draw placements, no flag guards this update, so every push is seen by the
     * next splashConfig read.
     */
    fun updateSplashConfig(enable: Boolean, data: String?) {
        if (enable) {
            _splashConfig = Json.parseOrNull(data, AdSplashConfig::class.java)
            _splashConfig?.configAdEnable(true)
        } else {
            _splashConfig = AdSplashConfig()
            _splashConfig?.configAdEnable(false)
        }
    }

    /**
     * Calling this twice with enable true and the same data creates two distinct instances with
     * equal settings, because old and new are never compared.
     */
    fun updateMineBannerConfig(enable: Boolean, data: String?) {
        if (enable) {
            _mineBannerConfig = Json.parseOrNull(data, AdMineBannerConfig::class.java)
            _mineBannerConfig?.configAdEnable(true)
        } else {
            _mineBannerConfig = AdMineBannerConfig()
            _mineBannerConfig?.configAdEnable(false)
        }
    }
}
