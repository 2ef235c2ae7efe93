/*
 * Acts on the update dialog's button: with no update command it opens the version's download URL
 * in a viewer, otherwise it follows the JSON command, and it dismisses the dialog in every case.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelralia.peanutobstetrics.app.Util.AppInfoUtil;

import org.json.JSONObject;

class MainUpdateDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainUpdateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String info = activity.configManager.getVersionInfo().getUpdateCommand();
        if (info.equals("")) {
            Uri uri = Uri.parse(activity.configManager.getVersionInfo().getDownloadUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else {
            try {
                // The command needs string fields action and target; a missing field or bad JSON
                // is caught and logged, so nothing opens but the dialog still closes.
                JSONObject json = new JSONObject(info);
                String action = json.getString("action");
                String target = json.getString("target");
                // Action webview opens ApplistAlertActivity with title, desc and share_enabled
                // taken from extra; action browser opens target in a viewer; any other action
                // opens nothing.
                if (action.equals("webview")) {
                    JSONObject jsonExtra = json.getJSONObject("extra");
                    Intent intent = new Intent(activity.context, ApplistAlertActivity.class);
                    intent.putExtra("title", jsonExtra.getString("title"));
                    intent.putExtra("desc", jsonExtra.getString("desc"));
                    intent.putExtra("share_enabled",
                            jsonExtra.getString("share_enabled"));
                    // Common params join with & when target already has a query, else with ?, so
                    // page?id=1 becomes page?id=1&params and page becomes page?params.
                    if (target.contains("?")) {
                        target += "&"
                                + AppInfoUtil.getCommonParams(activity.context);
                    } else {
                        target += "?"
                                + AppInfoUtil.getCommonParams(activity.context);
                    }
                    intent.putExtra("url", target);
                    activity.startActivity(intent);
                } else if (action.equals("browser")) {
                    Uri uri = Uri.parse(target);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        dialog.dismiss();
    }
}
