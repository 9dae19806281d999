/*
 * Checks five core SDK rules under Robolectric by driving shared singletons directly and asserting
 * on what they do. The user façade gets a plug-in class by name and should forward only the calls
 * the plug-in reports as supported. The channel SDK should report init once. Push calls should
 * advance a shared sequence and drop the invalid alias and tag. The channel id read from manifest
 * metadata should fall back to "67". A denied permission result in the game activity should end in
 * a toast.
 */
package com.bridezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.bridezo.sdk.control.JywSDK;
import com.bridezo.sdk.jpush.NofTagAliasOperatorHelper;
import com.teldetro.game.sdk.NofInitResult;
import com.teldetro.game.sdk.NofPayResult;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKListener;
import com.teldetro.game.sdk.NofUser;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.TanwanUser;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.mobile.lyzs.MainActivity;
import com.teldetro.stub.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules the core SDK rests on: plug-in gating, init once, push numbering, the channel rule. */
@RunWith(RobolectricTestRunner.class)
public class CoreSdkRulesTest {

    /** A user plug-in that supports login only. */
    public static class LoginOnlyUser implements NofUser {
        /**
         * These are static because the façade creates the plug-in itself from a class name, so the
         * test can see calls only through class-level counters. Nothing here resets them, so the
         * expected counts assume no other code increments them.
         */
        static int logins;
        static int exits;

        /**
         * Takes an Activity, matching init, which hands the façade an activity together with the
         * class name; the activity is not used.
         */
        public LoginOnlyUser(Activity activity) {
        }

        @Override
        public void login() {
            logins++;
        }

        @Override
        public void logout() {
        }

        @Override
        public void exit() {
            exits++;
        }

        @Override
        public void submitExtraData(NofUserExtraData extraData) {
        }

        /**
         * Only "login" returns true, so exit() is the call the test expects the façade to skip,
         * which leaves exits at 0.
         */
        @Override
        public boolean isSupportMethod(String methodName) {
            return "login".equals(methodName);
        }
    }

    /** The game's callback, which these rules don't look at. */
    private static final NofConnectSDK.NofSDKCallBack GAME = new NofConnectSDK.NofSDKCallBack() {
        @Override
        public void onInitResult(int resultCode) {
        }

        @Override
        public void onLoginResult(NofUToken authResult) {
        }

        @Override
        public void onLogoutResult(int resultCode) {
        }

        @Override
        public void onPayResult(int resultCode) {
        }

        @Override
        public void onExit(boolean isExit) {
        }
    };

