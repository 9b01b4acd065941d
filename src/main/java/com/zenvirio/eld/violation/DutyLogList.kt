/*
 * Keeps duty events in a doubly linked list ordered by UTC start time. DutyLogList owns head, tail
 * and size, and each DutyLog links itself in through setToHead, setToTail or addInBetween.
 * appendDutyLog is the entry point. For each event it either starts the list, replaces or ignores
 * an event-code-3 node at the same UTC time when record origin 5 is involved, appends at the tail,
 * or inserts in time order through addLogInBetween. Events flagged for adverse driving or the
 * 16-hour window exception are followed by two duplicate copies of the preceding duty status, at
 * the event time and 1000 ms later. Nodes answer queries by walking their neighbours: getNextDOS
 * and getPreviousDOS find the nearest event-type-1 node, from which durations and end times are
 * derived.
 */
package com.zenvirio.eld.violation

import com.soywiz.klock.DateTime
import com.zenvirio.eld.util.Constants
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt

/**
 * Every node keeps a reference back to this list through dutyLogList and edits head, tail and size
 * itself, so the list's fields change as a side effect of node methods as well as of the list's
 * own methods.
 */
class DutyLogList(timezoneStr: String) {
    var head: DutyLog? = null
    /**
     * When the stored field is unset and exactly one node is counted, this reads the head, so a
     * list holding only a head still reports a tail. With any other size an unset field reads as
     * null, so later tests of tail == null see null for a lone head only when size is not 1.
     */
    var tail: DutyLog? = null
        get() {
            return if (field == null && size == 1) {
                head
            } else {
                field
            }
        }

    /**
     * Parsed once from the constructor argument; TimeZone.of throws for an unknown zone id, so a
     * bad string fails at construction.
     */
    private val tz: TimeZone

    init {
        tz = TimeZone.of(timezoneStr)
    }

    var enableNodeSnapShot = false
    /**
     * Raised by setToHead, setToTail and both addInBetween forms, and lowered only by
     * decrementListSize and clear; removeLog leaves it unchanged.
     */
    var size: Int = 0

    /**
     * Moves the tail's UTC start to markEnd and shifts its local start by the same amount, keeping
     * the gap between local and UTC time. Example: a tail at UTC 1,000 and local 4,600 with
     * markEnd 2,000 gives diff 1,000, UTC 2,000 and local 5,600. Does nothing when tail reads as
     * null.
     */
    fun updateTailNode(markEnd: Long) {
        if (tail != null) {
            var diff = markEnd - tail!!.startTimeUTC
            tail!!.startTimeUTC = markEnd
            tail!!.startTime += diff
        }

    }

    /**
     * Prints one line per node from head to the end of the chain, prefixed with tag, only when
     * Constants.ANALYSIS_LOG is set.
     */
    fun print(tag: String) {
        if (Constants.ANALYSIS_LOG) {
            var temp = head
            println()
            while (temp != null) {
                println("$tag->$temp")
                temp = temp.nextNode
            }
        }
    }


