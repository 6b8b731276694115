/*
 * Answerer for the "eliza" tag that replies with a random canned German sentence. If the text of
 * the first outcome contains a listed word, the reply comes from the rude set; otherwise it comes
 * from the neutral set. The reply is chosen at once and wrapped in an Observable that emits only
 * that answer.
 */
package at.altetor.wave.feature.messages.answer

import android.os.Looper
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Answer
import com.github.ajalt.timberkt.d
import rx.Observable

class ElizaAnswerer(delegate: ResponseDelegate) : BaseMessageAnswerer(delegate) {
    override val tags: List<String>
        get() = listOf("eliza")


    /**
     * The text is picked when answerAsync is called, not when the Observable is subscribed to.
     */
    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        val text = pickTextAnswer(witResponse)

        return Observable.just(Answer(text))

    }

    fun pickTextAnswer(witResponse: WitMessageResponse): String {
        // Main thread Check
        d { "getTextAnswer on main thread? " + (Thread.currentThread() == Looper.getMainLooper().thread) }

        val answer: String
        var neutralAnswers: List<String>
        var rudeAnswers: List<String>
        var swearWords: List<String>

        val answerText = witResponse.firstOutcome._text

        // Words match as case-insensitive substrings, so a word inside a longer word also counts.
        // Words that appear twice only add duplicates to the matches and do not change which set
        // is used.
        swearWords = listOf("ficken", "sex", "blasen", "arsch", "penis", "fuck", "wixen", "wichsen", "anal", "hure",
                "puff", "bordell", "schlampe", "muschi", "vagina", "bitch", "slut", "schlampe", "möse", "muschi", "titten",
                "tits", "blowjob")
        neutralAnswers = listOf("Es tut mir leid, darauf weiß ich keine Antwort",
                "Mhm... leider kann ich diese Frage nicht beantworten.",
                "Geplauder ist leider nicht so mein Ding.",
                "Das muss ich noch lernen, aber du kannst mich z.B. fragen, wie du am schnellsten zum Karlsplatz kommst.",
                "Darauf habe ich keine Antwort, aber du könntest mich fragen wo es Citybikes in der Nähe gibt")
        rudeAnswers = listOf("Hey! Das geht jetzt etwas zu weit!",
                "Haben dir deine Eltern keine Manieren bei gebracht?",
                "Hör auf damit! Sonst werde ich noch rot.",
                "So etwas solltest du mich nicht fragen...",
                "Ich wurde nicht darauf programmiert, auf solche Fragen zu antworten.",
                "Hör mal, ich bin eine anständige Dame!",
                "Warum fragst du mich sowas?",
                "Auf diesem Gebiet bin ich keine Expertin...",
                "Willst du mich etwas provozieren?")

        val answersByKind: Map<String, List<String>> = mapOf("neutral" to neutralAnswers, "rude" to rudeAnswers)

        val elizaWords = mutableListOf<String>()
        for (swearWord in swearWords) {
            if (answerText.contains(swearWord, ignoreCase = true)) {
                elizaWords.add(swearWord)
            }
        }

        // The key is always "neutral" or "rude", and both are in the map, so the lookup never
        // yields null.
        val list = (answersByKind[if (elizaWords.isEmpty()) "neutral" else "rude"])!!
        // Math.random is in [0,1), so the index runs from 0 to size-1. For example, 0.87 with 5
        // neutral answers gives 4.35, which truncates to 4, the last answer.
        answer = list.get((Math.random() * list.size).toInt())

        return answer;
    }
}
