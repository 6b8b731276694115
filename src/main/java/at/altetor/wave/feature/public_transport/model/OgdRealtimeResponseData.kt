/*
 * Holds one realtime response body: monitors plus traffic infos, their categories and category
 * groups.
 */
package at.altetor.wave.feature.public_transport.model

data class OgdRealtimeResponseData(val monitors: List<Monitor>, val trafficInfos: List<TrafficInfo>, val trafficInfoCategories: List<TrafficInfoCategory>, val trafficInfoCategoryGroups: List<TrafficInfoCategoryGroup>)
