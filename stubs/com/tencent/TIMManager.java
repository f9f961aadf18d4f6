// Stand-in for the Tencent IM SDK: login, the conversations of this device (kept in the app's files across logins) and the message listeners; C2C text messages go through the relay of the server stand-in (im/login, im/send, im/fetch polled while logged in); callbacks come on the main thread.
package com.tencent;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TIMManager {
    /** The server stand-in, from the same setting as the app's server address. */
    private static final String SERVER = System.getProperty("bencao.server", "https://203.0.113.10") + "/bencao/api/";
    private static final long POLL_MS = 500;
    /** The errors of a call made while no user is logged in, and of a relay that cannot be reached or refuses. */
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_FAILED = 6012;
    private static final TIMManager instance = new TIMManager();
    private final List<TIMConversation> conversations = new ArrayList<TIMConversation>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private TIMUserStatusListener userStatusListener;
    private String loginUser;
    /** The id of the last message fetched for the logged-in user. */
    private long fetched;
    /** The one thread that talks to the relay for the logged-in user (null when logged out): sends, then fetches every POLL_MS. */
    private ScheduledExecutorService relay;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Tells the relay of this login (a newer one elsewhere puts this one offline) and fetches the user's messages while logged in. */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        logout();
        loginUser = user.getIdentifier();
        final boolean kept = restore();
        final long since0 = fetched;
        final String me = loginUser, login = UUID.randomUUID().toString();
        final ScheduledExecutorService r = relay = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "im-relay");
                thread.setDaemon(true);
                return thread;
            }
        });
        r.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call("im/login", "user", me, "login", login);
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (r == relay) {
                                cb.onError(ERR_FAILED, e.toString());
                            }
                        }
                    });
                    return;
                }
                answer(cb);
                r.scheduleWithFixedDelay(new Runnable() {
                    long since = since0;
                    boolean first = !kept;

                    @Override
                    public void run() {
                        try {
                            final JsonObject answer = call("im/fetch", "user", me, "since", String.valueOf(since), "login", login);
                            final boolean history = first;
                            first = false;
                            if (answer.get("data").isJsonArray()) {
                                for (JsonElement e : answer.getAsJsonArray("data")) {
                                    since = Math.max(since, e.getAsJsonObject().get("id").getAsLong());
                                }
                            }
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    receive(r, answer, history);
                                }
                            });
                        } catch (IOException e) {
                            // tried again at the next turn
                        }
                    }
                }, 0, POLL_MS, TimeUnit.MILLISECONDS);
            }
        });
    }

    /** Keeps the user's conversations on this device for their next login, and stops fetching. */
    public void logout() {
        if (relay != null) {
            relay.shutdownNow();
        }
        relay = null;
        if (loginUser != null) {
            keep();
        }
        loginUser = null;
        conversations.clear();
    }

    /** The logged-in user's store on this device: the app's files, as the SDK's own store. */
    private File store() {
        return new File(ActivityThread.currentApplication().getFilesDir(), "tim_" + loginUser.toLowerCase(Locale.ROOT) + ".json");
    }

    /** Writes the conversations, their messages and unread counts, and the last message fetched. */
    private void keep() {
        JsonArray list = new JsonArray();
        for (TIMConversation conversation : conversations) {
            JsonArray messages = new JsonArray();
            for (TIMMessage msg : conversation.messages) {
                JsonObject o = new JsonObject();
                o.addProperty("from", msg.sender);
                o.addProperty("to", msg.self ? conversation.getPeer() : loginUser);
                o.addProperty("text", text(msg));
                o.addProperty("time", msg.timestamp * 1000);
                messages.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("peer", conversation.getPeer());
            o.addProperty("unread", conversation.unreadMessageNum);
            o.add("messages", messages);
            list.add(o);
        }
        JsonObject store = new JsonObject();
        store.addProperty("fetched", fetched);
        store.add("conversations", list);
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(store()), "UTF-8");
            try {
                out.write(store.toString());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // the next login fetches the history again
        }
    }

    /** Reads what the last login of this user on this device kept; false when there is none. */
    private boolean restore() {
        fetched = 0;
        File file = store();
        if (!file.isFile()) {
            return false;
        }
        JsonObject store;
        try {
            Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                store = JsonParser.parseReader(in).getAsJsonObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
        fetched = store.get("fetched").getAsLong();
        for (JsonElement e : store.getAsJsonArray("conversations")) {
            JsonObject o = e.getAsJsonObject();
            TIMConversation conversation = getConversation(TIMConversationType.C2C, o.get("peer").getAsString());
            for (JsonElement m : o.getAsJsonArray("messages")) {
                add(m.getAsJsonObject());
            }
            conversation.unreadMessageNum = o.get("unread").getAsLong();
        }
        return true;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /** The conversation with the peer, made when there is none yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                return conversation;
            }
        }
        TIMConversation conversation = new TIMConversation(type, peer);
        conversations.add(conversation);
        return conversation;
    }

    public long getConversationCount() {
        return conversations.size();
    }

    public TIMConversation getConversationByIndex(long index) {
        return conversations.get((int) index);
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                return conversations.remove(conversation);
            }
        }
        return false;
    }

    /** The one place where a message leaves this device: posted to the relay (im/send) by the relay thread; a message that fails leaves its conversation. */
    void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        if (relay == null) {
            fail(msg, cb, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        final String text = text(msg);
        relay.execute(new Runnable() {
            @Override
            public void run() {
                String desc;
                try {
                    JsonObject answer = call("im/send", "from", msg.sender, "to", msg.conversation.getPeer(), "text", text,
                            "time", String.valueOf(msg.timestamp * 1000));
                    if (answer.get("status").getAsInt() == 1) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onSuccess(msg);
                            }
                        });
                        return;
                    }
                    desc = answer.get("msg").getAsString();
                } catch (IOException e) {
                    desc = e.toString();
                }
                fail(msg, cb, ERR_FAILED, desc);
            }
        });
    }

    private static String text(TIMMessage msg) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) msg.getElement(i)).getText());
            }
        }
        return text.toString();
    }

    private static void fail(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                msg.conversation.messages.remove(msg);
                cb.onError(code, desc);
            }
        });
    }

    /**
     * Keeps the fetched messages in their conversations (the user's own only at the first fetch of a user that this device
     * kept nothing of: later ones are kept by sendMessage) and hands the received ones, unread, to the listeners; a refusal means the account logged in elsewhere since.
     */
    private void receive(ScheduledExecutorService from, JsonObject answer, boolean history) {
        if (from != relay) {
            return;
        }
        if (answer.get("status").getAsInt() != 1) {
            relay.shutdownNow();
            relay = null;
            if (userStatusListener != null) {
                userStatusListener.onForceOffline();
            }
            return;
        }
        List<TIMMessage> received = new ArrayList<TIMMessage>();
        for (JsonElement e : answer.getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            fetched = Math.max(fetched, o.get("id").getAsLong());
            if (o.get("from").getAsString().equalsIgnoreCase(loginUser) && !history) {
                continue;
            }
            TIMMessage msg = add(o);
            if (!msg.self) {
                msg.conversation.unreadMessageNum++;
                received.add(msg);
            }
        }
        if (!received.isEmpty()) {
            for (TIMMessageListener listener : new ArrayList<TIMMessageListener>(messageListeners)) {
                if (listener.onNewMessages(received)) {
                    break;
                }
            }
        }
    }

    /** Keeps a message (from, to, text, time in ms) in its conversation. */
    private TIMMessage add(JsonObject o) {
        TIMMessage msg = new TIMMessage();
        msg.sender = o.get("from").getAsString();
        msg.self = msg.sender.equalsIgnoreCase(loginUser);
        TIMTextElem elem = new TIMTextElem();
        elem.setText(o.get("text").getAsString());
        msg.addElement(elem);
        msg.timestamp = o.get("time").getAsLong() / 1000;
        msg.conversation = getConversation(TIMConversationType.C2C, msg.self ? o.get("to").getAsString() : msg.sender);
        msg.conversation.messages.add(msg);
        return msg;
    }

    /** POSTs to the server stand-in with the parameters in the query string, as the app's requests; its JSON answer. */
    private static JsonObject call(String path, String... params) throws IOException {
        StringBuilder url = new StringBuilder(SERVER).append(path);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.getOutputStream().close();
            Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
            try {
                return JsonParser.parseReader(in).getAsJsonObject();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    static void answer(final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
