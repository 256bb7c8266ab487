package com.velvilor.wallet.home;

import android.app.Application;

import com.velvilor.core.other.SPContextProvider;
import com.velvilor.wallet.bizbase.bean.SPPayCard;
import com.velvilor.wallet.bizbase.response.SPHomeCztInfoResp;
import com.velvilor.wallet.home.advert.SPAdvertHelper;
import com.velvilor.wallet.home.advert.util.SPAdvertUtil;
import com.velvilor.wallet.home.bean.SPAdvertSwitch;
import com.velvilor.wallet.home.bean.SPHomeEntryType;
import com.velvilor.wallet.home.code.manager.SPPayCodeHelper;
import com.velvilor.wallet.home.manager.SPHomeCommonHelper;
import com.velvilor.wallet.home.response.SPAdvertSwitchResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Rules of the wallet home: where an entry came from, which payment tool it keeps as chosen, and
 * when it shows its entry advert.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeRulesTest {

    @Test
    public void entrySourceAndChannelComeFromTheExtJson() {
        String own = SPHomeEntryType.OWN.getType();
        assertEquals("redpacket", SPHomeCommonHelper.parseSource("{\"source\":\"redpacket\",\"channel\":\"chat\"}"));
        assertEquals("chat", SPHomeCommonHelper.parseChannel("{\"source\":\"redpacket\",\"channel\":\"chat\"}"));
        assertEquals(own, SPHomeCommonHelper.parseChannel("{\"source\":\"redpacket\"}"));
        assertEquals(own, SPHomeCommonHelper.parseSource(null));
        assertEquals(own, SPHomeCommonHelper.parseSource("source=redpacket"));
    }

    private static SPPayCard card(String type, String isDefault, String enabled) {
        SPPayCard card = new SPPayCard();
        card.paymentType = type;
        card.isDefault = isDefault;
        card.enabled = enabled;
        return card;
    }

    @Test
    public void chosenPaymentToolIsTheDefaultThenAFundedBalanceThenACard() {
        SPHomeCztInfoResp info = new SPHomeCztInfoResp();
        info.resultObject = new SPHomeCztInfoResp.ResultObject();
        info.resultObject.availableBalance = "0.00";
        SPPayCard balance = card("BALANCE", "N", "Y");
        SPPayCard disabledDefault = card("CONVENIENT", "Y", "N");
        SPPayCard bankCard = card("CONVENIENT", "N", "Y");

        assertSame(bankCard, SPPayCodeHelper.sortPayment(List.of(balance, disabledDefault, bankCard), info));
        info.resultObject.availableBalance = "12.50";
        assertSame(balance, SPPayCodeHelper.sortPayment(List.of(bankCard, balance), info));
        SPPayCard enabledDefault = card("CONVENIENT", "Y", "Y");
        assertSame(enabledDefault, SPPayCodeHelper.sortPayment(List.of(balance, enabledDefault), info));
        assertSame(disabledDefault, SPPayCodeHelper.sortPayment(List.of(disabledDefault), info));
        assertNull(SPPayCodeHelper.sortPayment(List.of(), info));
    }

    @Test
    public void entryAdvertShowsOnTheWalletsOwnEntryWithinItsIntervalAndDailyLimit() {
        Application app = RuntimeEnvironment.getApplication();
        SPContextProvider.getInstance().attachContext(app);
        SPAdvertSwitch enter = new SPAdvertSwitch();
        enter.adCode = SPAdvertHelper.ADVERT_HOME_ENTER_ID;
        enter.showLimit = "2";
        enter.showLimitInterTime = 30;
        SPAdvertSwitchResp switches = new SPAdvertSwitchResp();
        switches.adCodeList = new ArrayList<>(List.of(enter));

        assertFalse(SPAdvertUtil.showEnterAdvert(app, switches, "redpacket"));
        assertTrue(SPAdvertUtil.showEnterAdvert(app, switches, null));
        SPAdvertUtil.saveEnterAdvertTime(app);
        // shown a moment ago: not again within 30 minutes
        assertFalse(SPAdvertUtil.showEnterAdvert(app, switches, "own"));
        enter.showLimitInterTime = 0;
        assertTrue(SPAdvertUtil.showEnterAdvert(app, switches, "own"));
        SPAdvertUtil.saveEnterAdvertTime(app);
        // two shows today: the daily limit
        assertFalse(SPAdvertUtil.showEnterAdvert(app, switches, "own"));
    }
}