    /**
     * Adds one event and returns the node that now stands for it: a new node, the existing tail or
     * head when the event is ignored, or the node found by addLogInBetween. The checks below run
     * in a fixed order and the first match returns, so reordering them changes which case wins for
     * events at the same UTC time.
     */
    fun appendDutyLog(
            eventType: Int = 1,
            eventCode: Int,
            startTime: Long,
            startTimeUTC: Long,
            analyze: Boolean = true,
            extras: ArrayList<String> = arrayListOf(),
            recordOrigin: Int = -1
    ): DutyLog? {
        var dutyLog: DutyLog? = null
        // Empty list: the first event becomes head. The tail field stays unset and reads as head
        // through the getter while size is 1.
        if (head == null) {
            dutyLog =
                    DutyLog(
                            eventType,
                            eventCode,
                            startTime,
                            startTimeUTC,
                            analyze,
                            extras,
                            this,
                            recordOrigin
                    )
            dutyLog.setToHead()
        } else {
            // With record origin annotation switched off in Constants, origin 5 events are dropped
            // and whatever tail reads as is returned.
            if (!Constants.USE_RECORD_ORIGIN_ANNOTATED && recordOrigin == 5) {
                return tail
            }
            /**
             * A log of record origin 5 for the same time as an event code 3
             * tail of another record origin replaces that tail.
             */
            if (tail != null && tail !== head && tail!!.eventCode == 3) {
                // Replacement case: the tail is an event-code-3 node, not the head, at exactly
                // this UTC time, and the incoming event has origin 5 while the tail has another
                // origin.
                if ((tail!!.startTimeUTC == startTimeUTC)) {
                    if (tail!!.recordOrigin != recordOrigin && recordOrigin == 5) {
                        /* Remove the existing node from the chain and replace it
                         * with the new one.
                         */
                        val previous = tail!!.previousNode
                        // Unlinks the old tail by cutting the previous node's forward link; the
                        // old tail's own back link is left as it was.
                        if (previous != null) {
                            previous.next = null
                        }
                        /* The removed node no longer counts towards the list size.
                         */
                        tail = previous
                        // The count is lowered through the node that is now tail, since size is
                        // reached through a node's dutyLogList.
                        tail?.decrementListSize()
                        dutyLog = DutyLog(
                                eventType,
                                eventCode,
                                startTime,
                                startTimeUTC,
                                analyze,
                                extras,
                                this,
                                recordOrigin
                        )
                        // The new node is appended after the shortened chain and takes the removed
                        // node's place.
                        dutyLog.setToTail()
                        // An adverse-driving event gets two flagged duplicates copying the duty
                        // status before it, one at the event time and one 1000 ms later. Example:
                        // an event at UTC 10,000 yields copies at 10,000 and 11,000 right after
                        // it. previousNode is read again after d1 is appended, but it is still the
                        // node before dutyLog, so both copies take the same status.
                        if (dutyLog.hasAdverseDriving()) {
                            val d1 = DutyLog(dutyLog.previousNode!!, startTime, startTimeUTC)
                            d1.updateAdverseDriving(true)
                            d1.setToTail()

                            val d2 = DutyLog(
                                    dutyLog.previousNode!!,
                                    startTime + 1000,
                                    startTimeUTC + 1000
                            )
                            d2.updateAdverseDriving(true)
                            d2.setToTail()
                        } else if (dutyLog.hasDrivingWindow16HoursEx()) {
                            // Same pair of copies for the 16-hour window exception, flagged with
                            // that exception instead of adverse driving.
                            val d1 = DutyLog(dutyLog.previousNode!!, startTime, startTimeUTC)
                            d1.updateDrivingWindow16HoursEx(true)
                            d1.setToTail()
                            val d2 = DutyLog(
                                    dutyLog.previousNode!!,
                                    startTime + 1000,
                                    startTimeUTC + 1000
                            )
                            d2.updateDrivingWindow16HoursEx(true)
                            d2.setToTail()
                        }
                        return dutyLog
                    }
                }
            }
            /**
             * Head is the only node. A log of record origin 5
             * for the same time as an event code 3 'head' of another record
             * origin replaces 'head'.
             */
            if (head != null && (tail == null || tail === head)) {
                // Lone-head replacement: with one node, an origin 5 event replaces an event-code-3
                // head of another origin at the same UTC time.
                if (head!!.eventCode == 3) {
                    if (head!!.startTimeUTC == startTimeUTC) {
                        if (head!!.recordOrigin != recordOrigin && recordOrigin == 5) {
                            if (head != null) {
                                // Size is lowered before head is cleared, so the setToHead below
                                // restores the same count (1 to 0 to 1).
                                head!!.decrementListSize()
                            }
                            head = null
                            dutyLog = DutyLog(
                                    eventType,
                                    eventCode,
                                    startTime,
                                    startTimeUTC,
                                    analyze,
                                    extras,
                                    this,
                                    recordOrigin
                            )
                            // setToHead links the new node in front of the stored tail field if it
                            // is set; otherwise the node stands alone.
                            dutyLog.setToHead()
                            return dutyLog
                        }
                    }
                }
            }

            /**
             * An event code 3 log for the same time as a tail of record
             * origin 5 but of another record origin is ignored and the
             * tail is returned.
             */
            if (tail != null && eventCode == 3) {
                // Counterpart of the replacement rule: an incoming event code 3 does not displace
                // an origin-5 tail of another origin at the same UTC time. Nothing is added and
                // the tail is returned.
                if (tail!!.startTimeUTC == startTimeUTC) {
                    if ((tail!!.recordOrigin != recordOrigin) &&
                            (tail!!.recordOrigin == 5)
                    ) {
                        return tail!!
                    }
                }
            }

            /**
             * The same check against 'head' while it is still the only
             * node; if the log is ignored, head is returned.
             */
            if (head != null && tail == null && eventCode == 3) {
                // Reached only when tail reads as null, meaning the stored field is unset and size
                // is not 1; the same origin-5 rule is then applied to head.
                if (head!!.startTimeUTC == startTimeUTC) {
                    if ((head!!.recordOrigin != recordOrigin) &&
                            (head!!.recordOrigin == 5)
                    ) {
                        return head!!
                    }
                }
            }

            /**
             * Append at the tail when there is no tail yet, when the log
             * starts after the tail, or when a log of record origin 5 comes
             * for the same time as a tail of another record origin.
             */
            if (head != null && (tail == null ||
                        (tail!!.startTimeUTC < startTimeUTC) ||
                                ((tail!!.startTimeUTC == startTimeUTC) &&
                                        !((tail!!.recordOrigin == 5) ||
                                                (recordOrigin != 5))))
            ) {
                // Append case: no tail, a strictly later UTC time, or the same time where the new
                // event has origin 5 and the tail does not. setToTail still returns without
                // linking when the node equals the tail in type, code, UTC time and origin.
                dutyLog =
                        DutyLog(
                                eventType,
                                eventCode,
                                startTime,
                                startTimeUTC,
                                analyze,
                                extras,
                                this, recordOrigin
                        )
                dutyLog.setToTail()
                // Same two flagged copies as in the replacement branch, appended after the new
                // node.
                if (dutyLog.hasAdverseDriving()) {
                    // Now you need to add two more dutylogs one at start time and another at start-time+1sec
                    val d1 = DutyLog(dutyLog.previousNode!!, startTime, startTimeUTC)
                    d1.updateAdverseDriving(true)
                    d1.setToTail()

                    val d2 =
                            DutyLog(dutyLog.previousNode!!, startTime + 1000, startTimeUTC + 1000)
                    d2.updateAdverseDriving(true)
                    d2.setToTail()
                } else if (dutyLog.hasDrivingWindow16HoursEx()) {
                    val d1 = DutyLog(dutyLog.previousNode!!, startTime, startTimeUTC)
                    d1.updateDrivingWindow16HoursEx(true)
                    d1.setToTail()

                    val d2 =
                            DutyLog(dutyLog.previousNode!!, startTime + 1000, startTimeUTC + 1000)
                    d2.updateDrivingWindow16HoursEx(true)
                    d2.setToTail()
                }
                return dutyLog
            }

            // End node updates
            if (tail != null && tail!!.startTimeUTC == startTimeUTC && tail!!.eventType == eventType && tail!!.eventCode == eventCode) {
                // An event equal to the tail in UTC time, type and code counts as already
                // recorded, and the tail is returned. Record origin is not compared here.
                return tail!!
            }
            // Remaining events start before the tail's UTC time, or at the same time without an
            // origin-5 swap, so they go into the middle. addLogInBetween returns either a new node
            // or an existing node that matches.
            dutyLog = addLogInBetween(head, eventType, eventCode, startTime, startTimeUTC, extras, recordOrigin)
            // As on the tail path, two copies follow the event: one right after it at the event
            // time and one 1000 ms later, placed in time order.
            if (dutyLog != null && dutyLog.hasAdverseDriving() && dutyLog.previousNode != null) {
                val d1 =
                        DutyLog(dutyLog.previousNode!!, startTime, startTimeUTC)
                d1.updateAdverseDriving(true)
                // d1 is linked directly after dutyLog, ahead of any other node sharing that time.
                // The previousNode guard skips both copies when the event landed at the head.
                d1.addInBetween(dutyLog, dutyLog.nextNode)
                val d2 = DutyLog(dutyLog.previousNode!!, startTime + 1000, startTimeUTC + 1000)
                d2.updateAdverseDriving(true)
                // The scan in addInBetween() does not place a node later than every existing node,
                // so a copy past the tail is appended with setToTail instead. Example: with the
                // tail at 10,500, d2 at 11,000 becomes the tail; with the tail at 20,000, d2 goes
                // before the first node starting at or after 11,000.
                if (d2.startTimeUTC > tail!!.startTimeUTC) d2.setToTail() else d2.addInBetween()
            } else if (dutyLog != null && dutyLog.hasDrivingWindow16HoursEx() && dutyLog.previousNode != null) {
                val d1 =
                        DutyLog(dutyLog.previousNode!!, startTime, startTimeUTC)
                d1.updateDrivingWindow16HoursEx(true)
                d1.addInBetween(dutyLog, dutyLog.nextNode)
                val d2 = DutyLog(dutyLog.previousNode!!, startTime + 1000, startTimeUTC + 1000)
                d2.updateDrivingWindow16HoursEx(true)
                if (d2.startTimeUTC > tail!!.startTimeUTC) d2.setToTail() else d2.addInBetween()
            }
        }
        // Reached by the empty-list path and by the middle-insertion path.
        return dutyLog
    }

