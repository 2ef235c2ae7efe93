/*
 * Switches the video definition chosen from a popup menu. It resets the activity's player and
 * reloads it through a with the matching definition value.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.util.Log;
import android.view.View;

import com.pelralia.peanutobstetrics.app.CCVideo.View.CCVideoPopupMenu;

import java.io.IOException;

class DefinitionListener implements CCVideoPopupMenu.OnItemSelectedListener {

    final MediaPlayActivity activity;

    DefinitionListener(MediaPlayActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onItemSelected(int position) {
        try {
            activity.currentDefinitionIndex = position;
            // The menu position indexes definitionArray, and that label is looked up in
            // definitionMap to get the value handed to the player.
            int definitionInt = activity.definitionMap.get(activity.definitionArray[position]);

            // Position and playing state are recorded on the activity only when the player was
            // prepared, before reset discards the player's state.
            if (activity.isPrepared) {
                activity.lastPlayPosition = activity.player.getCurrentPosition();
                if (activity.player.isPlaying())
                    activity.wasPlaying = true;
                else
                    activity.wasPlaying = false;
            }
            activity.setLayoutVisibility(8, false);
            activity.bufferProgressBar.setVisibility(View.VISIBLE);
            activity.player.reset();
            activity.player.a(activity.getApplicationContext(), definitionInt);

        } catch (IOException e) {
            Log.e("player error", e.getMessage());
        }
    }

}
