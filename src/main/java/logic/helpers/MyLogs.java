/*
 * Writes debug log lines as method name, arrow, then text.
 */
package logic.helpers;

import android.util.Log;

public class MyLogs {

    public static void LOG(String tag, String method, String text) {
        Log.d(tag, method + " --> " + text);
    }
}