    /**
     * Builds a plain Activity taken through create, start and resume, so SDK calls get a live
     * context; each call returns a new instance.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void facadeForwardsOnlyTheMethodsThePluginSupports() {
        // Init with this plug-in's class name, then call login and exit. The plug-in counts both
        // calls, so logins 1 and exits 0 show that exit was filtered through isSupportMethod.
        TanwanUser.getInstance().init(activity(), LoginOnlyUser.class.getName());
        TanwanUser.getInstance().login();
        TanwanUser.getInstance().exit();
        assertEquals(1, LoginOnlyUser.logins);
        assertEquals(0, LoginOnlyUser.exits);

        // Re-init with a class name that does not exist. The login that follows must reach no
        // plug-in: logins stays 1 instead of becoming 2, so the old plug-in is no longer used and
        // nothing is thrown.
        TanwanUser.getInstance().init(activity(), "com.bridezo.sdk.NoSuchPlugin");
        TanwanUser.getInstance().login();
        assertEquals(1, LoginOnlyUser.logins);
    }

    @Test
    public void channelSdkInitsOnceAfterItSucceeded() {
        // Records every state the channel SDK reports, so a second report from the repeated init
        // would show as "[1, 1]".
        final List<Integer> results = new ArrayList<Integer>();
        NofSDK.getInstance().setSDKListener(new NofSDKListener() {
            @Override
            public void onResult(int state, String msg) {
                results.add(state);
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onPayResult(NofPayResult payResult) {
            }

            @Override
            public void onInitResult(NofInitResult initResult) {
            }

            @Override
            public void onExitResult(boolean isExitContinue) {
            }

            @Override
            public void onAuthResult(NofUToken authResult) {
            }
        });
        // Resets the singleton's state so that state left by an earlier test cannot change what
        // the first init here reports.
        JywSDK.getInstance().state = BaseSDK.SDKState.StateDefault;
        Activity activity = activity();
        // Two inits on the same activity must give only one report, with state 1; the string form
        // "[1]" proves there was exactly one onResult call.
        NofSDK.getInstance().init(activity);
        NofSDK.getInstance().init(activity);
        assertEquals("[1]", results.toString());
    }

    @Test
    public void pushRequestsAreNumberedInTurnAndInvalidTagsDropped() {
        SDKPush push = new SDKPush(activity());
        // Reads the helper's shared counter before the calls, since earlier work may have advanced
        // it; each expected sequence is an offset from this value.
        int before = NofTagAliasOperatorHelper.sequence;
        // The empty alias must not use a sequence number, so after the valid alias "1001" the last
        // sequence is before + 1.
        push.addAlias("");
        push.addAlias("1001");
        assertEquals(before + 1, JPushInterface.getLastSequence());
        assertEquals("1001", JPushInterface.getAlias());

        // The tag with a space is dropped, but the call still counts as one request, giving before
        // + 2.
        push.addTags("vip", "no spaces", "vip");
        assertEquals(before + 2, JPushInterface.getLastSequence());
        assertTrue(JPushInterface.getTags().contains("vip"));
        assertFalse(JPushInterface.getTags().contains("no spaces"));

        // Each removal is its own request, so the two calls end at before + 4, and afterwards
        // neither the tag nor the alias is left.
        push.removeTags("vip");
        push.removeAlias("1001");
        assertEquals(before + 4, JPushInterface.getLastSequence());
        assertFalse(JPushInterface.getTags().contains("vip"));
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void channelZeroOrMissingBecomes67() throws Exception {
        // Init talks to the local server started here; it is stopped in finally, so a failed
        // assertion does not leave it running.
        SdkServer server = SdkServer.start();
        Activity activity = activity();
        // Edits the metaData bundle inside the shadow package manager's own package info, so the
        // next init reads the change without the activity being rebuilt.
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        try {
            // Three cases go through the same init: 0 and an absent key both give "67", while 12
            // passes through as "12", so the fallback covers only zero and missing.
            meta.putInt("NOF_CHANNELID", 0);
            NofConnectSDK.getInstance().initSDK(activity, null, GAME);
            assertEquals("67", NofBaseInfo.gChannelId);
            meta.remove("NOF_CHANNELID");
            NofConnectSDK.getInstance().initSDK(activity, null, GAME);
            assertEquals("67", NofBaseInfo.gChannelId);
            meta.putInt("NOF_CHANNELID", 12);
            NofConnectSDK.getInstance().initSDK(activity, null, GAME);
            assertEquals("12", NofBaseInfo.gChannelId);
        } finally {
            // Puts 67 back rather than removing the key, so the shared package info is left with a
            // non-zero channel.
            meta.putInt("NOF_CHANNELID", 67);
            server.stop();
        }
    }

    @Test
    public void deniedScreenshotPermissionReachesThePlatformThroughTheChannelCallback() {
        // Uses the game's real activity, because the permission result has to go through that
        // activity's own handler.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sends a denied WRITE_EXTERNAL_STORAGE result under the screenshot request code; the
        // assertion expects the latest toast to hold the manual-screenshot message.
        game.onRequestPermissionsResult(Constants.REQUEST_SCREENSHORT,
                new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("请手动截屏保存账号密码", ShadowToast.getTextOfLatestToast());
    }
}
