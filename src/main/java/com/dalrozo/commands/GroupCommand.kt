/*
 * Runs its commands one at a time and moves to the next when the current one's run returns true.
 * Once no command remains, the group reports completion, and an empty list completes on the first
 * call.
 */
package com.dalrozo.commands

open class GroupCommand(private val commands: List<ICommand>) : ICommand {

	private var currentCommand: ICommand? = commands.firstOrNull()
	private var order = 0

	override fun run(delta: Long): Boolean {
		currentCommand?.run {
			// When the last command finishes here, false is still returned, and true comes on the
			// next call.
			if (run(delta)) nextCommand()
			return false
		} ?: return true
	}

	fun size(): Int {
		return commands.size
	}

	val progress: Float get() {
		// With 4 commands, order is 1 after the first finishes, so progress is 0.25. It reaches 1
		// when order equals size.
		return order.toFloat() / commands.size
	}

	private fun nextCommand() {
		if (hasCommand()) {
			currentCommand = commands[++order]
		} else {
			currentCommand = null
			order = commands.size
		}
	}

	private fun hasCommand(): Boolean {
		return order + 1 < commands.size
	}

	private fun reset() {
		order = -1
		currentCommand = null
	}
}
