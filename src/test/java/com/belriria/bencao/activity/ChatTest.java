/*
 * Drives the member and doctor sides of the in-app chat end to end under Robolectric, against a
 * local test server that can inject messages and logins as if they came from another device. Each
 * test logs a role in through home, then moves through the UI with clicks and reads state back
 * from list adapters, the notification manager's shadow and the latest dialog. Helpers such as
 * rowsText and messages flatten a list into one string, so a single equals inside waitFor can poll
 * until asynchronous delivery settles. relay and the login endpoint post straight to the server,
 * which lets a test play the other party without a second app.
 */
package com.belriria.bencao.activity;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.AppRecentActivity;
import com.belriria.bencao.activity.doctor.ChatNewActivity;
import com.belriria.bencao.activity.doctor.DMainActivity;
import com.belriria.bencao.activity.doctor.DMessageActivity;
import com.belriria.bencao.activity.doctor.DMyPersonalActivity;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.tencent.EmojiUtil;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages between a member and a doctor: the chat, the conversation list, the message centre, notifications, a login elsewhere. */
public class ChatTest extends AppTest {

    /**
     * Runs before every test in this class, so each one starts from an empty emoji cache and a
     * single fake running task.
     */
    @Before
    public void loggedOutOfIm() {
        EmojiUtil.getInstace().mEmojis.clear(); // the emoji live on from test to test
        // MainActivity asks for the running task on each message; Robolectric has none
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * Starts a fresh session for one role: AppExit drops the previous role's activities, the saved
     * password setting is nulled, and login is told it is the doctor role exactly when cls is
     * DMainActivity. It returns only after Application's bLogin flag is set, so callers can relay
     * or send right after it.
     */
    static <T extends android.app.Activity> T home(String mobile, Class<T> cls) {
        AppManager.getInstance().AppExit(RuntimeEnvironment.getApplication());
        AppCore.getInstance().getSetting().putString("login_password", null);
        StartTest.login(mobile, PASSWORD, cls == DMainActivity.class);
        T home = next(cls);
        waitFor("the IM login", () -> Application.getInstance().bLogin);
        return home;
    }

    /** A message from another device, through the relay of the server. */
    static void relay(String from, String to, String text, long time) throws Exception {
        // Only text is URL-encoded; from, to and time go in raw, so callers pass plain ids such as
        // m001 and a millisecond timestamp. time lets a test backdate a message, as the list test
        // does with now - 600000, ten minutes earlier.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/bencao/api/im/send?from=" + from + "&to=" + to
                + "&text=" + URLEncoder.encode(text, "UTF-8") + "&time=" + time).openConnection();
        c.setRequestMethod("POST");
        // Reading the response stream is what makes the POST go out and wait for the server's
        // reply; the body is closed unread.
        c.getInputStream().close();
    }

    /**
     * Works from either role's message centre, since both have the ly_mess_personal row that opens
     * the conversation list.
     */
    static AppRecentActivity conversations(android.app.Activity centre) {
        centre.findViewById(R.id.ly_mess_personal).performClick();
        return next(AppRecentActivity.class);
    }

    /** Waits until the rows of the conversation list read so: name, last message and unread count, each row. */
    static void rows(AppRecentActivity recent, final String expected) {
        final ListView list = (ListView) recent.findViewById(R.id.listview);
        // rowsText is rebuilt on each poll, so rows that arrive later are matched once they
        // settle.
        waitFor("rows " + expected, () -> expected.equals(rowsText(list)));
    }

