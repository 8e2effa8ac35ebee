/*
 * Tests FriendDb's storage of user infos and user tags, with login setting the account first, plus
 * one fetch through a LocalLinkServer. The first test round-trips full rows and checks lookup by
 * accounts, search by name fragment, needsUserInfoFetch, and that saving an account again replaces
 * its row. The tag test shows mute and black flags change independently for one account. Another
 * writes raw rows with out-of-range values to show they read back as unset, and the last checks
 * that 600 accounts go out with a first batch of 500 and that a failure status reaches the
 * callback.
 */
package com.qiyukf.nimlib.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.link.LocalLinkServer;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendDbTest {

    /**
     * SDK init runs before the account is set; each test calls this before any FriendDb access,
     * each under its own account name.
     */
    private static void login(String account) {
        SdkContext.init(RuntimeEnvironment.getApplication(), "key", new SDKOptions());
        SdkContext.setAccount(account);
    }

    private static UserInfoImpl user(String account, String name, int gender, long updateTime) {
        UserInfoImpl info = new UserInfoImpl();
        info.setAccount(account);
        info.setName(name);
        info.setAvatar("http://localhost/" + account + ".png");
        info.setGender(gender);
        info.setExtension("{\"k\":1}");
        info.setUpdateTime(updateTime);
        return info;
    }

    @Test
    public void userInfosAreStoredAndReadBack() {
        login("round");
        // "O'Neil" holds a quote and "Bo_b" an underscore, both characters with meaning in SQL
        // text; b's updateTime of 0 is what makes it need a fetch further down.
        FriendDb.saveUserInfos(Arrays.asList(user("a", "O'Neil", 1, 5), user("b", "Bo_b", 2, 0)));

        UserInfoImpl a = FriendDb.findUserInfo("a");
        assertEquals("O'Neil", a.getName());
        assertEquals("http://localhost/a.png", a.getAvatar());
        assertEquals(Integer.valueOf(1), a.getGender());
        assertEquals("{\"k\":1}", a.getExtension());
        assertEquals(5, a.getUpdateTime());
        assertEquals(2, FriendDb.queryUserInfosByAccounts(Arrays.asList("a", "b")).size());
        // The fragment "o_b" finds b through "Bo_b", and "x" appears in no stored name so the
        // result is empty.
        assertEquals("b", FriendDb.searchUserInfosByName("o_b").get(0).getAccount());
        assertTrue(FriendDb.searchUserInfosByName("x").isEmpty());
        // a, with updateTime 5, needs no fetch; b, with 0, does, and so does an account that has
        // no row at all.
        assertFalse(FriendDb.needsUserInfoFetch("a"));
        assertTrue(FriendDb.needsUserInfoFetch("b"));
        assertTrue(FriendDb.needsUserInfoFetch("nobody"));
        assertNull(FriendDb.findUserInfo("nobody"));

        // A later save of the same account replaces its row.
        FriendDb.saveUserInfos(Collections.singletonList(user("a", "Ann", 1, 9)));
        assertEquals("Ann", FriendDb.findUserInfo("a").getName());
        // Still two rows after a is saved again, so the second save replaced a's row rather than
        // adding one.
        assertEquals(2, FriendDb.getAllUserInfos().size());
    }

    @Test
    public void muteAndBlackTagsAreKeptApart() {
        login("tags");
        FriendDb.setBlack("b", true);
        FriendDb.setMute("b", true);
        // b is on both lists at once.
        assertEquals(Collections.singletonList("b"), FriendDb.getBlacklist());
        assertEquals(Collections.singletonList("b"), FriendDb.getMuteList());

        FriendDb.setBlack("b", false);
        assertTrue(FriendDb.getBlacklist().isEmpty());
        // Clearing black leaves b muted; c has no tag row and counts as not muted.
        assertFalse(FriendDb.isNotMuted("b"));
        assertTrue(FriendDb.isNotMuted("c"));
    }

    @Test
    public void aRowWithFlagsOrGenderOutsideTheirValuesReadsAsUnset() {
        login("bad");
        // Raw inserts bypass FriendDb so values it would not write can be stored: mute 5 and black
        // 7 are neither 0 nor 1, and gender is the text "male" rather than a number.
        DatabaseManager.getInstance().getMainDatabase().getWritableDatabase().execSQL(
                "INSERT INTO user_tag (account,mute,black,createtime,updatetime) VALUES (?,?,?,?,?)",
                new Object[]{"c", 5, 7, 0, 0});
        DatabaseManager.getInstance().getMainDatabase().getWritableDatabase().execSQL(
                "INSERT INTO uinfo (account,name,gender,updatetime) VALUES (?,?,?,?)",
                new Object[]{"c", "Cy", "male", 3});

        // Those flags read as not set, the text gender reads as 0, and an email that was never
        // written comes back null.
        assertTrue(FriendDb.isNotMuted("c"));
        assertTrue(FriendDb.getBlacklist().isEmpty());
        UserInfoImpl c = FriendDb.findUserInfo("c");
        assertEquals("Cy", c.getName());
        assertEquals(Integer.valueOf(0), c.getGender());
        assertNull(c.getEmail());
    }

    @Test
    public void aFetchGoesOutInBatchesOf500AndAFailedAnswerReachesTheCallback() throws Exception {
        LocalLinkServer server = new LocalLinkServer();
        try {
            SDKOptions options = new SDKOptions();
            options.serverConfig = new ServerAddresses();
            options.serverConfig.defaultLink = server.getAddress();
            SdkContext.init(RuntimeEnvironment.getApplication(), "key", options);
            // Every answer from the local server carries status 404, so the fetch fails.
            server.setStatus((short) 404);
            List<String> accounts = new ArrayList<>();
            // 600 accounts are more than one batch; the first packet must carry only 500 of them.
            for (int i = 0; i < 600; i++) {
                accounts.add("u" + i);
            }
            // A capacity-one queue hands the failure code from the callback thread to the test,
            // which waits up to five seconds in poll.
            BlockingQueue<Integer> failures = new ArrayBlockingQueue<>(1);
            FriendDb.fetchUserInfosWithCallback(accounts, new RequestCallback<ArrayList<UserInfoImpl>>() {
                @Override
                public void onSuccess(ArrayList<UserInfoImpl> result) {
                }

                @Override
                public void onFailed(int code) {
                    failures.add(code);
                }

                @Override
                public void onException(Throwable exception) {
                }
            });

            // take returns the first packet the SDK sent; its body starts with a varint that must
            // equal 500, the size of the first batch.
            LocalLinkServer.Packet packet = server.take();
            assertEquals(3, packet.header.getService());
            assertEquals(7, packet.header.getCommand());
            assertEquals(500, Packer.readVarint(packet.body));
            // Only onFailed records a code, so an answer routed to any other callback leaves poll
            // returning null and the assertion fails.
            assertEquals(Integer.valueOf(404), failures.poll(5, TimeUnit.SECONDS));
        } finally {
            server.close();
        }
    }
}
