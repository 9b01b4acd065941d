/*
 * Tests how DutyLogList keeps its chain of duty logs sorted, counted and linked as logs are
 * appended, replaced, duplicated, moved to the tail and cleared. Each test builds a list in the
 * UTC zone through add, which passes the same time as both home-terminal and UTC time. Each list
 * is then read back through sig, so every check also asserts that size, tail and all back links
 * agree with a walk from head.
 */
package com.zenvirio.eld.violation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DutyLogListTest {
    /**
     * One hour in milliseconds, the time unit of every case.
     */
    private val h = 3_600_000L

    private fun chain(list: DutyLogList): List<DutyLogList.DutyLog> {
        val out = mutableListOf<DutyLogList.DutyLog>()
        var n = list.head
        while (n != null) { out += n; n = n.nextNode }
        return out
    }

    /** "type/code@ms" per node, walking from head; also checks size, tail and back links. */
    private fun sig(list: DutyLogList): List<String> {
        val c = chain(list)
        assertEquals("size", c.size, list.size)
        assertSame("tail", c.lastOrNull(), list.tail)
        c.forEachIndexed { i, n -> assertSame(c.getOrNull(i - 1), n.previousNode) }
        return c.map { "${it.eventType}/${it.eventCode}@${it.startTimeUTC}" }
    }

    /**
     * Appends a log, a duty status by default, with the same time for both clocks, the fifth
     * argument true and no extras. The !! fails the test if appendDutyLog returns null.
     */
    private fun add(list: DutyLogList, code: Int, t: Long, type: Int = 1, origin: Int = -1) =
        list.appendDutyLog(type, code, t, t, true, arrayListOf(), origin)!!

    @Test
    fun appendsInOrderAndOutOfOrderKeepChainSortedAndCounted() {
        val inOrder = DutyLogList("UTC")
        val a = add(inOrder, 1, 0)
        val b = add(inOrder, 3, h)
        add(inOrder, 4, 2 * h)
        assertEquals(listOf("1/1@0", "1/3@$h", "1/4@${2 * h}"), sig(inOrder))
        assertSame(a, inOrder.head)
        // a, appended first and earlier, compares below b and equal to itself.
        assertTrue(a < b && b > a && a.compareTo(a) == 0)

        val list = DutyLogList("UTC")
        add(list, 3, 2 * h)
        add(list, 1, h)               // older than the lone head
        assertEquals(listOf("1/1@$h", "1/3@${2 * h}"), sig(list))
        add(list, 4, 4 * h)
        val mid = add(list, 2, 3 * h, origin = 7)  // ordered insert keeps the caller's origin
        assertEquals(listOf("1/1@$h", "1/3@${2 * h}", "1/2@${3 * h}", "1/4@${4 * h}"), sig(list))
        assertEquals(7, mid.recordOrigin)
    }

    @Test
    fun annotatedLogReplacesDrivingTailAtSameTime() {
        val lone = DutyLogList("UTC")
        add(lone, 3, h)
        // Same time and same driving code, but with origin 5: the chain keeps a single node, and
        // that node is the new one.
        val r = add(lone, 3, h, origin = 5)
        assertEquals(listOf("1/3@$h"), sig(lone))
        assertSame(r, lone.head)
        assertEquals(5, r.recordOrigin)

        val list = DutyLogList("UTC")
        add(list, 1, 0)
        add(list, 3, h)
        val r2 = add(list, 3, h, origin = 5)
        assertEquals(listOf("1/1@0", "1/3@$h"), sig(list))
        assertSame(r2, list.tail)
    }

    @Test
    fun adverseDrivingAddsTwoDuplicatesAfterEventOnTailAndOrderedPaths() {
        // t is 1.5 h, or 5 400 000 ms. The expected chain has the event at t, followed by two
        // copies of the driving status, one at t and one 1000 ms later.
        val t = h + h / 2
        val expected = listOf("1/1@0", "1/3@$h", "9/2@$t", "1/3@$t", "1/3@${t + 1000}")

        val tailPath = DutyLogList("UTC")
        add(tailPath, 1, 0); add(tailPath, 3, h)
        add(tailPath, 2, t, type = 9)
        assertEquals(expected, sig(tailPath))

        val ordered = DutyLogList("UTC")
        add(ordered, 1, 0); add(ordered, 3, h); add(ordered, 1, 2 * h)
        val e = add(ordered, 2, t, type = 9)
        // The off-duty log at 2 h stays last, after both copies.
        assertEquals(expected + "1/1@${2 * h}", sig(ordered))
        for (d in listOf(e.nextNode!!, e.nextNode!!.nextNode!!)) {
            assertTrue(d.duplicate && d.hasAdverseDriving())
        }
    }

    @Test
    fun setToTailOfNodeEqualToTailKeepsChainAndSizeInStep() {
        val list = DutyLogList("UTC")
        add(list, 1, 0)
        add(list, 3, h)
        DutyLogList.DutyLog(1, 3, h, h, true, arrayListOf(), list).setToTail()
        sig(list)
    }

    @Test
    fun clearEmptiesListAndNextAppendStartsAFreshChain() {
        val list = DutyLogList("UTC")
        add(list, 1, 0); add(list, 3, h)
        list.clear()
        assertNull(list.head)
        assertNull(list.tail)
        assertEquals(0, list.size)
        add(list, 4, 5 * h)
        assertEquals(listOf("1/4@${5 * h}"), sig(list))
    }
}
