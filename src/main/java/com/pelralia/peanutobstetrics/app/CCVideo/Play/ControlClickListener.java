/*
 * Routes clicks from the player's control views to the owning MediaPlayActivity. Back closes the
 * activity, play toggles playback, and three buttons open popup menus. All state it reads, such as
 * isPrepared, isLocalPlay and the player, lives on the activity.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.util.Log;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

import java.io.IOException;

class ControlClickListener implements View.OnClickListener {

    final MediaPlayActivity activity;

    ControlClickListener(MediaPlayActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        switch (paramView.getId()) {

            case R.id.backPlayList:
                activity.finish();
                break;
            case R.id.btnPlay:
                // Play clicks that arrive before the player is prepared are ignored entirely.
                if (activity.isPrepared) {
                    // A local file that is not playing is prepared again before toggling. Any
                    // exception from prepare is only logged, and changePlayStatus still runs.
                    if (activity.isLocalPlay && !activity.player.isPlaying()) {
                        try {
                            activity.player.prepare();

                        } catch (IllegalArgumentException e) {
                            Log.e("player error", e.getMessage());
                        } catch (SecurityException e) {
                            Log.e("player error", e.getMessage());
                        } catch (IllegalStateException e) {
                            Log.e("player error", "" + e);
                        } catch (IOException e) {
                            Log.e("player error", "" + e);
                        }
                    }
                    activity.changePlayStatus();
                }
                break;
            case R.id.playScreenSizeBtn:
                // Each menu drops down below the button that was clicked.
                activity.screenSizeMenu.showAsDropDown(paramView);
                break;
            case R.id.definitionBtn:
                activity.definitionMenu.showAsDropDown(paramView);
                break;
            case R.id.subtitleBtn:
                activity.subtitleMenu.showAsDropDown(paramView);
                break;
        }
    }

}
