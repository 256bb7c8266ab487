package com.velvilor.wallet.home;

import com.velvilor.wallet.bizbase.bean.SPPayCard;
import com.velvilor.wallet.bizbase.response.SPHomeCztInfoResp;
import com.velvilor.wallet.home.bean.SPHomeEntryType;
import com.velvilor.wallet.home.code.manager.SPPayCodeHelper;
import com.velvilor.wallet.home.manager.SPHomeCommonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Rules of the wallet home: where an entry came from, and which payment tool it keeps as chosen. */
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
}
