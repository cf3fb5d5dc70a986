package com.dalrozo.commands

open class TimeUpdateCommand(private val timeSecs: Float) : ICommand {

	private var elapsedMillis = 0L

	/**
	 * Adds delta milliseconds; true once timeSecs seconds have passed in all.
	 */
	override fun run(delta: Long): Boolean {
		elapsedMillis += delta
		return elapsedMillis >= timeSecs * 1000
	}

	fun reset() {
		elapsedMillis = 0
	}
}