    /**
     * Places a duplicate of the duty status at dutyLog using the scan from head. That scan only
     * places nodes starting at or before some existing node's UTC time.
     */
    fun appendDutyLog(dutyLog: DutyLog, startTime: Long, startTimeUTC: Long): DutyLog {
        val duplicate = DutyLog(dutyLog, startTime, startTimeUTC)
        duplicate.addInBetween()
        return duplicate
    }

    fun appendDutyLog(
            eventType: Int,
            eventCode: Int,
            startTime: Long,
            startTimeUTC: Long,
            analyze: Boolean = true,
    ): DutyLog? {
        // Delegates with empty extras and record origin -1.
        return appendDutyLog(
                eventType,
                eventCode,
                startTime,
                startTimeUTC,
                analyze,
                arrayListOf(),
                -1
        )
    }

    fun appendDutyLog(
            eventType: Int,
            eventCode: Int,
            startTime: Long,
            startTimeUTC: Long,
    ): DutyLog? {
        // Delegates with analysis on, empty extras and record origin -1; a four-argument call
        // resolves here, because Kotlin prefers the candidate that needs no default values.
        return appendDutyLog(
                eventType,
                eventCode,
                startTime,
                startTimeUTC,
                true,
                arrayListOf(),
                -1
        )
    }

