package com.dalrozo.commands

interface ICommand {

	/**
	 * Advances the command by delta milliseconds; true once it has finished.
	 */
	fun run(delta: Long): Boolean
}
