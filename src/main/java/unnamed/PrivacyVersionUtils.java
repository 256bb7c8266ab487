/*
 * Looks up the DHID config through Global's app manager and null-checks each optional level.
 */
package unnamed;

import com.jaltabex.lxy.config.DHIDConfigDataV2;
import com.jaltabex.lxy.core.Global;

public class PrivacyVersionUtils {

    /**
     * Privacy agreement version from the DHID config, at least 1.
     */
    public static int getPrivacyVersion() {
        DHIDConfigDataV2 data = Global.getAppManager().getConfig().getDhidConfig().getConfig();
        int defaultPrivacyVersion = 1;
        // A missing config or agreement section leaves 0, so the clamp returns 1, as it does for a
        // configured 0 or negative version.
        int privacyVersion = 0;
        if(data != null){
            if(data.getPrivacyAgreementConfig() != null){
                privacyVersion = data.getPrivacyAgreementConfig().getVer();
            }
        }
        return defaultPrivacyVersion > privacyVersion ? defaultPrivacyVersion : privacyVersion;
    }

}
