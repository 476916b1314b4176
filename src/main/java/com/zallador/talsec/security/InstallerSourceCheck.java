/*
 * Checks where the app was installed from. The installer package from CheckSettings must start
 * with one of two fixed prefixes or with an allowed installer. The native lookup must also find no
 * disallowed installer. The first result is persisted through setStoredFlag, and both results feed
 * a CheckResult whose third part is true. Each failing part adds a detail entry naming the
 * offending package.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;
import static com.zallador.talsec.security.StringDecoder.hexToBytes;
import static com.zallador.talsec.security.StringDecoder.xorDecode;

import android.content.Context;

import com.zallador.talsec_security.security.runner.ThreatListener;

public class InstallerSourceCheck extends AbstractPreferenceCheck {
    public static final String TAG = decodeString("");
    final public static String PREF_KEY_SOURCE_PATH = xorDecode(hexToBytes(""));

    final public CheckSettings settings;

    public InstallerSourceCheck(ThreatEventSender threatSender, PreferenceStore prefs, ThreatListener checkRunner, CheckSettings settings) {
        super(threatSender, prefs, checkRunner);
        this.settings = settings;
    }

    @Override
    public void start(Context context) {
        performCheck(context);
    }

    public final boolean checkInstaller(Context context) {
        String name = NativeAppChecks.getDisallowedInstaller(context, settings.getAllowedInstallers());
        if (name != null) {
            addDetail(decodeString(""), name);
            return false;
        } else {
            return true;
        }
    }

    public final boolean checkInstallerPath() {
        return checkPackageName(settings.getInstallerPackage());
    }

    public void performCheck(Context context) {
        super.applyResult(
            evaluate(() -> {
                boolean validInstallerSource = checkInstallerPath();
                setStoredFlag(validInstallerSource);

                boolean noUnknownInstaller = checkInstaller(context);

                return new CheckResult(validInstallerSource, noUnknownInstaller, true);
            }));
    }

    public final boolean checkPackageName(String packageName) {
        if (packageName == null) {
            // A missing installer package is replaced by a constant so startsWith below is never
            // called on null.
            packageName = decodeString("");
        }

        boolean matchesFirstPrefix = pathStartsWith(packageName, decodeString(""));
        boolean matchesSecondPrefix = pathStartsWith(packageName, xorDecode(hexToBytes("")));

        boolean fromAllowedStore = false;
        // Every allowed entry is tested without stopping early, and one match is enough. Matching
        // is by prefix, so an entry abc also accepts abcd.
        for (String safePath : settings.getAllowedInstallers()) {
            fromAllowedStore |= pathStartsWith(packageName, safePath);
        }

        boolean safe = matchesSecondPrefix || matchesFirstPrefix || fromAllowedStore;

        if (!safe) {
            addDetail(xorDecode(hexToBytes("")), packageName);
        }

        return safe;
    }

    public final boolean pathStartsWith(String str, String prefix) {
        return str.startsWith(prefix);
    }

    @Override
    public boolean usesRuntimeCheck() {
        return true;
    }
}
