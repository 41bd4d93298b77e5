/*
 * Stand-in for the Tencent IM SDK, which no registry serves and whose message service is
 * Tencent's: this is that service, in memory and shared by the process. It keeps the accounts
 * (imported by the app's server, as the real service's REST API would be used), the users'
 * signatures, every one-to-one message, and for each user the conversations with their unread
 * counts. A message sent to a user who is logged in here reaches that client's listeners on the
 * main thread; every other user finds it in the conversation when they log in. Two users can talk
 * through it by logging in one after the other. Groups (a live room is one) keep their members;
 * a message sent to a group is stored in each member's conversation with the group and reaches
 * the members other than the sender. Like the real service, it calls the app's server back when
 * a member leaves a group.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TIMServer {

    static final class Account {
        final String id;
        String nickName;
        String faceUrl;
        /** Every signature the app's server gave: each stays valid, as a real one does until it expires. */
        final Set<String> signs = new HashSet<>();

        Account(String id) {
            this.id = id;
            nickName = id;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    /** For each user, each peer's conversation: the messages and how many are unread. */
    private static final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    /** For each group, its members in the order they joined. */
    private static final Map<String, Set<String>> groups = new HashMap<>();

    /** The app's server's callback: a member left a group. */
    public interface QuitCallback {
        void afterQuit(String groupId, String user);
    }

    private static QuitCallback quitCallback;

    private TIMServer() {
    }

    public static synchronized void setQuitCallback(QuitCallback callback) {
        quitCallback = callback;
    }

    /**
     * The app's server creates or updates an account and gives it a signature to log in with
     * (none: the account's profile only).
     */
    public static synchronized void importAccount(String id, String nickName, String faceUrl, String sign) {
        Account account = accounts.get(id);
        if (account == null) {
            account = new Account(id);
            accounts.put(id, account);
        }
        account.nickName = nickName == null ? id : nickName;
        account.faceUrl = faceUrl;
        if (sign != null) {
            account.signs.add(sign);
        }
    }

    /** Forgets every account and message. */
    public static synchronized void clear() {
        accounts.clear();
        conversations.clear();
        groups.clear();
    }

    static synchronized boolean checkSign(String id, String sign) {
        Account account = accounts.get(id);
        return account != null && account.signs.contains(sign);
    }

    static synchronized TIMUserProfile profile(String id) {
        Account account = accounts.get(id);
        return account == null ? new TIMUserProfile(id, id, null) : new TIMUserProfile(id, account.nickName, account.faceUrl);
    }

    static synchronized TIMConversation conversation(String owner, String peer) {
        return conversation(owner, peer, TIMConversationType.C2C);
    }

    static synchronized TIMConversation conversation(String owner, String peer, TIMConversationType type) {
        Map<String, TIMConversation> byPeer = conversations.get(owner);
        if (byPeer == null) {
            byPeer = new LinkedHashMap<>();
            conversations.put(owner, byPeer);
        }
        TIMConversation conversation = byPeer.get(peer);
        if (conversation == null) {
            conversation = new TIMConversation(owner, peer, type);
            byPeer.put(peer, conversation);
        }
        return conversation;
    }

    static synchronized List<TIMConversation> conversations(String owner) {
        Map<String, TIMConversation> byPeer = conversations.get(owner);
        return byPeer == null ? new ArrayList<TIMConversation>() : new ArrayList<>(byPeer.values());
    }

    /**
     * Stores the message in both sides' conversations; the receiver's copy is unread until read.
     */
    static void deliver(String from, String to, TIMMessage message) {
        TIMMessage received;
        synchronized (TIMServer.class) {
            message.sender = from;
            message.timestamp = System.currentTimeMillis() / 1000;
            conversation(from, to).add(message, false);
            received = message.copyFor(conversation(to, from));
            conversation(to, from).add(received, true);
        }
        TIMManager.getInstance().received(to, received);
    }

    static synchronized void join(String groupId, String user) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupId, members);
        }
        members.add(user);
    }

    static void quit(String groupId, String user) {
        QuitCallback callback;
        synchronized (TIMServer.class) {
            Set<String> members = groups.get(groupId);
            if (members != null) {
                members.remove(user);
            }
            callback = quitCallback;
        }
        if (callback != null) {
            callback.afterQuit(groupId, user);
        }
    }

    static synchronized List<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        return members == null ? new ArrayList<String>() : new ArrayList<>(members);
    }

    /**
     * Stores the group message in every member's conversation with the group; the members other
     * than the sender receive it.
     */
    static void deliverToGroup(String from, String groupId, TIMMessage message) {
        List<String> others = new ArrayList<>();
        List<TIMMessage> copies = new ArrayList<>();
        synchronized (TIMServer.class) {
            message.sender = from;
            message.timestamp = System.currentTimeMillis() / 1000;
            conversation(from, groupId, TIMConversationType.Group).add(message, false);
            for (String member : members(groupId)) {
                if (!member.equals(from)) {
                    TIMConversation target = conversation(member, groupId, TIMConversationType.Group);
                    TIMMessage received = message.copyFor(target);
                    target.add(received, true);
                    others.add(member);
                    copies.add(received);
                }
            }
        }
        for (int i = 0; i < others.size(); i++) {
            TIMManager.getInstance().received(others.get(i), copies.get(i));
        }
    }
}