    fun appendDutyLog(eventCode: Int, startTime: Long, startTimeUTC: Long): DutyLog? {
        // Event type 1, analysis on, empty extras and record origin -1.
        return appendDutyLog(1, eventCode, startTime, startTimeUTC, true, arrayListOf(), -1)
    }

    fun appendDutyLog(
            eventCode: Int,
            startTime: Long,
            startTimeUTC: Long,
            extras: ArrayList<String>
    ): DutyLog? {
        // Like the overload above, but passes the caller's extras through.
        return appendDutyLog(1, eventCode, startTime, startTimeUTC, true, extras, -1)
    }

    /**
     * Walks forward from dutyLog to the last node whose successor starts at or after timeUTC, or
     * to the last node. Example: nodes at UTC 100, 200 and 300 with timeUTC 250 stop at 200. If
     * that node already has the same type, code and local start time, it is returned and nothing
     * is added. Otherwise a new node is built, placed by a fresh scan from head, and returned.
     * Returns null only when dutyLog is null.
     */
    fun addLogInBetween(
        dutyLog: DutyLog?,
        eventType: Int,
        eventCode: Int,
        time: Long,
        timeUTC: Long,
        extras: ArrayList<String>,
        recordOrigin: Int = -1
    ): DutyLog? {
        var log = dutyLog
        var logRef: DutyLog? = log
        while (true) {
            if ((log == null) || (log.nextNode == null) || (log.nextNode!!.startTimeUTC >= timeUTC)) break
            log = log.nextNode
        }
        if (log != null) {
            //Found the insertion position
            var dutyStatus: DutyLog? = if (log.eventType == 1 && log.analyze) log else log.getPreviousDOS(true)
            logRef = log

            // Compares the local startTime against time, not the UTC values.
            if (log!!.eventType != eventType ||
                    log.eventCode != eventCode ||
                    log.startTime != time
            ) {

                // The new node's analyze flag comes from log itself if log is an analyzed
                // event-type-1 node, else from the nearest such node before it, and is false if
                // none exists. The constructor still clears it for event types other than 1.
                var newLog = DutyLog(
                        eventType, eventCode, time, timeUTC,
                        if (dutyStatus == null) false else dutyStatus.isAnalyze(), extras, this, recordOrigin
                )
                // Copies the list reference from the found node; the constructor already set it to
                // this list.
                newLog.dutyLogList = log.dutyLogList
                // The scan restarts from head rather than from log, so placement follows UTC order
                // over the whole chain.
                newLog.addInBetween()
                logRef = newLog
            }

        }
        return logRef
    }

    /**
     * Inserts newLog by the scan from head and returns log unchanged; log serves only as the
     * return value.
     */
    fun addLogInBetween(log: DutyLog?, newLog: DutyLog): DutyLog? {
        newLog.addInBetween()
        return log
    }


    /**
     * Removes nodes from the front one at a time. Each removeLog on the head already advances head
     * to the next node, so the assignment below keeps head there.
     */
    fun clear() {
        while (head != null) {
            var next = head!!.nextNode
            if (head != null) {
                head!!.removeLog()
            }
            head = next
        }
        // removeLog never changes size or the tail field, so they are reset here.
        tail = null
        size = 0
    }

    /**
     * Offset of the list's time zone at the given time, in milliseconds.
     */
    fun getOffSet(timeInMillis: Long): Long {
        // Converts the zone's offset in seconds at that instant to milliseconds, so it can be
        // added to a UTC millisecond time. Example: a zone five hours behind UTC gives -18,000 s,
        // which is -18,000,000 ms.
        return tz.offsetAt(Instant.fromEpochMilliseconds(timeInMillis)).totalSeconds * 1000L
    }

    /**
     * Each node holds its own links and edits the owning list directly. The no-argument
     * constructor leaves dutyLogList uninitialized, so any method reading that field throws until
     * it is set.
     */
    class DutyLog() : Comparable<DutyLog> {
        var eventType: Int=0
        var eventCode: Int=0
        var startTime: Long =0
        var startTimeUTC: Long =0
        private var adverseDriving: Boolean = false
        private var drivingWindow16HoursEx: Boolean = false
        var next: DutyLog? =null
        private var previous: DutyLog? =null
        /**
         * True only for copies made by the node-copying constructors; getNextDOS and
         * getPreviousDOS skip such nodes unless withDuplicate is set.
         */
        var duplicate: Boolean=false
        /**
         * Hash code of the node a duplicate was copied from, 0 on other nodes; toString prints it
         * to tie copies to their source.
         */
        var dupeHash: Int =0
        /**
         * The event constructor stores true only for event type 1; updateAnalysis can set it to
         * any value.
         */
        var analyze: Boolean= true
        var dutyViolations: ArrayList<DutyViolation> = arrayListOf()
        var extras: ArrayList<String> = arrayListOf()
        /**
         * Eight slots, printed by toString.
         */
        var snapShot: LongArray =LongArray(8)
        /**
         * Duplicates share this list object with their source node, so additions or clearing show
         * on both.
         */
        var offLineDutyViolations: ArrayList<DutyViolation> = arrayListOf()
        var offDutyDeferringStatus: Boolean=false
        private var drivingDeferringStatus: Boolean=false
        private var changeDST: Boolean=false

