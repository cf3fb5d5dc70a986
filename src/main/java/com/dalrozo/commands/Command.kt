package com.dalrozo.commands

open class Command(private val callbackComplete: (Long) -> Boolean) : ICommand {

	/**
	 * Subclasses end in this: the completion callback decides whether the command has finished.
	 */
	override fun run(delta: Long): Boolean {
		return callbackComplete(delta)
	}
}
