/*
 * Wraps HMS game sign-in in a process-wide singleton: the JOS app client is initialized first,
 * sign-in is then tried silently with a fallback to the interactive sign-in screen, and the game
 * player's openId is reported to one LoginResult listener. A successful init marks the object
 * ready, shows the floating buoy and starts an update check. A failed init retries after 3 s, or
 * through a retry dialog for error 7002. Login waits for init by reposting itself every 2 s up to
 * a limit, while LoginGetInfo fails at once if init is not done. The host must forward onResume,
 * onPause and onActivityResult so the buoy follows the screen and the interactive result comes
 * back here; each finished login, successful or not, goes through onLoginFinish.
 */
package com.zenmedor.iaasdk.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.plutus.GravityEngineHelper;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.view.LoadingDialog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSDK {
    private static LoginSDK instance;
    private boolean hasInit;
    /**
     * Bound to the main looper, so the 2 s login retries and 3 s init retries run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static final String TAG = "Bth_Login";
    private static final int SIGN_IN_INTENT = 300;
    /**
     * Replaced on every getLoginSDK call; getActivity() returns null once the activity has been
     * collected.
     */
    private WeakReference<Activity> mActivityWeakReference;
    private boolean isLogin = false;
    private LoginResult loginResult;
    /**
     * Counts Login retries while init is pending and is never reset here, so once the limit is
     * passed, later Login calls made before init report NOT_INIT at once.
     */
    private int loginReTryTimes = 0;
    private LoadingDialog dialog;

    private String photoUri;

    /**
     * Passes null so Login keeps the listener that the first call supplied.
     */
    private Runnable tryLogin = new Runnable() {
        @Override
        public void run() {
            loginReTryTimes++;
            LogUtil.SDKLog(TAG,"loginReTryTimes==" + loginReTryTimes);
            Login(null);
        }
    };

    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            init();
        }
    };

    private Callback callback = new Callback();

    /**
     * Receives the result of the update check that a successful init starts.
     */
    private class Callback implements CheckUpdateCallBack {

        @Override
        public void onUpdateInfo(Intent intent) {
            LogUtil.SDKLog(TAG, "init...");
            if (intent != null) {
                LogUtil.SDKLog(TAG, "check update status is:" + intent.getIntExtra("status", -99));
                int rtnCode = intent.getIntExtra("failcause", -99);// 获取检查更新返回码
                String rtnMessage = intent.getStringExtra("failreason");// 获取检查更新的失败原因描述
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                LogUtil.SDKLog(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                    Activity activity = getActivity();
                    // Without a live activity no update dialog is shown; only the log line runs.
                    if(activity!=null)
                        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, upgradeInfo, false);
                    // 弹出升级提示弹窗，参数1为Activity上下文，参数2为更新信息。
                    LogUtil.SDKLog(TAG, "check update success and there is a new update");
                }
                LogUtil.SDKLog(TAG, "check update isExit=" + isExit);
                // When the intent reports that a forced update was cancelled, the whole process is
                // ended.
                if (isExit) {
                    System.exit(0);
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }


    /**
     * The activity argument is ignored; getLoginSDK stores it in the weak reference.
     */
    private LoginSDK(Activity activity) {

    }

    public static LoginSDK getLoginSDK(Activity activity) {
        if (instance == null) {
            instance = new LoginSDK(activity);
        }
        // Runs on every call, not only the first, so later sign-in, dialog and buoy calls use the
        // latest activity.
        instance.mActivityWeakReference = new WeakReference<>(activity);
        return instance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public void initSDK() {
        // Once init has succeeded this does nothing; before that, each call starts another init,
        // which first drops any queued retry.
        if (hasInit) {
            return;
        }
        init();
    }

    private Activity getActivity() {
        return mActivityWeakReference.get();
    }

    public void onResume() {
        // Before init succeeds these do nothing; init shows the buoy itself on success.
        if (hasInit) {
            Games.getBuoyClient(getActivity()).showFloatWindow();
        }
    }

    public void onPause() {
        if (hasInit) {
            Games.getBuoyClient(getActivity()).hideFloatWindow();
        }
    }

    /**
     * Negative codes are this class's own failures; getGamePlayer may also pass a raw API status
     * code or -100.
     */
    public interface LoginResult {
        int SUCCESS = 0;
        int SIGNIN_INTENT_IS_NULL = -1;
        int SIGNIN_RESULT_IS_EMPTY = -2;
        int SIGN_IN_FAILED = -3;
        int FAILED_TO_CONVERT_JSON = -4;
        int NOT_INIT = -5;

        void OnLoginFinish(String openId, int errorCode, String msg);
    }

    public void Login(LoginResult result) {
        LogUtil.SDKLog(TAG, "Login....");
        if (result != null) {
            this.loginResult = result;
        }
        if (hasInit) {
            unauthorizedLogin();
        } else {
            // Trace with init pending: each retry raises loginReTryTimes, and the Login call made
            // by the 16th retry sees 16 > 15 and reports NOT_INIT, about 32 s after the first
            // call.
            if (loginReTryTimes > 15) {
                onLoginFinish(null, LoginResult.NOT_INIT);
            } else {
                // Removing first keeps at most one retry queued when Login is called again in the
                // meantime.
                handler.removeCallbacks(tryLogin);
                handler.postDelayed(tryLogin, 2000);
            }
        }
    }

    public void LoginGetInfo(LoginResult result) {
        if (result != null) {
            this.loginResult = result;
        }
        LogUtil.SDKLog(TAG, "LoginGetInfo....");
        // Unlike Login there is no waiting: a call before init fails at once with NOT_INIT.
        if (hasInit) {

            signIn();
        } else {
            LogUtil.SDKLog(TAG, "not init....");
            onLoginFinish(null, LoginResult.NOT_INIT);
        }
    }

    public AccountAuthParams getAuthParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    public AccountAuthParams getUnauthorizedLoginParams() {
        // Asks only for the ID scope, which the unauthorized login path signs in with.
        return new AccountAuthParamsHelper()
                .setId()
                .createParams();
    }

    private void unauthorizedLogin() {
        LogUtil.SDKLog(TAG, "unauthorizedLogin...");
        showLoadingDialog();
        AccountAuthService mAuthService = AccountAuthManager.getService(getActivity(), getUnauthorizedLoginParams());
        // On success getGamePlayer takes over and later closes the loading dialog and reports the
        // result.
        Task<AuthAccount> task = mAuthService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {

            @Override
            public void onSuccess(AuthAccount authAccount) {
                LogUtil.SDKLog(TAG, "authCode:" + authAccount.getAuthorizationCode());
                getGamePlayer();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException leads to the interactive screen, and the loading dialog is
                // closed before that screen opens.
                if (e instanceof ApiException) {
                    dismissDialog();
                    signInNewWay(getUnauthorizedLoginParams());
                }
            }
        });
    }

    public void signIn() {
        showLoadingDialog();
        Task<AuthAccount> task = AccountAuthManager.getService(getActivity(), getAuthParams()).silentSignIn();
        task.addOnSuccessListener(authAccount -> {
            // Obtain the user's ID information.
            getGamePlayer();
            // The avatar is kept in the field; once set, onLoginFinish adds it to every later
            // result message, including results from the unauthorized path.
            photoUri = authAccount.getAvatarUriString();
        }).addOnFailureListener(e -> {
            if (e instanceof ApiException) {
                dismissDialog();
                signInNewWay(getAuthParams());
            }
        });
    }

    private void showLoadingDialog() {
        LogUtil.SDKLog(TAG, "showLoading");
        // Created lazily for the activity current at that moment; back presses and outside taps
        // cannot cancel it.
        if (dialog == null) {
            dialog = new LoadingDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                LogUtil.SDKLog(TAG, "dismissDialog");
                dialog.dismiss();
            }
        } catch (Exception exception) {
        } finally {
            // Cleared even if dismiss throws, so the next show builds a new dialog for the current
            // activity.
            dialog = null;
        }
    }

    private void signInNewWay(AccountAuthParams params) {
        AccountAuthService mAuthService = AccountAuthManager.getService(getActivity(), params);
        Intent signInIntent = mAuthService.getSignInIntent();
        // The result returns with request code 300 when the host forwards it to onActivityResult.
        getActivity().startActivityForResult(signInIntent, SIGN_IN_INTENT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward every result here.
        switch (requestCode) {
            case SIGN_IN_INTENT: {
                if (null == data) {
                    onLoginFinish(null, LoginResult.SIGNIN_INTENT_IS_NULL);
                    return;
                }

                String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
                if (TextUtils.isEmpty(jsonSignInResult)) {
                    onLoginFinish(null, LoginResult.SIGNIN_RESULT_IS_EMPTY);
                    return;
                }
                try {
                    AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                    // Status code 0 means success; the player lookup then supplies the openId that
                    // is reported.
                    if (0 == signInResult.getStatus().getStatusCode()) {
                        LogUtil.SDKLog(TAG, "authCode:" + signInResult.getAccount().getAuthorizationCode());
                        getGamePlayer();
                    } else {
                        onLoginFinish(null, LoginResult.SIGN_IN_FAILED);
                    }
                } catch (JSONException e) {
                    onLoginFinish(null, LoginResult.FAILED_TO_CONVERT_JSON);
                }
                break;
            }
        }
    }

    private void onLoginFinish(String openId, int errorCode) {
        // On success the openId is also passed to GravityEngineHelper.login.
        if (errorCode == LoginResult.SUCCESS) {
            isLogin = true;

            GravityEngineHelper.login(openId);
        } else {
            isLogin = false;
        }
        if (loginResult != null) {
            // The message holds openId when known, photoUri when set, and code, for example
            // {"openId":"x","code":0}; a null openId is left out.
            JSONObject object = new JSONObject();
            try {
                if (openId != null) {
                    object.put("openId", openId);
                }
                if (!TextUtils.isEmpty(photoUri)) {
                    object.put("photoUri", photoUri);
                }
                object.put("code", errorCode);
            } catch (Exception ee) {
                Log.i(TAG, "", ee);
            }
            LogUtil.AdLog(TAG, "登录结果，errorCode=" + errorCode);
            // With no listener set nothing is reported, although isLogin still changes.
            loginResult.OnLoginFinish(openId, errorCode, object.toString());
        }
    }

    private void getGamePlayer() {
        LogUtil.SDKLog(TAG, "getGamePlayer");
        Task<Player> task = Games.getPlayersClient(getActivity()).getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                dismissDialog();
                LogUtil.SDKLog(TAG, "openId:" + player.getOpenId());
                onLoginFinish(player.getOpenId(), LoginResult.SUCCESS);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                dismissDialog();
                // Stays -100 for a failure that is not an ApiException; otherwise the
                // ApiException's status code is reported.
                int errorCode = -100;
                String rtnMessage="";
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    errorCode = apiException.getStatusCode();
                    rtnMessage = "rtnCode:" + apiException.getStatusCode();

                    LogUtil.SDKLog(TAG, "getGamePlayer " + rtnMessage);
                    // 7400 / 7018: initialize again before retrying
                    if(7400 == errorCode || 7018 == errorCode)
                    {
                        init();
                    }
                }
                // The failure is reported even when init was restarted; restarting init does not
                // retry the player lookup.
                onLoginFinish(null, errorCode);
            }
        });
    }

    private void init() {
        LogUtil.SDKLog(TAG, "init...");
        // Drops any queued 3 s retry so that a direct call and a scheduled call do not both run.
        handler.removeCallbacks(initRunnable);
        // Captured once: the exit callback and the success listener use this activity even if
        // getLoginSDK later stores another one.
        final Activity activity = getActivity();
        final AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        AppParams appParams = new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // When the anti-addiction exit callback fires, the activity is finished and the
                // process ends.
                activity.finish();
                System.exit(0);
            }
        });
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        ResourceLoaderUtil.setmContext(activity);
        appsClient.init(appParams)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LogUtil.SDKLog(TAG, "init...");
                        // Set only here; Login, LoginGetInfo, onResume and onPause all depend on
                        // it.
                        hasInit = true;
                        Games.getBuoyClient(activity).showFloatWindow();
                        checkUpdate();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int errCode = apiException.getStatusCode();
                            // 7002: no network
                            if (errCode == 7002) {
                                LogUtil.SDKLog(TAG,"Network error");
                                // The dialog is not cancelable, so the retry button is the only
                                // way to close it; each press starts a new init.
                                new AlertDialog.Builder(getActivity()).setMessage(R.string.no_network_message).setNegativeButton(R.string.dialog_retry,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                init();
                                            }
                                        }).setCancelable(false).show();
                            } else {
                                LogUtil.SDKLog(TAG,"Init Error!");
                                // Any other failure retries automatically after 3 s, with no limit
                                // on attempts.
                                handler.postDelayed(initRunnable, 3000);
                            }
                        } else {
                            LogUtil.SDKLog(TAG,"Init Error!");
                            handler.postDelayed(initRunnable, 3000);
                        }
                    }
                });
    }

    private void checkUpdate() {
        // The result arrives in callback.onUpdateInfo.
        JosApps.getAppUpdateClient(getActivity()).checkAppUpdate(getActivity(), callback);
    }

}
