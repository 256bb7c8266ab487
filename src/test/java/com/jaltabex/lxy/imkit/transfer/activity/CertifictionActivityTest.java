package com.jaltabex.lxy.imkit.transfer.activity;

import android.content.Intent;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CertifictionActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static CertifictionActivity open() {
        // as the transfer page opens it when the payee must be verified first
        return Robolectric.buildActivity(CertifictionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertifictionActivity.class)).setup().get();
    }

    /**
     * The payee-verification choice: verifying by identity keeps the page open and, when the
     * wallet does not confirm it (unavailable here), says it was cancelled; adding a card hands over
     * to the wallet's bind-card flow and closes the page at once.
     */
    @Test
    public void identityCheckStaysAndAddingACardCloses() {
        ImkitTests.signIn("10086", "Mara");
        CertifictionActivity page = open();
        page.findViewById(R.id.not_card_ll).performClick();
        assertFalse(page.isFinishing());
        assertEquals("取消认证", ImkitTests.lastToast());

        CertifictionActivity again = open();
        again.findViewById(R.id.add_card_ll).performClick();
        assertTrue(again.isFinishing());
    }
}
