/*
 * Runs a GroupCommand on a background thread. The thread calls run with the elapsed milliseconds
 * about fps times per second, until the group completes or stop is called.
 */
package com.dalrozo.commands

class CommandController(commands: List<ICommand>, private val fps: Int = 60) : GroupCommand(commands) {

	constructor(command: ICommand) : this(listOf(command))

	@Volatile private var thread: Thread? = null

	fun start() {
		stop()

		val t = Thread {
			var preTime = 0L
			// Checking identity lets stop, or a later start, end this loop after its current
			// sleep.
			while (thread === Thread.currentThread()) {
				val nowTime = System.currentTimeMillis()
				// The first pass only records a timestamp.
				if (preTime > 0) {
					val delta = nowTime - preTime
					val complete = run(delta)
					if (complete) {
						thread = null
					}
				}
				Thread.sleep(1000L / fps)
				preTime = nowTime
			}
		}
		thread = t
		t.start()
	}

	fun stop() {
		thread = null
	}
}
