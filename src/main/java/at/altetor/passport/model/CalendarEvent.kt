package at.altetor.passport.model

import java.util.Date

/**
 * Equality and hashCode both cover name, start and end, so they stay consistent.
 */
class CalendarEvent(val name: String, val start: Date, val end: Date) {
    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is CalendarEvent && name == other.name &&
                start == other.start && end == other.end)
    }

    override fun hashCode(): Int {
        return 31 * (31 * name.hashCode() + start.hashCode()) + end.hashCode()
    }

    override fun toString(): String {
        return "CalendarEvent(name=$name, start=$start, end=$end)"
    }
}
