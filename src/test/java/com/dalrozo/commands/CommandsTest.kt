/*
 * Checks the timed command classes by feeding run() elapsed milliseconds by hand. Each call
 * returns whether the command is done. TimeDelayCommand and TextMessageCommand are stepped through
 * their phases, and GroupCommand runs its children one after another while reporting progress.
 * CommandController is checked on its own thread with real sleeps.
 */
package com.dalrozo.commands

import com.dalrozo.chatsnap.commands.TextMessageCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommandsTest {

    @Test
    fun timeDelayWaitsItsTimeThenLetsTheCallbackDecide() {
        var answer = false
        // The delay is given in seconds, 0.1f = 100 ms, while run() takes milliseconds.
        val delay = TimeDelayCommand(0.1f) { answer }
        assertFalse(delay.run(60))
        assertFalse(delay.run(39))
        // 60 + 39 + 1 = 100 ms reaches the delay, but the callback returns false, so the command
        // is not done.
        assertFalse(delay.run(1))
        answer = true
        // Once the time has passed, the callback is asked again on every run, even one adding 0
        // ms.
        assertTrue(delay.run(0))
        // Without a callback, the command is done as soon as its time has passed.
        assertTrue(TimeDelayCommand(0.1f).run(100))
    }

    @Test
    fun textMessageTypesOneCharacterPerDelayThenWaitsAndCompletes() {
        val typed = mutableListOf<String>()
        var completed = 0
        val text = TextMessageCommand(0.1f, 0.05f, "hi", { typed.add(it) }, { completed++; true })

        assertFalse(text.run(99))
        assertFalse(text.run(1))
        assertEquals(listOf<String>(), typed)
        // The first character appears on the first run after the 100 ms start delay, and each
        // callback gets the whole typed prefix.
        assertFalse(text.run(49))
        assertEquals(listOf("h"), typed)
        assertFalse(text.run(49))
        assertFalse(text.run(1))
        // The second character comes after a further 50 ms (49 + 1).
        assertEquals(listOf("h", "hi"), typed)
        assertFalse(text.run(50))
        assertFalse(text.run(449))
        assertEquals(0, completed)
        // Completion comes once later runs add up to 500 ms (50 + 449 + 1), and the callback runs
        // once.
        assertTrue(text.run(1))
        assertEquals(1, completed)
    }

    @Test
    fun groupRunsItsCommandsInTurnAndReportsProgress() {
        val order = mutableListOf<Int>()
        // With zero delays, each run of the group finishes one child.
        val group = GroupCommand((0 until 4).map { i -> TimeDelayCommand(0f) { order.add(i); true } })
        assertEquals(0f, group.progress, 0f)
        assertFalse(group.run(1))
        assertEquals(listOf(0), order)
        // Progress is finished children over all children: 1 / 4 = 0.25.
        assertEquals(0.25f, group.progress, 0f)
        repeat(3) { assertFalse(group.run(1)) }
        assertEquals(listOf(0, 1, 2, 3), order)
        assertEquals(1f, group.progress, 0f)
        // After all four children finish, progress is 1 but run still returned false; only the
        // next run reports done. An empty group is done on its first run.
        assertTrue(group.run(1))
        assertTrue(GroupCommand(listOf()).run(1))
    }

    @Test
    fun controllerRunsOnItsOwnThreadUntilDoneOrStopped() {
        var ran = 0
        val done = CommandController(TimeDelayCommand(0.05f) { ran++; true })
        done.start()
        // The 50 ms command has long finished after 300 ms of real time.
        Thread.sleep(300)
        assertEquals(1, ran)
        assertEquals(1f, done.progress, 0f)

        val stopped = CommandController(TimeDelayCommand(0.2f) { ran++; true })
        stopped.start()
        // Stopping before 200 ms passes means the callback never runs: ran stays at 1 and progress
        // stays at 0.
        stopped.stop()
        Thread.sleep(400)
        assertEquals(1, ran)
        assertEquals(0f, stopped.progress, 0f)
    }
}
