/*
 * Logs payer1 in before each test, then pays through the platform and checks the codes the game
 * receives. tearDown puts the global channel id back to "67" because one test changes it. Results
 * are compared as whole lists, so the paid, plug-in and channel 56 cases each expect exactly one
 * callback, and refused orders expect none.
 */
package com.teldetro.gamesdk;

import static com.teldetro.gamesdk.UiJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The rules of paying from the game (its end-to-end test runs from MainActivity's bridge): paid, plug-in, channel 56, guards. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    private GameSession game;

    @Before
    public void setUp() throws Exception {
        game = new GameSession("1");
        game.server.addAccount("payer1", "secret1");
        game.login("payer1", "secret1");
    }

    @After
    public void tearDown() {
        NofBaseInfo.gChannelId = "67";
        game.server.stop();
    }

    private void awaitPayResult() {
        Waits.until("the game's pay result", () -> !game.payResults.isEmpty());
    }

    private void awaitToast(String text) {
        Waits.until(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPaidOrderReachesTheGameAsPaidWithThePayTypeLogged() {
        // markPaid uses the order id of the pending pay params, so the server already counts the
        // order as paid when the pay button is pressed.
        game.pay(6);
        game.payDialog();
        game.server.markPaid(NofConnectSDK.getInstance().getPayParams().getOrderID());
        click("tanwan_ll_zfbpay");
        click("tanwan_bt_pay_paybutton");
        awaitPayResult();
        assertEquals(Collections.singletonList(10), game.payResults);
        assertTrue(UiJobs.logged("uploadPayResultLog"));
    }

    @Test
    public void chargeFlagZeroPaysThroughThePlugIn() {
        // With charge flag "0", the test expects closing the dialog to end in result 11 and a "s
        // pay sdk" log entry.
        game.server.setChargePlatformFlag("0");
        game.pay(6);
        game.payDialog();
        click("tanwan_iv_close_dia");
        awaitPayResult();
        assertEquals(Collections.singletonList(11), game.payResults);
        assertTrue(UiJobs.logged("s pay sdk"));
    }

    @Test
    public void channel56PaysInItsOwnDialogAndClosingIsACancel() {
        // On channel 56 the pay must add the fragment tagged "twPayYybDialog"; closing it must
        // give result 33.
        NofBaseInfo.gChannelId = "56";
        game.pay(6);
        Waits.until("the channel 56 pay dialog",
                () -> game.activity.getFragmentManager().findFragmentByTag("twPayYybDialog") != null);
        game.payDialog();
        click("tanwan_iv_close_dia");
        awaitPayResult();
        assertEquals(Collections.singletonList(33), game.payResults);
    }

    @Test
    public void failedOrdersTooHighPricesAndRepeatedPaysAreRefused() {
        // Price 0 must fail to get an order id, and 10001 must be refused without opening the pay
        // dialog.
        game.pay(0);
        awaitToast("获取订单号失败！");

        game.pay(10001);
        awaitToast("充值金额过大，请重新选择");
        assertNull(UiJobs.view("tanwan_bt_pay_paybutton"));

        // The second pay comes while the first order is still pending and only brings the toast.
        // The four pay calls must make exactly three order requests and give the game no result.
        game.pay(6);
        game.pay(6);
        assertEquals("订单获取中，请勿重复下单", ShadowToast.getTextOfLatestToast());
        game.payDialog();
        assertEquals(3, Collections.frequency(game.server.requests(), "/pay/sdk/getOrderID.php"));
        assertTrue(game.payResults.isEmpty());
    }
}
