/*
 * Decides whether to show the new-version dialog: at most once per calendar day, and only while
 * AppUtils.saveNewVersionFlag has set "key_has_new_ver". Returning true also stores today's date,
 * so the call itself uses up the day's one showing, and a caller that gets true must show the
 * dialog then.
 */
package com.lorleria.xigua.utils;

import android.content.Context;

public class UpdateDialogHelper {
    public static boolean shouldShowUpdateDialog(Context context) {
        //do we need show "download latest app dialog" to user for today
        String currentDateString = DateUtils.getCurrentDateString(context);
        String lastDateString = (String) PrefsUtil.getValue(context, "key_last_dialog_show_date", "");
        if (!currentDateString.equals(lastDateString) && (Boolean) PrefsUtil.getValue(context, "key_has_new_ver", false)){
            PrefsUtil.putValue(context, "key_last_dialog_show_date", currentDateString);
            return true;
        } else {
            return false;
        }
    }
}
