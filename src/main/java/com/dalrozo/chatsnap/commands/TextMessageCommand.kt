/*
 * Reveals a text one character at a time. Each run first waits out the initial delay, then each
 * pass of the textDelay gate shows one more leading character. After the last character a fixed
 * 0.5 wait comes before the base completion.
 */
package com.dalrozo.chatsnap.commands

import com.dalrozo.commands.Command
import com.dalrozo.commands.TimeDelayCommand
import kotlin.math.min

class TextMessageCommand(
    delay: Float,
    textDelay: Float,
    private val text: String,
    private val callbackTextUpdate: (String) -> Unit,
    callbackComplete: (Long) -> Boolean
): Command(callbackComplete) {

    private val timeDelayCommand = TimeDelayCommand(delay)
    private val textTimeDelayCommand = TimeDelayCommand(textDelay)
    private val textWaitTimeDelayCommand = TimeDelayCommand(0.5f)
    private var order = 0

    override fun run(delta: Long): Boolean {
        if(!timeDelayCommand.run(delta)){
            return false
        }
        if(!textTimeDelayCommand.run(delta)){
            return false
        }

        // For "Hi" the callback gets "H" then "Hi"; the reset makes each next character wait a
        // full textDelay.
        if(order < text.length){
            order++
            callbackTextUpdate(text.substring(0, min(order, text.length)))
            textTimeDelayCommand.reset()
            return false
        }
        else if(!textWaitTimeDelayCommand.run(delta)){
            return false
        }

        return super.run(delta)
    }
}
