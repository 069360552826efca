// Stand-in for Alibaba Baichuan's Taobao login: it holds the session; the login page answers with
// the outcome a test set for the next login (none set: the page stays open, no answer).
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

import java.util.function.Consumer;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static Consumer<AlibcLoginCallback> next;
    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** The next login signs this session in. */
    public static void setNextResult(Session session) {
        next = callback -> {
            INSTANCE.session = session;
            callback.onSuccess(0, session.openId, session.nick);
        };
    }

    /** The next login fails with this code and message. */
    public static void setNextFailure(int code, String message) {
        next = callback -> callback.onFailure(code, message);
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        Consumer<AlibcLoginCallback> outcome = next;
        next = null;
        if (outcome != null) {
            outcome.accept(callback);
        }
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0, null, null);
    }
}
