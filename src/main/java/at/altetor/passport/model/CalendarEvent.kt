package at.altetor.passport.model

import java.util.Date

/**
 * Equality and hashCode both cover title, start and end, so they stay consistent. The title is
 * null for an event without one.
 */
class CalendarEvent(val title: String?, val start: Date, val end: Date) {
    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is CalendarEvent && title == other.title &&
                start == other.start && end == other.end)
    }

    override fun hashCode(): Int {
        return 31 * (31 * (title?.hashCode() ?: 0) + start.hashCode()) + end.hashCode()
    }

    override fun toString(): String {
        return "CalendarEvent(title=$title, start=$start, end=$end)"
    }
}
