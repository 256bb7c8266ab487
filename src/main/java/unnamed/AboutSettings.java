/*
 * Exposes three feature flags that always return true. For each of three items (competence,
 * express list, shared list) it also gives a localized description from the application's string
 * resources and a setting value from AiIntimacyUrlProvider. The string getters read the
 * application object through Global, so the shared app state must exist before they are called.
 */
package unnamed;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.settings.R;

public class AboutSettings {
    public static boolean isCompetenceEnabled() {
        return true;
    }

    public static boolean isExpressListEnabled() {
        return true;
    }

    public static boolean isSharedListEnabled() {
        return true;
    }

    public static String getAboutCompetence() {
        return Global.getAppShared().getApplication().getString(R.string.about_competence);
    }

    public static String getCompetenceSetting() {
        return AiIntimacyUrlProvider.getCompetence();
    }

    public static String getAboutExpressList() {
        return Global.getAppShared().getApplication().getString(R.string.about_expresslist);
    }

    public static String getExpressListSetting() {
        return AiIntimacyUrlProvider.getExpressList();
    }

    public static String getAboutSharedList() {
        return Global.getAppShared().getApplication().getString(R.string.about_sharedlist);
    }

    public static String getSharedListSetting() {
        return AiIntimacyUrlProvider.getSharedList();
    }
}
