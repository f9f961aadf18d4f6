/*
 * Exercises the member's wallet: balances, top-ups through Alipay or WeChat, withdrawals and the
 * records list. The wallet, topUp and withdraw helpers each open a screen from one already shown
 * and submit it. Tests chain them from the home screen that member returns, then reopen the wallet
 * to see the balances the server now reports. PayTask.testPaid and WXAPIFactory.testPaid are
 * static switches that decide whether a payment comes back paid. The After method puts both back
 * to false, so a paid test cannot change the next one.
 */
package com.belriria.bencao.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;

import static com.belriria.bencao.activity.OrdersTest.drawer;
import static com.belriria.bencao.activity.OrdersTest.member;
import static com.belriria.bencao.activity.OrdersTest.resume;
import static com.belriria.bencao.activity.OrdersTest.row;
import static com.belriria.bencao.activity.OrdersTest.rows;
import static com.belriria.bencao.activity.OrdersTest.text;
import static com.belriria.bencao.activity.OrdersTest.touchWhileItReloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The member's wallet: balances, top-ups, withdrawals and account records. */
public class WalletTest extends AppTest {

    @After
    public void unpaid() {
        // JUnit runs this after every test, failed ones included, so the switches never stay true
        // into another test.
        PayTask.testPaid = false;
        WXAPIFactory.testPaid = false;
    }

    /** The drawer's "我的账号" once it shows these balances. */
    static MyAccountActivity wallet(MainActivity main, final String balance, final String available) {
        // Drawer entry 5 opens the account screen, which next then returns.
        drawer(main, 5);
        final MyAccountActivity account = next(MyAccountActivity.class);
        // The balances arrive from the server later, so the wait ends only when both views match.
        // For example, after a 100 withdrawal from 1000.00, balance still reads "1000.00元" while
        // available reads "900.00元".
        waitFor(balance + " " + available, () -> text(account, R.id.tv_balance).equals(balance) && text(account, R.id.tv_available_balance).equals(available));
        return account;
    }

    /**
     * way is the view id of the payment choice, R.id.zhifubao_ry or R.id.weixin_ry. yuan is typed
     * as plain text such as "50" or "20.5".
     */
    static MyAccountRechargeActivity topUp(MyAccountActivity account, String yuan, int way) {
        account.findViewById(R.id.ly_recharge).performClick();
        MyAccountRechargeActivity recharge = next(MyAccountRechargeActivity.class);
        ((TextView) recharge.findViewById(R.id.et_size)).setText(yuan);
        recharge.findViewById(way).performClick();
        recharge.findViewById(R.id.btn_confirm_submit).performClick();
        return recharge;
    }

    static MyAccountWithdrawalsActivity withdraw(MyAccountActivity account, String yuan) {
        account.findViewById(R.id.ly_withdrawals).performClick();
        final MyAccountWithdrawalsActivity withdrawal = next(MyAccountWithdrawalsActivity.class);
        // iv1 shows only its label until the balance is filled in, so the form is filled only
        // after that, when the balance is known.
        waitFor("the balance", () -> !text(withdrawal, R.id.iv1).equals("账户余额："));
        // Withdrawals always pick the WeChat channel here, with a fixed holder name and account.
        withdrawal.findViewById(R.id.weixin_ry).performClick();
        ((TextView) withdrawal.findViewById(R.id.applyAmt)).setText(yuan);
        ((TextView) withdrawal.findViewById(R.id.holder)).setText("王小明");
        ((TextView) withdrawal.findViewById(R.id.cardNo)).setText("wang_xm");
        withdrawal.findViewById(R.id.btn_confirm_submit).performClick();
        return withdrawal;
    }

    @Test
    public void theWalletShowsTheBalancesAndOpensTopUpWithdrawalAndRecords() {
        // The seeded member starts with 1000.00 in both the balance and the available balance.
        MyAccountActivity account = wallet(member(MEMBER), "1000.00元", "1000.00元");
        account.findViewById(R.id.ly_recharge).performClick();
        assertEquals("1000.00元", text(next(MyAccountRechargeActivity.class), R.id.tv_balance));
        account.findViewById(R.id.ly_withdrawals).performClick();
        assertEquals("1000.00元", text(next(MyAccountWithdrawalsActivity.class), R.id.iv1));
        account.findViewById(R.id.ly_account_details).performClick();
        AccountDetailsActivity details = next(AccountDetailsActivity.class);
        ListView records = rows(details);
        // The records list must still fill again after being touched while it reloads; the second
        // rows call waits for that.
        touchWhileItReloads(details, records);
        rows(details);
    }

