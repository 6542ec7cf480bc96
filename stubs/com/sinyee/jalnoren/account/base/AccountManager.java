// Stand-in for the account SDK: a local sign-in (not logged in until loginByTokenSign gets a token), no membership, baby info in memory; calls are logged.
package com.sinyee.jalnoren.account.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.app.App;
import com.sinyee.jalnoren.account.base.bean.BabyInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class AccountManager {

    private static final String TAG = "StandIn";
    private static final String SP_NAME = "account_standin";
    private static final String KEY_TOKEN = "token";

    private static final MemberData MEMBER_DATA = new MemberData();
    private static final UserData USER_DATA = new UserData();
    private static final BabyData BABY_DATA = new BabyData();
    private static final Business BUSINESS = new Business();
    private static final AccountCore ACCOUNT_CORE = new AccountCore();

    private static BabyInfoBean babyInfo;

    public static MemberData getMemberData() {
        return MEMBER_DATA;
    }

    public static UserData getUserData() {
        return USER_DATA;
    }

    public static BabyData getBabyData() {
        return BABY_DATA;
    }

    public static Business getBusiness() {
        return BUSINESS;
    }

    public static AccountCore getAccountCore() {
        return ACCOUNT_CORE;
    }

    private static void log(String msg) {
        Log.i(TAG, "AccountManager." + msg);
        System.out.println("[standin] AccountManager." + msg);
    }

    // The sign-in is kept like the SDK keeps it: across starts, in the app's preferences.
    private static SharedPreferences sp() {
        return App.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String token() {
        return sp().getString(KEY_TOKEN, "");
    }

    private static void success(Function0<Unit> onSuccess) {
        if (onSuccess != null) {
            onSuccess.invoke();
        }
    }

    private static void fail(Function1<String, Unit> onFail, String msg) {
        if (onFail != null) {
            onFail.invoke(msg);
        }
    }

    public static class MemberData {
        public boolean isMembers() {
            return false;
        }

        public boolean isMembersOverdue() {
            return false;
        }
    }

    public static class UserData {
        public boolean isLogin() {
            return !TextUtils.isEmpty(token());
        }

        /**
         * The local sign-in has no server: the id is derived from the token, "" when logged out.
         */
        public String getAccountId() {
            String token = token();
            return TextUtils.isEmpty(token) ? "" : String.valueOf(token.hashCode() & 0x7fffffff);
        }

        /**
         * "" when logged out.
         */
        public String getUserInfoJson() {
            return isLogin() ? toJson() : "";
        }

        public String getUserInfoForWeb() {
            return toJson();
        }

        private String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("isLogin", isLogin());
                json.put("accountId", getAccountId());
            } catch (JSONException ignored) {
            }
            return json.toString();
        }
    }

    public static class BabyData {
        /**
         * "" until baby info is set.
         */
        public String getBabyInfoJson() {
            BabyInfoBean bean = babyInfo;
            if (bean == null) {
                return "";
            }
            JSONObject json = new JSONObject();
            try {
                json.put("name", bean.getName() == null ? "" : bean.getName());
                json.put("birthday", bean.getBirthday() == null ? 0L : bean.getBirthday());
                if (bean.getSex() != null) {
                    json.put("sex", bean.getSex());
                }
            } catch (JSONException ignored) {
            }
            return json.toString();
        }
    }

    public static class Business {
        private final LoginBusiness loginBusiness = new LoginBusiness();
        private final BabyInfoBusiness babyInfoBusiness = new BabyInfoBusiness();

        public LoginBusiness getLoginBusiness() {
            return loginBusiness;
        }

        public BabyInfoBusiness getBabyInfoBusiness() {
            return babyInfoBusiness;
        }
    }

    public static class LoginBusiness {
        public void logout(Function0<Unit> onSuccess, Function1<String, Unit> onFail) {
            log("logout");
            sp().edit().remove(KEY_TOKEN).apply();
            babyInfo = null;
            success(onSuccess);
        }
    }

    public static class BabyInfoBusiness {
        public void updateBabyInfo(BabyInfoBean bean, Function0<Unit> onSuccess, Function1<String, Unit> onFail) {
            log("updateBabyInfo name=" + (bean == null ? null : bean.getName())
                    + " birthday=" + (bean == null ? null : bean.getBirthday())
                    + " sex=" + (bean == null ? null : bean.getSex()));
            if (bean == null) {
                fail(onFail, "baby info is empty");
                return;
            }
            babyInfo = bean;
            success(onSuccess);
        }

        /**
         * Non-empty content passes; empty content fails with a message.
         */
        public void checkContent(String content, Function0<Unit> onSuccess, Function1<String, Unit> onFail) {
            log("checkContent content=" + content);
            if (TextUtils.isEmpty(content)) {
                fail(onFail, "content is empty");
            } else {
                success(onSuccess);
            }
        }
    }

    public static class AccountCore {
        /**
         * Succeeds only while logged in.
         */
        public void synAccountData(Function0<Unit> onSuccess, Function0<Unit> onFail) {
            log("synAccountData login=" + USER_DATA.isLogin());
            if (USER_DATA.isLogin()) {
                success(onSuccess);
            } else {
                success(onFail);
            }
        }

        /**
         * A non-empty token logs in locally.
         */
        public void loginByTokenSign(String token, Function0<Unit> onSuccess, Function1<String, Unit> onFail) {
            log("loginByTokenSign token=" + token);
            if (TextUtils.isEmpty(token)) {
                fail(onFail, "token is empty");
                return;
            }
            sp().edit().putString(KEY_TOKEN, token).apply();
            success(onSuccess);
        }
    }
}