        /* Identifies the origin of this record.
         */
        var recordOrigin: Int =1

        /**
         * Gives each node access to the list's head, tail, size and time zone.
         */
        lateinit var dutyLogList: DutyLogList


        constructor(
            eventType: Int,
            eventCode: Int,
            startTime: Long,
            startTimeUTC: Long,
            analyze: Boolean,
            extras: ArrayList<String>,
            dutyLogList: DutyLogList,
            recordOrigin: Int = -1
        ) : this() {
            this.eventType = eventType
            this.eventCode = eventCode
            this.startTime = startTime
            this.startTimeUTC = startTimeUTC
            // Nodes of other event types are never marked for analysis on construction, whatever
            // analyze was passed.
            this.analyze = (eventType == 1) && analyze
            this.extras = extras
            if ((eventType == 9) && (eventCode == 2)) {
                // Adverse driving condition is identified when event type is 9 and event code is 2
                adverseDriving = true
                drivingWindow16HoursEx = false
            } else if ((eventType == 9) && (eventCode == 8)
            ) {
                // The 16 hours driving window exception is identified when event type is 9 and event code is 8
                adverseDriving = false
                drivingWindow16HoursEx = true
            } else {
                adverseDriving = false
                drivingWindow16HoursEx = false
            }
            this.dutyLogList = dutyLogList
            this.recordOrigin = recordOrigin
        }

        /**
         * Derives local time by adding the offset at the UTC instant, then recomputes UTC from
         * that local value using the offset looked up at it. Away from an offset change the two
         * lookups agree: with offset -18,000,000, UTC 0 gives local -18,000,000 and back UTC 0.
         * Near a change they can differ, and startTimeUTC then moves away from the argument.
         */
        constructor(node: DutyLog, startTimeUTC: Long) : this(
                node,
                startTimeUTC + node.dutyLogList.getOffSet(startTimeUTC),
                startTimeUTC
        ) {
            this.startTimeUTC = this.startTime - node.dutyLogList.getOffSet(this.startTime)
        }

        /**
         * Builds a duplicate copying the duty status in force at node: node itself if it is an
         * analyzed event-type-1 node, else the nearest analyzed one before it, else node. The
         * times come from the arguments, both flags are cleared, and record origin is taken from
         * node, not from the copied status.
         */
        constructor(node: DutyLog, startTime: Long, startTimeUTC: Long) : this() {
            this.duplicate = true
            this.dupeHash = node.hashCode()
            val dutyStatus: DutyLog? =
                if (node.eventType == 1 && node.analyze) node else node.getPreviousDOS(true)
            val n: DutyLog = dutyStatus ?: node
            this.eventCode = n.eventCode
            this.eventType = n.eventType
            this.startTime = startTime
            this.startTimeUTC = startTimeUTC
            this.analyze = n.analyze
            // extras is shared by reference with the copied status node, and the off-line
            // violation list with node.
            this.extras = n.extras
            this.adverseDriving = false
            this.drivingWindow16HoursEx = false
            this.dutyLogList = node.dutyLogList
            this.offLineDutyViolations = node.offLineDutyViolations
            this.recordOrigin = node.recordOrigin
        }


        /**
         * Time from this node to the next analyzed event-type-1 node, duplicates optionally
         * included, in UTC milliseconds. It is 0 for other event types or when no such node
         * follows. Example: this node at 1,000 and the next status at 3,601,000 gives 3,600,000.
         */
        fun getDuration(withDuplicateFlag: Boolean): Long {
            var d: DutyLog?;
            if (eventType == 1) {
                return if (getNextDOS(
                                withAnalyze = true,
                                withDuplicate = withDuplicateFlag
                        ).also { d = it } != null
                ) (d?.startTimeUTC ?: 0L) - startTimeUTC else 0L
            }
            return 0L
        }

        /**
         * Same calculation, but can pass useRecordOriginAnnotated to the three-argument
         * getNextDOS. A call with a single argument resolves to the other overload, since Kotlin
         * prefers the candidate needing fewer defaults.
         */
        fun getDuration(
                withDuplicateFlag: Boolean,
                useRecordOriginAnnotated: Boolean = false
        ): Long {
            if (eventType == 1) {
                val node = this.getNextDOS(
                        withAnalyze = true,
                        withDuplicate = withDuplicateFlag,
                        useRecordOriginAnnotated = useRecordOriginAnnotated
                )
                if (node != null) {
                    return node.startTimeUTC - startTimeUTC
                }
            }
            return 0
        }


