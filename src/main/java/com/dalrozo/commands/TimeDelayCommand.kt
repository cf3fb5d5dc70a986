/*
 * Waits until the inherited timer run returns true, then lets an optional callback decide whether
 * to finish.
 */
package com.dalrozo.commands

open class TimeDelayCommand(timeSecs: Float, private val callback: ((Long) -> Boolean)? = null) :
	TimeUpdateCommand(timeSecs) {

	override fun run(delta: Long): Boolean {
		if (!super.run(delta)) {
			return false
		}
		return callback?.invoke(delta) ?: true
	}
}
