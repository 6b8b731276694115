/*
 * Describes one vehicle: name, direction, richtungsId, type, plus barrier-free, realtime and
 * traffic jam flags.
 */
package at.altetor.wave.feature.public_transport.model

data class Vehicle(val name: String, val direction: String, val richtungsId: String, val barrierFree: Boolean,
                   val realtimeSupported: Boolean, val trafficjam: Boolean, val type: String)