        /**
         * Duplicate nodes count as the end of this one.
         */
        val duration: Long
            get() = getDuration(true)


        /**
         * Formatted as hh:mm:ss by longToHours.
         */
        val durationString: String
            get() = longToHours(duration)

        fun isAnalyze(): Boolean {
            return analyze
        }

        fun updateAnalysis(analyze: Boolean) {
            this.analyze = analyze
        }

        /**
         * Also points the violation back at this node.
         */
        fun addViolation(dutyViolation: DutyViolation) {
            this.addToViolation(dutyViolation, this.dutyViolations)
            dutyViolation.dutyLog = this
        }

        /**
         * Unlike addViolation, this does not set the violation's dutyLog.
         */
        fun addOffLineDutyViolation(dutyViolation: DutyViolation) {
            this.addToViolation(dutyViolation, this.offLineDutyViolations)
        }

        private fun addToViolation(
                dutyViolation: DutyViolation,
                dutyViolationList: ArrayList<DutyViolation>
        ) {
            dutyViolationList.add(dutyViolation)
        }

        fun hasAdverseDriving(): Boolean {
            return adverseDriving
        }

        fun updateAdverseDriving(adverseDriving: Boolean) {
            this.adverseDriving = adverseDriving
        }

        fun hasDrivingWindow16HoursEx(): Boolean {
            return drivingWindow16HoursEx
        }

        fun updateDrivingWindow16HoursEx(drivingWindow16HoursEx: Boolean) {
            this.drivingWindow16HoursEx = drivingWindow16HoursEx
        }


        val violationStartUTC: Long
            get() = getViolationStartTime(true)


        val violationStart: Long
            get() = getViolationStartTime(false)


        val endTimeUTC: Long
            get() = getNodeEndTime(true)


        val endTime: Long
            get() = getNodeEndTime(false)

        /**
         * Picks the earliest violation by occUTCTime; the local result is that same violation's
         * occTime, so both values describe one violation. Returns 0 when there are no violations.
         */
        private fun getViolationStartTime(isUTC: Boolean): Long {
            if (dutyViolations.isEmpty()) return 0
            val dv: DutyViolation =
                    dutyViolations.minByOrNull { dv: DutyViolation -> dv.occUTCTime }!!
            return if (isUTC) dv.occUTCTime else dv.occTime
        }

        /**
         * The end is the start of the next analyzed event-type-1 node, duplicates included, or 0
         * when none follows.
         */
        private fun getNodeEndTime(isUTC: Boolean): Long {
            val n = getNextDOS(withAnalyze = true, withDuplicate = true) ?: return 0
            return if (isUTC) n.startTimeUTC else n.startTime
        }

        /**
         * Builds a debug dump. It holds the hash after the '@' of the default toString, flags,
         * codes, klock DateTime renderings of both times, the duration, neighbour hashes and the
         * snapshot. Extras and both violation lists follow only when they are not empty.
         */
        override fun toString(): String {
            var res = super.toString().split("@")[1]
            val duration: Long = duration
            var dV = "Hex: " + res.padEnd(10, ' ') + "|Dupe: " + duplicate.toString()
                .padEnd(5, ' ') + "|Analyze: " +
                    analyze.toString().padEnd(5, ' ') + "|Code: " + eventType + "," + eventCode +
                    "|Time: " + DateTime(this.startTime) +
                    "|Time UTC: " + DateTime(this.startTimeUTC) +
                    "|Duration: " + durationString + " (" +
                    duration.toString().padStart(8) + ")" +
                    "|AdverseDriving: " + adverseDriving.toString()
                .padEnd(5, ' ') + "|DrivingWindow16HoursException: " +
                    drivingWindow16HoursEx.toString()
                        .padEnd(5, ' ') + "|#Dupe: " + dupeHash.toString()
                .padStart(10, '_') + "|-->" + hash() + "<--" +
                    "|Snapshot: " + snapShot.toList().toString()

            if (extras.isNotEmpty()) {
                dV += "|Extras: $extras"
            }
            if (dutyViolations.isNotEmpty()) {
                dV += "\n|Violation Start: ${DateTime(violationStart)}|Violation Start UTC: ${
                    DateTime(
                            violationStartUTC
                    )
                }\n|Violations: "
                for (v in dutyViolations) {
                    dV += "->$v<-"
                }
            }
            if (offLineDutyViolations.isNotEmpty()) {
                dV += "\n|Off Duty Violations: "
                for (offV in offLineDutyViolations) {
                    dV += "->$offV<-"
                }
            }
            return dV
        }


