// Stand-in for the SDK's agreement service: the user-info switch, and the agreement pages fetched from the agreement base URL into files/agreement/ (failures logged).
package com.sinyee.jalnoren.baseservice.impl;

import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.app.App;
import com.sinyee.jalnoren.agreement.core.AgreementConfig;
import com.sinyee.jalnoren.agreement.core.AgreementManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AgreementManager {

    public static final String USER_AGREEMENT = "user_agreement.html";
    public static final String PRIVACY_AGREEMENT = "privacy_agreement.html";
    public static final String INTERNATIONAL_AGREEMENT = "international_agreement.html";
    private static final String[] FILES = {USER_AGREEMENT, PRIVACY_AGREEMENT, INTERNATIONAL_AGREEMENT};
    private static final String TAG = "Agreement";

    private static final AgreementManager INSTANCE = new AgreementManager();

    private volatile boolean userInfoEnabled;

    public static AgreementManager get() {
        return INSTANCE;
    }

    /** Whether user info may be collected (false until the privacy agreement is accepted). */
    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
        Log.i(TAG, "enableUserInfo " + enable);
    }

    public boolean isUserInfoEnabled() {
        return userInfoEnabled;
    }

    /**
     * Fetches every agreement page from the base URL in the background; a page that cannot be
     * fetched keeps its old copy.
     */
    public void updateAgreement() {
        AgreementConfig config = AgreementManagerImpl.INSTANCE.getConfig();
        String base = AgreementManagerImpl.INSTANCE.getBaseUrl();
        if (config == null || !config.isAvailable().invoke() || TextUtils.isEmpty(base)) {
            Log.w(TAG, "updateAgreement skipped: not initialised or no base URL");
            return;
        }
        File dir = folder();
        new Thread(() -> {
            for (String name : FILES) {
                String url = base.endsWith("/") ? base + name : base + "/" + name;
                try {
                    download(url, new File(dir, name));
                    Log.i(TAG, "updated " + name);
                } catch (IOException e) {
                    Log.w(TAG, "update of " + url + " failed: " + e);
                }
            }
        }, "agreement-update").start();
    }

    /** The local copy of the page, or null when none was fetched. */
    public File getAgreementFile(String name) {
        File file = new File(folder(), name);
        return file.isFile() ? file : null;
    }

    private static File folder() {
        return new File(App.get().getFilesDir(), "agreement");
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File part = new File(target.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            connection.disconnect();
        }
    }
}
