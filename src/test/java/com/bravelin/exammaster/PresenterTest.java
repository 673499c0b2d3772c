/*
 * Runs MainPresenter and OASystemPresenter through the Retrofit helper of a freshly built Dagger
 * component, against the stub server the tests log in to. Each presenter gets a small View that
 * only records what its callbacks receive. The test then idles the Robolectric main looper until a
 * success or failure value appears. One test calls BaseSubscriber.onNext directly with no network
 * at all. Another points the component at an unreachable server before building it, so the request
 * fails at the transport level.
 */
package com.bravelin.exammaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravelin.exammaster.di.component.DaggerAppComponent;
import com.bravelin.exammaster.di.module.AppModule;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.mvp.ActivateInfoParam;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.MainContract;
import com.bravelin.exammaster.mvp.MainPresenter;
import com.bravelin.exammaster.mvp.MessageBean;
import com.bravelin.exammaster.mvp.MobileLoginParam;
import com.bravelin.exammaster.mvp.OASystemContract;
import com.bravelin.exammaster.mvp.OASystemPresenter;
import com.bravelin.exammaster.retrofit.BaseSubscriber;
import com.bravelin.exammaster.server.StubServer;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * MainPresenter through the app's Retrofit stack against the stub server: a code "1" answer
 * reaches the success callback, a refused request the failure callback with the server's msg.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    /** Keeps what the presenter hands to the message-list callbacks. */
    static class MessageView implements MainContract.View {
        /**
         * Both fields stay null until a callback fires, which is what askForMessages' wait loop
         * tests for.
         */
        List<MessageBean> list;
        String failMsg;

        @Override
        public void getMessagelistSuccess(List<MessageBean> messageList) {
            list = messageList;
        }

        @Override
        public void getMessagelistFail(String message) {
            failMsg = message;
        }
    }

    /**
     * Builds a new component per call, so each presenter has its own helper. The loop runs at most
     * 500 rounds of idling plus a 10 ms sleep, roughly five seconds. Idling lets work queued on
     * the main looper run, so a callback posted there can fire. If nothing arrives, both fields
     * come back null and the caller's assertions fail.
     */
    private static MessageView askForMessages(String token) throws InterruptedException {
        MainPresenter presenter = new MainPresenter(DaggerAppComponent.builder()
                .appModule(new AppModule(RuntimeEnvironment.getApplication())).build().getRetrofitHelper());
        MessageView view = new MessageView();
        presenter.attachView(view);
        presenter.getMessagelist(token);
        for (int i = 0; i < 500 && view.list == null && view.failMsg == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return view;
    }

    @Test
    public void memberGetsHisMessagesNewestFirst() throws Exception {
        // Logs in directly through the API and blocks, to get a token the server accepts for
        // member messages.
        String token = KsHttp.getApi().passwordLogin(new MobileLoginParam("13800138000", "123456"))
                .blockingFirst().getData().getMembertoken();

        MessageView view = askForMessages(token);

        assertNull(view.failMsg);
        assertEquals(2, view.list.size());
        // Id "2" coming before id "1" is what shows the list is ordered newest first.
        assertEquals("2", view.list.get(0).getId());
        assertEquals("课程更新通知", view.list.get(0).getTitle());
        assertEquals(1700500000L, view.list.get(0).getAddtime());
        assertEquals("1", view.list.get(1).getId());
    }

    @Test
    public void unknownTokenIsRefusedWithTheServerMessage() throws Exception {
        MessageView view = askForMessages("no-such-token");

        assertNull(view.list);
        assertEquals("登录已过期，请重新登录", view.failMsg);
    }

    @Test
    public void aFailureWithoutMessageReachesTheFailureCallback() {
        MessageView view = new MessageView();
        // Needs no server or looper: onNext is fed a parsed body whose code is "0" and which has
        // no msg field. The expected "0:" rather than "0:null" shows the code reaches onFailure as
        // the int 0 and the absent message as an empty string.
        new BaseSubscriber<BaseResponseBean<String>>(view) {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
            }

            @Override
            public void onFailure(int code, String message) {
                view.failMsg = code + ":" + message;
            }
        }.onNext(new Gson().fromJson("{\"code\":\"0\"}", BaseResponseBean.class));

        assertEquals("0:", view.failMsg);
    }

    @Test
    public void aNetworkFailureReachesTheListsFailureCallback() throws Exception {
        // The property is only swapped while the presenter is built and is restored in finally.
        // That suggests the address is read when the component is built. Later tests see the
        // original server again.
        String server = System.getProperty("exammaster.server");
        System.setProperty("exammaster.server", "http://127.0.0.1:1/");
        OASystemPresenter presenter;
        try {
            presenter = new OASystemPresenter(DaggerAppComponent.builder()
                    .appModule(new AppModule(RuntimeEnvironment.getApplication())).build().getRetrofitHelper());
        } finally {
            System.setProperty("exammaster.server", server);
        }
        // A one-element array, so the anonymous View can store the message from inside its
        // callback.
        String[] failMsg = new String[1];
        presenter.attachView(new OASystemContract.View() {
            @Override
            public void getActivateUserDataFail(String msg) {
                failMsg[0] = msg;
            }
        });
        presenter.getActivateUserData("no-such-token", new ActivateInfoParam(null, "1"));
        for (int i = 0; i < 500 && failMsg[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // There is no server answer here, so this failure text comes from the client side rather
        // than from a msg field.
        assertEquals("数据加载失败", failMsg[0]);
    }
}