        /**
         * Example: 3,725,000 ms gives 3,725 s, then 1 h, 2 min and 5 s, shown as 01:02:05. Hours
         * above 99 print with more digits.
         */
        private fun longToHours(millies: Long): String {
            var secs: Long = millies / 1000
            val hours: Long = secs / 3600
            secs = secs % 3600
            val mins: Long = secs / 60
            secs = secs % 60
            return "${
                hours.toString().padStart(2, '0')
            }:${mins.toString().padStart(2, '0')}:${secs.toString().padStart(2, '0')}"
        }

        /**
         * Shows the previous, own and next hash codes, each left-padded with zeros to 10
         * characters; a missing neighbour shows as ten zeros.
         */
        private fun hash(): String {
            val p = if (previous != null) (previous?.hashCode() ?: 0).toString() else ""
            val c = hashCode().toString()
            val n = if (next != null) (next?.hashCode() ?: 0).toString() else ""
            return "${p.padStart(10, '0')}<-${c.padStart(10, '0')}->${n.padStart(10, '0')}"
        }

        /**
         * Orders nodes by UTC start time; equal times compare as 0.
         */
        override fun compareTo(other: DutyLog): Int {
            return this.startTimeUTC.compareTo(other.startTimeUTC)
        }

        val previousNode: DutyLog?
            get() = previous

        val nextNode: DutyLog?
            get() = next



        /**
         * Makes this node the head, linking it in front of the current head, or in front of the
         * stored tail when there is no head. Size rises by one on every call.
         */
        fun setToHead() {
            if (dutyLogList.head != null) {
                next = dutyLogList.head
                dutyLogList.head!!.previous = this
            } else if (dutyLogList.tail != null) {
                next = dutyLogList.tail
                dutyLogList.tail?.previous = this
            }
            dutyLogList.head = this
            previous = null;
            dutyLogList.size += 1
        }

        /**
         * Keeps size from going below zero.
         */
        fun decrementListSize() {
            if (dutyLogList.size > 0) {
                dutyLogList.size -= 1
            }
        }

        fun setToTail() {
            // Appending the node that is already tail, or one equal to the tail (or to a lone head)
            // in type, code, UTC time and record origin, does nothing, so size is not counted twice.
            if (this != dutyLogList.tail) {
                // When tail reads as null but head is set, the node links after head. When both
                // are null, it becomes tail while head stays unset.
                val tail: DutyLog? = dutyLogList.tail
                val head: DutyLog? = dutyLogList.head
                if (tail != null) {
                    if (eventType != tail.eventType ||
                            eventCode != tail.eventCode ||
                            startTimeUTC != tail.startTimeUTC ||
                            recordOrigin != tail.recordOrigin
                    ) {
                        previous = tail
                        tail.next = this
                    } else return
                } else if (head != null) {
                    if (eventType != head.eventType ||
                            eventCode != head.eventCode ||
                            startTimeUTC != head.startTimeUTC ||
                            recordOrigin != head.recordOrigin
                    ) {
                        previous = head
                        head.next = this
                    } else return
                }
                dutyLogList.tail = this
                next = null;
                dutyLogList.size += 1
            }
        }


        /**
         * Scans from head for the first node at or after this node's UTC time and links this node
         * in front of it. At an equal time the node is added only if it differs in type, code or
         * origin; either way the scan stops there. If every node starts earlier, nothing is linked
         * and size is unchanged. Example: nodes at 100 and 300 take a node at 200 between them,
         * but a node at 400 is not placed.
         */
        fun addInBetween() {
            var node = dutyLogList.head
            while (node != null) {
                if (node.startTimeUTC == this.startTimeUTC) {
                    if (node.eventType != eventType ||
                            node.eventCode != eventCode ||
                            node.recordOrigin != recordOrigin
                    ) {
                        addInBetween(node.previousNode, node)
                    }
                    // Jump to the tail so the scan ends
                    node = dutyLogList.tail
                } else if (node.startTimeUTC > this.startTimeUTC) {
                    addInBetween(node.previousNode, node)
                    // Jumping to tail makes the step below read tail's successor, which is null,
                    // and the loop ends.
                    node = dutyLogList.tail
                }
                node = node?.nextNode
            }

        }


        /**
         * Links this node between two neighbours and moves head or tail when it lands at either
         * end; size rises by one. It assumes prevNode and nextNode are adjacent and does not check
         * it.
         */
        internal fun addInBetween(prevNode: DutyLog?, nextNode: DutyLog?) {
            previous = prevNode
            next = nextNode
            // A node with no successor is the tail, also when the field was still unset.
            if (nextNode != null && nextNode.next == null) dutyLogList.tail = nextNode
            prevNode?.next = this
            nextNode?.previous = this
            // Appended after the tail, this node becomes the tail.
            if (prevNode != null && prevNode == dutyLogList.tail) {
                dutyLogList.tail?.next = this
                dutyLogList.tail = this
            }
            // Placed before the head, this node becomes the head.
            if (nextNode != null && nextNode == dutyLogList.head) {
                dutyLogList.head?.previous = this
                dutyLogList.head = this
            }
            dutyLogList.size += 1
        }

        /**
         * Returns the next node of event type 1. With withAnalyze only
         * nodes marked for analysis count; with withDuplicate duplicate
         * nodes are included.
         */
        fun getNextDOS(withAnalyze: Boolean = true, withDuplicate: Boolean = false): DutyLog? {
            // The walk starts at the successor, so this node is never returned itself; the result
            // is null when no match follows.
            var next = next
            while (next != null) {
                if ((withDuplicate || !next.duplicate) && next.eventType == 1) {
                    if (!withAnalyze || next.analyze) break
                }
                next = next.next
            }
            return next
        }

        /**
         * With useRecordOriginAnnotated off, or when the found case does not hold, this matches
         * the two-argument form. With both, and withAnalyze set, analysis is ignored: the walk
         * stops at the first event-type-1 node whose origin is not 5, or at an event-type-1 node
         * that is last in the chain. Duplicates are filtered as usual.
         */
        fun getNextDOS(
                withAnalyze: Boolean = true,
                withDuplicate: Boolean = false,
                useRecordOriginAnnotated: Boolean = false
        ): DutyLog? {
            var next = next
            var found = false

            /* Set when the node before the next one is an event code 3
             * record not of record origin 5 and the next node is of record
             * origin 5; the record origin 5 nodes are then preferred.
             */
            if (next?.previous != null && (next.previous!!.eventCode == 3) && ((next.previous!!.recordOrigin != 5) && (next.recordOrigin == 5))) {
                found = true
            }
            while (next != null) {
                if ((withDuplicate || !next.duplicate) &&
                        next.eventType == 1 &&
                        ((!withAnalyze || (next.analyze && !(useRecordOriginAnnotated && found))) ||
                        (useRecordOriginAnnotated && found && (next.recordOrigin != 5)) || (useRecordOriginAnnotated && found && next.next == null))
                ) {
                    break
                }
                next = next.next
            }
            return next
        }

        fun getPreviousDOS(withAnalyze: Boolean): DutyLog? {
            // Duplicates are excluded.
            return this.getPreviousDOS(withAnalyze, false)
        }

        /**
         * Backward counterpart of the three-argument getNextDOS. Here the found case holds when
         * this node is an event-code-3 node not of origin 5 and its predecessor has origin 5. With
         * the flag, the walk then stops at an event-type-1 node not of origin 5, or at an
         * event-type-1 node with no predecessor.
         */
        fun getPrevious(
                withAnalyze: Boolean,
                withDuplicate: Boolean,
                useRecordOriginAnnotated: Boolean = false
        ): DutyLog? {
            var node = previous
            var found = false

            /* Set when the node after the previous one is an event code 3
             * record not of record origin 5 and the previous node is of
             * record origin 5; the record origin 5 nodes are then preferred.
             */
            if (node?.next != null && (node.next!!.eventCode == 3) && ((node.next!!.recordOrigin != 5) && (node.recordOrigin == 5))) {
                found = true
            }
            while (node != null) {
                if ((withDuplicate || !node.duplicate) &&
                        node.eventType == 1 &&
                        ((!withAnalyze || (node.analyze && !(useRecordOriginAnnotated && found))) ||
                        (useRecordOriginAnnotated && found && (node.recordOrigin != 5)) || (useRecordOriginAnnotated && found && node.previous == null))
                ) {
                    break
                }
                node = node.previous
            }
            return node
        }

        /**
         * Walks back from the predecessor to the nearest event-type-1 node. It skips duplicates
         * unless withDuplicate is set, skips unanalyzed nodes when withAnalyze is set, and returns
         * null when none is found.
         */
        fun getPreviousDOS(withAnalyze: Boolean, withDuplicate: Boolean): DutyLog? {
            var node = previous
            while (node != null) {
                if ((withDuplicate || !node.duplicate) && node.eventType == 1) {
                    if (!withAnalyze || node.analyze) break
                }
                node = node.previous
            }
            return node
        }

        /**
         * Cuts this node's links and empties its violation lists. Duplicates sharing its off-line
         * list lose those entries too, while extras is replaced rather than cleared, so copies
         * sharing it keep theirs.
         */
        private fun destroy() {
            extras = arrayListOf()
            next = null
            previous = null
            dutyViolations.clear()
            offLineDutyViolations.clear()
        }


        /**
         * Unlinks this node as head, tail or a middle node, then wipes it. Size is not lowered
         * here; clear resets it afterwards.
         */
        fun removeLog() {
            if (this === dutyLogList.head) {
                dutyLogList.head = this.nextNode
                dutyLogList.head?.previous = null
            } else if (this === dutyLogList.tail) {
                dutyLogList.tail = this.previousNode
                dutyLogList.tail?.next = null
            } else {
                val p = previous
                val n = next
                p?.next = n
                n?.previous = p
            }
            destroy();
        }
    }
}