    @Test
    public void aTopUpThatAlipayOrWeChatLeaveUnpaidKeepsTheBalance() {
        MainActivity main = member(MEMBER);
        MyAccountRechargeActivity recharge = topUp(wallet(main, "1000.00元", "1000.00元"), "50", R.id.zhifubao_ry);
        // With testPaid false, the Alipay leg ends in the payment-failure toast and the recharge
        // screen stays open.
        waitFor("Alipay's answer", () -> "支付失败，请稍后重试".equals(toast()));
        recharge.findViewById(R.id.weixin_ry).performClick();
        recharge.findViewById(R.id.btn_confirm_submit).performClick();
        next(WXPayEntryActivity.class);
        // WeChat hands off to WXPayEntryActivity, and resuming the recharge screen afterwards is
        // how the result reaches it; here that is the cancel toast.
        resume(recharge);
        assertEquals("取消支付", toast());
        assertFalse(recharge.isFinishing());
        // Neither unpaid attempt changed anything: both balances still read 1000.00.
        wallet(main, "1000.00元", "1000.00元");
    }

    @Test
    public void aPaidTopUpCreditsTheBalance() {
        PayTask.testPaid = true;
        WXAPIFactory.testPaid = true;
        MainActivity main = member(MEMBER);
        topUp(wallet(main, "1000.00元", "1000.00元"), "50", R.id.zhifubao_ry);
        // 1000.00 plus the 50 top-up gives 1050.00 on the success screen.
        assertEquals("账户余额：1050.00元", text(next(MyAccountRechargeSuccessActivity.class), R.id.tv_balance));
        MyAccountRechargeActivity recharge = topUp(wallet(main, "1050.00元", "1050.00元"), "20.5", R.id.weixin_ry);
        next(WXPayEntryActivity.class);
        resume(recharge);
        // 1050.00 plus 20.5 gives 1070.50, which shows that fractional yuan amounts are credited
        // exactly.
        assertEquals("账户余额：1070.50元", text(next(MyAccountRechargeSuccessActivity.class), R.id.tv_balance));
        wallet(main, "1070.50元", "1070.50元");
    }

    @Test
    public void aWithdrawalHoldsTheAmountOutOfTheAvailableBalance() {
        MainActivity main = member(MEMBER);
        withdraw(wallet(main, "1000.00元", "1000.00元"), "100");
        next(MyAccountWithdrawalsSuccessActivity.class);
        // The 100 is held: available drops to 900.00 while the balance stays 1000.00.
        wallet(main, "1000.00元", "900.00元");
    }

    @Test
    public void noWithdrawalOfMoreThanIsAvailable() {
        MainActivity main = member(MEMBER);
        MyAccountActivity account = wallet(main, "1000.00元", "1000.00元");
        withdraw(account, "1000.01");
        // 1000.01 is over the 1000.00 limit, so the screen refuses it with its maximum message
        // before any request, and no wait is needed.
        assertEquals("最多可提现1000.00元", toast());
        withdraw(account, "100");
        next(MyAccountWithdrawalsSuccessActivity.class);
        // 900.01 passes the screen's 1000.00 limit but is more than the 900.00 still available, so
        // the server refuses it, and that needs the waitFor.
        MyAccountWithdrawalsActivity refused = withdraw(account, "900.01");
        waitFor("the refusal", () -> "可提现余额不足".equals(toast()));
        assertFalse(refused.isFinishing());
        wallet(main, "1000.00元", "900.00元");
    }

    @Test
    public void accountRecordsListEveryMovementNewestFirst() {
        MainActivity main = member(MEMBER);
        MyAccountActivity account = wallet(main, "1000.00元", "1000.00元");
        withdraw(account, "100");
        next(MyAccountWithdrawalsSuccessActivity.class);
        account.findViewById(R.id.ly_account_details).performClick();
        ListView records = rows(next(AccountDetailsActivity.class));
        // After the 100 withdrawal the list holds ten records, newest first, so the withdrawal
        // sits at row 0.
        assertEquals(10, records.getAdapter().getCount());
        String[][] shown = {{"提现转出", "-100.00元"}, {"预约退款转入", "+25.00元"}, {"预约付款转出", "-25.00元"}, {"处方转出", "-11.50元"}};
        // at gives the row index for each pair in shown, so shown[3] is checked against row 6.
        int[] at = {0, 1, 2, 6};
        for (int i = 0; i < at.length; i++) {
            assertEquals(shown[i][0] + shown[i][1], text(row(records, at[i]), R.id.tv_type) + text(row(records, at[i]), R.id.tv_amt));
        }
        // Row 8 is the seeded top-up record, with its type and amount joined into one string.
        assertEquals("充值转入+1084.50元", text(row(records, 8), R.id.tv_type) + text(row(records, 8), R.id.tv_amt));
    }
}
