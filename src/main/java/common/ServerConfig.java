package common;

import android.content.Context;

import hk.braderix.m6.app.MyApplication;
import hk.braderix.m6.utils.Base64Codec;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.twlottory.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Where the lottery server is: the host stored in the setting draw_domain, else the defaults in
 * res/values/server.xml.
 */
public class ServerConfig {

    /**
     * draw_domain holds Base64 hosts separated by commas (primary first); the first one is used.
     */
    public static String getHost(Context context) {
        String domains = DBStoreUtils.instance.getSetting(context, "draw_domain");
        // isBlank covers null, empty and whitespace-only text, so an unset setting falls back to
        // the default domain.
        if (StringUtils.isBlank(domains)) {
            return getDefaultDomain();
        }
        // Only the first entry is trimmed and decoded, and the rest are ignored. The decoded host
        // is returned without any check.
        return Base64Codec.decodeToString(domains.split(",")[0].trim());
    }

    /**
     * This reads through the application context and needs no argument. getPort instead uses the
     * context passed in.
     */
    public static String getDefaultDomain() {
        return MyApplication.appContext.getString(R.string.server_default_domain);
    }

    public static String getDefaultIp() {
        return MyApplication.appContext.getString(R.string.server_default_ip);
    }

    public static int getPort(Context context) {
        return context.getResources().getInteger(R.integer.server_port);
    }
}
