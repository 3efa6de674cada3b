/*
 * Holds an optional node consumer, which stays null until one is assigned to the edge.
 */
package edge

import imaging.NodeConsumer

class Edge {
    var consumer: NodeConsumer? = null
}
