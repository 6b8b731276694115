/*
 * Maps the Wit intent of the first outcome to a fixed localized reply and emits it as a single
 * Answer. Each listed tag has a branch in buildAnswer. Any other intent gets a "no match" string
 * formatted with the intent name. The only mutable state is siriIndex, which rotates the
 * "siri_task" replies across calls on the same handler instance.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Answer
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import rx.Observable

class IntentAnswerHandler(delegate: ResponseDelegate) : BaseMessageAnswerer(delegate) {

    override val tags: List<String> get() {
        return listOf(
                "get_name",
                "get_parking_location",
                "greeting",
                "siri_task",
                "test_functionality",
                "get_help",
                "get_license",
                "help_ozone"
                )
    }

    override val filters: List<String> get() {
        return listOf("wit.ai")
    }

    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        val answerText = buildAnswer(witResponse)
        return Observable.just(Answer(answerText))
    }

    fun buildAnswer(witResponse: WitMessageResponse): String {

        // Logs at debug level whether the answer is being built on the main thread, passing
        // MainThreadLogger as the lazy message.
        d(message = MainThreadLogger)
        val context = delegate.context
        val intent = witResponse.firstOutcome.intent
        // This default stays for any intent no branch matches, including a null intent, which is
        // formatted into the string as it is.
        var answerText = context.getString(R.string.no_match_for, intent)
        // Most branches swap in a fixed string. "get_license" instead echoes the delegate's
        // inputText back.
        when (intent) {
            "greeting" -> answerText = context.getString(R.string.hi_there_how_can_i_help_you)
            "get_name" -> answerText = context.getString(R.string.my_name_is_wave_how_can_i_help_you)
            "get_parking_location" -> answerText = context.getString(R.string.im_sorry_i_cant_find_parking_spots)
            "siri_task" -> {
                // Picks the reply for the current counter value. Values 0 to 3 have their own
                // strings, while 4 and 5 fall to the else branch and repeat the value-0 reply.
                answerText = when (siriIndex) {
                    0 -> context.getString(R.string.thats_something_siri_can_handle_dont_bother_me_with_that)
                    1 -> context.getString(R.string.auch_das_weiss_siri_besser_als_ich)
                    2 -> context.getString(R.string.car2gos_wiener_linien_routen_und_abfahrten_parks_city_bikes_das_sind_so_die_dinge_die_ich_kann_und_s)
                    3 -> context.getString(R.string.seufz_du_lasst_mich_schlecht_dastehen_wenn_du_mir_siri_fragen_stellst)
                    else -> context.getString(R.string.thats_something_siri_can_handle_dont_bother_me_with_that)
                }
                // The counter advances after each siri_task and wraps once it passes 5. For
                // example, 5 becomes 6, exceeds 5 and resets to 0, so six consecutive requests
                // make one full cycle.
                siriIndex++
                if (siriIndex > 5) {
                    siriIndex = 0
                }
            }
            "test_functionality" -> answerText = context.getString(R.string.testing_complete_all_systems_nominal)
            "get_help" -> answerText = context.getString(R.string.i_can_show_you_the_time_departures_and_show_you_where_the_nearest_car2gos_are)
            "get_license" -> answerText = delegate.inputText
            "help_ozone" -> answerText = context.getString(R.string.OZONEHELP_)
        }
        return answerText
    }

    /**
     * Lives as long as the handler instance, so the rotation continues across separate messages.
     */
    private var siriIndex = 0
}