    static String rowsText(ListView list) {
        StringBuilder rows = new StringBuilder();
        // Rows come from fresh getView(i, null, list) calls rather than on-screen children, so the
        // text follows the adapter's data even before layout. Two rows read, for example, "A hi 1
        // / B yo", the second without a count because its unread view is not VISIBLE.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView unread = (TextView) row.findViewById(R.id.recent_unread);
            rows.append(rows.length() == 0 ? "" : " / ").append(text(row, R.id.recent_name)).append(' ').append(text(row, R.id.recent_msg))
                    .append(unread.getVisibility() == View.VISIBLE ? " " + unread.getText() : "");
        }
        return rows.toString();
    }

    static ChatNewActivity open(AppRecentActivity recent, int i) {
        ListView list = (ListView) recent.findViewById(R.id.listview);
        // The freshly built row is passed as the clicked view; position and id are both i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return next(ChatNewActivity.class);
    }

    /**
     * Returns toast() so a refusal, such as an empty or over-long text, can be asserted; callers
     * expecting a send ignore the result.
     */
    static String send(ChatNewActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        return toast();
    }

    /** The messages of the chat: "<" from the peer, ">" mine, "time |" where the time shows. */
    static String messages(ChatNewActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.listview);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row counts as mine when its right-hand bubble is visible; otherwise the left
            // bubble's text is read. A two-message chat reads "time | > hi | < yo | ", with "time
            // | " only on rows whose time view shows.
            boolean mine = row.findViewById(R.id.ly_right).getVisibility() == View.VISIBLE;
            all.append(row.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE ? "time | " : "")
                    .append(mine ? "> " + text(row, R.id.tv_right_content) : "< " + text(row, R.id.tv_left_content)).append(" | ");
        }
        return all.toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static void clearNotifications() {
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Clicks the OK of the app's tip dialog; its text. */
    static String confirm() {
        // The tip layout's text and OK button are looked up in the decor view of the latest dialog
        // Robolectric recorded.
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String text = text(tip, R.id.tip_text);
        tip.findViewById(R.id.ly_ok).performClick();
        return text;
    }

    static void badge(android.app.Activity home, final String count) {
        final TextView badge = (TextView) home.findViewById(R.id.recent_unread_num);
        // A hidden badge counts as "", so badge(home, "") waits until no unread count is shown.
        waitFor("unread " + count, () -> count.equals(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : ""));
    }

    @Test
    public void memberWritesToADoctorWhoReadsAndAnswers() {
        ListView drawer = (ListView) home(MEMBER, MainActivity.class).findViewById(R.id.left_drawer);
        // Drawer item 2 opens the member's inquiries, the same order HomeTest checks.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        final ListView inquiries = ((PullToRefreshListView) next(MyInquiryActivity.class).findViewById(R.id.listview)).getRefreshableView();
        // The pull-to-refresh header sits in the adapter, so the first inquiry is at
        // getHeaderViewsCount(), not at 0.
        waitFor("the inquiries", () -> inquiries.getAdapter().getCount() > inquiries.getHeaderViewsCount());
        inquiries.getAdapter().getView(inquiries.getHeaderViewsCount(), null, inquiries).findViewById(R.id.iv_chat).performClick();
        final ChatNewActivity chat = next(ChatNewActivity.class);
        assertEquals("张仲文", text(chat.getWindow().getDecorView(), R.id.app_title_context));
        send(chat, "医生您好[微笑]");
        waitFor("the message sent", () -> "time | > 医生您好[微笑] | ".equals(messages(chat)));
        ListView list = (ListView) chat.findViewById(R.id.listview);
        // The bracketed emoji code must be drawn as exactly one ImageSpan, not left as plain
        // characters.
        Spanned shown = (Spanned) ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_right_content)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        // The doctor logs in on the same device after the member; the badge of 1 is the message
        // just sent while the doctor was offline.
        DMainActivity doctor = home(DOCTOR, DMainActivity.class);
        badge(doctor, "1");
        waitFor("a notification", () -> notifications().size() == 1);
        assertEquals("王小明", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the doctor's notification opens the doctor's message centre.
        assertEquals(DMessageActivity.class.getName(), shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        doctor.findViewById(R.id.ll_d_message).performClick();
        AppRecentActivity recent = conversations(next(DMessageActivity.class));
        rows(recent, "王小明 医生您好[微笑] 1");
        final ChatNewActivity answer = open(recent, 0);
        assertEquals("王小明", text(answer.getWindow().getDecorView(), R.id.app_title_context));
        send(answer, "请按时服药");
        waitFor("the answer sent", () -> "time | < 医生您好[微笑] | > 请按时服药 | ".equals(messages(answer)));
        // onResume makes the doctor's home refresh its badge after the chat marked the message
        // read; the expected empty badge means none is left unread.
        new Instrumentation().callActivityOnResume(doctor);
        badge(doctor, "");

        // Back on the member's side, the reply shows as one unread message and the reopened chat
        // holds both messages in order.
        MainActivity member = home(MEMBER, MainActivity.class);
        badge(member, "1");
        member.findViewById(R.id.btn_right).performClick();
        recent = conversations(next(MessageActivity.class));
        rows(recent, "张仲文 请按时服药 1");
        final ChatNewActivity again = open(recent, 0);
        waitFor("both messages", () -> "time | > 医生您好[微笑] | < 请按时服药 | ".equals(messages(again)));
    }

    @Test
    public void theConversationListShowsTheNewestFirstAddsANewMessageAtOnceAndDeletes() throws Exception {
        long now = System.currentTimeMillis();
        // Both messages are relayed before the doctor logs in, ten and five minutes back, so the
        // later sender must be listed first.
        relay("m001", "d001", "第一条", now - 600000);
        relay("m002", "d001", "李的消息", now - 300000);
        DMainActivity doctor = home(DOCTOR, DMainActivity.class);
        badge(doctor, "2");
        doctor.findViewById(R.id.btn_right).performClick();
        AppRecentActivity recent = conversations(next(DMessageActivity.class));
        rows(recent, "李小红 李的消息 1 / 王小明 第一条 1");
        // With the list on screen, a new message moves its conversation to the top, raises its
        // count to 2 and posts no notification.
        clearNotifications();
        relay("m001", "d001", "第二条", now);
        rows(recent, "王小明 第二条 2 / 李小红 李的消息 1");
        assertTrue(notifications().isEmpty());

        ListView list = (ListView) recent.findViewById(R.id.listview);
        // Child 1 of a row is its swipe menu; the menu's first child is the delete button.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        assertEquals("确定删除该会话吗？", confirm());
        rows(recent, "王小明 第二条 2");
        new Instrumentation().callActivityOnResume(doctor);
        // The badge drops to 2 because the deleted conversation's unread message no longer counts.
        badge(doctor, "2");

        // read, logged out and in again on this phone: read stays read, deleted stays deleted, only what arrives since is new
        final ChatNewActivity read = open(recent, 0);
        waitFor("the messages read", () -> messages(read).contains("第二条"));
        // After the chat marked the messages read, onResume refreshes the list and the row loses
        // its count.
        new Instrumentation().callActivityOnResume(recent);
        rows(recent, "王小明 第二条");
        // Logs out through personal screen, settings and the confirm dialog, then logs in again on
        // the same device.
        doctor.findViewById(R.id.ll_d_personal).performClick();
        next(DMyPersonalActivity.class).findViewById(R.id.btn_right).performClick();
        next(AppSystemSetActivity.class).findViewById(R.id.btn_logout).performClick();
        confirm();
        next(LoginActivity.class);
        doctor = home(DOCTOR, DMainActivity.class);
        relay("m002", "d001", "又一条", now + 1000);
        badge(doctor, "1");
        doctor.findViewById(R.id.btn_right).performClick();
        // The deleted conversation comes back only because a new message arrived, and it alone
        // counts as unread; the read one stays without a count.
        rows(conversations(next(DMessageActivity.class)), "李小红 又一条 1 / 王小明 第二条");
    }

    @Test
    public void aMessageOffTheChatNotifiesWithTheChosenAlertAndOpensTheMessageCentre() throws Exception {
        // Stored before login so the notification's defaults must equal exactly DEFAULT_VIBRATE.
        AppCore.getInstance().getSetting().putInt("notification_flag", Notification.DEFAULT_VIBRATE);
        MainActivity member = home(MEMBER, MainActivity.class);
        member.findViewById(R.id.btn_right).performClick();
        MessageActivity centre = next(MessageActivity.class);
        relay("d001", "m001", "明天复诊", System.currentTimeMillis());
        waitFor("a notification", () -> notifications().size() == 1);
        Notification n = notifications().get(0);
        // The title holds the sender's name and the text holds the message.
        assertEquals("张仲文: 明天复诊", n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
        badge(member, "1");

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), tap.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP reuses the centre already on top, so the intent is delivered
        // through onNewIntent instead of starting a new instance; the centre then opens the
        // conversation list.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());
        new Instrumentation().callActivityOnNewIntent(centre, tap); // the centre is on top
        rows(next(AppRecentActivity.class), "张仲文 明天复诊 1");
    }

    @Test
    public void twoMessagesInQuickSuccessionNotifyEachUnderItsOwnSender() throws Exception {
        home(DOCTOR, DMainActivity.class);
        relay("m001", "d001", "第一条", System.currentTimeMillis());
        Thread.sleep(2500); // fetched; the main looper stands, so the second message comes before the first sender's lookup answers
        relay("m002", "d001", "李的消息", System.currentTimeMillis());
        Thread.sleep(2500);
        Set<String> shown = new HashSet<String>();
        // Runs the main looper one task at a time, for up to ten seconds, and stops once two
        // distinct title: text pairs are seen. The set counts a notification seen on several
        // passes once, and the assertion requires each text under its own sender, not both under
        // one.
        for (long end = System.currentTimeMillis() + 10000; shown.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(2)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            for (Notification n : notifications()) {
                shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        assertEquals(new HashSet<String>(Arrays.asList("王小明: 第一条", "李小红: 李的消息")), shown);
    }

    @Test
    public void aLoginElsewhereSendsEitherRoleToTheLoginScreen() throws Exception {
        // m001 is the member and d001 the doctor; each pass logs that role in and then reports a
        // login from another device.
        for (String user : new String[]{"m001", "d001"}) {
            android.app.Activity home = user.equals("m001") ? home(MEMBER, MainActivity.class) : home(DOCTOR, DMainActivity.class);
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/bencao/api/im/login?user=" + user
                    + "&login=another-phone").openConnection();
            c.setRequestMethod("POST");
            c.getInputStream().close();
            // The dialog shows asynchronously; its text must be the force_loginout string, and its
            // OK leads to the login screen and finishes the home screen.
            waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(home.getString(R.string.force_loginout), confirm());
            next(LoginActivity.class);
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void theChatRefusesEmptyAndOverLongTextsMarksReadAndNotifiesNothingWhileOnTop() throws Exception {
        // Relayed before login, so the message is already waiting unread when the member arrives.
        relay("d001", "m001", "在吗", System.currentTimeMillis());
        MainActivity member = home(MEMBER, MainActivity.class);
        badge(member, "1");
        member.findViewById(R.id.btn_right).performClick();
        AppRecentActivity recent = conversations(next(MessageActivity.class));
        rows(recent, "张仲文 在吗 1");
        final ChatNewActivity chat = open(recent, 0);
        waitFor("the message", () -> messages(chat).equals("time | < 在吗 | "));
        new Instrumentation().callActivityOnResume(member);
        badge(member, "");

        // Whitespace-only text counts as empty.
        assertEquals("不能发送空消息", send(chat, "  "));
        // new char[1024] holds 1024 '\0' chars, and replace turns each into the same character.
        // The 1025-character text is refused and exactly 1024 is sent, which pins the limit at its
        // edge.
        String long1024 = new String(new char[1024]).replace('\0', '字');
        assertEquals("消息太长，最多1024个字", send(chat, long1024 + "字"));
        send(chat, long1024);
        waitFor("1024 characters sent", () -> messages(chat).equals("time | < 在吗 | > " + long1024 + " | "));

        clearNotifications();
        // While the chat with this sender is open, an incoming message appears in the chat and
        // must post no notification.
        relay("d001", "m001", "好的", System.currentTimeMillis());
        waitFor("the new message", () -> messages(chat).endsWith("< 好的 | "));
        send(chat, "收到"); // a round trip, time enough for a notification to come
        waitFor("the reply", () -> messages(chat).endsWith("> 收到 | "));
        assertTrue(notifications().isEmpty());
        // The badge stays empty because the message was read in the open chat.
        new Instrumentation().callActivityOnResume(member);
        badge(member, "");
    }
}
