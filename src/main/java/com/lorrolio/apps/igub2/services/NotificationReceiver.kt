/*
 * Relays broadcasts to the default EventBus: the actions "play", "next", "previous" and "exit"
 * each post a new event object of the matching Utils class.
 */
package com.lorrolio.apps.igub2.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorrolio.apps.igub2.utils.Utils
import org.greenrobot.eventbus.EventBus

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action matches no branch, so nothing is posted.
        when(intent?.action) {
            "play" -> EventBus.getDefault().post(Utils.PlayAudio())
            "next" -> EventBus.getDefault().post(Utils.NextAudio())
            "previous" -> EventBus.getDefault().post(Utils.PrevAudio())
            "exit" -> EventBus.getDefault().post(Utils.ExitAudio())
        }
    }
}
