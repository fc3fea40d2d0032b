/*
 * Holds static, process-wide audio state. The nested receiver reads a playback-state broadcast,
 * and when it reports Paused while awaitingAudioItem is set, it stores the broadcast's audio item
 * in currentAudioItem and clears the flag. The broadcast manager and receiver fields are kept
 * static alongside that state.
 */
package com.mivorio.dev518376.app501084;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "".equals(intent.getAction())) {
                String playbackStateString = intent.getStringExtra("");
                // Enum.valueOf needs the extra to hold an exact PlaybackState constant name.
                AudioPlayer.PlaybackState playbackState = AudioPlayer.PlaybackState.valueOf(playbackStateString);

                switch(playbackState) {
                    case Paused:
                        if(awaitingAudioItem) {
                            currentAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    static boolean awaitingAudioItem;
    static AudioItem currentAudioItem;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;

}
