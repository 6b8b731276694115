/*
 * Pairs a line name with its destination as an immutable value.
 */
package at.altetor.wave.commons

data class BestRoute(val lineName: String, val destination: String)
